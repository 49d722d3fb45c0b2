package app.layout2;

/**
 * Type used only to select the package-private constructors of {@link RevertVetoListener}
 * and {@link EmptyLookup}.
 */
class PlaceholderHolder
{
}

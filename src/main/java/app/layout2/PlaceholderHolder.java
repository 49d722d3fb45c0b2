package app.layout2;

/**
 * Type used only to select the package-private constructor of {@link RevertVetoListener}.
 */
class PlaceholderHolder
{
}

package app.graph.context;

/**
 * The path calculator of the default route configuration and of new handler maps.
 */
public class DefaultPathCalculator implements PathCalculator {
}

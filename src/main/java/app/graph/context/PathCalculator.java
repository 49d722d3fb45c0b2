package app.graph.context;

/**
 * The path calculator slot of a route configuration; every configuration needs one.
 */
public interface PathCalculator {
}

package app.graph.context;

/**
 * The bend handler slot of a route configuration; every configuration needs one.
 */
public interface BendHandler {
}

package app.graph.context;

/**
 * The bend handler of the default route configuration and of new handler maps.
 */
public class DefaultBendHandler implements BendHandler {
}

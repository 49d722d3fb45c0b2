package app.graph.context;

/**
 * What a {@link DataContext} shows its graph in, such as a {@link GraphCanvas}.
 */
public interface GraphObject {
}

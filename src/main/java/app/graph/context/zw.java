package app.graph.context;

/**
 * A slot type of a named configuration; its implementation is looked up by this type.
 */
public interface zw {
}

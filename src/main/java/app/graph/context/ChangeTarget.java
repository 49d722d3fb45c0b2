package app.graph.context;

/**
 * What a {@link RealizerEvent} is about.
 */
public interface ChangeTarget {
}

package app.graph.context;

/**
 * What a {@link RealizerEvent} comes from.
 */
public interface ChangeSource {
}

/*
 * One callback, with no arguments, for each new animation frame.
 */
package app.graph.context;

/**
 * Told when an animation has shown a new frame.
 */
public interface FrameListener {

	void frameChanged();
}

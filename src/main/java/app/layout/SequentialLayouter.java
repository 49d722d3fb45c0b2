/*
 * Composite layouter in which each child sees the graph as the previous child left it.
 */
package app.layout;

import java.util.ArrayList;

/**
 * Runs its layouters one after the other, in the order they were appended.
 */
public class SequentialLayouter implements Layouter {

	private final ArrayList layouters = new ArrayList();

	public void append(Layouter layouter) {
		layouters.add(layouter);
	}

	public boolean canLayout(GraphLayout graph) {
		// Stops at the first child that refuses; with no children, the answer is true.
		for (int i = 0; i < layouters.size(); i++) {
			if (!((Layouter) layouters.get(i)).canLayout(graph)) {
				return false;
			}
		}
		return true;
	}

	public void doLayout(GraphLayout graph) {
		for (int i = 0; i < layouters.size(); i++) {
			((Layouter) layouters.get(i)).doLayout(graph);
		}
	}
}

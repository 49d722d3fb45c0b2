/*
 * Wraps a node flag provider so that it answers for edges: getBool is true when either endpoint is
 * flagged, and the argument must be a GraphEdge.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;

/**
 * True for each edge at a selected node: its source or its target is selected.
 */
class SelectedNodesHandler extends ValueProviderAdapter {

	private final LabelMapType selectedNodes;

	SelectedNodesHandler(ParallelEdges module, LabelMapType selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public boolean getBool(Object edge) {
		GraphEdge e = (GraphEdge) edge;
		return selectedNodes.getBool(e.source()) || selectedNodes.getBool(e.target());
	}
}

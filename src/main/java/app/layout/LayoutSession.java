/*
 * Holds the per-run state shared by the router and its stages: the layout map lasts the whole run,
 * while the candidate map and the selection belong to the current pass. The split strategy is made
 * once, from the spacing given at construction.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One run of the edge router: the graph it routes, the state of its edges, the edges of the
 * current pass, and the port candidates of each edge routed so far.
 */
class LayoutSession {

	private final GraphLayout layout;
	private final RouteState state;
	private final LayoutMap layoutMap = new LayoutMap();
	private final Map<GraphEdge, CandidateList> candidates = new HashMap<GraphEdge, CandidateList>();
	private final SplitStrategy splitter;
	/**
	 * Starts empty, so a stage sees no edges until the first setSelected.
	 */
	private ArrayList selected = new ArrayList();

	LayoutSession(GraphLayout layout, RouteState state, double spacing) {
		this.layout = layout;
		this.state = state;
		this.splitter = new SplitStrategy(spacing);
	}

	GraphLayout getLayout() {
		return layout;
	}

	RouteState getState() {
		return state;
	}

	/**
	 * The candidates each edge had after its last routing, kept over the passes.
	 */
	LayoutMap getLayoutMap() {
		return layoutMap;
	}

	/**
	 * The candidates of the edges routed in the current pass.
	 */
	Map<GraphEdge, CandidateList> getCandidateMap() {
		return candidates;
	}

	SplitStrategy getSplitter() {
		return splitter;
	}

	/**
	 * The edges the current pass routes.
	 */
	ArrayList getSelected() {
		return selected;
	}

	void setSelected(ArrayList edges) {
		selected = edges;
		// Clearing here makes the candidate map start each pass empty, while the layout map keeps
		// what earlier passes stored.
		candidates.clear();
	}
}

package app.layout2;

import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.layout.GraphLayout;
import app.layouter.ports.Alignment;
import app.layouter.ports.NodePortLayout;
import app.layouter.ports.PortConstraint;
import app.layouter.ports.RoutingStyle;
import app.algo.Trees;

/**
 * Layout stage that splits the children of the root node into two halves,
 * each attached to its own port of the root node.
 **/
class PortSplitRouter extends LayoutStage {

	/**
	 * Assigns each child subtree of the root to one of two ports on the root, splitting the
	 * children by their position in the out-edge order.
	 */
	protected void initialize() {
		boolean ENABLED=Flags.ENABLED;

		// The base stage is initialized before the root is read from context.
		super.initialize();

		// The root is taken from the current context before context is replaced below.
		GraphNode root = Trees.findRoot(context);

		// create new ports for splitting edges
		PortConstraint topPort = new PortConstraint(Alignment.TOP);
		topPort.setRoutingStyle(RoutingStyle.ORTHOGONAL);
		// Unlike topPort, this port gets the default alignment.
		PortConstraint bottomPort = new PortConstraint();
		bottomPort.setRoutingStyle(RoutingStyle.ORTHOGONAL);

		// apply new ports to the root node
		applyToNode(root, new NodePortLayout(Alignment.CENTER, topPort, bottomPort));

		// Integer division puts the smaller half on top, e.g. 5 children give 2 top and 3 bottom,
		// and 1 child gives none on top.
		int lastTopDummyIndex = root.outDegree() / 2;
		// From here on context is the graph that owns the root.
		context = (GraphLayout) root.getGraph();

		// the first half of the children gets the top port, the rest the bottom port
		int i = 0;
		for (GraphEdge edge = root.firstOutEdge(); edge != null; edge = edge
				.nextOutEdge()) {
			GraphNode dummy = edge.target();
			// The post-increment compares the index before counting this edge, so exactly the
			// first lastTopDummyIndex edges take this branch.
			if (i++ < lastTopDummyIndex) {
				applyRecursive(dummy, topPort);
				if (ENABLED) {
					applyRecursive(dummy, bottomPort);
				}
			} else {
				applyRecursive(dummy, bottomPort);
			}
			// With Flags.ENABLED true, only the first out-edge of the root is processed.
			if (ENABLED) {
				break;
			}
		}

	}
}

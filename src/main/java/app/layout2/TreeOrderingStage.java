package app.layout2;

import app.algo.Trees;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.layout.GraphLayout;
import app.layout.tree.ChildPlacement;
import app.layout.tree.OrientedChildPlacer;
import app.layout.tree.OrientedNodePlacer;
import app.layout.tree.Orientation;
import app.layout.tree.RootNodePlacer;

/**
 * Applies a {@link RootNodePlacer} to the root and places the first half of the root's subtrees
 * differently from the remaining ones.
 */
class TreeOrderingStage extends LayoutStage {
  protected void initialize() {
    super.initialize();

    // first, the placer for the root
    GraphNode node = Trees.findRoot(context);
    applyToNode(node, new RootNodePlacer());

    // then, the ordering of the half of the tree
    OrientedChildPlacer halfTreeOrdering = new OrientedChildPlacer(Orientation.REVERSED);
    // remaining subtrees will be ordered with the following algo
    OrientedChildPlacer freeSubTree = new OrientedChildPlacer();

    OrientedNodePlacer forwardDeciderLeft = new OrientedNodePlacer(Orientation.REVERSED);
    forwardDeciderLeft.setChildPlacement(ChildPlacement.STANDARD);
    OrientedNodePlacer forwardDeciderRight = new OrientedNodePlacer();
    forwardDeciderRight.setChildPlacement(ChildPlacement.STANDARD);

    // Integer division puts the extra subtree of an odd out-degree into the second half. For
    // example, 5 children give a threshold of 2: two use the reversed placers and three the
    // forward ones.
    int threshold = node.outDegree() / 2;

    int count = 0;

    // Replaces the context that findRoot used with the root's own graph before the children are
    // configured.
    context = (GraphLayout) node.getGraph();
    // count follows the out-edge order, so which subtrees are reversed depends on that order.
    for (GraphEdge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge(), ++count) {
      GraphNode target = edge.target();
      // ordering of the two major subtrees
      if (count < threshold) {
        applyToNode(target, forwardDeciderLeft);
        applyToChildren(target, halfTreeOrdering);
      } else {
        applyToNode(target, forwardDeciderRight);
        applyToChildren(target, freeSubTree);
      }
    }
  }
}

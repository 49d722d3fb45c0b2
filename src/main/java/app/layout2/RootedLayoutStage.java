package app.layout2;

import app.algo.Trees;
import app.layout.tree.BasicNodePlacer;
import app.layout.tree.ChildPlacement;

/**
 * A layout stage that places the whole tree below the root with one default placer.
 */
class RootedLayoutStage extends LayoutStage {

  protected void initialize() {
    super.initialize();

    BasicNodePlacer layouter = new BasicNodePlacer();
    layouter.setChildPlacement(ChildPlacement.STANDARD);
    layouter.setRootAlignment(1);

    // One placer instance serves every node below the root found by Trees.findRoot.
    // super.initialize runs first.
    applyRecursive(Trees.findRoot(context), layouter);
  }
}

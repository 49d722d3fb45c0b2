package app.layout2;

import app.algo.Trees;
import app.layout.tree.BasicNodePlacer;
import app.layout.tree.ChildPlacement;
import app.layout.tree.Orientation;

/**
 * A layout stage that places the whole tree below the root with one orthogonally oriented placer.
 */
class OrthogonalStage extends LayoutStage {

  protected void initialize() {
    super.initialize();

    // The same as RootedLayoutStage except that both orientation arguments are ORTHOGONAL. Child
    // placement and root alignment stay identical.
    BasicNodePlacer layouter = new BasicNodePlacer(Orientation.ORTHOGONAL, Orientation.ORTHOGONAL);
    layouter.setChildPlacement(ChildPlacement.STANDARD);
    layouter.setRootAlignment(1);

    applyRecursive(Trees.findRoot(context), layouter);
  }
}

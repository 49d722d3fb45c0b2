/*
 * Runs the inherited initialization, then hands the layouter parameters with spacing 20.
 */
package app.layout2;

import app.algorithms.settings.LayoutParameters;

class DefaultPageSetup extends LayoutStage {
protected void initialize() {
super.initialize();
LayoutParameters defset = new LayoutParameters();
defset.setSpacing(20.0);
layouter.setParameters(defset);
}
}

/*
 * Cell editor that supplies the Swing component for editing a node realizer's value within a graph
 * canvas.
 */
package app.graph.context;

import javax.swing.CellEditor;
import javax.swing.JComponent;

public interface NodeCellEditor extends CellEditor {
	public JComponent getNodeCellEditorComponent(GraphCanvas view, NodeRealizerInfo realizer, Object value, boolean isSelected);
}

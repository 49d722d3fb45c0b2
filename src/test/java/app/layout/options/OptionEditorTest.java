/*
 * Exercises the table editor built for option sets: row layout, rendering, validated edits,
 * enabled and read-only modes, section rows with descriptions, swapping the shown set, scaled
 * images, and reloading values. The helper shown reads the text a cell would display. The helper
 * edit opens column 2 of a row, types text and asks the editor to stop, which returns false when
 * the value is refused.
 */
package app.layout.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import app.layout2.GripLayout;

import org.junit.Test;

public class OptionEditorTest {

	private static String shown(JTable table, int row, int column) {
		// prepareRenderer gives exactly what painting the cell would show. The cast assumes the
		// renderer is a JLabel.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}

	private static boolean edit(JTable table, int row, String text) {
		// Column 2 holds the values, and this assertion fails the test early if the cell will not
		// open.
		assertTrue(table.editCellAt(row, 2));
		((JTextField) table.getEditorComponent()).setText(text);
		// stopCellEditing returns false when the editor refuses the text, and the editor then
		// stays open.
		return table.getCellEditor().stopCellEditing();
	}

	@Test
	public void gripOptionsAreEditedInTheTable() {
		OptionSet options = new GripLayout().createOptions();
		OptionBlock panel = OptionBlock.createTable(options);
		JTable table = ItemTablePanel.getTable((ItemTablePanel) panel);
		// GripLayout's options fill seven rows. Column 1 shows the item name and column 2 shows
		// its current value.
		assertEquals(7, table.getRowCount());
		assertEquals("PREFERRED_EDGE_LENGTH", shown(table, 0, 1));
		assertEquals(String.valueOf(options.getInt("PREFERRED_EDGE_LENGTH")), shown(table, 0, 2));

		assertTrue(edit(table, 0, "120"));
		// A committed edit shows up in the panel's editor values as an Integer.
		assertEquals(Integer.valueOf(120), panel.getEditorValues().get("PREFERRED_EDGE_LENGTH"));
		assertEquals("120", shown(table, 0, 2));
		// below the minimum of 5: refused, the editor stays open and the value stays
		assertFalse(edit(table, 0, "2"));
		// Cancelling is needed because the refused edit left the editor open. The value stays at
		// the last accepted 120.
		panel.cancelEditing();
		assertFalse(table.isEditing());
		assertEquals(Integer.valueOf(120), panel.getEditorValues().get("PREFERRED_EDGE_LENGTH"));

		panel.setEnabledAll(false);
		// While everything is disabled no cell opens for editing, and read-only mode below blocks
		// editing the same way.
		assertFalse(table.editCellAt(0, 2));
		panel.setEnabledAll(true);
		assertTrue(edit(table, 0, "90"));
		panel.setReadOnly(true);
		assertFalse(table.editCellAt(0, 2));
		// setValues copies the panel's edited values back into the option set.
		options.setValues(panel.getEditorValues());
		assertEquals(90, options.getInt("PREFERRED_EDGE_LENGTH"));
	}

	@Test
	public void sectionRowsAndTheSelectedItemsDescription() {
		OptionSet options = new OptionSet("S");
		options.addSection("Size");
		options.addInt("WIDTH", 3, 1, 9).setProperty(OptionValues.DESCRIPTION_KEY, "The <b>width</b>");
		options.addSection("Mode");
		options.addChoice("MODE", new String[] { "A", "B" }, 0);
		options.setProperty(OptionValues.LAYOUT_KEY, InfoLayout.LEFT);
		ItemTablePanel panel = (ItemTablePanel) OptionBlock.createTable(options);
		JTable table = ItemTablePanel.getTable(panel);
		// Each section adds a row before its items, so two sections with one item each give four
		// rows. The section row shows its title and cannot be edited.
		assertEquals(4, table.getRowCount());
		assertEquals("Mode", shown(table, 2, 1));
		assertFalse(table.isCellEditable(2, 2));

		// Selecting the WIDTH row shows its HTML description in the info pane at the left of the
		// split.
		table.setRowSelectionInterval(1, 1);
		JSplitPane split = (JSplitPane) panel.getPanel().getComponent(0);
		JEditorPane info = (JEditorPane) ((JScrollPane) split.getLeftComponent()).getViewport().getView();
		assertTrue(info.getText().contains("<b>width</b>"));
	}

	/**
	 * The timeout fails the test instead of letting it hang if the model swap never completes.
	 */
	@Test(timeout = 10000)
	public void applyModelSwapsTheSetWhereverTheTableSits() {
		OptionSet first = new OptionSet("A");
		first.addBool("ON", true);
		OptionBlock panel = OptionBlock.createTable(first);
		JTable table = ItemTablePanel.getTable((ItemTablePanel) panel);
		// Adding the table to another panel takes it out of its earlier parent, so applyModel must
		// work wherever the table now sits.
		new JPanel().add(table);
		OptionSet second = new OptionSet("B");
		second.addDouble("GAP", 1.5);
		second.addBool("OFF", false);
		// After the swap the panel owns the second set and shows its two rows. The first set's
		// item no longer refers to a row, and only the second set's values remain.
		panel.applyModel(second, null, new OptionValues());
		assertSame(second, ((ItemTablePanel) panel).getOwner());
		assertEquals(2, table.getRowCount());
		assertNull(first.getItem("ON").row);
		assertEquals(1.5, panel.getEditorValues().get("GAP"));
		assertFalse(panel.getEditorValues().containsKey("ON"));
	}

	@Test
	public void imagesAreRenderedScaled() throws Exception {
		List urls = new ArrayList();
		for (int i = 0; i < 2; i++) {
			File file = File.createTempFile("image", ".png");
			file.deleteOnExit();
			// The two images are 100 by 100 and 200 by 100.
			ImageIO.write(new BufferedImage(100 + 100 * i, 100, BufferedImage.TYPE_INT_RGB), "png", file);
			urls.add(file.toURI().toURL());
		}
		ImageCellRenderer renderer = new ImageCellRenderer(null, 50, 50);
		JList list = new JList(urls.toArray());
		// Inside a 50 by 50 box the square image scales to 50 by 50, and the 200 by 100 image
		// scales to 50 by 25, keeping its 2 to 1 aspect ratio.
		int[][] sizes = { { 50, 50 }, { 50, 25 } };
		for (int i = 0; i < 2; i++) {
			JLabel cell = (JLabel) renderer.getListCellRendererComponent(list, urls.get(i), i, false, false);
			// The renderer serves as the cell's icon, so its icon size methods report the scaled
			// size of the image just rendered.
			assertSame(renderer, cell.getIcon());
			assertEquals(sizes[i][0], renderer.getIconWidth());
			assertEquals(sizes[i][1], renderer.getIconHeight());
		}
		JTable table = new JTable(1, 1);
		JLabel cell = (JLabel) renderer.getTableCellRendererComponent(table, new ImageItem(null, (URL) urls.get(0)), false, false, 0, 0);
		// Given an ImageItem instead of a URL, the cell shows the text "No image".
		assertEquals("No image", cell.getText());
		cell = (JLabel) renderer.getTableCellRendererComponent(table, urls.get(1), false, false, 0, 0);
		assertEquals(48, renderer.getIconWidth());
		// The table cell's tooltip is the image URL as a string.
		assertEquals(urls.get(1).toString(), cell.getToolTipText());
	}

	@Test
	public void ownerActionReloadsTheOwnersValues() {
		OptionSet options = new OptionSet("O");
		options.addInt("N", 4, 0, 9);
		options.addBool("B", true);
		final List changed = new ArrayList();
		options.addItemListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				changed.add(event.getPropertyName());
			}
		});
		// Running the owner action reloads every item, so each of the two items fires one change,
		// and the values stay at 4 and true.
		new OwnerActionListener(options).actionPerformed(null);
		assertEquals(2, changed.size());
		assertEquals(4, options.getInt("N"));
		assertTrue(options.getBoolean("B"));
	}
}

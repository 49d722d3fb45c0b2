/*
 * Exercises smaller view helpers: a zoom animation, key tracking, action dispatch, selection
 * painting, listener fan-out, progress values, and walks that find layers and edges. Each test
 * builds its own objects, so no state carries over between them.
 */
package app.graph.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point2D;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import g.animation.AnimationPlayer;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

import org.junit.Test;

public class ViewHelpersTest {

	@Test
	public void zoomAnimationEndsAtTheTargetScaleAndPoint() throws InterruptedException {
		GraphCanvas view = new GraphCanvas(new DataContext());
		view.setSize(200, 100);
		final int[] frames = { 0 };
		LogArcWalker walker = new LogArcWalker(view, 4, new Point2D(30, 40), 1, new FrameListener() {
			public void frameChanged() {
				frames[0]++;
			}
		});
		// prepare and advance are called by hand to check the midpoint value. play then prepares
		// the walker again and runs it to progress 1.
		walker.prepare();
		walker.advance(0.5);
		assertEquals(2, view.getScale(), 1e-9);
		// 5 ms frames over a 40 ms duration give several advance calls, so the frame listener
		// should fire more than once.
		new AnimationPlayer(5).play(walker, 40);
		assertEquals(4, view.getScale(), 1e-9);
		assertEquals(30, view.getPosition().getX(), 1e-9);
		assertEquals(40, view.getPosition().getY(), 1e-9);
		assertTrue(frames[0] > 1);
	}

	@Test
	public void keyTrackingEndsWhenItsKeyIsReleased() {
		JPanel component = new JPanel();
		KeyTracker tracker = new KeyTracker(component, KeyEvent.VK_ESCAPE);
		tracker.start();
		release(component, KeyEvent.VK_A);
		// Releasing a key other than the tracked one leaves tracking on.
		assertTrue(tracker.isActive());
		release(component, KeyEvent.VK_ESCAPE);
		assertFalse(tracker.isActive());
		// Releasing the tracked key ends tracking and also removes the tracker's listener from the
		// component.
		assertEquals(0, component.getKeyListeners().length);
	}

	private static void release(JPanel component, int key) {
		// Calls each registered listener directly instead of posting to the event queue, so no
		// window or event thread is needed.
		KeyEvent e = new KeyEvent(component, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		KeyListener[] listeners = component.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyReleased(e);
		}
	}

	@Test
	public void actionsDispatchTheirSourceToTheManager() {
		ActionManager manager = new ActionManager();
		final List sources = new ArrayList();
		manager.setHandler(3, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sources.add(e.getSource());
			}
		});
		Action action = manager.createAction("Go");
		action.actionPerformed(new ActionEvent("button", ActionEvent.ACTION_PERFORMED, "Go"));
		// The handler receives the event with its original source, here the string "button".
		assertEquals(Arrays.asList("button"), sources);
	}

	@Test
	public void selectionPainterPaintsTheSelectedEdge() {
		SelectionPainter painter = new SelectionPainter();
		GraphEdge e = painter.createEdge(painter.createNode(5, 5, 2, 2, null), painter.createNode(5, 25, 2, 2, null));
		// The two nodes' y positions differ by 25 - 5 = 20. The bounds stay empty until the edge
		// is selected and then span that 20.
		assertEquals(0, painter.getBounds().height);
		painter.setSelected(e, true);
		assertEquals(20, painter.getBounds().height);
		BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		painter.paint(g);
		g.dispose();
		// A nonzero pixel at (5, 15), between the two nodes, shows that the selected edge was
		// painted.
		assertTrue(image.getRGB(5, 15) != 0);
	}

	@Test
	public void listenersValuesAndEvents() {
		ListenerList list = new ListenerList();
		final List seen = new ArrayList();
		for (int i = 0; i < 2; i++) {
			list.add(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					seen.add(evt.getNewValue());
				}
			});
		}
		list.propertyChange(new PropertyChangeEvent(this, "p", null, "v"));
		// Both listeners receive the one event, so its new value is recorded twice.
		assertEquals(Arrays.asList("v", "v"), seen);

		ProgressValue remaining = new ProgressValue(false);
		assertEquals(1, remaining.getValue(), 0);
		remaining.setValue(0.25);
		// ProgressValue(false) reports the remainder: after setValue(0.25) it reads 1 - 0.25 =
		// 0.75.
		assertEquals(0.75, remaining.getValue(), 0);

		// The event keeps its third constructor argument, 7, as its index.
		assertEquals(7, new RealizerEvent(new ChangeSource() { }, null, 7, 0, 0, false).getIndex());
	}

	@Test
	public void layersAndEdgesFoundByResumableWalks() {
		DataContext graph = new DataContext();
		GraphNode a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		GraphEdge ab = graph.createEdge(a, b);
		graph.createEdge(b, c);
		GraphEdge ac = graph.createEdge(a, c);
		graph.createEdge(d, a);
		// Nodes a, b, c and d get layers 2, 1, 0 and 3. Layer 0 is the sink c, and each node's
		// layer is the length of its longest path down to c. For example, d reaches c by
		// d->a->b->c, which gives 3.
		assertTrue(Arrays.equals(new int[] { 2, 1, 0, 3 }, new LayerProcessor(graph).computeLayers()));
		graph.createEdge(c, a);
		// Adding c->a closes a cycle, and computeLayers still returns one entry per node.
		assertEquals(4, new LayerProcessor(graph).computeLayers().length);

		graph.setSelected(c, true);
		graph.setSelected(ab, true);
		// With c and ab selected, collect(a) returns the edges a->b and a->c in creation order,
		// and leaves out d->a.
		assertEquals(Arrays.asList(ab, ac), new EdgeProcessor(graph).collect(a));
	}
}

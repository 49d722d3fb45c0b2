/*
 * Tests small helpers used by the layout modules: selection filters, membership maps, a tree node
 * sorter, providers read from edge realizers, a visibility filter over view elements, fallback
 * lookups, a marked-node indicator, and a comparator by target label. Each test builds a small
 * DataContext and checks the values the helper returns for chosen elements, including elements
 * from another graph and non-element keys.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.ConfigValue;
import app.graph.context.ArrowType;
import app.graph.context.DataContext;
import app.graph.context.EdgeRealizer;
import app.graph.context.EdgeViewElement;
import app.graph.context.NodeViewElement;
import app.layout.Layouter;
import app.layout.descriptor.ElementDescriptor;
import app.layout.keys.MarkKeys;
import app.layout.tree.NodeShape;
import app.layout.tree.NodeType;
import app.reflect.ElementMapImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.util.ConstantProvider;

import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class LayoutHelpersTest {

	@Test
	public void selectionFiltersAcceptWhatIsInScope() {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
		GraphEdge ab = g.createEdge(a, b), bc = g.createEdge(b, c), cd = g.createEdge(c, d);
		g.setSelected(ab, true);
		g.setSelected(c, true);
		SelectionLayouter owner = new SelectionLayouter();
		// selectedEdges is true only for the selected edge ab and false for nodes.
		// edgesAtSelectedNodes is true for bc and cd, which touch the selected node c, and false
		// for ab, even though ab is selected, and for c itself.
		LabelMapType edges = owner.selectedEdges(g), atNodes = owner.edgesAtSelectedNodes(g);
		assertTrue(edges.getBool(ab));
		assertFalse(edges.getBool(bc) || edges.getBool(a));
		assertTrue(atNodes.getBool(bc) && atNodes.getBool(cd));
		assertFalse(atNodes.getBool(ab) || atNodes.getBool(c));
		ElementMapImpl descriptors = new ElementMapImpl();
		descriptors.put(a, new ElementDescriptor("x"));
		descriptors.put(b, new ElementDescriptor("y"));
		descriptors.put(c, new ElementDescriptor("x"));
		// selectedIds keeps the elements whose descriptor id is in the set, so a and c, which
		// share "x", are in, and b with "y" is not.
		LabelMapType ids = owner.selectedIds(new HashSet(Arrays.asList(new Object[] { "x" })), descriptors);
		assertTrue(ids.getBool(a) && ids.getBool(c));
		assertFalse(ids.getBool(b));
	}

	@Test
	public void membershipMapsNodesOfTheGraphAndOthers() {
		DataContext g = new DataContext();
		// other belongs to a second DataContext, so the maps tell nodes apart by membership in g.
		GraphNode member = g.createNode(), other = new DataContext().createNode();
		NodeMembershipConfigurator owner = new NodeMembershipConfigurator();
		assertEquals(NodeShape.MEMBER_SHAPE, owner.shapes(g).get(member));
		assertEquals(NodeShape.NON_MEMBER_SHAPE, owner.shapes(g).get(other));
		assertEquals(NodeType.MEMBER, owner.types(g).get(member));
		assertEquals(NodeType.NON_MEMBER, owner.types(g).get(other));
	}

	@Test
	public void sorterPlacesLeavesFirstOrLast() {
		DataContext g = new DataContext();
		GraphNode[] n = new GraphNode[4];
		for (int i = 0; i < 4; i++) {
			n[i] = g.createNode();
		}
		// n0 and n2 each get a child through a fresh node, while n1 and n3 stay leaves.
		g.createEdge(n[0], g.createNode());
		g.createEdge(n[2], g.createNode());
		List nodes = new ArrayList(Arrays.asList(n));
		// With these flags, nodes that have children come first, then leaves, each group in index
		// order.
		new TreeNodeSorter().sort(nodes, true, true, false);
		assertEquals(Arrays.asList(new Object[] { n[0], n[2], n[1], n[3] }), nodes);
		// With the second flag false, the leaves come first.
		new TreeNodeSorter().sort(nodes, true, false, false);
		assertEquals(Arrays.asList(new Object[] { n[1], n[3], n[0], n[2] }), nodes);
		// With the first flag false and the third true, the input n1, n3, n0, n2 comes out in
		// descending index order, with leaves and non-leaves mixed.
		new TreeNodeSorter().sort(nodes, false, false, true);
		assertEquals(Arrays.asList(new Object[] { n[3], n[2], n[1], n[0] }), nodes);
	}

	@Test
	public void edgeProvidersReadTheRealizer() {
		DataContext g = new DataContext();
		GraphEdge e = g.createEdge(g.createNode(), g.createNode());
		LabelMapType direction = new ArrowDirectionProvider(g), width = new LineWidthProvider(g);
		EdgeRealizer r = g.getRealizer(e);
		// Direction reads 0 with no arrows, 1 with only a target arrow, 0 with both arrows and -1
		// with only a source arrow; a key that is not an edge reads 1.
		assertEquals(0, direction.getDouble(e), 0);
		r.setTargetArrow(ArrowType.STANDARD);
		assertEquals(1, direction.getDouble(e), 0);
		r.setSourceArrow(ArrowType.STANDARD);
		assertEquals(0, direction.getDouble(e), 0);
		r.setTargetArrow(ArrowType.NONE);
		assertEquals(-1, direction.getDouble(e), 0);
		assertEquals(1, direction.getDouble("no edge"), 0);
		// Width reads the stroke's width, 2.5 here, and reads 0 for a key that is not an edge.
		r.setLineStyle(new BasicStroke(2.5f));
		assertEquals(2.5, width.getDouble(e), 0);
		assertEquals(0, width.getDouble("no edge"), 0);
	}

	@Test
	public void visibilityFilterChecksVisibilityTypeKindAndMembership() {
		DataContext g = new DataContext();
		GraphNode n = g.createNode();
		GraphEdge e = g.createEdge(n, g.createNode());
		// With flags (true, true, false, false), the filter accepts only a visible node view
		// element of a node in g whose second argument is 0; it rejects a node from another graph,
		// second argument 1, a hidden element and edge views.
		DescriptorVisibilityFilter members = new DescriptorVisibilityFilter(g, true, true, false, false);
		NodeViewElement hidden = new NodeViewElement(n, 0);
		hidden.setVisible(false);
		assertTrue(members.getBool(new NodeViewElement(n, 0)));
		assertFalse(members.getBool(new NodeViewElement(new DataContext().createNode(), 0)));
		assertFalse(members.getBool(new NodeViewElement(n, 1)));
		assertFalse(members.getBool(hidden) || members.getBool(new EdgeViewElement(e)));
		// The opposite flags accept edge view elements even when hidden and reject node views.
		DescriptorVisibilityFilter edges = new DescriptorVisibilityFilter(g, false, false, true, true);
		EdgeViewElement hiddenEdge = new EdgeViewElement(e);
		hiddenEdge.setVisible(false);
		assertTrue(edges.getBool(hiddenEdge));
		assertFalse(edges.getBool(hidden));
		// A plain GraphEdge is not a view element, so the filter throws ClassCastException.
		try {
			edges.getBool(e);
			fail();
		} catch (ClassCastException expected) {
		}
	}

	@Test
	public void lookupsFallBackAndMark() {
		DataContext g = new DataContext();
		GraphNode n = g.createNode();
		GraphEdge plain = g.createEdge(n, n), selected = g.createEdge(n, n);
		g.setSelected(selected, true);
		ConfigValue fallback = ConfigValue.of((byte) 3);
		// Over an EmptyLookup, the fallback is returned for the plain edge, while the selected
		// edge reads ConfigValue 0; a constant provider's value wins over the fallback, and a null
		// lookup yields the fallback.
		FallbackLookup empty = new FallbackLookup(fallback, new EmptyLookup(null));
		assertEquals(fallback, empty.get(plain));
		assertEquals(ConfigValue.of((byte) 0), empty.get(selected));
		assertEquals("v", new FallbackLookup(fallback, ConstantProvider.create("v")).get(selected));
		assertEquals(fallback, new FallbackLookup(fallback, null).get(plain));

		// Without a MARKED_DPKEY provider, every node reads 0.
		assertEquals(0, new PredicateIndicatorProvider(g).getDouble(n), 0);
		ElementMapImpl marked = new ElementMapImpl();
		marked.put(n, Boolean.TRUE);
		g.addDataProvider(MarkKeys.MARKED_DPKEY, marked);
		// The indicator is built after the map is registered; the marked node reads 1, and a new
		// unmarked node reads 0.
		PredicateIndicatorProvider indicator = new PredicateIndicatorProvider(g);
		assertEquals(1, indicator.getDouble(n), 0);
		assertEquals(0, indicator.getDouble(g.createNode()), 0);
	}

	@Test
	public void labelComparatorSortsByTargetLabelMissingLast() {
		DataContext g = new DataContext();
		GraphNode s = g.createNode(), a = g.createNode(), b = g.createNode(), none = g.createNode();
		GraphEdge toB = g.createEdge(s, b), toNone = g.createEdge(s, none), toA = g.createEdge(s, a);
		// Without a NODE_LABEL_KEY provider, any two edges compare equal.
		assertEquals(0, new LabelComparator().compare(toB, toA));
		ElementMapImpl labels = new ElementMapImpl();
		labels.put(a, "a");
		labels.put(b, "b");
		g.addDataProvider(Layouter.NODE_LABEL_KEY, labels);
		List edges = new ArrayList(Arrays.asList(new Object[] { toB, toNone, toA }));
		// Edges sort by ascending target label, and toNone, whose target has no label, comes last.
		Collections.sort(edges, new LabelComparator());
		assertEquals(Arrays.asList(new Object[] { toA, toB, toNone }), edges);
	}
}

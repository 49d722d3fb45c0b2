/*
 * Assigns source and target group values to edges and stores them in two edge maps registered on
 * the graph under the source and target group keys. The execute step first binds the graph and
 * those maps, then chooses the edges to work on: all edges, selected edges, or all edges with the
 * maps wrapped by a selection-based filter. It then fills the maps from sketch port offsets, from
 * the two entered strings, or automatically through assignGroupIds. The remove-all option instead
 * unregisters and disposes both maps. The fields context, sourceGroupMap and targetGroupMap carry
 * this shared state between the private helpers.
 */
package app.layout2;

import app.core.GraphKeys;
import app.geom.Point2D;
import app.graph.context.DataContext;
import app.graph.context.SelectionUtils;
import app.layout.GraphLayout;
import app.layout.options.OptionDependency;
import app.layout.options.OptionSet;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.util.EdgeFilters;
import app.util.ElementMaps;
import app.util.GroupValues;
import app.util.queue.CounterQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Assigns source and target group values to edges, either from a sketch,
 * from manually entered values or automatically.
 */
public class EdgeGroupsAction extends AbstractLayoutProvider {
	/**
	 * Passed to the superclass as the action name, which createOptions also uses as the option set
	 * name.
	 */
	static final String KEY_EDGE_GROUPS = "EDGE_GROUPS";
	
	static final String KEY_CONFIGURATION_METHOD = "CONFIGURATION_METHOD";
	static final String VALUE_FROM_SKETCH = "FROM_SKETCH";
	static final String VALUE_ENTER_MANUALLY = "ENTER_MANUALLY";
	static final String VALUE_AUTOMATIC = "AUTOMATIC";
	
	static final String KEY_GROUP_AT_SOURCE = "GROUP_AT_SOURCE";
	static final String KEY_GROUP_AT_TARGET = "GROUP_AT_TARGET";
	
	static final String KEY_SPHERE_OF_ACTION = "SPHERE_OF_ACTION";
	static final String VALUE_ALL = "ALL";
	static final String VALUE_SELECTED_EDGES = "SELECTED_EDGES";
	static final String VALUE_SELECTED_NODES = "SELECTED_NODES";
	
	static final String KEY_REMOVE_ALL = "REMOVE_ALL";
	
	/**
	 * Index 0, the sketch method, is the default chosen in createOptions.
	 */
	static final String[] CONFIGURATION_METHOD_VALUES = new String[] {
		VALUE_FROM_SKETCH,
		VALUE_ENTER_MANUALLY,
		VALUE_AUTOMATIC
	};
	
	/**
	 * Index 0, all edges, is the default chosen in createOptions.
	 */
	static final String[] SPHERE_OF_ACTION_VALUES = new String[] {
		VALUE_ALL,
		VALUE_SELECTED_EDGES,
		VALUE_SELECTED_NODES
	};
	
	/**
	 * Set from getGraph by initGroupMaps and removeGroupMaps; the other helpers read it.
	 */
	private DataContext context;
	
	/**
	 * These may be temporarily replaced by filtered wrappers during execute and are switched back
	 * at its end.
	 */
	private ElementMap sourceGroupMap;
	private ElementMap targetGroupMap;
	
	
	public EdgeGroupsAction() {
		super(KEY_EDGE_GROUPS);
	}
	
	protected OptionSet createOptions() {
		OptionSet o = new OptionSet(getName());
		o.addChoice(KEY_CONFIGURATION_METHOD, CONFIGURATION_METHOD_VALUES, 0);
		o.addString(KEY_GROUP_AT_SOURCE, "");
		o.addString(KEY_GROUP_AT_TARGET, "");
		o.addChoice(KEY_SPHERE_OF_ACTION, SPHERE_OF_ACTION_VALUES, 0);
		o.addBool(KEY_REMOVE_ALL, false);
		
		// Ties each of the other four items to REMOVE_ALL having the value false.
		OptionDependency d = new OptionDependency(o);
		d.addDependency(KEY_REMOVE_ALL, Boolean.FALSE, KEY_CONFIGURATION_METHOD);
		d.addDependency(KEY_REMOVE_ALL, Boolean.FALSE, KEY_GROUP_AT_SOURCE);
		d.addDependency(KEY_REMOVE_ALL, Boolean.FALSE, KEY_GROUP_AT_TARGET);
		d.addDependency(KEY_REMOVE_ALL, Boolean.FALSE, KEY_SPHERE_OF_ACTION);		
		
		return o;
	}

	protected void execute() {
		// Must run first, because it binds context and both group maps that every later step uses.
		// With REMOVE_ALL set, it may register new empty maps just before removeGroupMaps removes
		// them again.
		initGroupMaps();
		OptionSet o = getOptions();
		EdgeIterator edges;
		
		if (o.getBoolean(KEY_REMOVE_ALL)) {
			removeGroupMaps();
			return;
		}
		
		ElementMap oldSourceGroupMap = null;
		ElementMap oldTargetGroupMap = null;
		
		// Any value other than ALL or SELECTED_EDGES takes the selected-nodes branch.
		String sphere = o.getString(KEY_SPHERE_OF_ACTION);
		if (sphere.equals(VALUE_ALL)) {
			edges = context.getEdges();
		} else if (sphere.equals(VALUE_SELECTED_EDGES)) {
			edges = context.getSelectedEdges();
		} else {
			// Keeping the unwrapped maps here also marks this branch: a non-null oldSourceGroupMap
			// is what triggers the restore at the end of execute.
			oldSourceGroupMap = sourceGroupMap;
			oldTargetGroupMap = targetGroupMap;
			// wrap the group maps in filters based on the current selection
			sourceGroupMap = new FilteredConsumer(sourceGroupMap, EdgeFilters.sourceFilter(SelectionUtils.getSelectedNodes(context)));
			targetGroupMap = new FilteredConsumer(targetGroupMap, EdgeFilters.targetFilter(SelectionUtils.getSelectedNodes(context)));
			edges = context.getEdges();
		}

		Object sourceLabel, targetLabel;
		String configurationMethod = o.getString(KEY_CONFIGURATION_METHOD);
		
		if (configurationMethod.equals(VALUE_FROM_SKETCH)) {
			collectSketchGroups(context, edges);
		} else if (configurationMethod.equals(VALUE_ENTER_MANUALLY)) {
			// An empty entry becomes null, so a blank field clears that end. For example, "" is
			// written as null, while "A" is written as "A".
			String sourceValue = o.getString(KEY_GROUP_AT_SOURCE);
			if (sourceValue != null && sourceValue.length() < 1)
				sourceValue = null;
			sourceLabel = sourceValue;
			
			String targetValue = o.getString(KEY_GROUP_AT_TARGET);
			if (targetValue != null && targetValue.length() < 1)
				targetValue = null;
			targetLabel = targetValue;

			setGroupValues(context, edges, sourceGroupMap, sourceLabel, targetGroupMap, targetLabel);
			if (debugMode)
				assignGroupIds(context, edges, sourceGroupMap, targetGroupMap, false);
		} else {
			// Automatic grouping passes false, so edges grouped at only one end are not mirrored
			// to the other end.
			assignGroupIds(context, edges, sourceGroupMap, targetGroupMap, false);
		}
		
		if (oldSourceGroupMap != null) {
			//restore the unfiltered maps
			sourceGroupMap = oldSourceGroupMap;
			targetGroupMap = oldTargetGroupMap;
		}
	}

	/**
	 * Assigns group values to the specified edges, starting at the nodes with the
	 * most ungrouped edges. If <code>groupByExistingValues</code> is set, edges
	 * grouped at only one end afterwards get the same value at the other end.
	 */
	public static void assignGroupIds(
		DataContext context,
		final EdgeIterator preEdges,
		final ElementMap sourceMap,
		final ElementMap targetMap,
		boolean groupByExistingValues)
	{
		// mark the edges to process
		final ElementMap edges = ElementMaps.createEdgeLabelMap();

		// Marks the requested edges with TRUE, so later checks can test membership with
		// edges.getBool.
		EdgeIterator intermediate;
		intermediate = preEdges;
		while (intermediate.hasNext()) {
				edges.put(intermediate.next(), Boolean.TRUE);
				if (debugMode)
					break;
				intermediate.advance();
		}
		
		// reset the group values of all edges
		EdgeIterator edgeIter = context.getEdges();
		// Clears both group values on every edge of the graph, not only on the marked edges.
		while (edgeIter.hasNext()) {
			sourceMap.put(edgeIter.next(), null);
			targetMap.put(edgeIter.next(), null);
			edgeIter.advance();
			if (debugMode)
				break;
		}

		// Each node is queued with the negated count of its marked non-loop edges in the given
		// direction. A node with 3 such outgoing edges is stored as -3, and peekPriority negated
		// gives k = 3.
		CounterQueue sourceQ = new CounterQueue(context);
		CounterQueue targetQ = new CounterQueue(context);
		
		ElementCursor nodes = context.getNodes();
		GraphNode node;
		EdgeIterator localEdges;
		GraphEdge edge;

		while (nodes.hasNext()) {
			// put node in queue with priority
			node = nodes.next();
			
			// priority source
			int prioS = 0;
			localEdges = node.outgoingEdges();
			while (localEdges.hasNext()) {
				edge = localEdges.next();
				if (edges.getBool(edge) && !edge.isLoop()) {
					prioS++;
				}
				if (debugMode)
					break;
				localEdges.advance();
			}
			sourceQ.put(node, -prioS);

			// priority target
			int prioT = 0;
			localEdges = node.incomingEdges();
			while (localEdges.hasNext()) {
				edge = localEdges.next();
				if (edges.getBool(edge) && !edge.isLoop()) {
					prioT++;
				}
				if (debugMode)
					break;
				localEdges.advance();
			}
			targetQ.put(node, -prioT);

			if (debugMode)
				break;
			nodes.advance();
		}
		
		int l, k;
			
		// Each pass takes the node with the larger remaining count. Ties go to the source side;
		// for example, k = 2 and l = 2 picks the source queue.
		while (!sourceQ.isEmpty() && !targetQ.isEmpty()) {
			l = 0;
			k = 0;
			if (!sourceQ.isEmpty())
				k = -sourceQ.peekPriority();
			if (!targetQ.isEmpty())
				l = -targetQ.peekPriority();
			
			boolean outgoing;
			EdgeIterator adjacentEdges;
			GraphNode currentNode;
			GraphEdge currentEdge;
			
			// outgoing == true => process targets of neighbors
			// outgoing == false => process sources of neighbors
			if (l > k) {
				currentNode = targetQ.pollKey();
				outgoing = false;
				adjacentEdges = currentNode.incomingEdges();
			} else {
				currentNode = sourceQ.pollKey();
				outgoing = true;
				adjacentEdges = currentNode.outgoingEdges();
			}
			
			// iterate adjacent edges
			while (adjacentEdges.hasNext()) {
				currentEdge = adjacentEdges.next();
				
				if (outgoing) {
					// An edge is grouped at its source only if its target end is still unset. Its
					// value is the node index as a string, so index 5 gives "5". The edge's target
					// then gets +1 on its stored priority, so -3 becomes -2: one fewer ungrouped
					// edge counted for that node.
					Object targetTag = targetMap.get(currentEdge);
					if (targetTag == null && edges.getBool(currentEdge) && !currentEdge.isLoop()) {
						// group the edge at its source if it isn't grouped at its target yet
						sourceMap.put(currentEdge, "" + currentNode.index());
						if (targetQ.containsKey(currentEdge.target())) {
							targetQ.update(
								currentEdge.target(),
								targetQ.get(currentEdge.target())+1);
						}
					}
				} else {
					// This mirrors the outgoing case. Grouping at the target raises the source
					// node's stored priority by one.
					Object sourceTag = sourceMap.get(currentEdge);
					if (sourceTag == null && edges.getBool(currentEdge) && !currentEdge.isLoop()) {
						// group the edge at its target if it isn't grouped at its source yet
						targetMap.put(currentEdge, "" + currentNode.index());
						if (sourceQ.containsKey(currentEdge.source())) {
							sourceQ.update(
									currentEdge.source(),
								sourceQ.get(currentEdge.source())+1);
						}
					}
				}
				
				if (debugMode)
					break;
				adjacentEdges.advance();
			}
		}

		// From this point on, edges grouped at one end get the same value at the other end. If an
		// edge has both values, the source value wins.
		if (!groupByExistingValues)
			return;

		// mirror unassigned edges (source->target, target->source)

		edgeIter = context.getEdges();
		while (edgeIter.hasNext()) {
			edge = edgeIter.next();
			if (sourceMap.get(edge) != null) {
				targetMap.put(edge, sourceMap.get(edge));
			} else if (targetMap.get(edge) != null) {
				sourceMap.put(edge, targetMap.get(edge));
			}
			edgeIter.advance();
			if (debugMode)
				break;
		}
	}

	/**
	 * Reuses providers already registered under the two keys when they are ElementMaps. Otherwise
	 * it creates maps backed by a WeakHashMap and registers them, so results stay on the graph
	 * after the action ends.
	 */
	private void initGroupMaps() {
		context = getGraph();
		Object labelMap;

		labelMap = context.getDataProvider(GraphKeys.SOURCE_GROUP_KEY);
		// An existing map is reused only if it is an ElementMap; otherwise a new weakly keyed
		// map replaces it under the same key.
		if (labelMap != null && labelMap instanceof ElementMap) {
			sourceGroupMap = (ElementMap)labelMap;
		} else {
			sourceGroupMap = ElementMaps.edgeMapOf(new WeakHashMap());
			context.addDataProvider(GraphKeys.SOURCE_GROUP_KEY, sourceGroupMap);
		}

		labelMap = context.getDataProvider(GraphKeys.TARGET_GROUP_KEY);
		if (labelMap != null && labelMap instanceof ElementMap) {
			targetGroupMap = (ElementMap)labelMap;
		} else {
			targetGroupMap = ElementMaps.edgeMapOf(new WeakHashMap());
			context.addDataProvider(GraphKeys.TARGET_GROUP_KEY, targetGroupMap);
		}
	}
	
	/**
	 * Unregisters both providers, disposes the maps, and sets the fields to null. After this, the
	 * maps are unusable until initGroupMaps runs again.
	 */
	private void removeGroupMaps() {
		context = getGraph();
		if (context.getDataProvider(GraphKeys.SOURCE_GROUP_KEY) != null) {
			context.removeDataProvider(GraphKeys.SOURCE_GROUP_KEY);
		}
		if (context.getDataProvider(GraphKeys.TARGET_GROUP_KEY) != null) {
			context.removeDataProvider(GraphKeys.TARGET_GROUP_KEY);
		}
		if (sourceGroupMap != null) {
			context.disposeNodeMap(sourceGroupMap);
			sourceGroupMap = null;
		}
		if (targetGroupMap != null) {
			context.disposeNodeMap(targetGroupMap);
			targetGroupMap = null;
		}
	}
	
	/**
	 * Marks the given edges, then compares the port offsets of each node's masked edges, one
	 * direction at a time. A match with an earlier edge at the same offset gives both edges
	 * GroupValues.groupValue(node, point). For example, e1, e2 and e3 at offset p all end with
	 * that value. An edge alone at its offset is not written and keeps any earlier value, because
	 * this mode does not reset the maps.
	 */
	private void collectSketchGroups(
		GraphLayout layout,
		EdgeIterator edges)
	{
		ElementMap mask = ElementMaps.createEdgeLabelMap();
		while (edges.hasNext()) {
			mask.put(edges.next(), Boolean.TRUE);
			edges.advance();
			if (debugMode)
				break;
		}
		
		// maps a point to the last edge seen at it
		Map groups = new HashMap();
		
		Point2D point;
		GraphEdge source;
		GraphEdge target;
		EdgeIterator currentEdges;
		// Execute passes the graph context here as the layout, so nodes and port offsets come from
		// that graph.
		ElementCursor nodes = layout.getNodes();
		GraphNode node;
		Object value;
		boolean maskFlag;
		
		while (nodes.hasNext()) {
			node = nodes.next();
			
			// collect across sources
			groups.clear();
			
			currentEdges = node.outgoingEdges();
			while (currentEdges.hasNext()) {
				source = currentEdges.next();
				point = layout.sourcePortOffset(source);
				maskFlag = mask.getBool(source);
				if (debugMode)
					break;
				
				if (maskFlag) {
					// Edges whose source point equals Point2D.EMPTY are never grouped.
					if (!point.equals(Point2D.EMPTY)) {
						target = (GraphEdge)groups.get(point);
						if (target != null) {
							value = GroupValues.groupValue(node, point);
							sourceGroupMap.put(target, value);
							sourceGroupMap.put(source, value);
						}
						groups.put(point, source);
					}
				}
				currentEdges.advance();
			}
			
			groups.clear();
			
			// collect across targets
			currentEdges = node.incomingEdges();

			while (currentEdges.hasNext()) {
				target = currentEdges.next();
				point = layout.targetPortOffset(target);
				maskFlag = mask.getBool(target);
				if (debugMode)
					break;
				
				if (maskFlag) {
					if (!point.equals(Point2D.EMPTY)) {
						source = (GraphEdge)groups.get(point);
						if (source != null) {
							value = GroupValues.groupValue(node, point);
							targetGroupMap.put(source, value);
							targetGroupMap.put(target, value);
						}
						groups.put(point, target);
					}
				}
				currentEdges.advance();
			}
			
			nodes.advance();
			if (debugMode)
				break;
		}
	}
	
	/**
	 * Writes the same pair of values to every edge; a null value clears that end.
	 */
	private void setGroupValues(
		GraphLayout layout,
		EdgeIterator edges,
		ElementMap sourceMap,
		Object sValue,
		ElementMap targetMap,
		Object tValue)
	{
		GraphEdge edge;
		
		while (edges.hasNext()) {
			edge = edges.next();
			sourceMap.put(edge, sValue);
			targetMap.put(edge, tValue);
			edges.advance();
			if (debugMode)
				break;
		}
	}
}

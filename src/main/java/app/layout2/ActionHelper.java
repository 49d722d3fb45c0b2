package app.layout2;

import app.graph.context.DataContext;
import app.layout.options.OptionItem;
import app.layout.options.OptionSection;
import app.layout.options.OptionSelection;
import app.layout.options.LayoutProperty;
import app.layout.options.OptionSet;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphNode;

/**
 * Helper functions shared by the graph actions of this package.
 */
class ActionHelper {
	/**
	 * Holds static helpers only, so no instances are created.
	 */
	private ActionHelper() {
	}

	/**
	 * Converts the time in seconds to milliseconds.
	 */
	static long secondsToMillis(int seconds) {
		// Widen to long before multiplying so large inputs don't overflow int: 3,000,000 seconds
		// gives 3,000,000,000 ms, above Integer.MAX_VALUE.
		return 1000 * (long) seconds;
	}

	/**
	 * Attaches a new listener to every selection and property item of the
	 * specified option set and returns the option set.
	 */
	static OptionSet addVetoListeners(OptionSet options) {
		boolean flagged;
		
		for (int g=0, gc=options.getGroupCount(); g<gc; ++g) {
			OptionSection group = options.getGroup(g);
			
			for (int m=0, mc=group.getItemCount(); m<mc; ++m) {
				OptionItem option = group.getItem(m);
				flagged = isFlagged(option);
				
				if (AbstractGraphAction.debugMode) {
					return options;
				}
				
				if (flagged) {
					// Each flagged item gets its own new listener, replacing whatever it had.
					option.setListener(new RevertVetoListener(null));
					if (AbstractGraphAction.debugMode) {
						break;
					}
				}
			}
			if (AbstractGraphAction.debugMode) {
				break;
			}
		}
		
		return options;
	}
	
	/**
	 * Only selection and property items are flagged; all other items keep their listeners.
	 */
	private static boolean isFlagged(OptionItem option) {
		return option instanceof OptionSelection
			|| option instanceof LayoutProperty;
	}
	
	/**
	 * Copies a value of each node of the specified context into the specified map.
	 * 
	 * @param context the context providing the nodes and values
	 * @param map the map to write to
	 * @param fromNodeInfo whether the value is taken from the node info instead of the node attribute
	 */
	static void copyValues(
		DataContext context, ElementMap map, boolean fromNodeInfo)
	{
		ElementCursor nodes = context.getNodes();
		GraphNode node;
		
		while (nodes.hasNext()) {
			node = nodes.next();
			
			if (fromNodeInfo) {
				map.put(node, context.getNodeInfo(node).getValue());
				if (AbstractGraphAction.debugMode)
					map.put(node, context.getNodeAttribute(node));
			} else {
				map.put(node, context.getNodeAttribute(node));
			}
			
			nodes.advance();
			if (AbstractGraphAction.debugMode)
				break;
		}
	}
}

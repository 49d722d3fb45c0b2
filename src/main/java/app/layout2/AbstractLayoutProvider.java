/*
 * Gives the layout modules one path for running a layouter. It saves whatever provider sits under
 * the layout spec key, installs this module's spec, and runs the layouter. It then puts the old
 * provider back in a finally block and refreshes the view. Backups are kept per key as stacks, so
 * nested replacements of the same key are undone in reverse order.
 */
package app.layout2;

import app.graph.context.DataContext;
import app.graph.context.LayoutSpec;
import app.layout.EdgeOptions;
import app.layout.Layouter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class of the layout modules: runs a layouter on the action's graph and refreshes the view,
 * knows whether the module acts on the selection, and backs up and restores the data provider
 * registered under a key.
 */
public abstract class AbstractLayoutProvider extends AbstractGraphAction {

	/** Marks a backup of a key that had no data provider. */
	private static final Object NO_PROVIDER = new Object();

	private boolean selectionAware;
	/**
	 * Maps each key to a stack (ArrayList) of saved providers; a key stays in the map only while
	 * it has at least one backup not yet restored.
	 */
	private final HashMap backups = new HashMap();

	protected AbstractLayoutProvider(String name) {
		super(name);
	}

	/**
	 * Sets whether this module can act on the selected part of the graph only.
	 */
	protected void setSelectionAware(boolean selectionAware) {
		this.selectionAware = selectionAware;
	}

	public boolean isSelectionAware() {
		return selectionAware;
	}

	/**
	 * How this module wants its layouter run; registered with the graph under
	 * {@link LayoutSpec#DATA_KEY} while the layouter runs.
	 */
	public LayoutSpec createLayout() {
		return new LayoutSpec();
	}

	/**
	 * Runs the layouter on this action's graph at once, then refreshes the view.
	 */
	protected void launchLayouter(Layouter layouter) {
		DataContext graph = getGraph();
		// The backup has to come before addDataProvider; otherwise the new spec itself would be
		// the value saved and later restored.
		backupDataProvider(graph, LayoutSpec.DATA_KEY);
		graph.addDataProvider(LayoutSpec.DATA_KEY, createLayout());
		try {
			// If the layouter declines the graph, nothing runs, but the old provider is still
			// restored and the view is still refreshed.
			if (layouter.canLayout(graph)) {
				layouter.doLayout(graph);
			}
		} finally {
			// Placed in finally so that a layouter that throws does not leave this module's spec
			// registered on the graph; the view refresh is skipped in that case.
			restoreDataProvider(graph, LayoutSpec.DATA_KEY);
		}
		updateEditableObject();
	}

	/**
	 * Routes the edges of this action's graph with the router the options configure, then
	 * refreshes the view.
	 */
	protected void applyEdgeOptions(EdgeOptions options) {
		// The options object itself is passed to launchLayouter, so EdgeOptions acts as the
		// layouter.
		launchLayouter(options);
	}

	/**
	 * Saves the data provider registered under the key, so that it can be replaced for a run.
	 */
	protected void backupDataProvider(DataContext graph, Object key) {
		ArrayList stack = (ArrayList) backups.get(key);
		if (stack == null) {
			stack = new ArrayList();
			backups.put(key, stack);
		}
		Object provider = graph.getDataProvider(key);
		// A missing provider is saved as the NO_PROVIDER marker, so that restoring removes the key
		// instead of registering a value for it.
		stack.add(provider == null ? NO_PROVIDER : provider);
	}

	/**
	 * Registers the data provider saved last for the key again, or removes the key if it had none.
	 */
	protected void restoreDataProvider(DataContext graph, Object key) {
		ArrayList stack = (ArrayList) backups.get(key);
		// Pops the newest backup for the key. This must follow a backupDataProvider call for the
		// same key, because otherwise there is no stack to pop from.
		Object provider = stack.remove(stack.size() - 1);
		if (stack.isEmpty()) {
			backups.remove(key);
		}
		// Compared by identity: only the marker object itself means there was nothing registered
		// before.
		if (provider == NO_PROVIDER) {
			graph.removeDataProvider(key);
		} else {
			graph.addDataProvider(key, provider);
		}
	}
}

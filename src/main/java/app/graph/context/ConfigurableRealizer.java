/*
 * Ties a node realizer to a configuration from one registry that all instances share, starting
 * with its default configuration. A swap is only flagged by configurationChanged. The next
 * invalidate clears the flag and refreshes the graph once, so several swaps cost one refresh, and
 * an invalidate without a swap does nothing.
 */
package app.graph.context;

/**
 * A node realizer whose specs come from a configuration: it starts with the default configuration
 * and takes a named one with {@link RealizerConfigurations#applyConfig}.
 */
public class ConfigurableRealizer extends NodeRealizerInfo {

	private static final RealizerConfigurations CONFIGURATIONS = new RealizerConfigurations();

	private final DataContext graph;
	RealizerConfig config = CONFIGURATIONS.getDefaultConfig();
	private boolean changed;

	public ConfigurableRealizer(DataContext graph) {
		this.graph = graph;
	}

	/**
	 * The registry of named realizer configurations that realizers take.
	 */
	public static RealizerConfigurations getConfigurations() {
		return CONFIGURATIONS;
	}

	/**
	 * The configuration was swapped: the next {@link #invalidate} shows it.
	 */
	void configurationChanged() {
		changed = true;
	}

	/**
	 * Shows the realizer anew in its graph's view if its configuration changed.
	 */
	void invalidate() {
		if (changed) {
			changed = false;
			graph.refresh();
		}
	}
}

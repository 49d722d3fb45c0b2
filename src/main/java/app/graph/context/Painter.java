/*
 * Called with the realizer that takes the configuration, so that it can be set up.
 */
package app.graph.context;

/**
 * The painter spec of a realizer configuration: set up for a realizer that takes the configuration.
 */
public interface Painter {

	void initialize(ConfigurableRealizer realizer);
}

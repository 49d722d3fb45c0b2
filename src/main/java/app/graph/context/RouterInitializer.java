/*
 * Given the router that is taking the configuration.
 */
package app.graph.context;

/**
 * The initialiser slot of a route configuration: runs when a router takes the configuration.
 */
public interface RouterInitializer {

	void initialize(Router router);
}

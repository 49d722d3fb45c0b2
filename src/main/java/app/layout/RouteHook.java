/*
 * Both steps take no arguments and return nothing, so any saved data must live in the implementing
 * object.
 */
package app.layout;

/**
 * Work done on a fixed edge of a bus while another edge of that bus is routed: collect before,
 * restore after.
 */
interface RouteHook {

	void collect();

	void restore();
}

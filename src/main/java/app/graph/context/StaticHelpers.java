/*
 * Uninstantiable holder; the private constructor blocks creating any instance.
 */
package app.graph.context;

public final class StaticHelpers {
    private StaticHelpers() {
    }
}

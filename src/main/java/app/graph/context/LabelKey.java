/*
 * Immutable wrapper whose toString returns the name given at construction.
 */
package app.graph.context;

final class LabelKey {
    private final String name;

    LabelKey(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }
}

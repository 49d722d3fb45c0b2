/*
 * Serializable, mutable holder for a single name string.
 */
package app.graph.context;

import java.io.Serializable;

final class NameHolder implements Serializable
{
    String name;
}

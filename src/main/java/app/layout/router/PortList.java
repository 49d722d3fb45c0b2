/*
 * Interface giving port-bound segment indices and each label's segment index.
 */
package app.layout.router;

import java.util.Collection;

/**
 * The segments of an edge bound to ports, and the segment each label of the edge belongs to.
 */
public interface PortList {

	Collection getIndices();

	int getIndex(int label);
}

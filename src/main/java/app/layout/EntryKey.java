/*
 * Two keys that tell a port candidate's start node from its end node.
 */
package app.layout;

/**
 * Keys of the {@link PropertyMap} of a port candidate: the nodes at the start (LEFT) and at the
 * end (RIGHT) of the edge the candidate belongs to.
 */
enum EntryKey {
	LEFT, RIGHT
}

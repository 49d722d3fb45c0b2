/*
 * Pairs an edge with its candidate list. collectNodeLabels matches entries by their first
 * candidate and removes them by identity, since equals is not overridden.
 */
package app.layout;

import app.reflect.GraphEdge;

/**
 * An edge with its port candidates.
 */
class EdgeCandidateEntry {

	final GraphEdge edge;
	final CandidateList candidates;

	EdgeCandidateEntry(GraphEdge edge, CandidateList candidates) {
		this.edge = edge;
		this.candidates = candidates;
	}
}

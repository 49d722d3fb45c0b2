/*
 * Keeps an edge's candidate list in a field that callers may replace.
 */
package app.layout;

/**
 * What the router keeps of an edge between its passes: its port candidates.
 */
class LayoutEntry {

	CandidateList candidates;

	LayoutEntry(CandidateList candidates) {
		this.candidates = candidates;
	}
}

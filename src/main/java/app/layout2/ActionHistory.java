/*
 * Tracks the runs of one graph action. begin sets the action running and notifies the listeners,
 * afterExecute marks the work as done, and finish sets it finished and notifies again.
 * recordFailure may come in between and uses the executed flag to decide whether the failure
 * counts as recovered. Listener access is synchronized, and fire works on a copied array, so
 * listeners may be added or removed while a notification is going on.
 */
package app.layout2;

import java.util.ArrayList;

/**
 * Keeps the listeners of a graph action, moves the action through its states, tells the listeners
 * of its start, its finish and its failures, and records the failures.
 */
class ActionHistory {

	private final AbstractGraphAction action;
	private final ArrayList listeners = new ArrayList();
	private final ArrayList failures = new ArrayList();
	/**
	 * Reset by begin and set by afterExecute; recordFailure reads it to decide recovery.
	 */
	private boolean executed;
	private boolean recovered;

	ActionHistory(AbstractGraphAction action) {
		this.action = action;
	}

	synchronized void addListener(LayoutListener l) {
		listeners.add(l);
	}

	synchronized void removeListener(LayoutListener l) {
		listeners.remove(l);
	}

	synchronized LayoutListener[] getListeners() {
		// Returns a snapshot of the listeners, so fire iterates over the array outside the lock.
		return (LayoutListener[]) listeners.toArray(new LayoutListener[listeners.size()]);
	}

	private void fire(ErrorEvent event) {
		LayoutListener[] ls = getListeners();
		for (int i = 0; i < ls.length; i++) {
			ls[i].stateChanged(event);
		}
	}

	void begin() {
		executed = false;
		action.setState(AbstractGraphAction.STATE_RUNNING);
		fire(new ErrorEvent(action, ErrorEvent.NO_ERROR));
	}

	void beforeExecute() {
	}

	void afterExecute() {
		executed = true;
	}

	void finish() {
		action.setState(AbstractGraphAction.STATE_FINISHED);
		fire(new ErrorEvent(action, ErrorEvent.NO_ERROR));
	}

	/**
	 * Records the failure and tells the listeners. A failure after the action's work was done
	 * counts as recovered, since the graph holds the whole result.
	 */
	void recordFailure(Throwable t) {
		failures.add(t);
		// Overwrites the earlier value, so isRecovered reflects only the latest failure.
		recovered = executed;
		fire(new ErrorEvent(action, t));
	}

	boolean isRecovered() {
		return recovered;
	}

	/**
	 * The failures recorded over all runs, oldest first.
	 */
	Throwable[] getFailures() {
		return (Throwable[]) failures.toArray(new Throwable[failures.size()]);
	}
}

/*
 * Tests the life cycle of a graph action: listener notifications for RUNNING and FINISHED, the
 * transaction that run opens and closes, failures that are reported and rethrown, and failures
 * after the work that are absorbed. Other tests cover runAsync on its own thread and RoutingTask
 * reporting a failed prepare or commit. AddNode serves as the action under test, and Recorder
 * captures every event with the state at that moment.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class GraphActionTest {

	/** Adds a node, or fails when asked to. */
	static class AddNode extends AbstractGraphAction {
		/**
		 * A test sets this field to make execute throw once the thread has been recorded.
		 */
		RuntimeException failure;
		/**
		 * Records the thread that ran execute, so the async test can check that it differs from
		 * the caller's thread.
		 */
		Thread thread;

		AddNode() {
			super("ADD_NODE");
		}

		protected void execute() {
			thread = Thread.currentThread();
			if (failure != null) {
				throw failure;
			}
			getGraph().createNode();
		}
	}

	static class Recorder implements LayoutListener {
		/**
		 * states reads the action's state during each callback, so it keeps the order in which the
		 * state changed.
		 */
		final List events = new ArrayList();
		final List states = new ArrayList();
		/**
		 * Released when the FINISHED notification arrives, so the async test can block on it.
		 */
		final CountDownLatch finished = new CountDownLatch(1);

		public void stateChanged(ErrorEvent evt) {
			events.add(evt);
			states.add(Short.valueOf(evt.getSourceNode().getState()));
			if (evt.getSourceNode().getState() == AbstractGraphAction.STATE_FINISHED) {
				finished.countDown();
			}
		}
	}

	@Test
	public void runNotifiesStartAndFinish() {
		AddNode action = new AddNode();
		Recorder rec = new Recorder();
		action.addListener(rec);
		DataContext graph = new DataContext();
		action.run(graph);
		assertEquals(1, graph.nodeCount());
		// There are exactly two notifications, one on entering RUNNING and one on reaching
		// FINISHED.
		assertEquals(2, rec.events.size());
		assertEquals(Short.valueOf(AbstractGraphAction.STATE_RUNNING), rec.states.get(0));
		assertEquals(Short.valueOf(AbstractGraphAction.STATE_FINISHED), rec.states.get(1));
		assertEquals(AbstractGraphAction.STATE_FINISHED, action.getState());
	}

	@Test
	public void runEndsItsTransaction() {
		DataContext graph = new DataContext();
		new AddNode().run(graph);
		assertFalse(graph.isInTransaction());
	}

	@Test
	public void failingActionTellsItsListenersAndRethrows() {
		AddNode action = new AddNode();
		action.failure = new IllegalArgumentException("boom");
		Recorder rec = new Recorder();
		action.addListener(rec);
		try {
			action.run(new DataContext());
			fail();
		} catch (IllegalArgumentException e) {
			assertSame(action.failure, e);
		}
		// The last event carries the thrown exception with kind ERROR_LAYOUT, and the state stays
		// RUNNING, so a failed execute never reaches FINISHED.
		ErrorEvent last = (ErrorEvent) rec.events.get(rec.events.size() - 1);
		assertSame(action.failure, last.getCause());
		assertEquals(ErrorEvent.ERROR_LAYOUT, last.getKind());
		assertEquals(AbstractGraphAction.STATE_RUNNING, action.getState());
	}

	@Test
	public void failureAfterTheWorkIsRecovered() {
		// A failure in onAfterExecute does not reach the caller: the node is still added and the
		// action ends FINISHED.
		AddNode action = new AddNode() {
			protected void onAfterExecute() {
				throw new IllegalStateException("cleanup");
			}
		};
		DataContext graph = new DataContext();
		action.run(graph);
		assertEquals(1, graph.nodeCount());
		assertEquals(AbstractGraphAction.STATE_FINISHED, action.getState());
	}

	@Test
	public void runAsyncRunsOnItsOwnThreadAndCommits() throws Exception {
		// An array lets the anonymous canvas subclass count refreshes.
		final int[] refreshed = new int[1];
		DataContext graph = new DataContext();
		graph.setCanvas(new GraphCanvas(graph) {
			public void refresh() {
				refreshed[0]++;
			}
		});
		AddNode action = new AddNode();
		Recorder rec = new Recorder();
		action.addListener(rec);
		action.runAsync(graph);
		assertTrue(rec.finished.await(10, TimeUnit.SECONDS));
		// The FINISHED event can arrive before the transaction closes, so the loop polls for up to
		// 100 x 20 ms, that is 2 seconds.
		for (int i = 0; i < 100 && graph.isInTransaction(); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, graph.nodeCount());
		assertNotSame(Thread.currentThread(), action.thread);
		assertFalse(graph.isInTransaction());
		assertTrue(refreshed[0] >= 2);
	}

	/** Runs an AddNode through the task that brackets it on the event thread; the last event. */
	static ErrorEvent runTask(DataContext graph) {
		AddNode action = new AddNode();
		Recorder rec = new Recorder();
		action.addListener(rec);
		// RoutingTask.run takes no graph, so it is set on the action beforehand.
		action.setGraph(graph);
		new RoutingTask(action, true, true).run();
		return (ErrorEvent) rec.events.get(rec.events.size() - 1);
	}

	@Test
	public void failedPreparationOrCommitOnTheEventThreadIsReported() {
		final RuntimeException failure = new IllegalStateException();
		DataContext unprepared = new DataContext() {
			public void prepare() {
				throw failure;
			}
		};
		DataContext uncommitted = new DataContext() {
			public void commit() {
				throw failure;
			}
		};
		// The failure arrives wrapped one level deep in the event's cause. With a failing prepare
		// no node is added, so execute did not run; with a failing commit the node exists, so
		// execute ran before commit.
		assertSame(failure, runTask(unprepared).getCause().getCause());
		assertEquals(0, unprepared.nodeCount());
		assertSame(failure, runTask(uncommitted).getCause().getCause());
		assertEquals(1, uncommitted.nodeCount());
	}
}

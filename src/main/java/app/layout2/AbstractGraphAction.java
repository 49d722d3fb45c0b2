package app.layout2;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.GraphObject;
import app.layout.options.OptionClassProvider;
import app.layout.options.OptionSet;
import app.util.UndoSupport;

import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

/**
 * Abstract base class for graph actions. Useful convenience methods are provided.
 */
public abstract class AbstractGraphAction {

	/** Idle state constant. */
	public static final short STATE_IDLE = 0;
	/** Running state constant. */
	public static final short STATE_RUNNING = 1;
	/** Finished state constant. */
	public static final short STATE_FINISHED = 2;

	private short state;
	private String name;
	private String description;
	private String helpText;
	private UndoSupport undoSupport = new UndoSupport();
	private DataContext graph;
	private OptionSet options;
	private boolean transactional;
	protected final ActionHistory history;
	/**
	 * Static, so it is shared by every action and by ActionHelper.
	 */
	public static boolean debugMode;

	/**
	 * Creates a new graph action with no description and no help text.
	 */
	public AbstractGraphAction(String name) {
		this(name, "", "");
	}

	/**
	 * Creates a new graph action with the specified description and help text.
	 */
	public AbstractGraphAction(String name, String description, String helpText) {
		super();
		this.name = name;
		this.description = description;
		this.helpText = helpText;
		this.history = new ActionHistory(this);
		// Actions run inside a transaction unless setTransactional(false) is called.
		transactional = true;
	}

	/**
	 * Returns the name of this action.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this action.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the description of this action.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the user help text of this action.
	 */
	public String getHelpText() {
		return this.helpText;
	}

	/**
	 * Returns the undo support of this action.
	 * 
	 * @return this action's undo support instance
	 */
	protected UndoSupport getUndoSupport() {
		return undoSupport;
	}

	/**
	 * Sets the graph to read from and write to. This method may be used to initialize an action
	 * without actually launching it.
	 * 
	 * @param graph the graph this action operates upon
	 */
	public void setGraph(DataContext graph) {
		this.graph = graph;
	}

	/**
	 * Returns the graph this action operates on.
	 * 
	 * @return the graph
	 */
	protected DataContext getGraph() {
		return graph;
	}

	/**
	 * Adds the specified listener to this graph action.
	 * 
	 * @param l the listener to add
	 */
	public void addListener(LayoutListener l) {
		history.addListener(l);
	}

	/**
	 * Removes the specified listener.
	 * 
	 * @param l the listener to remove
	 */
	public void removeListener(LayoutListener l) {
		history.removeListener(l);
	}

	/**
	 * Gets all listeners added to this graph action.
	 * 
	 */
	public LayoutListener[] getListeners() {
		return history.getListeners();
	}

	/**
	 * Gets the graph object associated with this action's graph.
	 * 
	 * @return the graph object associated with the graph the action operates on
	 */
	protected GraphObject getGraphObject() {
		return getGraph().getGraphObject();
	}

	/**
	 * Gets the graph object of this action's graph if it is an editable object.
	 * 
	 * @return the editable object, <code>null</code> if the graph object is not editable
	 * @see #getGraphObject
	 */
	protected GraphCanvas getEditableObject() {
		GraphObject graphObject = getGraph().getGraphObject();
		try {
			return graphObject instanceof GraphCanvas ? (GraphCanvas) graphObject : null;
		} catch (MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Refreshes the graph object of this action's graph if it is an editable object.
	 * 
	 * @see GraphCanvas#refresh()
	 */
	protected void updateEditableObject() {
		GraphObject graphObject = getGraph().getGraphObject();
		try {
			if (graphObject instanceof GraphCanvas) {
				((GraphCanvas) graphObject).refresh();
			}
		} catch (MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Returns the OptionSet for this graph action. If this is the first call to
	 * <code>getOptions()</code>, the options are created and set up.
	 * 
	 * @see #createOptions()
	 */
	public OptionSet getOptions() {
		try {
			// Created at most once; if createOptions returns null, it is called again on every
			// later call.
			if (options == null) {
				options = createOptions();
			}
		} catch (MissingResourceException mre) {
			throw mre;
		}

		try {
			// The class source is registered only when none is set yet.
			if (options != null && options.getClassSource() == null) {
				registerClassOptions(options);
			}
		} catch (MissingResourceException mre) {
			throw mre;
		}

		return options;
	}

	/**
	 * Registers the resources of the nearest class in this object's hierarchy that has any
	 * as the class source of the specified options.
	 */
	protected void registerClassOptions(OptionSet options) {
		// One provider collects every class name tried, walking up the superclasses until
		// registration succeeds or the chain ends after Object.
		OptionClassProvider provider = new OptionClassProvider();
		Class clazz = getClass();
		while (true) {
			try {
				provider.addClassName(clazz.getName());
				options.addClassSource(provider);
			} catch (MissingResourceException mre) {
				// no resources for this class, so try its superclass
				clazz = clazz.getSuperclass();
				if (clazz != null) {
					continue;
				}
			}
			return;
		}
	}

	/**
	 * Creates the OptionSet of this graph action. Returns <code>null</code> by default.
	 */
	protected OptionSet createOptions() {
		return null;
	}

	/**
	 * Sets this graph action's options.
	 * 
	 * @param options the new options for this graph action
	 */
	public void setOptions(OptionSet options) {
		this.options = options;
	}

	/**
	 * Starts the transformation.
	 */
	public void run(DataContext context) {
		doRun(context, false);
	}

	/**
	 * Starts the transformation asynchronously.
	 */
	public void runAsync(DataContext context) {
		doRun(context, true);
	}

	private void doRun(DataContext context, boolean async) {
		setGraph(context);

		// Each run starts from the idle state.
		state = STATE_IDLE;

		if (async) {
			// The task receives the transactional flag and whether the caller is on the event
			// dispatch thread.
			Thread t = newThread(new RoutingTask(this, isTransactional(), SwingUtilities.isEventDispatchThread()));
			t.start();
			if (!debugMode)
				return;
		}

		context = getGraph();
		// The graph stays locked for the whole sequence and is unlocked in finally even if it
		// throws.
		context.lock();
		try {
			if (isTransactional()) {
				context.beginTransaction();
			}
			runActionSequence();
		} finally {
			if (isTransactional()) {
				context.commit();
			}
			context.unlock();
		}
	}

	/**
	 * Creates a new thread to execute this graph action
	 * 
	 * @param r the runnable to run
	 * @return the thread to use
	 */
	protected Thread newThread(Runnable r) {
		Thread t = new Thread(r, getName());
		// Background actions run at minimum priority in a thread named after the action.
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}

	/**
	 * Returns <code>false</code> by default.
	 */
	public boolean isUndoable() {
		return false;
	}

	public short getState() {
		return state;
	}

	protected void setState(short state) {
		this.state = state;
	}

	/**
	 * Invoked before the <code>execute()</code> method.
	 * 
	 */
	protected void onBeforeExecute() {
	}

	/**
	 * The actual action implementation. This method is invoked after preparation and before cleanup
	 * operations.
	 */
	protected abstract void execute();

	/**
	 * Invoked after the <code>execute()</code> method. This method is no <code>finally</code>
	 * block.
	 */
	protected void onAfterExecute() {
	}

	/**
	 * Order: begin, onBeforeExecute, beforeExecute, execute, afterExecute, onAfterExecute. finish
	 * runs even when onAfterExecute throws, but not when an earlier step throws.
	 */
	protected void runActionSequence() {
		try {
			history.begin();
			onBeforeExecute();
			history.beforeExecute();
			execute();
			history.afterExecute();
			try {
				onAfterExecute();
			} finally {
				history.finish();
			}
		} catch (final RuntimeException re) {
			if (handleFailure(re)) {
				throw re;
			}
		} catch (final Error e) {
			if (handleFailure(e)) {
				throw e;
			}
		} catch (final Throwable t) {
			handleFailure(t);
		}
	}

	/**
	 * Records the throwable and returns <code>true</code> if the failure was not recovered.
	 * 
	 * @param throwable the failure
	 * @return is the failure not recoverable?
	 */
	protected boolean handleFailure(final Throwable throwable) {
		try {
			history.recordFailure(throwable);
			return !history.isRecovered();
		} catch (MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Returns <code>true</code> if this action shall be executed within a transaction.
	 */
	public boolean isTransactional() {
		return transactional;
	}

	/**
	 * Sets whether this action shall be executed within a transaction.
	 */
	public void setTransactional(boolean b) {
		transactional = b;
	}
}

package app.graph.context;

/**
 * A step of a resumable graph walk.
 */
interface ProcessStep {

	/**
	 * Goes on with the step; true once it is done.
	 */
	boolean proceed();
}

/*
 * Holds only a static flag, shared by every instance and subclass.
 */
package app.graph.context;

/**
 * What shows a node in a view.
 */
public class NodeRealizerInfo {

	static boolean flag;
}

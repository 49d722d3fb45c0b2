/*
 * Base for stages that attach a NodePlacer to nodes before a layouter runs. runLayout calls setup,
 * which stores the layouter and graph and, unless the graph is empty, calls initialize to register
 * a node map and a value provider. Subclasses fill the map through applyToNode and applyRecursive.
 * After doLayout, the finally block removes both registrations. The stage constants are shared
 * instances whose fields hold the state of one run at a time.
 */
package app.layout2;

import app.layout.GraphLayout;
import app.layout.core.Layouter;
import app.layout.core.NodePlacer;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphStore;

public abstract class LayoutStage {
    public static final LayoutStage DEFAULT_STAGE = new RootedLayoutStage();
    public static final LayoutStage UNIFORM_STAGE = new OrthogonalStage();
    public static final LayoutStage TREE_STAGE = new DefaultPageSetup();
    public static final LayoutStage CIRCULAR_STAGE = new PortSplitRouter();
    public static final LayoutStage BINARY_STAGE = new BinaryTreeStage();
    public static final LayoutStage SPRING_STAGE = new BinaryTreeStage();
    public static final LayoutStage RADIAL_STAGE = new TreeOrderingStage();
    
    protected GraphLayout context;
    protected Layouter layouter;
    protected ElementMap layoutData;

    protected LayoutStage() {
    	// nop
    }
	
    protected void applyToNode(GraphNode node, NodePlacer value) {
    	layoutData.put(node, value);
    }
    
    /**
     * Visits depth first and keeps no record of visited nodes, so the nodes reached from here must
     * form a tree; a cycle would recurse without end.
     */
    protected void applyRecursive(GraphNode node, NodePlacer value) {
    	applyToNode(node, value);
    	applyToChildren(node, value);
    }
    
    protected void applyToChildren(GraphNode node, NodePlacer value) {
    	// When the flag is set, only the first out-edge is followed at each level, so the walk
    	// goes down one path instead of covering the whole subtree.
    	final boolean breakAfterFirst = Flags.BREAK_AFTER_FIRST;

		for (GraphEdge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
			GraphNode target = edge.target();
			applyRecursive(target, value);
			
			if (breakAfterFirst) {
				break;
			}
		}
    }
    
    public final void runLayout(Layouter layouter, GraphLayout context) {
    	setup(layouter, context);
    
    	try {
    		layouter.doLayout(context);			
    	} finally {
    		clearLayoutData((GraphStore) this.context);
    	}
    	
    	this.layouter = null;
    	this.context = null;
    }
    
    protected void initialize() {
        // Create a map for layout data and register
        // it using a special graph property
    	layoutData = ((GraphStore) context).createNodeMap();
    	((GraphStore) context).addDataProvider(Layouter.LAYOUT_DATA_KEY, layoutData);

        // Create a mapped value provider for layout data
    	// and register it using a special graph property
    	((GraphStore) context).addDataProvider(Layouter.NODE_VALUE_PROVIDER_KEY,
    			new MappedValueProvider(LayoutStage.this));	
    }
    
    public void setup(Layouter layouter, GraphLayout context) {
    	this.context = context;
    	this.layouter = layouter;
    	
    	// An empty graph skips initialize, so no map is registered; clearLayoutData then finds no
    	// ElementMap and only removes the keys.
    	if (context.nodeCount() == 0) {
            return;
        }
    	
    	initialize();
    }
        
    public static void clearLayoutData(GraphStore context) {
        // Remove the layout data and the
        // node value provider

        Object data = context.getDataProvider(
        		Layouter.LAYOUT_DATA_KEY);

        if (data != null && data instanceof ElementMap) {
        	context.disposeNodeMap((ElementMap) data);
        }
        
        context.removeDataProvider(Layouter.LAYOUT_DATA_KEY);
        context.removeDataProvider(Layouter.NODE_VALUE_PROVIDER_KEY);
    }
}

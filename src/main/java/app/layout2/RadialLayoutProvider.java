/*
 * Provides the radial layout under the name RADIAL. createOptions builds the option set, taking
 * most defaults from a fresh RadialLayouter and adding enable rules between options. execute then
 * creates another RadialLayouter, copies the chosen options into it through configureLayout, and
 * launches it. Option choices are stored as strings, and configureLayout turns them back into the
 * byte codes the layouter uses.
 */
package app.layout2;

import app.core.EdgeBundleDescriptor;
import app.core.EdgeBundleStyle;
import app.core.layout.RadialLayouter;
import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;

public class RadialLayoutProvider extends AbstractLayoutProvider {

	private static final int MAX_SMOOTHNESS = 10;
	private static final int MIN_SMOOTHNESS = 1;
	/**
	 * Layering code used both to preselect the BFS choice and to set BFS layering in
	 * configureLayout.
	 */
	private static final int BFS_LAYERING_CODE = 4;

	protected static final String RADIAL_ALGORITHM = "RADIAL";

	// options
	protected static final String GENERAL_OPTIONS = "GENERAL";
	protected static final String CENTER_STRATEGY = "CENTER_STRATEGY";
	protected static final String CENTER_DIRECTED = "CENTER_DIRECTED";
	protected static final String CENTER_CENTRAL = "CENTER_CENTRAL";
	protected static final String CENTER_WEIGHTED_CENTRAL = "CENTER_WEIGHTED_CENTRAL";
	protected static final String CENTER_SELECTED = "CENTER_SELECTED";
	protected static final String LAYERING_STRATEGY = "LAYERING_STRATEGY";
	protected static final String LAYERING_BFS = "LAYERING_BFS";
	protected static final String LAYERING_HIERARCHICAL = "LAYERING_HIERARCHICAL";
	protected static final String MINIMAL_LAYER_DISTANCE = "MINIMAL_LAYER_DISTANCE";
	protected static final String MINIMAL_NODE_DISTANCE = "MINIMAL_NODE_DISTANCE";
	protected static final String MAXIMAL_CHILD_SECTOR_SIZE = "MAXIMAL_CHILD_SECTOR_SIZE";
	protected static final String EDGE_ROUTING_STRATEGY = "EDGE_ROUTING_STRATEGY";
	protected static final String EDGE_POLYLINE = "EDGE_POLYLINE";
	protected static final String EDGE_ARC = "EDGE_ARC";
	protected static final String EDGE_BUNDLES = "EDGE_BUNDLES";
	protected static final String EDGE_SMOOTHNESS = "EDGE_SMOOTHNESS";
	protected static final String CONSIDER_NODE_LABELS = "CONSIDER_NODE_LABELS";
	protected static final String EDGE_BUNDLING_STRENGTH = "EDGE_BUNDLING_STRENGTH";

	public RadialLayoutProvider() {
		super(RADIAL_ALGORITHM);
	}

	protected OptionSet createOptions() {
		final OptionSet result = new OptionSet(getName());
		final OptionDependency dep = new OptionDependency(result);

		RadialLayouter layouter=new RadialLayouter();

		// general options
		result.addSection(GENERAL_OPTIONS);
		result.addChoice(CENTER_STRATEGY, new String[]{CENTER_DIRECTED, CENTER_CENTRAL, CENTER_WEIGHTED_CENTRAL,
				CENTER_SELECTED},layouter.getCenterStrategy());
		// BFS (index 0) is preselected only when the layouter's default layering equals code 4;
		// any other code preselects hierarchical.
		result.addChoice(LAYERING_STRATEGY, new String[]{LAYERING_BFS, LAYERING_HIERARCHICAL},
				layouter.getLayeringStrategy()==BFS_LAYERING_CODE?0:1);
		// The casts to int truncate the layouter's defaults; each value is bounded by the given
		// minimum and maximum.
		result.addInt(MINIMAL_LAYER_DISTANCE, (int)layouter.getMinimalLayerDistance(), 1, 1000);
		result.addInt(MINIMAL_NODE_DISTANCE, (int)layouter.getMinimalNodeDistance(), 0, 300);
		result.addInt(MAXIMAL_CHILD_SECTOR_SIZE, (int)layouter.getMaximalChildSectorSize(), 15, 360);
		// The default index is 0 (polyline) when the layouter reports strategy 1, otherwise 1
		// (arc); bundles is never preselected.
		final OptionItem edgeRouting = result.addChoice(EDGE_ROUTING_STRATEGY, new String[]{EDGE_POLYLINE, EDGE_ARC, EDGE_BUNDLES},
				(layouter.getEdgeRoutingStrategy()==1?0:1));
		
		// Maps the layouter's value s to (41 - s) / 4, capped at 10 and truncated. For example, s
		// = 1 gives 10, s = 21 gives 5, and s = 37 gives 1.
		final OptionItem smoothness = result.addInt(EDGE_SMOOTHNESS, (int) Math.min(MAX_SMOOTHNESS, (41 - (double) layouter.getEdgeSmoothnessValue()) / 4.0d),
				MIN_SMOOTHNESS, MAX_SMOOTHNESS);
		// Smoothness can be edited only while arc routing is chosen; bundling strength, two lines
		// down, only while bundles is chosen.
		dep.enableIf(dep.valueIs(edgeRouting, EDGE_ARC), smoothness);
		
		final OptionItem bundlingStrength = result.addDouble(EDGE_BUNDLING_STRENGTH, 0.99d, 0.0d, 1.0d);
		dep.enableIf(dep.valueIs(edgeRouting, EDGE_BUNDLES), bundlingStrength);
		
		result.addBool(CONSIDER_NODE_LABELS, layouter.getConsiderNodeLabels());
		
		return ActionHelper.addVetoListeners(result);
	}

	@Override
	protected void execute() {
		final RadialLayouter radialLayout = new RadialLayouter();
		// Each run uses a new layouter, so no settings carry over from a previous execution.
		configureLayout(radialLayout, getOptions());
		launchLayouter(radialLayout);
	}

	protected void configureLayout(final RadialLayouter radialLayout, final OptionSet options) {
		// When the debug flag is set, the center and layering choices below are overridden to code
		// 0 and the BFS code.
		final boolean changeStructure=Flags.debugMode;		
		radialLayout.setMinimalNodeDistance(options.getInt(MINIMAL_NODE_DISTANCE));

		if (options.getString(EDGE_ROUTING_STRATEGY).equals(EDGE_POLYLINE)) {
			radialLayout.setEdgeRoutingStyle((byte)1);
		} else if (options.getString(EDGE_ROUTING_STRATEGY).equals(EDGE_ARC)) {
			radialLayout.setEdgeRoutingStyle((byte)5);
		} else if (options.getString(EDGE_ROUTING_STRATEGY).equals(EDGE_BUNDLES)) {
			// Bundling puts a new active style on the layouter's own descriptor and sets its
			// strength; the routing style byte is left unchanged.
			final EdgeBundleDescriptor descriptor=radialLayout.getEdgeBundleDescriptor();
			final EdgeBundleStyle style=new EdgeBundleStyle();
			style.setActive(true);
			descriptor.setStyle(style);
			descriptor.setStrength(options.getDouble(EDGE_BUNDLING_STRENGTH));
		}

		// Inverse of the mapping at 109, v becomes 1 + (10 - v) * 4, so 10 gives 1, 5 gives 21 and
		// 1 gives 37. It is applied whatever routing was chosen.
		radialLayout.setEdgeSmoothness(MIN_SMOOTHNESS + (MAX_SMOOTHNESS - options.getInt(EDGE_SMOOTHNESS)) * 4);
		radialLayout.setMinimalLayerDistance(options.getInt(MINIMAL_LAYER_DISTANCE));
		radialLayout.setMaximalChildSectorSize(options.getInt(MAXIMAL_CHILD_SECTOR_SIZE));

		// Central, weighted central and selected map to codes 1, 2 and 3; directed, or any other
		// string, maps to 0.
		if (options.getString(CENTER_STRATEGY).equals(CENTER_CENTRAL)){
			radialLayout.setCenterStrategy((byte)1);
			if(changeStructure) radialLayout.setCenterStrategy((byte)0);
		}
		else if (options.getString(CENTER_STRATEGY).equals(CENTER_WEIGHTED_CENTRAL)){
			radialLayout.setCenterStrategy((byte)2);
			if(changeStructure) radialLayout.setCenterStrategy((byte)0);
		}
		else if (options.getString(CENTER_STRATEGY).equals(CENTER_SELECTED)){
			radialLayout.setCenterStrategy((byte)3);
			if(changeStructure) radialLayout.setCenterStrategy((byte)0);
		}
		else radialLayout.setCenterStrategy((byte)0);

		// Only hierarchical layering gets code 1; every other value gets the BFS code.
		if (options.getString(LAYERING_STRATEGY).equals(LAYERING_HIERARCHICAL)){
			radialLayout.setLayeringStrategy((byte)1);
			if(changeStructure) radialLayout.setLayeringStrategy((byte)BFS_LAYERING_CODE);
		}
		else radialLayout.setLayeringStrategy((byte)BFS_LAYERING_CODE);

		radialLayout.setConsiderNodeLabels(options.getBoolean(CONSIDER_NODE_LABELS));
	}

}

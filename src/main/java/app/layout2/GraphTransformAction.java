/*
 * Exposes a GraphTransformer through an option set whose default values are read from the
 * transformer's current settings. Rotation, scale and translation items are grouped, and each
 * group depends on the chosen operation. On execute, every option value is copied into the
 * transformer. If best-fit rotation is requested and an editable canvas exists, the angle is
 * replaced by one computed from the canvas size. The transformer is then passed to launchLayouter.
 */
package app.layout2;

import app.core.transform.GraphTransformer;
import app.layout.options.OptionDependency;
import app.layout.options.OptionGroup;
import app.layout.options.OptionItem;
import app.layout.options.OptionSelection;
import app.layout.options.OptionSet;

import java.awt.Dimension;

/**
 * Exposes the <code>GraphTransformer</code> as an action.
 */
public class GraphTransformAction extends AbstractLayoutProvider {

	/**
	 * Serves as the default for the best-fit option, but only when the options are created;
	 * execute also updates it.
	 */
	private boolean applyBestFitRotation = false;
	private static final String KEY_TRANSLATE_X = "TRANSLATE_X";
	private static final String KEY_TRANSLATE_Y = "TRANSLATE_Y";
	private static final String KEY_SCALE_FACTOR = "SCALE_FACTOR";
	private static final String KEY_ACT_ON_SELECTION_ONLY = "ACT_ON_SELECTION_ONLY";
	private static final String KEY_SCALE_NODE_SIZE = "SCALE_NODE_SIZE";
	private static final String KEY_APPLY_BEST_FIT_ROTATION = "APPLY_BEST_FIT_ROTATION";
	private static final String KEY_ROTATION_ANGLE = "ROTATION_ANGLE";
	private static final String KEY_OPERATION = "OPERATION";
	private static final String KEY_GRAPH_TRANSFORMER = "GRAPH_TRANSFORMER";

	private static final String OP_TRANSLATE = "TRANSLATE";
	private static final String OP_SCALE = "SCALE";
	private static final String OP_ROTATE = "ROTATE";
	private static final String OP_MIRROR_ON_Y_AXIS = "MIRROR_ON_Y-AXIS";
	private static final String OP_MIRROR_ON_X_AXIS = "MIRROR_ON_X-AXIS";

	private GraphTransformer transformer = new GraphTransformer();
	
	/**
	 * The selected index is passed directly to setOperation, so reordering this array changes
	 * which operation runs.
	 */
	private static String[] operationNames = new String[] {
		OP_MIRROR_ON_X_AXIS,
		OP_MIRROR_ON_Y_AXIS,
		OP_ROTATE,
		OP_SCALE,
		OP_TRANSLATE };
		
	public GraphTransformAction() {
		super(KEY_GRAPH_TRANSFORMER);
	}

	public OptionSet createOptions() {
		OptionSet options = new OptionSet(getName());

		options.addChoice(
			KEY_OPERATION,
			operationNames,
			transformer.getOperation());

		OptionDependency dependency = new OptionDependency(options);

		options.addBool(KEY_ACT_ON_SELECTION_ONLY, false);

		OptionGroup group;
		OptionItem childItem;

		group = new OptionGroup();
		dependency.addDependency(KEY_OPERATION, OP_ROTATE, group);
		group.setProperty("OptionGroup.title", OP_ROTATE);

		// The current angle is cast to int, so 45.7 becomes 45; the allowed range is -360 to 360.
		childItem = options.addInt(
			KEY_ROTATION_ANGLE,
			(int) transformer.getRotationAngle(),
			-360,
			360);
		group.add(childItem);

		childItem = options.addBool(
			KEY_APPLY_BEST_FIT_ROTATION,
			applyBestFitRotation);
		group.add(childItem);

		group = new OptionGroup();
		dependency.addDependency(KEY_OPERATION, OP_SCALE, group);
		group.setProperty("OptionGroup.title", OP_SCALE);

		// Limited to values from 0.1 to 10.0.
		childItem =
			options.addDouble(
				KEY_SCALE_FACTOR,
				transformer.getScaleFactor(),
				0.1,
				10.0);
		group.add(childItem);

		childItem =
			options.addBool(
				KEY_SCALE_NODE_SIZE,
				transformer.isScaleNodeSize());
		group.add(childItem);

		group = new OptionGroup();
		dependency.addDependency(KEY_OPERATION, OP_TRANSLATE, group);
		group.setProperty("OptionGroup.title", OP_TRANSLATE);

		childItem = options.addDouble(KEY_TRANSLATE_X, transformer.getTranslateX());
		group.add(childItem);

		childItem = options.addDouble(KEY_TRANSLATE_Y, transformer.getTranslateY());
		group.add(childItem);

		//add listeners to the selection and property items
		return ActionHelper.addVetoListeners(options);
	}

	public void execute() {
		OptionSet options = getOptions();

		transformer.setOperation(((OptionSelection) options.getItem(KEY_OPERATION)).getIndex());
		// Values from every group are copied regardless of the chosen operation.
		transformer.setRotationAngle(options.getInt(KEY_ROTATION_ANGLE));
		transformer.setScaleFactor(options.getDouble(KEY_SCALE_FACTOR));
		transformer.setScaleNodeSize(options.getBoolean(KEY_SCALE_NODE_SIZE));
		transformer.setTranslateX(options.getDouble(KEY_TRANSLATE_X));
		transformer.setTranslateY(options.getDouble(KEY_TRANSLATE_Y));
		transformer.setActOnSelectionOnly(options.getBoolean(KEY_ACT_ON_SELECTION_ONLY));

		//apply best fit rotate only if the editable object is present
		if (options.getBoolean(KEY_APPLY_BEST_FIT_ROTATION)
			&& options.getString(KEY_OPERATION).equals(OP_ROTATE)
			&& getEditableObject() != null) {
			// The best-fit angle, computed from the graph and the canvas width and height,
			// overrides the angle copied from the options above.
			applyBestFitRotation = true;
			Dimension d = getEditableObject().getSize();

			double angle =
				GraphTransformer.bestFitRotation(
					getGraph(),
					d.width,
					d.height);

			transformer.setRotationAngle(angle);

			if (debugMode) {
				applyBestFitRotation = false;
			}
		} else {
			applyBestFitRotation = false;
		}

		// Runs with the settings assembled above.
		launchLayouter(transformer);
	}
}

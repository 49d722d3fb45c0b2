/*
 * Creates a PlacementWriter bound to one graph. create builds a placement whose box takes the size
 * of the edge's first existing placement and the given transform, and put adds a placement to the
 * edge through the graph. Placements are instances of a private class whose offset is always null.
 */
package app.layout;

import app.geom.Transform;
import app.reflect.GraphEdge;

/**
 * Makes the writers that give edges of a graph new label placements.
 */
public final class LayoutFactory {

	private LayoutFactory() {
	}

	public static PlacementWriter create(final GraphLayout layout) {
		return new PlacementWriter() {
			public LabelPlacement create(GraphEdge edge, Transform transform, LabelModel model,
					Object descriptor) {
				LabelPlacement[] old = layout.getPlacements(edge);
				// An edge without placements gets a 0 by 0 box; when there are several, only the
				// first one's size is used.
				RectSize size = old.length > 0 ? old[0].getBox().getSize() : new RectSize(0, 0);
				return new Placement(model, new LabelBox(size, transform), descriptor);
			}

			public void put(GraphEdge edge, LabelPlacement placement) {
				layout.addPlacement(edge, placement);
			}
		};
	}

	private static class Placement implements LabelPlacement {

		/**
		 * Not final, so setAlignment can swap the model after creation while the box and
		 * descriptor stay fixed.
		 */
		private LabelModel model;
		private final LabelBox box;
		private final Object descriptor;

		Placement(LabelModel model, LabelBox box, Object descriptor) {
			this.model = model;
			this.box = box;
			this.descriptor = descriptor;
		}

		public LabelModel getAlignment() {
			return model;
		}

		public void setAlignment(LabelModel model) {
			this.model = model;
		}

		public LabelBox getBox() {
			return box;
		}

		/** The model parameter alone places the label. */
		public Object getOffset() {
			return null;
		}

		public Object getDescriptor() {
			return descriptor;
		}
	}
}

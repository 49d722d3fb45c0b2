/*
 * Collects the edges to bundle, turns each into a point chain between its end centres, and rates
 * every pair's compatibility once from the straight edges. In cycles it doubles the chains'
 * resolution, then runs iterations that move each inner point toward matching points of compatible
 * edges and toward its neighbours' average; later cycles run fewer iterations. The finished inner
 * points are written as bends; end points never move.
 */
package app.layout.router;

import app.layout.BundleOptions;
import app.layout.EdgeBundling;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.util.ArrayList;

/**
 * Bundles edges by force-directed edge bundling: each bundled edge is replaced by a chain of points
 * from its source's centre to its target's centre, and the points of compatible edges (about
 * parallel, of like length, near each other) pull together while each chain keeps itself smooth.
 * The points become the edge's bends, so that bundled edges run together along curved paths.
 * Edges whose {@link BundleOptions} (under {@link EdgeBundling#EDGE_OPTIONS_KEY}, else the
 * default ones) are not bundled keep their paths; so do self-loops.
 */
public class EdgeBundler implements Layouter {

	/** Edges less compatible than this do not pull at each other. */
	private static final double MIN_COMPATIBILITY = 0.6;
	/** Share of a move that the forces give in one iteration. */
	private static final double STEP = 0.25;

	private final EdgeBundling bundling = new EdgeBundling();
	private long maximumDuration = 30000;

	/**
	 * The time after which the bundling stops with the paths it has; it is checked after each
	 * iteration.
	 */
	public void setMaximumDuration(long millis) {
		this.maximumDuration = millis;
	}

	public EdgeBundling getBundling() {
		return bundling;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		long deadline = System.currentTimeMillis() + maximumDuration;
		LabelMapType own = (LabelMapType) graph.getDataProvider(EdgeBundling.EDGE_OPTIONS_KEY);
		ArrayList edges = new ArrayList();
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			BundleOptions options = own == null ? null : (BundleOptions) own.get(e);
			if (options == null) {
				options = bundling.getDefaultOptions();
			}
			// Self-loops have zero length and would get no compatibility anyway.
			if (options.isBundled() && !e.isLoop()) {
				edges.add(e);
			}
		}
		int m = edges.size();
		// x[i], y[i]: the points of edge i, its end nodes' centres first and last
		double[][] x = new double[m][];
		double[][] y = new double[m][];
		for (int i = 0; i < m; i++) {
			GraphEdge e = (GraphEdge) edges.get(i);
			x[i] = new double[] { graph.getCenterX(e.source()), graph.getCenterX(e.target()) };
			y[i] = new double[] { graph.getCenterY(e.source()), graph.getCenterY(e.target()) };
		}
		// compatibility of each pair; negative where the edges run in opposite directions
		double[][] compatibility = new double[m][m];
		for (int i = 0; i < m; i++) {
			for (int j = i + 1; j < m; j++) {
				compatibility[i][j] = compatibility[j][i] = compatibility(x[i], y[i], x[j], y[j]);
			}
		}
		double quality = bundling.getQuality();
		double strength = bundling.getStrength();
		// Quality 0.5 gives 3 cycles starting at 30 iterations, then 21 and 15; after c cycles
		// each chain has 2^c+1 points, e.g. 9 after 3.
		int cycles = 1 + (int) Math.round(4 * quality);
		int iterations = 10 + (int) Math.round(40 * quality);
		bundle:
		for (int cycle = 0; cycle < cycles; cycle++, iterations = iterations * 2 / 3 + 1) {
			for (int i = 0; i < m; i++) {
				x[i] = subdivide(x[i]);
				y[i] = subdivide(y[i]);
			}
			// All chains have the same point count, so the first one gives it; with no edges it is
			// 0 and nothing loops.
			int n = x.length == 0 ? 0 : x[0].length;
			for (int it = 0; it < iterations; it++) {
				// New arrays per iteration so every point moves from the previous iteration's
				// positions, not partly updated ones.
				double[][] nx = new double[m][n];
				double[][] ny = new double[m][n];
				for (int i = 0; i < m; i++) {
					nx[i][0] = x[i][0];
					ny[i][0] = y[i][0];
					nx[i][n - 1] = x[i][n - 1];
					ny[i][n - 1] = y[i][n - 1];
					for (int k = 1; k < n - 1; k++) {
						// the pull to the same point of each compatible edge, weighted by compatibility
						double ax = 0, ay = 0, weight = 0;
						for (int j = 0; j < m; j++) {
							double c = compatibility[i][j];
							if (Math.abs(c) >= MIN_COMPATIBILITY) {
								// For edges running opposite ways the k-th point matches the k-th
								// from the other end.
								int q = c > 0 ? k : n - 1 - k;
								ax += Math.abs(c) * (x[j][q] - x[i][k]);
								ay += Math.abs(c) * (y[j][q] - y[i][k]);
								weight += Math.abs(c);
							}
						}
						if (weight > 0) {
							ax = strength * ax / weight;
							ay = strength * ay / weight;
						}
						// the spring to the neighbours keeps the chain smooth
						ax += x[i][k - 1] + x[i][k + 1] - 2 * x[i][k];
						ay += y[i][k - 1] + y[i][k + 1] - 2 * y[i][k];
						nx[i][k] = x[i][k] + STEP * ax;
						ny[i][k] = y[i][k] + STEP * ay;
					}
				}
				x = nx;
				y = ny;
				// The check follows the swap, so the last finished iteration is kept and used for
				// the bends.
				if (System.currentTimeMillis() > deadline) {
					break bundle;
				}
			}
		}
		for (int i = 0; i < m; i++) {
			PointList bends = graph.getBends((GraphEdge) edges.get(i));
			bends.clear();
			// The first and last points are the node centres and are left out of the bends.
			for (int k = 1; k < x[i].length - 1; k++) {
				bends.add(x[i][k], y[i][k]);
			}
		}
	}

	/** A point between each two neighbours. */
	private static double[] subdivide(double[] v) {
		// n points become 2n-1: {0,4} becomes {0,2,4}.
		double[] w = new double[2 * v.length - 1];
		for (int k = 0; k < v.length; k++) {
			w[2 * k] = v[k];
			if (k + 1 < v.length) {
				w[2 * k + 1] = (v[k] + v[k + 1]) / 2;
			}
		}
		return w;
	}

	/**
	 * Angle, scale and position compatibility of two edges, each from 0 to 1, multiplied; negated
	 * if the edges point in opposite directions.
	 */
	private static double compatibility(double[] px, double[] py, double[] qx, double[] qy) {
		double pdx = px[px.length - 1] - px[0], pdy = py[py.length - 1] - py[0];
		double qdx = qx[qx.length - 1] - qx[0], qdy = qy[qy.length - 1] - qy[0];
		double lp = Math.hypot(pdx, pdy), lq = Math.hypot(qdx, qdy);
		if (lp == 0 || lq == 0) {
			return 0;
		}
		double dot = (pdx * qdx + pdy * qdy) / (lp * lq);
		double avg = (lp + lq) / 2;
		// Scale is 1 for equal lengths and falls as they differ; position falls as midpoints part.
		double scale = 2 / (avg / Math.min(lp, lq) + Math.max(lp, lq) / avg);
		double mid = Math.hypot((px[0] + px[px.length - 1] - qx[0] - qx[qx.length - 1]) / 2,
				(py[0] + py[py.length - 1] - qy[0] - qy[qy.length - 1]) / 2);
		// Example: parallel edges both 10 long with midpoints 10 apart give 1*1*0.5=0.5, below
		// MIN_COMPATIBILITY; 5 apart gives about 0.67, which pulls.
		double position = avg / (avg + mid);
		return dot * scale * position;
	}
}

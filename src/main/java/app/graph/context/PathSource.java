package app.graph.context;

import java.awt.geom.GeneralPath;

/**
 * Path of segments offering reversal, normalization, array output and appending to a GeneralPath.
 */
public interface PathSource {
    int getSegmentCount();

    PathSource reverse();

    PathSource normalize();

    int appendDoubles(double[] arr);

    int appendFloats(float[] arr);

    void appendTo(GeneralPath path);
}

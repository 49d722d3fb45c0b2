package app.layout;

/**
 * A bus: the edges mapped to one group share their segments where they run the same way.
 */
public class EdgeGroup {
}

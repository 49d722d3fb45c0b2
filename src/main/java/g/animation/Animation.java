/*
 * Declares a three-phase lifecycle that a player drives: prepare once, advance repeatedly with
 * rising progress, then finish once.
 */
package g.animation;

/**
 * Something shown over time: prepared once, advanced with progress from 0 to 1, then finished.
 */
public interface Animation {

	/**
	 * Tells animations apart; a player may use it to replace one animation with another.
	 */
	long getTag();

	void prepare();

	void advance(double progress);

	void finish();
}

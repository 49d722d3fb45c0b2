/*
 * Drives an animation synchronously, blocking the calling thread with a sleep before each frame
 * until the elapsed time reaches the duration.
 */
package g.animation;

/**
 * Plays an animation on the calling thread: prepares it, advances it once a frame with the share of
 * the duration gone by, ending exactly at 1, and finishes it.
 */
public class AnimationPlayer {

	private final long frameMillis;

	public AnimationPlayer(long frameMillis) {
		this.frameMillis = frameMillis;
	}

	public void play(Animation animation, long durationMillis) throws InterruptedException {
		animation.prepare();
		long start = System.currentTimeMillis();
		double progress = 0;
		while (progress < 1) {
			Thread.sleep(frameMillis);
			// Math.max keeps a zero or negative duration from dividing by zero, so progress
			// reaches 1 once a millisecond has passed. Example: with a 40 ms duration and 20 ms
			// elapsed, progress is 0.5.
			progress = Math.min(1.0, (System.currentTimeMillis() - start) / (double) Math.max(1, durationMillis));
			animation.advance(progress);
		}
		animation.finish();
	}
}

/*
 * Sums wall-clock milliseconds over segments while running is set, and accumulate starts a new
 * segment each time it adds.
 */
package jp.ne.valrevex.util.andr_applet;

public class ElapsedTimer {
	private long startTime;
	private long elapsed;
	private boolean running;

	public void stop() {
		running = false;
	}

	public void reset() {
		elapsed = 0;
	}

	public void accumulate() {
		if (running) {
			long now = System.currentTimeMillis();
			elapsed += now - startTime;
			// Moving the start forward keeps the next accumulate from counting the same span
			// twice.
			startTime = now;
		}
	}

	public void restartSegment() {
		if (running) {
			startTime = System.currentTimeMillis();
		}
	}

}

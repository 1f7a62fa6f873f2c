package unnamed;

import java.util.TimerTask;

final class TimerTick extends TimerTask {

	/** The run() time of the last TimerTick execution. */
	public long lastRunTime;

	/** The execution state of the TimerTick thread. */
	public boolean running;

	private final Debug owner;

	/**
	 * The byte argument only selects this constructor and is ignored; lastRunTime starts at
	 * creation time.
	 */
	private TimerTick(Debug owner) {
		this.owner = owner;
		this.lastRunTime = System.currentTimeMillis();
	}

	/**
	 * running is true only while Debug.tick runs; lastRunTime is stamped after the tick ends.
	 */
	public final void run() {
		this.running = true;
		Debug.tick(this.owner);
		this.running = false;
		this.lastRunTime = System.currentTimeMillis();
	}

	TimerTick(Debug owner, byte unused) {
		this(owner);
	}

}

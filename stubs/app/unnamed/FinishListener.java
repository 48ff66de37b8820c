package unnamed;

/**
 * Stand-in for the wall-ad library's exit-ad callback: onFinish runs when the exit ad closes.
 */
public abstract class FinishListener {
	public abstract void onFinish();
}

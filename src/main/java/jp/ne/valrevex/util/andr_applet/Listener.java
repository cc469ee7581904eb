package jp.ne.valrevex.util.andr_applet;

/**
 * Receivers of ToggleGroup events that also report whether they are finished.
 */
public interface Listener {
	public boolean isFinished();
	public void setActive(boolean state);
	public void handleEvent(ToggleGroup message);
}

package jp.ne.valrevex.util.andr_applet;

/**
 * An item of a ToggleGroup: it is handed its group and switched on and off by it.
 */
public interface Listener {
	public boolean isActive();
	public void setActive(boolean state);
	public void setGroup(ToggleGroup group);
}

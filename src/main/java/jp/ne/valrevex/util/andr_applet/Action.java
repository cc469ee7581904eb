/*
 * Declares a single no-argument execute callback that callers run on demand.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * Action用interface.
 */
public interface Action
{
	public void execute ();
}

package jp.ne.valrevex.util.andr_applet;

/**
 * Run when the login dialog closes (Globals.getLoginCallback, getCancelCallback).
 */
public interface DialogCallback {
    void onClose();
}

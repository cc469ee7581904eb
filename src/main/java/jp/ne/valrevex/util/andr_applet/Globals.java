/*
 * Holds the application's shared objects in static fields so any class can reach them without
 * passing references: effect and background sound players, two random helpers, a preference store,
 * two resource string layers, the current game screen, a scene stack, the paint canvas and two
 * login dialog callbacks. Nothing here creates these objects, so whoever reads a getter depends on
 * the matching setter having run first. A string-keyed map behind getProperty and setProperty is
 * created with the class and shared by all callers.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.sound.CompositeSoundPlayer;
import jp.ne.valrevex.util.sound.EffectSoundPlayer;
import jp.ne.valrevex.util.andr_applet.game.GameScreen;
import jp.ne.valrevex.util.andr_applet.game.scene.SceneStack;

/**
 * Process-wide static holders. Every field but properties starts as null and stays null until its setter runs,
 * and getters return null before then. Access is not synchronized.
 */
public class Globals {
    /**Globals のプロパティストア
     */
    private static KeyValueMap<String, String> properties = new KeyValueMap<String, String>();

    private static EffectSoundPlayer soundPlayer;
        private static CompositeSoundPlayer bgmPlayer;
    private static RandomHelper random;
        private static RandomHelper backupStore;
    private static PreferenceStore settings;
        private static ResourceStrings primaryLayer;
        private static ResourceStrings secondaryLayer;
    private static GameScreen game;
    private static SceneStack inputHandler;
    /**
     * TextWidget reads this canvas to measure labels when it is laid out from text, so setGraphics
     * must run before any such widget is built.
     */
    private static PaintCanvas graphics;
    private static DialogCallback loginCallback;
    private static DialogCallback cancelCallback;

    /**
     * What comes back for an unknown key is decided by KeyValueMap.
     */
    static public String getProperty(String identifier){
        return properties.get(identifier);
    }

    /**
     * All callers share one map, so a key set here is seen by every later getProperty with that
     * key.
     */
    static public void setProperty(String key, String value){
        properties.put(key, value);
    }

    static public CompositeSoundPlayer getBgmPlayer() {
        return bgmPlayer;
    }

    public static RandomHelper getRandom() {
        return random;
    }

    public static SceneStack getInputHandler() {
        return inputHandler;
    }
    static public void setInputHandler(SceneStack target){
        inputHandler = target;
    }

    public static GameScreen getGame() {
        return game;
    }

    public static ResourceStrings getPrimaryLayer() {
        return primaryLayer;
    }
    static public void setPrimaryLayer(ResourceStrings target){
        primaryLayer = target;
    }

    public static void setSoundPlayer(EffectSoundPlayer target) {
        soundPlayer = target;
    }

    public static void setRandom(RandomHelper target) {
        random = target;
    }

    public static void setSettings(PreferenceStore target) {
        settings = target;
    }

    public static void setBgmPlayer(CompositeSoundPlayer target) {
        bgmPlayer = target;
    }


    public static void setGame(GameScreen target) {
        game = target;
    }

    public static ResourceStrings getSecondaryLayer() {
        return secondaryLayer;
    }
    static public void setSecondaryLayer(ResourceStrings target){
        secondaryLayer = target;
    }

    public static void setBackupStore(RandomHelper target) {
        backupStore = target;
    }

    public static PaintCanvas getGraphics() {
        return graphics;
    }

    /**
     * Only measurements made after this call use the new canvas; widgets that were already sized
     * keep their sizes.
     */
    public static void setGraphics(PaintCanvas target) {
        graphics = target;
    }

    /** Run after the login dialog saves a login; null for none. */
    public static DialogCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(DialogCallback target) {
        loginCallback = target;
    }

    /** Run after the login dialog is cancelled; null for none. */
    public static DialogCallback getCancelCallback() {
        return cancelCallback;
    }

    public static void setCancelCallback(DialogCallback target) {
        cancelCallback = target;
    }

}

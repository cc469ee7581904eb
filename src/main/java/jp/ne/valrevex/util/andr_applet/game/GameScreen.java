/*
 * Android game view that runs a numbered phase machine (0 to 5, plus a default) for both updating
 * and drawing. Whenever the SceneStack holds scenes, they take over drawing and input. onUpdate
 * dispatches to the hook for the current phase and then advances the screen shake, while
 * drawOverlay shifts all drawing by the shake offset and paints either the scenes or the game
 * world followed by the phase hooks. Touch events are converted to game coordinates and routed to
 * the direction pad, the pause button and the scenes; while paused, onPausedUpdate handles the row
 * of buttons that requestPauseToggle lays out. setPhase resets per-phase state and saves the
 * Twitter tokens, and settings can be exported to a JSON-like string and restored from one.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;

import jp.ne.valrevex.util.andr_applet.Action;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.GameView;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.PreferenceStore;
import jp.ne.valrevex.util.andr_applet.RandomHelper;
import jp.ne.valrevex.util.andr_applet.ResourceIds;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.twitter.TwitterClient;
import jp.ne.valrevex.util.andr_applet.game.scene.SceneStack;

public class GameScreen extends GameView {
	/**
	 * phase picks which update and draw hooks run; change it through setPhase so that per-phase
	 * state is reset along with it.
	 */
	protected int phase, stage, maxStage;
	/**
	 * Set from the pad's direction bits (1 up, 2 right, 4 down, 8 left) and cleared on release, on
	 * reset and whenever the pad is shown or hidden.
	 */
	protected boolean dirUp, dirDown, dirLeft, dirRight;
	private int shakeType;
	private boolean wasTouched;
	protected boolean stageCleared;
	protected boolean gameOver;
	protected boolean paused2;
	protected boolean paintEnemiesAfterMine;
	protected ResourceStrings sharedResources;
	protected ResourceStrings resources;
	protected FrameButton titleButton;
	protected DirectionPad directionPad;
	protected RandomHelper random;
	/**
	 * While this holds any scene, presses, drags and releases go to the scenes first, and the
	 * scenes are drawn instead of the game world.
	 */
	protected SceneStack eventManager = new SceneStack();
	/**
	 * The player actor; in phase 2 it is updated against the map sprites and tested for collisions
	 * against each main sprite and against the children of group sprites.
	 */
	protected GameObjectGroup mine = new GameObjectGroup(0, 0, 4096);
	protected SpriteManager map = new SpriteManager();
	/**
	 * Fixed 20 slots; null entries are skipped by update and draw, and setPhase and resetState
	 * null every slot.
	 */
	protected TextSprite[] overlays = new TextSprite[20];
	/**
	 * Main actors are updated with collision checks, while back and front actors are only updated;
	 * they are drawn as back, then main, then front.
	 */
	protected ItemList<Actor> sprites = new ItemList<Actor>();
	protected ItemList<Actor> backSprites = new ItemList<Actor>();
	protected ItemList<Actor> frontSprites = new ItemList<Actor>();
	/**
	 * Shown in a row while paused; setLanguage keeps the title button at index 0.
	 */
	protected ItemList<TextWidget> buttons = new ItemList<TextWidget>();
	protected PauseToggleButton pauseButton = new PauseToggleButton(
			new Picture(ResourceIds.DrawableIds.pause_button), 
			new Picture(ResourceIds.DrawableIds.play_button)
	);
	protected boolean usePauseButton;
	protected String server;
	/**
	 * shakeMagnitude is the offset in pixels, and shakeTimer counts the remaining shake updates,
	 * where -1 or 0 means no limit.
	 */
	private boolean screenShaking;
	private int shakeOffsetX, shakeOffsetY;
	private int shakeMagnitude, shakeTimer;

	public GameScreen(Activity activity, int width, int height) {
		super(activity, width, height);
		// Centring at half the size plus 5 puts the button's top-left corner at (5,5); it stays
		// hidden until setPhase enters a phase for which isPauseAllowed is true.
		pauseButton.centerAt(pauseButton.getWidth() / 2 + 5, pauseButton.getHeight() / 2 + 5);
		pauseButton.setVisible(false);
		addComponent(pauseButton);
		usePauseButton = true;
		server = "http://game-server.example";
	}
	public void clearSprites() {
		// Every non-null actor is finalized before the list is cleared; clearBackSprites,
		// clearFrontSprites and dispose follow the same pattern.
		for (int idx = sprites.size() - 1; idx >= 0; idx--) {
			final Actor e = sprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		sprites.clear();
	}
	public void clearBackSprites() {
		for (int idx = backSprites.size() - 1; idx >= 0; idx--) {
			final Actor e = backSprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		backSprites.clear();
	}
	public void clearFrontSprites() {
		for (int idx = frontSprites.size() - 1; idx >= 0; idx--) {
			final Actor e = frontSprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		frontSprites.clear();
	}
	public void clearOverlays() {
		for (int i = 0; i < overlays.length; i++) {
			overlays[i] = null;
		}
	}
	/**
	 * Phase 0 does nothing until some scene is pushed; once anyActive reports true, finished
	 * scenes are removed and setPhase(1) clears the rest.
	 */
	protected void updateIntroPhase() {
		if (eventManager.hasScenes()) {
			eventManager.tick();
			if (eventManager.anyActive()) {
				eventManager.removeFinished();
				setPhase(1);
			}
		}
	}
	/**
	 * Empty hooks for subclasses to override.
	 */
	protected void updatePhase5() {}
	protected void updatePhase4() {}
	protected void updateDefaultPhase() {}
	protected void updateAfterPhase() {}
	protected void updateOverlays() {
		int len = overlays.length;
		for (int i = 0; i < len; i++) {
			if (overlays[i] != null) {
				overlays[i].update();
			}
		}
	}
	/**
	 * Recomputes all four flags from a point on the pad, so sliding a finger across the pad
	 * changes the direction.
	 */
	protected void updateDirectionFlags(double vx, double vy) {
		dirUp = false;
		dirDown = false;
		dirLeft = false;
		dirRight = false;
		// With the pad hidden, all four flags stay false.
		if (directionPad.isVisible()) {
			int direction = directionPad.directionFromPoint(vx, vy);
			// For example, direction 9 (1 | 8) sets both up and left.
			if ((direction & 1) != 0) {
				dirUp = true;
			}
			if ((direction & 4) != 0) {
				dirDown = true;
			}
			if ((direction & 8) != 0) {
				dirLeft = true;
			}
			if ((direction & 2) != 0) {
				dirRight = true;
			}
		}
	}
	protected void onPhaseChanged(int phase) {
	}
	@Override
	public void onTouchDown(MotionEvent event) {
		super.onTouchDown(event);
	    // Single-touch presses always use pointer id 0.
	    handlePointerPress(toGameX(event.getX(), null), toGameY(event.getY(), null), 0);
	}
	@Override
	public void setLanguage(String str) {
		super.setLanguage(str);
		//title button
		resources = new ResourceStrings(getResources());
		Globals.setSecondaryLayer(resources);
		// The old button is removed from both the component tree and the buttons list, so changing
		// the language does not leave a duplicate.
		if (titleButton != null) {
			removeComponent(titleButton);
			buttons.remove(titleButton);
		}
		titleButton = 
				new FrameButton(resources.getString(ResourceIds.StringIds.to_title), 0, 0);
		titleButton.setAction(new Action() {
			@Override
			public void execute() {
				requestReset();
			}
		});
		titleButton.setVisible(false);
		addComponent(titleButton);
		// Index 0 makes it the leftmost button when requestPauseToggle lays out the row.
		buttons.insert(0, titleButton);
	}
	protected void drawPhase2(PaintCanvas m) {}
	@Override
	protected void drawBackground(PaintCanvas m, int x, int y, int w, int h) {
		// The map is drawn behind everything only in phases 2, 3 and 5.
		if ((phase == 2) || (phase == 3) || (phase == 5)) {
			map.paintRect(m, x, y, w, h);
		}
	}
	protected void drawWithCamera(PaintCanvas m, Position camera) {}

	/**
	 * No length limit and a magnitude of 15; with types 0 to 2 the shake still ends once the
	 * magnitude decays to 0.
	 */
	public final void startShake(boolean shake, int type) {
		configureShake(shake, type, -1, 15);
	}

	/**
	 * Configure how the screen shakes.
	 * @param shake Screen shaking when the value is true. Otherwise, no shaking.
	 * @param type Type of shaking. 0, 3 : horizontal shaking. 1, 4 : vertical shaking. 2, 5 : shaking in eight directions.
	 *             With 0, 1 and 2 the magnitude decreases while shaking and the shaking stops when it reaches 0.
	 * @param length Number of shake updates (one every other frame) before stopping shaking. -1 : no limit.
	 * @param magnitude Shaking magnitude measured in pixels. 
	 */
	public final void configureShake(boolean shake, int type, int length, int magnitude) {
		// Stopping clears the offsets, so drawOverlay's translate returns to zero.
		if (!shake) {
			shakeOffsetY = shakeOffsetX = 0;
			this.shakeTimer = 0;
			this.shakeMagnitude = 0;
		} else {
			this.shakeTimer = length;
			this.shakeMagnitude = magnitude;
		}
		this.screenShaking = shake;
		this.shakeType = type;
	}
	/**
	 * Returns true while paused without acting. Otherwise it returns true only when the pause
	 * button or a scene took the press; a hit on the direction pad sets the flags but does not
	 * change the result.
	 */
	protected boolean handlePointerPress(double x, double y, int id) {
		boolean result = true;
		if (!isPaused()) {

			// 方向ボタン
			if (directionPad.hitTest(x, y)) {
				dirUp = dirDown = dirLeft = dirRight = false;
				int direction = directionPad.getDirection();
				if ((direction & 1) != 0) {
					dirUp = true;
				} 
				if ((direction & 4) != 0) {
					dirDown = true;
				}
				if ((direction & 8) != 0) {
					dirLeft = true;
				}
				if ((direction & 2) != 0) {
					dirRight = true;
				}
			}

			if(pauseButton.hitTest(x, y)) {
			    pauseButton.click();
			    touchPoints.clear();	// すでに入っているタッチ操作を無視
			} else if (eventManager.hasScenes() && eventManager.press(x, y, id)) {
				//イベントマネージャ（場面）が有効な場合
				touching = false;
			} else {
				result = false;
			}
		}
	    return result;
	}
	public boolean addMainSprite(Actor e) {
		sprites.add(e);
		return true;
	}
	
	/* マルチタッチ時に呼ばれる */
	protected boolean handleMultiTouch(double[] xArray, double[] yArray, int id) {
		return false;
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		super.onTouchUp(event);
	    handleTouchUp(toGameX(event.getX(), null), toGameY(event.getY(), null), 0);
	}
	protected void drawPhase5(PaintCanvas m) {}
	protected void drawAfterCamera(PaintCanvas m, Position camera) {}
	protected void drawPhase1(PaintCanvas m) {}
	protected void drawDefaultPhase(PaintCanvas m) {}

	/**
	 * Returns true while paused or when a scene took the drag, and false otherwise.
	 */
	protected boolean handleTouchDrag(double x, double y) {
		boolean result = true;
		if (!isPaused()) {
			updateDirectionFlags(x, y);
			if (!eventManager.hasScenes() || !eventManager.drag(x, y, true)) {
				result = false;
			}
		}
		return result;
	}
	protected boolean handleTouchUp(double x, double y, int id) {
		boolean result = true;
		if (!isPaused()) {
			// Any release clears all four flags and unpresses the pad, even when it happens away
			// from the pad.
			dirUp = dirDown = dirLeft = dirRight = false;
			directionPad.setPressed(false);
			if (!eventManager.hasScenes() || !eventManager.release(x, y, id)) {
				result = false;
			}
		}
		return result;
	}
	/**
	 * By default pausing is allowed only in phase 2; setPhase combines this with usePauseButton.
	 */
	protected boolean isPauseAllowed(int phase) {
		return (phase == 2);
	}

	protected void drawPhase3(PaintCanvas m) {}

	@Override
	public boolean onPointerDown(MotionEvent event) {
		// The superclass result is returned unchanged; the multi-touch hook only observes the
		// pointers.
		boolean result = super.onPointerDown(event);
		// 全ポインタの座標をゲーム座標に変換して渡す
		int n = event.getPointerCount();
		double[] xArray = new double[n], yArray = new double[n];
		for (int i = 0; i < n; i++) {
			xArray[i] = toGameX(event.getX(i), null);
			yArray[i] = toGameY(event.getY(i), null);
		}
		handleMultiTouch(xArray, yArray, 0);
		return result;
	}

	@Override
	public void resetState() {
		// Flags, scenes, overlays and all three actor lists are cleared before the superclass
		// resets its own state.
		dirUp = dirDown = dirLeft = dirRight = false;
		stageCleared = false;
		gameOver = false;
		paused2 = false;
		wasTouched = false;
		eventManager.clear();
		mine.resetHit();
		clearOverlays();
		clearSprites();
		clearBackSprites();
		clearFrontSprites();
		super.resetState();
	}

	protected void drawPhase4(PaintCanvas m) {}

	/**
	 * Replaces every setting except the user id, password and Twitter tokens with entries parsed
	 * from a string shaped like the output of getAllSettingDataString.
	 */
	public void restoreSettingsData(String settingsData) {
		String prefix = appId + "_";
		//ユーザーID、パスワード、Twitterのトークン以外のSettingsを消す
		PreferenceStore sp = getSettings();
		String[] keys = sp.getKeys(null);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String localKey = key;
			// Kept keys are matched after the appId prefix is removed; with appId "g",
			// "g_password" gives "password" and is kept.
			if (key.startsWith(prefix)) {
				localKey = key.substring(prefix.length());
			}
			if (!localKey.equals("user_id") 
					&& !localKey.equals("password") 
					&& !localKey.startsWith("twitter_access_")) {
				sp.remove(key);
			}
		}
		//SettingsデータからSettingsに復元する
		settingsData = settingsData.substring(1, settingsData.length()-1);
		// "{}" holds no entry, while splitting "" would give one empty entry.
		String[] entries = settingsData.isEmpty() ? new String[0] : settingsData.split(",");      // カンマで区切る
		for (int i = 0; i < entries.length; i++) {
			String[] pair = entries[i].split(":");
			// Removing the first and last characters of each part strips the quotes from the key
			// and the value.
			String key = pair[0].substring(1, pair[0].length()-1);
			String value = pair[1].substring(1, pair[1].length()-1);

			// The type is tried in order: "true" or "false" becomes a boolean, "12" an int, "3.5"
			// fails the int parse and becomes a double, and "abc" is stored as a string.
			if (value.equals("true") || value.equals("false")) {
				//ブール値として保存する
				setBooleanSetting(key, value.equals("true"));
			} else {
				try {
					//整数値として保存する
					setIntSetting(key, Integer.parseInt(value));
				} catch (Exception e) {
					try {
						//実数値として保存する
						setDoubleSetting(key, Double.parseDouble(value));
					} catch (Exception e2) {
						//文字列として保存する
						setStringSetting(key, value);
					}
				}
			}
		}
		// Saving and then reloading makes the restored values take effect, including the Twitter
		// tokens that loadSettings applies.
		saveSettings();          // 変更されたSettingsデータを保存
		loadSettings();

	}
	@Override
	public boolean onTouchMove(MotionEvent event) {
		super.onTouchMove(event);
		return handleTouchDrag(toGameX(event.getX(), null), toGameY(event.getY(), null));
	}
	@Override
	protected void drawOverlay(PaintCanvas m) {
		// The push and pop pair keeps the shake translation from leaking into later drawing.
		m.pushTransform();
		m.translate(shakeOffsetX, shakeOffsetY);
		// Check whether there is an active scene. If there is one, draw scenes defined by users.
		if(eventManager.hasScenes()) {
			drawEventManager(m);
		}	else {
			drawGameWorld(m);

			// Draw a phase, namely, a predefined scene.
			switch (phase) {
			case 0:
				drawPhase0(m);
				break;
			case 1:
				drawPhase1(m);
				break;
			case 2:
				drawPhase2(m);
				break;
			case 3:
				drawPhase3(m);
				break;
			case 4:
				drawPhase4(m);
				break;
			case 5:
				drawPhase5(m);
				break;
			default:
				drawDefaultPhase(m);
				break;
			}
			// Foreground, effects and overlays are drawn in that order, so overlays end up on top.
			drawForeground(m);
			
			drawEffects(m);
			drawOverlays(m);
		}
		m.popTransform();
	}
	@Override
	protected void drawObjects(PaintCanvas m) {
		// The pad is painted after the inherited objects so that it appears above them;
		// directionPad exists only after setAppId.
		super.drawObjects(m);
		directionPad.paint(m);
	}
	/**
	 * Exports every value as a quoted string under its full key, prefix included, and skips null
	 * values. For example, g_score=10 and g_sound=true give {"g_score":"10","g_sound":"true"}.
	 */
	public String getAllSettingDataString() {
		String prefix = appId + "_";
		PreferenceStore sp = getSettings();
		
		// Preference Settingsデータを取得し、JSON形式の文字列にする。
		String[] keys = sp.getKeys(null);
		String result = "{";
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String localKey = key;
			if (key.startsWith(prefix)) {
				localKey = key.substring(prefix.length());
			}
			//ユーザーID、パスワード、Twitterのトークンは含めない
			if (localKey.equals("user_id")
					|| localKey.equals("password")
					|| localKey.startsWith("twitter_access_")) {
				continue;
            }
				String sv = sp.getValueAsString(key);
				if (sv != null) {
					// While result is still "{", no comma is added, so only entries after the
					// first are preceded by one.
					if (result.length() != 1) {
						result += ",";
					}
					result += "\"" + key + "\":\"" + sv + "\"";
				}
		}
		result += "}";

		return result;
	}
	
	public SceneStack getEventManager() {
		return eventManager;
	}
	public SpriteManager getMap() {
		return map;
	}
	public int getMaxStage() {
		return maxStage;
	}
	public Actor getMine() {
		return mine;
	}
	public String getServer() {
		return server;
	}
	public int getStage() {
		return stage;
	}
	// Update phase 1. Switches to phase 2 when the event manager reports so.
	protected void updateEventPhase() {
		if (eventManager.hasScenes()) {
			eventManager.tick();
			if (eventManager.anyActive()) {
				eventManager.removeFinished();
				setPhase(2);
			}
		}
	}
	protected void drawEventManager(PaintCanvas m) {
		eventManager.draw(m);
	}

	// Update phase 2.
	protected void updateStagePhase() {
		// The map is loaded for the current stage each frame, and the player is updated before the
		// other actors.
		map.load(stage, frameCount);
		ItemList<FixedSizeSprite> spr = map.getSprites();
		mine.update(spr);
		
		{int len = sprites.size();
		// Iterating backwards lets the current actor be removed without skipping the next one.
		for (int idx = len - 1; idx >= 0; idx--) {
			Actor e = sprites.get(idx);
			if (e == null) {
				continue;
			}
			e.update(spr);
			// The children of a group actor are tested against the player.
			if (e instanceof GameObjectGroup) {
				GameObjectGroup g = (GameObjectGroup) e;
				// Collisions between the group's children and the mine
				for (int k = g.children.size() - 1; k >= 0; k--) {
					Actor a = g.children.get(k);
					if (a != null && mine.overlaps(a)) {
						mine.collide(a);
					}
				}
			}
			if (mine instanceof GameObjectGroup) {
				// Collisions between the mine's children and the sprite
				for (int k = mine.children.size() - 1; k >= 0; k--) {
					Actor a = mine.children.get(k);
					if (a != null && e.overlaps(a)) {
						e.collide(a);
					}
				}
			}
			// A dead actor is finalized and removed; setting idx to its index means the loop's
			// idx-- resumes just below it, even if its update shifted the list.
			if (e.isDead()) {
				e.finalize();
				idx = sprites.indexOf(e);
				sprites.remove(e);
				continue;
			}
			if (e.overlaps(mine)) {
				e.collide(mine);
			}
			// In case of removal of an object
			if (len != sprites.size()) {
				len = sprites.size();
				idx = sprites.indexOf(e);
			}
		}} {
		int len = backSprites.size();
		for (int idx = len - 1; idx >= 0; idx--) {
			Actor e = backSprites.get(idx);
			if (e == null) {
				continue;
			}
			e.update(spr);
			// Dead background actors are removed from the list, with the same index repair as the
			// main list.
			if (e.isDead()) {
				idx = backSprites.indexOf(e);
				backSprites.remove(e);
				continue;
			}
			// In case of removal of an object
			if (len != backSprites.size()) {
				len = backSprites.size();
				idx = backSprites.indexOf(e);
			}
		}} {
		int len = frontSprites.size();
		for (int idx = len - 1; idx >= 0; idx--) {
			Actor e = frontSprites.get(idx);
			if (e == null) {
				continue;
			}
			e.update(spr);
			if (e.isDead()) {
				idx = frontSprites.indexOf(e);
				frontSprites.remove(e);
				continue;
			}
			// Removal of an object
			if (len != frontSprites.size()) {
				len = frontSprites.size();
				idx = frontSprites.indexOf(e);
			}
		}}

	}

	protected void drawGameWorld(PaintCanvas m) {
		//背景の描画
		map.paintBackground(m, frameCount);
		// The background is drawn before the camera transform. Everything from the map's front
		// layer to its top layer is drawn under the pushed transform, and the transform is popped
		// after drawAfterCamera.
		Position camera = getViewCamera();
		if (camera != null) {
			m.pushTransform();
			drawWithCamera(m, camera);
		}
		map.paintFront(m, frameCount);
		//後方のアクターの描画
		drawBackSprites(m);
		// paintEnemiesAfterMine decides whether main actors are drawn under or over the player.
		if (!paintEnemiesAfterMine) {
			//アクターの描画
			drawMainSprites(m);
		}
		//主人公の描画
		mine.paint(m);
		
		if (paintEnemiesAfterMine) {
			//アクターの描画
			drawMainSprites(m);
		}
		//アクターの前面(前景)描画
		drawFrontSprites(m);
		//マップの前景
		map.paintTop(m, frameCount);

		if (camera != null) {
			drawAfterCamera(m, camera);
			m.popTransform();
		}
	}
	protected void updatePhase3() {}
	protected void drawPhase0(PaintCanvas m) {}
	@Override
	public void dispose() {
		// Finalizes the actors in all three lists, then the map, before the superclass disposes.
		for (int idx = sprites.size() - 1; idx >= 0; idx--) {
			Actor e = sprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		sprites.clear();
		for (int idx = backSprites.size() - 1; idx >= 0; idx--) {
			Actor e = backSprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		backSprites.clear();
		for (int idx = frontSprites.size() - 1; idx >= 0; idx--) {
			Actor e = frontSprites.get(idx);
			if (e != null) {
				e.finalize();
			}
		}
		frontSprites.clear();
		clearOverlays();
		map.finalize();
		super.dispose();
	}

	protected void drawForeground(PaintCanvas m) {}
	@Override
	public void initialize() {
		super.initialize();
		// Reset the screen shake state.
		shakeOffsetY = shakeOffsetX = 0;
		shakeMagnitude = shakeTimer = 0;
		screenShaking = false;
	}
	
	protected void drawEffects(PaintCanvas m) {}
	
	@Override
	protected void onCreate() {
		
		// Registers this game and its helpers in Globals. PauseToggleButton.click and
		// SaveLoadLauncher read the game through Globals.getGame(), so they depend on this having
		// run.
		Globals.setSoundPlayer(getSoundPlayer());
		Globals.setBgmPlayer(bgmPlayer);
		random = new RandomHelper();
		Globals.setRandom(random);
		Globals.setBackupStore(new RandomHelper());
		Globals.setGame(this);
		Globals.setInputHandler(eventManager);
		Globals.setGraphics(getSKMGraphics());
	}

	protected void drawOverlays(PaintCanvas m) {
		final int len = overlays.length;
		for (int i = 0; i < len; i++) {
			if (overlays[i] != null) {
				overlays[i].draw(m);
			}
		}
	}
	/**
	 * 後方のアクターの描画
	 */
	public void drawBackSprites(PaintCanvas m) {
		// Drawing from last to first means the first actor in the list ends up on top.
		for (int idx = backSprites.size() - 1; idx >= 0; idx--) {
			Actor e = backSprites.get(idx);
			if (e != null) {
				e.paint(m);
			}
		}
	}
	/**
	 * 前景描画
	 */
	public void drawFrontSprites(PaintCanvas m) {
		for (int idx = frontSprites.size() - 1; idx >= 0; idx--) {
			Actor e = frontSprites.get(idx);
			if (e != null) {
				e.paint(m);
			}
		}
	}
	public void drawMainSprites(PaintCanvas m) {
		for (int idx = sprites.size() - 1; idx >= 0; idx--) {
			Actor e = sprites.get(idx);
			if (e != null) {
				e.paint(m);
			}
		}
	}
	/**
	 * The Twitter sign-in that setPhase saved is signed in again.
	 */
	@Override
	protected void loadSettings() {
		super.loadSettings();
		TwitterClient.setTokens(getStringSetting("twitter_access_token", null),
				getStringSetting("twitter_access_secret", null));
	}
	@Override
	public void setAppId(String appId) {
		super.setAppId(appId);
		Globals.setSettings(getSettings());
		// Created here because its position uses getDrawHeight(); every method that uses
		// directionPad depends on setAppId having run first.
		directionPad = new DirectionPad(10, 
				getDrawHeight() - 10 - 150, 150);
		directionPad.setVisible(false);
	}
	/**
	 * Both showing and hiding the pad clear the flags, so no direction is left stuck.
	 */
	protected void setDirectionButtonVisible(boolean visible) {
		dirUp = false;
		dirDown = false;
		dirLeft = false;
		dirRight = false;
		directionPad.setVisible(visible);
	}
	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	public void setPaintEnemiesAfterMine(boolean paintEnemiesAfterMine) {
		this.paintEnemiesAfterMine = paintEnemiesAfterMine;
	}
	public void setPhase(int phase) {
		// Resetting frameCount restarts per-phase timing and the even-frame shake cadence.
		frameCount = 0;
		// 場面を削除する
		eventManager.clear();
		clearOverlays();

		if (pauseButton != null) {
			// The button is visible only when it is enabled and the new phase allows pausing, and
			// its image is reset to the pause picture.
			pauseButton.setVisible(usePauseButton && isPauseAllowed(phase));
			pauseButton.showPauseImage();
		}
		// The hook runs while this.phase still holds the previous phase.
		onPhaseChanged(phase);

		// This tests the phase being left: leaving phase 3, 4 or 5 saves the Twitter tokens so
		// that loadSettings can restore them later.
		if ((this.phase == 3) || (this.phase == 5) || (this.phase == 4)) {
			String[] tokens = TwitterClient.getTokens();
			setStringSetting("twitter_access_token", tokens[0]);
			setStringSetting("twitter_access_secret", tokens[1]);
			saveSettings();
		}
		this.phase = phase;
	}
	/**
	 * Stopping through here also resets the shake type to 0.
	 */
	public final void setScreenShake(boolean shake) {
		configureShake(shake, 0, -1, 15);
	}
	public void setServer(String server) {
		this.server = server;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	protected void setUsePauseButton(boolean value) {
		this.usePauseButton = value;
	}
	@Override
	public void requestPauseToggle() {
		if (usePauseButton) {
			if (isPaused()) {
				for (int i = buttons.size() - 1; i >= 0; i--) {
					TextWidget b = buttons.get(i);
					b.setVisible(false);
				}
			} else {
				if (buttons.size() != 0) {
					// For example, with a pause button 40 wide and buttons 100 and 60 wide, the
					// first centre is at x 110 and the second at 210, with a 20-pixel gap and each
					// button's top at y 5.
					int baseX = pauseButton.getWidth() + 20;
					for (int i = 0, len = buttons.size(); i < len; i++) {
						TextWidget b = buttons.get(i);
						int w = b.getWidth();
						b.centerAt(baseX + (w / 2), 5 + (b.getHeight() / 2));
						b.setVisible(true);
						baseX += w + 20;
					}
				}
			}
		}
		super.requestPauseToggle();
	}
	@Override
	protected void onPausedUpdate() {
		boolean buttonTouched = false;
		if (touchPoints.size() != 0) {
			try {
				// ボタンにタッチしたかチェックします
				for (int idx = touchPoints.size() - 1; idx >= 0 && !buttonTouched; idx--) {
					final PointF p = touchPoints.get(idx);
					double x = toGameX(p.x, null), y = toGameY(p.y, null);
					if (pauseButton.hitTest(x, y)) {
						// The click toggles the pause state, and the break leaves the outer loop.
						pauseButton.click();
						break;
					}
					for (int i = buttons.size() - 1; i >= 0; i--) {
						if (buttons.get(i) instanceof TextWidget) {
							final TextWidget b = buttons.get(i);
							if (b.hitTestPress(x, y, false)) {
								b.click();
								// After a button's action runs, the pause is toggled off and the
								// buttons are hidden.
								requestPauseToggle();
								buttonTouched = true;
								break;
							}
						}
					}
				}
			} catch (Exception e) {}
			touchPoints.clear();
		}
	}
	@Override
	protected void onUpdate() {
		// フェーズに応じた処理をする
		switch (phase) {
		case 0:
			updateIntroPhase();
			break;
		case 1:
			updateEventPhase();
			break;
		case 2:
			updateStagePhase();
			break;
		case 3:
			updatePhase3();
			break;
		case 4:
			updatePhase4();
			break;
		case 5:
			updatePhase5();
			break;
		default:
			updateDefaultPhase();
			break;
		}
		// updateAfterPhase runs every frame whatever the phase, followed by clearFrameState.
		updateAfterPhase();
		clearFrameState();
		// Screen shaking effect, updated every other frame.
		// Move the screen offset according to the shake type and decrement the shake timer if necessary.
		if (screenShaking && (frameCount % 2 == 0)) {
			if(shakeType == 0 || shakeType == 1 || shakeType == 2) {
				// Types 0 to 2 decay first. With startShake(true, 0), the magnitude starts at 15
				// and offsetX goes -14, 13, -12 and so on, stopping at 0 after 15 updates, that is
				// 30 frames.
				shakeMagnitude--;
			}
			// A magnitude of 0 also stops types 3 to 5 when they are started with 0.
			if (shakeMagnitude == 0) {
				setScreenShake(false);
			} else {
				if(shakeType == 3 || shakeType == 0) {
					shakeOffsetX = (shakeOffsetX >= 0) ? -shakeMagnitude : shakeMagnitude;
				} else if (shakeType == 4 || shakeType == 1) {
					shakeOffsetY = (shakeOffsetY >= 0) ? -shakeMagnitude : shakeMagnitude;
				} else if (shakeType == 2 || shakeType == 5) {
					// Shake vertically and horizontally 
					double[][] shake = {{0.7,-0.7},{1,0},{-0.7,0.7},{0,-1},{0.7,0.7},{-1,0},{0,1},{-0.7,-0.7}};
					// The pattern entry is chosen from frameCount, and the (int) cast truncates,
					// so 0.7 × 15 = 10.5 gives 10.
					int pattern = frameCount % (shake.length);
					shakeOffsetX = (int) (shake[pattern][0] * shakeMagnitude);
					shakeOffsetY = (int) (shake[pattern][1] * shakeMagnitude);
				}
			}
			// Only a positive timer counts down, so a length of -1 never stops the shake here.
			if (shakeTimer > 0) {
				if (--shakeTimer == 0) {
					setScreenShake(false);
				}
			}
		}
		updateOverlays();
	}
}

package jp.ne.valrevex.util.andr_applet.game.scene;

import jp.ne.valrevex.util.andr_applet.PaintCanvas;

public class Scene {

	protected int frames;
	protected int stepIndex;
	protected int startIndex;

	protected boolean active;

	protected void onBegin() {
	}

	protected void onStartAt(int startIndex) {
	}

	public void resize(int width, int height) {
		onResize();
	}

	/**
	 * リサイズ
	 */
	protected void onResize() {
	}
	
	/**
	 * 描画
	 */
	protected void onDraw(PaintCanvas g) {
	}

	/**
	 * pointerをドラッグ
	 */
	public boolean onDrag(double x, double y, boolean touchUp) {
		return false;
	}

	/**
	 * タップ
	 */
	public boolean onPress(double x, double y, int id) {
		return false;
	}

	protected void onTick() {
	}

	protected void onBeginAt(int stepIndex) {
	}

	public void draw(PaintCanvas g) {
		onDraw(g);
	}

	/**
	 * pointerがreleaseする
	 */
	public boolean onRelease(double x, double y, int id) {
		return false;
	}

	public void start() {
		active = true;
	}

	/**
	 * Resets frames and stepIndex to 0 and records startIndex.
	 * Hooks run before the counters are reset, so onStartAt and onBeginAt still see the previous
	 * frames and stepIndex.
	 */
	public void startAt(int startIndex) {
		onStartAt(startIndex);
		frames = 0;
		stepIndex = 0;
		this.startIndex = startIndex;
	}

	public void begin() {
		onBegin();
	}

	/**
	 * Resets frames to 0 but takes stepIndex from the argument.
	 */
	public void beginAt(int stepIndex) {
		onBeginAt(stepIndex);
		frames = 0;
		this.stepIndex = stepIndex;
	}

	/**
	 * onTick runs before the increment, so the first tick after a reset sees frames == 0.
	 */
	public void tick() {
		onTick();
		frames++;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void finalize() {
	}
}

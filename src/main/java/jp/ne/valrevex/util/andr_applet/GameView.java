/*
 * Runs an Android game loop on a SurfaceView: a dedicated thread, started when the surface is
 * created, calls updateFrame and drawView at a fixed frame period and drops draws when a frame
 * overruns. Touch, multi-pointer pinch and double-tap events arrive on the UI thread and are
 * stored in fields that one update reads; clearFrameState then clears the per-frame ones. Sounds
 * requested during an update are queued and played or stopped together at the end of that update.
 * A fixed base size is fitted to the surface by one scale factor and centring offsets, which
 * drawing, touch conversion and widget placement all share. Settings, language, sharing and site
 * addresses are handled through a preference store and global string tables.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.ne.valrevex.util.andr_applet.game.Position;
import jp.ne.valrevex.util.sound.CompositeSoundPlayer;
import jp.ne.valrevex.util.sound.EffectSoundPlayer;

public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable ,
GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    protected int baseWidth;
    protected int initialWidth;
    protected int baseHeight;
    protected int initialHeight;
    /**
     * Screen pixels per game unit; inverseScale is its reciprocal, used by drawMargins to undo
     * this scale.
     */
    protected float viewScale;
    protected float inverseScale;
    /**
     * Screen-pixel margins that centre the scaled base area in the surface; setScreenSize sets
     * them, and view type 1 may reset them to 0.
     */
    protected float viewOffsetX;
    protected float viewOffsetY;
    /**
     * Both request flags are set from any thread and handled only at the start of the next
     * updateFrame, so a reset or pause toggle takes effect on a frame boundary.
     */
    protected boolean resetRequested;
    protected boolean pauseRequested;

    protected int viewWidth;
    protected int viewHeight;
    
    /**
     * Created in initialize rather than the constructor; updateFrame and resetState use it, so
     * initialize must run before the first frame.
     */
    private ElapsedTimer timer;
    protected float touchX;
    protected float touchY;
    protected float prevTouchX;
    protected float prevTouchY;
    protected float pinchCenterDist;
    protected float pinchSpread;
    protected float pinchAngle;
    protected float rotateDelta;
    protected float pinchDelta;
    /**
     * 0 keeps the base size and letterboxes; 1 widens the base size so the game area fills the
     * surface (see surfaceChanged).
     */
    protected int viewType;
    protected Position viewCamera;
    protected PointF pinchCenter;
    protected PointF prevPinchCenter;
    protected PointF pinchCenterDelta;
    protected boolean touching;
    protected boolean moved;
    protected boolean pinching;
    protected int pointerCount;
    protected boolean pointerReleased;
    protected boolean released;
    private Thread thread;
    
    /**
     * Volatile because surfaceCreated, surfaceDestroyed and stop write it on one thread while run
     * reads it on the loop thread.
     */
    private volatile boolean running;
    private boolean paused;
    protected Handler handler;
    /**
     * Target milliseconds per frame, 1000 / 30 = about 33.3 ms by default; setRunFps changes it.
     */
    private double runMspf = 1000 / 30.0;
    /**
     * One-off extra delay set by setTimeRag, applied once after a frame and then cleared.
     */
    private int pendingSleepMs;
    /**
     * Set by pause and cleared by resume; while set, updateFrame takes the paused branch even if
     * the game itself is not paused.
     */
    private boolean suspended;
    private boolean bgmWasPlaying;
    private Paint paint;
    private PreferenceStore settings;
    protected CompositeSoundPlayer bgmPlayer;
    protected EffectSoundPlayer soundPlayer;
    protected int frameCount;
    /**
     * Points recorded by touch handlers since the last clearFrameState, so game code only ever
     * sees one frame's points.
     */
    protected List<PointF> touchPoints;
    private GestureDetector gestureDetector;
    protected Activity activity;
    protected RandomHelper spareRandom;
    /**
     * Widgets drawn on the canvas itself; drawObjects walks this list from the end, so earlier
     * entries are painted last and end up on top.
     */
    protected List<TextWidget> gameObjects;
    protected String appId;
    /**
     * True draws the margin bars after the game objects, covering anything drawn outside the base
     * area; false draws them before.
     */
    private boolean drawMarginAfter;
    private int marginColor;
    private ArrayList<String> tempSoundNames;
    private ArrayList<String> tempEffectNames;
    private ArrayList<String> loopSoundNames;
    private ArrayList<String> loopEffectNames;
    private ArrayList<String> stopSoundNames;
    private HashMap<String, Integer> pendingInts;
    private PaintCanvas skGraphics;
    protected ViewGroup layout;
    /**
     * Uses the application context for the view, sound players and gesture detector, and registers
     * itself as the holder callback so surface creation starts the loop thread.
     */
    public GameView(Activity activity,int baseWidth,int baseHeight){
        super(activity.getApplicationContext());
        this.baseWidth = baseWidth;
        this.initialWidth = this.baseWidth;
        this.baseHeight = baseHeight;
        this.initialHeight = this.baseHeight;
        this.activity = activity;
        this.handler = new Handler();
        this.paint = new Paint();
        Context appContext = activity.getApplicationContext();
        this.getHolder().addCallback(this);
        this.bgmPlayer = new CompositeSoundPlayer(appContext);
        this.soundPlayer = new EffectSoundPlayer(appContext);
        this.touchPoints = new ArrayList<PointF>();
        this.gestureDetector = new GestureDetector(appContext, this);
        this.spareRandom = new RandomHelper();
        BitmapCache.init(this.getResources());
        this.gameObjects = new ArrayList<TextWidget>();
        this.tempSoundNames = new ArrayList<String>();
        this.tempEffectNames = new ArrayList<String>();
        this.loopSoundNames = new ArrayList<String>();
        this.loopEffectNames = new ArrayList<String>();
        this.stopSoundNames = new ArrayList<String>();
        this.pendingInts = new HashMap<String, Integer>();
        this.marginColor = Color.BLACK;
        this.drawMarginAfter = true;
        this.viewScale = 1;
        this.inverseScale = 1;
        UrlLauncher.setActivity(activity);
        this.skGraphics = new PaintCanvas(this);
    }
    
	/**
	 * The double is truncated to whole milliseconds (33.3 becomes 33); a zero duration skips the
	 * sleep, and interrupts are ignored.
	 */
	private final void sleepMillis(double time) {
		if (time != 0) {
			try {
				Thread.sleep((int) time);
			} catch (InterruptedException e) {
			}
		}
	}

    /**
     * Takes the smaller of the two axis ratios so the whole base area fits, then centres it; for a
     * 480x800 base on 1080x1920, the ratios are 2.25 and 2.4, so the scale is 2.25, offsetX is 0
     * and offsetY is (1920 - 1800) / 2 = 60.
     */
    private final void setScreenSize(int width,int height){
        float horizontalScale = width / (float)this.baseWidth;
        float verticalScale = height / (float)this.baseHeight;
        if (horizontalScale < verticalScale)
            viewScale = horizontalScale;
        else 
            viewScale = verticalScale;
        this.inverseScale = 1 / this.viewScale;
        viewOffsetX = (width - this.viewScale * this.baseWidth) / 2;
        viewOffsetY = (height - this.viewScale * this.baseHeight) / 2;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Each list is walked from its end, so the name queued last in a frame is played first. Stops
     * are issued after all plays, and every list is cleared so each request acts once.
     */
    private final void releaseTransientSounds() {
        // フレーム中に要求されたサウンドの再生・停止をまとめて実行する
        for (int i = (this.tempSoundNames.size() - 1); i >= 0; --i) {
            this.soundPlayer.playOnce(this.tempSoundNames.get(i));
        }
        this.tempSoundNames.clear();
        for (int i = (this.tempEffectNames.size() - 1); i >= 0; --i) {
            this.soundPlayer.playOnce(this.tempEffectNames.get(i));
        }
        this.tempEffectNames.clear();
        for (int i = (this.loopSoundNames.size() - 1); i >= 0; --i) {
            this.soundPlayer.play(this.loopSoundNames.get(i), true);
        }
        this.loopSoundNames.clear();
        for (int i = (this.loopEffectNames.size() - 1); i >= 0; --i) {
            this.soundPlayer.play(this.loopEffectNames.get(i), true);
        }
        this.loopEffectNames.clear();
        for (int i = (this.stopSoundNames.size() - 1); i >= 0; --i) {
            this.soundPlayer.stop(this.stopSoundNames.get(i));
        }
        this.stopSoundNames.clear();
    }

    public void clearAllSounds(){
        this.tempSoundNames.clear();
        this.tempEffectNames.clear();
        this.loopSoundNames.clear();
        this.loopEffectNames.clear();
        this.stopSoundNames.clear();
        this.soundPlayer.stopAll();
    }
    public void resume(){
        if(this.suspended){
            this.suspended = false;
            if(this.bgmWasPlaying){
                this.bgmPlayer.resume();
            }
        }
    }
    
    public void pause(){
        this.suspended = true;
        this.bgmWasPlaying = this.bgmPlayer.isEnabled();
        if(this.bgmWasPlaying){
            this.bgmPlayer.pauseCurrent();
        }
        this.clearAllSounds();
    }
    
    /**
     * dispose runs before the loop is told to stop, so settings are written and the players are
     * finalized while the loop thread may still be finishing its last iteration.
     */
    public void stop(){
        this.dispose();
        this.running = false;
        // Spins until the loop thread's run returns; this happens after the iteration in progress
        // completes, including any frame sleep.
        if(this.thread != null){
            while(this.thread.isAlive());
        }
        this.thread = null;
    }

    public void saveSettings(){
        if((this.settings != null) && this.settings.isAvailable())
            this.settings.commit();
    }
    /**
     * Subtracts the margin and divides by the scale to get base units; with basePlace, the result
     * is shifted so that the view centre maps to basePlace. For example, touch 600, offset 0 and
     * scale 2.25 give 266.7; with basePlace x 1000 and base width 480, this adds 1000 - 240 for
     * 1026.7.
     */
    protected float toGameX(float touchX,Position basePlace){
        float offsetScreenX = touchX - this.viewOffsetX;
        float ret = offsetScreenX / this.viewScale;
        if(basePlace != null){
            ret = (float)(ret + (basePlace.getX() - this.baseWidth / 2));
        }
        return ret;
    }
    public float distance(PointF pt0,PointF pt1){
        float dx = (pt0.x - pt1.x);
        float dy = (pt0.y - pt1.y);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }
    public int getIntSetting(String key,int defValue){
        int ret = defValue;
        if((this.settings != null) && this.settings.isAvailable()){
            ret = this.settings.getInt(key, defValue);
        }
        return ret;
    }
    public String getStringSetting(String key,String defValue){
        String ret = defValue;
        if((this.settings != null) && this.settings.isAvailable()){
            ret = this.settings.getString(key, defValue);
        }
        return ret;
    }
    protected void onGameStart(){
    }
    /**
     * The inverse scale and the negative translation undo the offset and scale drawView has
     * applied, so the bars are drawn in raw surface pixels.
     */
    protected void drawMargins(Canvas canvas){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.marginColor);
        int save = canvas.save();
        canvas.scale(this.inverseScale, this.inverseScale);
        canvas.translate(-this.viewOffsetX, -this.viewOffsetY);
        // Offsets below one pixel draw nothing, which is the case when the base area fits exactly
        // or view type 1 has zeroed the offset.
        if(1 <= this.viewOffsetX){
            canvas.drawRect(0, this.viewOffsetY, this.viewOffsetX, (this.viewHeight - this.viewOffsetY), paint);
            canvas.drawRect((this.viewWidth - this.viewOffsetX), this.viewOffsetY, this.viewWidth,(this.viewHeight - this.viewOffsetY), paint);
        }
        if(1 <= this.viewOffsetY){
            canvas.drawRect(this.viewOffsetX, 0, (this.viewWidth - this.viewOffsetX), this.viewOffsetY, paint);
            canvas.drawRect(this.viewOffsetX, (this.viewHeight - this.viewOffsetY), (this.viewWidth - this.viewOffsetX), this.viewHeight, paint);
        }
        canvas.restoreToCount(save);
    }
    
    /**
     * Resets the previous position to the new one so the first move after a press measures from
     * the press point.
     */
    public void onTouchDown(MotionEvent event){
        this.touchX = event.getX();
        this.prevTouchX = this.touchX;
        this.touchY = event.getY();
        this.prevTouchY = this.touchY;
        this.touchPoints.add(new PointF(this.touchX, this.touchY));
        this.touching = true;
        ++this.pointerCount;
    }
    /**
     * Changes the process default locale and the activity's resource configuration, stores the
     * code under "lang", commits at once, and rebuilds the secondary string table so it reads from
     * the new resources.
     */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.activity.getBaseContext().getResources().updateConfiguration(config, null);
        this.setStringSetting("lang", language);
        this.saveSettings();
        Globals.setSecondaryLayer(new ResourceStrings(getResources()));
    }
    public void setDoubleSetting(String key, double value) {
        if((this.settings != null) && this.settings.isAvailable())
            this.settings.putFloat(key, value);
    }

    /**
     * The text is built as comment, URL and tag, each followed by a space and each skipped when
     * null (or empty, for the URL and tag); the type defaults to text/plain.
     */
    public void shareContent(String comment, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == null)
            intent.setType("text/plain");
        else
            intent.setType(type);
        ResourceStrings res = Globals.getPrimaryLayer();
        String url = res.getLocalizedString("url");
        final String hashtag = res.getLocalizedString("tweet_tag");
        StringBuilder text = new StringBuilder();
        if (comment != null){
            text.append(comment);
            text.append(' ');
        }
        if ((url != null) && (!url.equals(""))){
            text.append(url);
            text.append(' ');
        }
        if ((hashtag != null) && (!hashtag.equals(""))){
            text.append(hashtag);
            text.append(' ');
        }
        if(0 != text.length()){
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if((path != null) && (path.indexOf("://") == -1)){
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        }
        this.activity.startActivity(intent);
    }

    /**
     * TextWidget instances are painted by the game loop; other widgets become Android views in the
     * layout, positioned on the UI thread using the current scale and offsets.
     */
    public void addComponent(final Widget widget) {
        if(widget instanceof TextWidget){
            this.addObject((TextWidget)widget);
        }else{
            this.getActivity().runOnUiThread(new Runnable(){
                public void run() {
                    // Removing first lets a widget be added again to move or resize it, since
                    // Android rejects adding a view that already has a parent.
                    getLayout().removeView(widget.getView());
                    int extraHeight = 0;
                    int shrinkY = 0;
                    // スピナーは上下のパディング分だけ高さを広げ、上にずらす
                    if(widget instanceof SpinnerWidget){
                        Spinner spinner = ((SpinnerWidget)widget).getSpinner();
                        shrinkY = -spinner.getPaddingTop();
                        extraHeight = spinner.getPaddingTop() + spinner.getPaddingBottom();
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            (int)(widget.getWidth() * viewScale)
                            ,(int)((extraHeight + widget.getHeight()) * viewScale));
                    // Example: a spinner at game (100, 50), size 200x40 with 8 px padding top and
                    // bottom, scale 2 and offsets (0, 60) gets height (16 + 40) * 2 = 112 and top
                    // margin 60 + (-8 + 50) * 2 = 144.
                    params.leftMargin = (int) (viewOffsetX + widget.getX() * viewScale);
                    params.topMargin = (int) (viewOffsetY + (shrinkY + widget.getY()) * viewScale);
                    getLayout().addView(widget.getView(), params);
                }
            });
        }
    }

    protected void drawBackground(PaintCanvas g,int offsetX,int offsetY,int width,int height) {
    }
    
    public boolean getBooleanSetting(String key,boolean defValue){
        boolean ret = defValue;
        if((this.settings != null) && this.settings.isAvailable()){
            ret = this.settings.getBoolean(key, defValue);
        }
        return ret;
    }
    /**
     * Returns false only for null. Removing first keeps each object listed at most once, and
     * re-adding moves it to the end of the list.
     */
    public boolean addObject(TextWidget gameObject){
        boolean ret;
        if(gameObject != null){
            this.removeObject(gameObject);
            this.gameObjects.add(gameObject);
            ret = true;
        }else{
            ret = false;
        }
        return ret;
    }
    protected float toGameY(float touchY,Position basePlace){
        float offsetTouchY = touchY - this.viewOffsetY;
        float ret = offsetTouchY / this.viewScale;
        if(basePlace != null){
            ret = (float)(ret + (basePlace.getY() - this.baseHeight / 2));
        }
        return ret;
    }
    /**
     * Depends on settings created by setAppId; without them every value falls back to its default,
     * and the language becomes the device default.
     */
    protected void loadSettings(){
        this.soundPlayer.setEnabled(this.getBooleanSetting("isSoundEnabled", true));
        this.bgmPlayer.setEnabled(this.getBooleanSetting("isBgmEnabled", true));
        this.setLanguage(this.getStringSetting("lang", Locale.getDefault().getLanguage()));
    }

    /**
     * Clears the pressed state of every game object, because a release anywhere ends any press.
     * The pointer count is clamped so extra releases cannot make it negative.
     */
    public void onTouchUp(MotionEvent event){
        for (int i = gameObjects.size() - 1;i >= 0; --i) {
            TextWidget obj = gameObjects.get(i);
            obj.setPressed(false);
        }
        this.touching = false;
        this.moved = false;
        this.pinching = false;
        this.released = true;
        --this.pointerCount;
        if(this.pointerCount < 0){
            this.pointerCount = 0;
        }
    }
    /**
     * A name already queued for this frame is not queued again, so repeated requests in one frame
     * play once.
     */
    public void addTempSound(String name) {
        if(!this.tempSoundNames.contains(name)){
            this.tempSoundNames.add(name);
        }
    }
    public void setStringSetting(String key, String value) {
        if((this.settings != null) && this.settings.isAvailable())
            this.settings.putString(key, value);
    }
    
    public void setBooleanSetting(String key, boolean value) {
        if((this.settings != null) && this.settings.isAvailable())
            this.settings.putBoolean(key, value);
    }
    
    public void setIntSetting(String key, int value) {
        if((this.settings != null) && this.settings.isAvailable())
            this.settings.putInt(key, value);
    }

    public void removeComponent(final Widget widget) {
        if(widget instanceof TextWidget){
            this.removeObject((TextWidget)widget);
        }else{
            this.getActivity().runOnUiThread(new Runnable(){
                public void run() {
                    getLayout().removeView(widget.getView());
                }
            });
        }
    }
    public void removeObject(TextWidget gameObject) {
        this.gameObjects.remove(gameObject);
    }

    protected void initObjects(){
    }
    public void shareText(String text){
        this.shareContent(text, null, null);
    }
    /**
     * Records every pointer and starts a pinch. The centre fields are nulled so the first
     * following move sets a baseline without producing deltas, and the deltas are zeroed until
     * then.
     */
    public boolean onPointerDown(MotionEvent event) {
        for (int i = event.getPointerCount() - 1; i >= 0; --i) {
            this.touchPoints.add(new PointF(event.getX(i), event.getY(i)));
        }
        this.touchX = event.getX();
        this.touchY = event.getY();
        this.touching = true;
        this.pinchCenter = null;
        this.prevPinchCenter = null;
        this.pinchCenterDelta = null;
        this.pinching = true;
        this.pinchDelta = 0;
        this.rotateDelta = 0;
        this.pointerCount = event.getPointerCount();
        return true;
    }
    
    /**
     * Drops every queued sound and frame input and stops the timer before onReset, so the subclass
     * starts from a cleared state.
     */
    public void resetState(){
        this.frameCount = 0;
        this.touching = false;
        this.moved = false;
        this.released = false;
        this.doubleTapped = false;
        this.touchPoints.clear();
        this.tempSoundNames.clear();
        this.tempEffectNames.clear();
        this.loopSoundNames.clear();
        this.loopEffectNames.clear();
        this.stopSoundNames.clear();
        this.pendingInts.clear();
        this.soundPlayer.stopAll();
        this.bgmPlayer.release();
        this.timer.stop();
        this.timer.reset();
        // If the game is paused, a toggle is requested, so the next updateFrame unpauses it; a
        // reset therefore resumes play.
        if (this.paused) {
            this.pauseRequested = true;
        }
        this.onReset();
    }

    public void addStopSound(String name) {
        if(!this.stopSoundNames.contains(name)){
            this.stopSoundNames.add(name);
        }
    }
    /**
     * Once the count reaches zero, this also runs the single-touch release, which decrements again
     * and then clamps the count at 0.
     */
    public boolean onPointerUp(MotionEvent event) {
        this.pointerReleased = true;
        --this.pointerCount;
        if (this.pointerCount <= 0)
            this.onTouchUp(event);
        if (this.pointerCount < 2) {
            this.pinching = false;
            if (this.pointerCount == 0) {
                this.touching = false;
            }
        }
        return true;
    }

	protected void drawPauseButton(PaintCanvas g) {
        if(!this.pauseRequested){
            // The same word is drawn three times with small offsets, in black, then white, then a
            // third colour, producing a shadow and an outline around the top layer. Nothing is
            // drawn while a toggle is still pending.
            g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.boldStyle, 32));
            g.setSolidColor(ArgbColor.black);
            g.drawText("Pause",7, 82);
            g.setSolidColor(ArgbColor.white);
            g.drawText("Pause",4, 79);
            g.setSolidColor(new ArgbColor(0xff, 0x8C, 0x00));
            g.drawText("Pause",5, 80);
        }
	}

    /**
     * Ignored while paused, so touch positions and pinch values stay frozen until play resumes.
     */
    public boolean onTouchMove(MotionEvent event) {
        if(this.isPaused()){
            return false;
        }
        if (this.pinching) {
            // Only pointers 0 and 1 take part in a pinch. Both are used as reported, in the
            // view's own coordinates like a press.
            PointF pt1 = new PointF(event.getX(0), event.getY(0));
            PointF pt2 = new PointF(event.getX(1), event.getY(1));
            this.touchPoints.add(pt1);
            this.touchPoints.add(pt2);
            float lastPinchSpread = this.pinchSpread;
            this.pinchSpread = distance(pt1, pt2);
            float lastAngle = this.pinchAngle;
            this.pinchAngle = (float) Math.atan2((pt1.y - pt2.y), (pt1.x - pt2.x));
            this.prevPinchCenter = this.pinchCenter;
            this.pinchCenter = new PointF(((pt1.x + pt2.x) / 2.0f), ((pt1.y + pt2.y) / 2.0f));
            if (this.prevPinchCenter != null) {
                this.pinchCenterDist = distance(this.pinchCenter, this.prevPinchCenter);
                this.pinchDelta = (this.pinchSpread - lastPinchSpread);
                this.pinchCenterDelta = new PointF((this.pinchCenter.x - this.prevPinchCenter.x),
                        (this.pinchCenter.y - this.prevPinchCenter.y));
                // The rotation delta is updated only for steps under 0.1 radian; a larger jump,
                // such as atan2 wrapping from about 3.1 to -3.1, keeps the previous delta.
                if (Math.abs(this.pinchAngle - lastAngle) < 0.1)
                    this.rotateDelta = (this.pinchAngle - lastAngle);
            }
        } else {
            this.prevTouchX = this.touchX;
            this.prevTouchY = this.touchY;
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.touchPoints.add(new PointF(this.touchX, this.touchY));
        }
        this.moved = true;
        return true;
    }
	protected void drawOverlay(PaintCanvas g) {
	}
	
	protected void drawObjects(PaintCanvas g) {
	    try {
	        // An exception from any object ends the loop for this frame, so the objects after it
	        // in the walk are not painted.
	        for (int i = gameObjects.size() - 1;i >= 0; --i) {
	            TextWidget obj = gameObjects.get(i);
	            if (obj != null) {
	                obj.paint(this.skGraphics);
	            }
	        }
	    } catch (Exception e) {
	    }
	}
    public Activity getActivity() {
        return activity;
    }
    public String getAppId() {
        return appId;
    }
    public int getBaseDrawHeight() {
        return this.baseHeight;
    }
    public int getBaseDrawWidth() {
        return this.baseWidth;
    }
    public CompositeSoundPlayer getBgmPlayer() {
        return bgmPlayer;
    }
    /**
     * Returns the base size, which in view type 1 may have been widened by surfaceChanged, not the
     * surface size.
     */
    public int getDrawHeight() {
        return this.baseHeight;
    }
    public int getDrawWidth() {
        return this.baseWidth;
    }
    public String getFaqUrl(){
        String url = "http://sample-games.example/soft/game/faq_app.html?lang=$l";
        url = url.replace("$l", Globals.getSecondaryLayer().getLocalizedString("lang"));
        return url;
    }
    public String getGameListUrl(){
        String url = "https://play.google.com/store/apps/developer?id=example_dev&hl=$l";
        url = url.replace("$l", Globals.getSecondaryLayer().getLocalizedString("lang"));
        return url;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public String getMaterialListUrl(){
        String url = "http://sample-games.example/soft/game/$a/material$l.html";
        String lang = Globals.getSecondaryLayer().getLocalizedString("lang");
        boolean ja = lang.equals("ja");
        url = url.replace("$a",Globals.getGame().getAppId());
        // Japanese uses the page without a suffix; every other language uses the "_en" page.
        url = url.replace("$l",ja ? "":"_en");
        return url;
    }
    public String getRankingUrl(){
        String url = "http://sample-games.example/soft/game/$a/print_score.cgi?lang=$l";
        url = url.replace("$a",Globals.getGame().getAppId());
        url = url.replace("$l", Globals.getSecondaryLayer().getLocalizedString("lang"));
        return url;
    }
    public String getRegisterScoreUrl(){
        String url = "http://sample-games.example/soft/game/$a/register_score.cgi";
        url = url.replace("$a",Globals.getGame().getAppId());
        return url;
    }
    public String getRegisterUserUrl(){
        String url = "http://sample-games.example/cgi-bin/tool/admin_user.html?lang=$l";
        url = url.replace("$l", Globals.getSecondaryLayer().getLocalizedString("lang"));
        return url;
    }
    protected double getRunMspf() {
        return runMspf;
    }

    public PaintCanvas getSKMGraphics() {
        return this.skGraphics;
    }
    public PreferenceStore getSettings() {
        return settings;
    }

    public EffectSoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public ElapsedTimer getTimer() {
        return timer;
    }
    /**
     * Drops any point whose coordinates equal those of an earlier entry and returns the rest
     * newest first; for [A, B, A], the result is [B, A].
     */
    protected List<PointF> getTouchPoints(){
        List<PointF> ptList = new ArrayList<PointF>();
        for(int i = this.touchPoints.size() - 1;i >= 0;--i){
            PointF pt = this.touchPoints.get(i);
            for(int j = 0;j < i;++j){
                PointF pt2 = this.touchPoints.get(j);
                try{
                    if((pt.x == pt2.x) && (pt.y == pt2.y)){
                        pt = null;
                        break;
                    }
                    
                }catch (Exception e) {
                }
            }
            if(pt != null){
                ptList.add(pt);
            }
        }
        return ptList;
    }

    public String getTranslationUrl(){
        String lang = Globals.getSecondaryLayer().getLocalizedString("lang");
        String url = "http://sample-games.example/soft/translation/$a/translation_$l.html";
        url = url.replace("$a", Globals.getGame().getAppId());
        // Japanese maps to the English translation page; other languages use their own code.
        url = url.replace("$l", lang.equals("ja") ? "en" : lang);
        return url;
    }
    public Position getViewCamera(){
        return this.viewCamera;
    }
    
    public int getViewHeight() {
        return viewHeight;
    }
    public float getViewScale() {
        return viewScale;
    }
    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * Saves whether each player is active before finalizing the players, so the next loadSettings
     * restores the same on/off state.
     */
    public void dispose(){
        this.setBooleanSetting("isSoundEnabled", this.soundPlayer.isActive());
        this.setBooleanSetting("isBgmEnabled", this.bgmPlayer.isActive());
        this.soundPlayer.finalize();
        this.bgmPlayer.finalize();
        if((this.settings != null) && this.settings.isAvailable()){
            this.settings.commit();
            // Clearing the store makes every later get and set call fall back to defaults or do
            // nothing.
            this.settings = null;
        }
    }
    protected void onResized(){
    }

    public void updateLanguage() {
        this.setLanguage(this.getStringSetting("lang", Locale.getDefault().getLanguage()));
    }
    /**
     * The order matters: the timer must exist before resetState uses it, the subclass hooks run
     * before settings load, and resetState runs last so the first frame starts clean.
     */
    public void initialize() {
        this.timer = new ElapsedTimer();
        this.onCreate();
        this.initObjects();
        this.onLoadScene();
        this.startGame();
        this.loadSettings();
        this.resetState();
    }
    protected void onCreate() {

    }
    protected boolean doubleTapped;
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        this.doubleTapped = true;
        return true;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        this.doubleTapped = true;
        return true;
    }
    @Override
    public boolean onDown(MotionEvent event) {    
      return true;
    }
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
            float velocityY) {    
        return true;
    }
    @Override
    public void onLongPress(MotionEvent event) {   
    }
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
            float distanceY) {    
        return true;
    }
    @Override
    public void onShowPress(MotionEvent event) {    
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {    
      return true;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent event) {    
      return true;
    }
    /**
     * The gesture detector sees each event first so it can set doubleTapped; the event is always
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        switch(event.getActionMasked()){
        case MotionEvent.ACTION_DOWN:
            this.onTouchDown(event);
            break;
        case MotionEvent.ACTION_UP:
            this.onTouchUp(event);
            break;
        case MotionEvent.ACTION_MOVE:
            this.onTouchMove(event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            this.onPointerDown(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            this.onPointerUp(event);
            break;
        }
        return true;
    }
    protected void onLoadScene() {
        
    }
    protected void startGame() {
        this.onGameStart();
    }

    public void requestReset() {
        this.resetRequested = true;
    }
    /**
     * One frame's update, without drawing or waiting; run() calls it once per iteration. Returns
     * false when the frame was a reset.
     */
    public boolean updateFrame() {
        if (this.resetRequested) {
            this.resetRequested = false;
            this.resetState();
            return false;
        }
        // Pausing stops all effects and pauses the music; unpausing resumes the music but does not
        // restart effects.
        if (this.pauseRequested) {
            this.paused = ! this.paused;
            this.pauseRequested = false;
            if (this.isPaused()) {
                this.soundPlayer.stopAll();
                this.bgmPlayer.pauseCurrent();
            } else {
                 this.bgmPlayer.resume(); 
            }
        }
        // Paused or suspended frames run only onPausedUpdate and restart the timer's segment
        // instead of accumulating, and they count no frame and play no queued sounds.
        if(this.paused || this.suspended){
            this.onPausedUpdate();
            this.timer.restartSegment();
        }else{
            this.frameCount++;
            this.onPreUpdate();
            this.onUpdate();
            this.timer.accumulate();
            releaseTransientSounds();
        }
        // Runs on every frame that is not a reset, paused ones included, so taps and releases
        // never carry over to the next update.
        clearFrameState();
        return true;
    }
    /**
     * Loops until running is cleared; a reset frame returns false and skips drawing and sleeping,
     * so the next update follows immediately.
     */
    public void run() {
        // rest holds how many milliseconds the last drawn frame overran the period; while it is
        // positive, frames are updated but not drawn.
        long start, now, rest = 0;
        while (this.running) {
            start = System.currentTimeMillis();
            if (this.updateFrame()) {
                now = System.currentTimeMillis();
                long consumed = now - start;
                // 前フレームの超過時間が残っている間は描画を省略する
                if (0 < rest) {
                    rest -= consumed;
                    if (rest <= 0) {
                        rest = 0;
                    } else {
                        // Example at 33.3 ms: a draw that ends 50 ms after start sets rest to 16.
                        // If the next update takes 5 ms, rest falls to 11, which is less than one
                        // period, so the loop sleeps 33 ms, clears rest and skips both the draw
                        // and the one-off delay.
                        if (this.runMspf <= rest) {
                            rest -= this.runMspf;
                            this.sleepMillis(this.runMspf);
                            continue;
                        } else {
                            this.sleepMillis(this.runMspf);
                            rest = 0;
                            continue;
                        }
                    }
                }
                // An update that alone used the whole period is not drawn and does not sleep.
                // Otherwise the loop draws, then sleeps for what remains of the period, or records
                // the overrun in rest.
                if (consumed < this.runMspf) {
                    this.drawView();
                    now = System.currentTimeMillis();
                    if (now - start <= this.runMspf) {
                        this.sleepMillis(this.runMspf - (now - start));
                        rest = 0;
                    } else {
                        rest = (long) (now - start - this.runMspf);
                    }
                }
                // Reached only on frames that did not take a catch-up branch above.
                if (this.pendingSleepMs != 0) {
                    this.sleepMillis(this.pendingSleepMs);
                    this.pendingSleepMs = 0;
                }
            }
        }
    }
    protected void onReset(){
        
    }

    /**
     * Opens a store keyed by the id; all setting getters and setters, loadSettings and dispose
     * depend on this having been called.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        this.settings = new PreferenceStore(this.getContext(), appId);
        this.settings.close();
    }

    public void setButtonMouseOverEnable(boolean b) {
        
    }

    public void setDrawMarginAfter(boolean b) {
        this.drawMarginAfter = b;
    }

    public void setLayout(ViewGroup view) {
        this.layout = view;
    }
    public void setMarginColor(int color) {
        this.marginColor = color;
    }
    /**
     * Example: 60 fps gives 1000 / 60 = 16.67 ms per frame; the double avoids the truncation
     * integer division would cause.
     */
    protected void setRunFps(int fps){
        this.runMspf = 1000 / (double)fps;
    }

    public void setShowFocusLost(boolean b) {    
    }

    /**
     * The delay is served once, after the next frame that reaches the end of the loop body.
     */
    public void setTimeRag(int ms) {
        this.pendingSleepMs = ms;
    }

    public void setViewCamera(Position camera){
        this.viewCamera = camera;
    }
    protected void setViewType(int type){
        this.viewType = type;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Called on the UI thread whenever the surface size changes, including once after
        // creation.
        if(this.viewType == 0){
            this.setScreenSize(width, height);
        }else if(this.viewType == 1){
            // Restores the initial size first so each resize starts from the same base, then
            // widens the letterboxed axis to cover the surface. For a 480x800 base on 1080x1600,
            // the scale is 2.0 and offsetX is 60, so the base width becomes 540 + 2 = 542 with
            // offset 0.
            this.baseWidth = this.initialWidth;
            this.baseHeight = this.initialHeight;
            this.setScreenSize(width, height);
            if(0 != this.viewOffsetX){
                this.baseWidth = (int)(width / this.viewScale) + 2;
                this.viewOffsetX = 0;
            }
            if(0 != this.viewOffsetY){
                this.baseHeight = (int)(height / this.viewScale) + 2;
                this.viewOffsetY = 0;
            }
        }
        this.onResized();
        // Passes the raw surface size to the global input handler after the subclass has reacted.
        Globals.getInputHandler().resize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // スレッド生成
        this.running = true;
        // A new thread starts each time the surface is created. surfaceDestroyed waits for the
        // old loop to end, so two loops never run at once.
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // スレッド停止
        this.running = false;
        // Android may release the surface after this callback returns, so the wait ensures no draw
        // runs on a released surface.
        if(this.thread != null){
            while(this.thread.isAlive());
        }
    }
    public void requestPauseToggle() {
        this.pauseRequested = true;
    }
    public boolean isPaused() {
        return this.paused;
    }
    protected void onPreUpdate() {
        
    }
    /**
     * Called at the end of each updateFrame; pointerCount and pinching persist because they
     * describe fingers still down.
     */
    protected void clearFrameState() {
        this.touchPoints.clear();
        this.touching = false;
        this.released = false;
        this.pointerReleased = false;
        this.doubleTapped = false;
    }

	protected void onPausedUpdate() {
	}
	protected abstract void onUpdate();
    /**
     * Draw order is background, overlay, pause text, game objects, with margins first or last
     * according to drawMarginAfter; all are under one holder lock.
     */
    public void drawView(){
        SurfaceHolder holder = null;
        Canvas canvas = null;
        try {
            holder = this.getHolder();
            canvas = holder.lockCanvas();
            // lockCanvas returns null when the surface is not ready; the frame is then skipped
            // with nothing to unlock.
            if (canvas == null){
                return;
            }else {
                try {
                    synchronized (holder) {
                        skGraphics.setCanvas(canvas);
                        skGraphics.setPaint(this.paint);
                        // The background is drawn after the offset translation but before scaling,
                        // so it works in surface pixels relative to the game area's corner.
                        canvas.translate(this.viewOffsetX,this.viewOffsetY);
                        drawBackground(this.skGraphics,(int)this.viewOffsetX,(int)this.viewOffsetY,this.viewWidth, this.viewHeight);
                        // Everything drawn from here on uses base units, matching toGameX and
                        // toGameY.
                        canvas.scale(this.viewScale, this.viewScale);
                        if(!this.drawMarginAfter)
                            this.drawMargins(canvas);
	                    drawOverlay(this.skGraphics);
                        if(this.paused){
	                    	drawPauseButton(this.skGraphics);
                        }
	                    // Objects come after the overlay and the pause text, so they paint over
	                    // both.
	                    drawObjects(this.skGraphics);
                        if(this.drawMarginAfter)
                            this.drawMargins(canvas);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                // The canvas is posted even when drawing threw, so the surface is not left locked.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
            }
        }
    }
}

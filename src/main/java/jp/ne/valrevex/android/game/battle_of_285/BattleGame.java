/*
 * Runs an on-screen brawler in which the player's fighter (`mine`, a `BossBattle`) faces a pool of
 * 285 `Ball` enemies per stage, over 11 stages in normal mode or with no stage limit in endless
 * mode. Integer phases drive the flow: 0 menu, 1 stage intro, 2 fight, 3 stage clear, 4 all stages
 * cleared, 5 game over. `onPhaseChanged` sets buttons, sprites and music for each phase, while the
 * update and draw hooks advance phases by `frameCount`. Touches in phase 2 map the punch, kick and
 * special buttons onto the fighter. Special-move unlocks persist as "special"+i settings, migrated
 * by `data_version` in `loadSettings` and written back in `dispose`.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import android.app.Activity;

import jp.ne.valrevex.android.game.battle_of_285.scene.MenuScene;
import jp.ne.valrevex.android.game.battle_of_285.character.RotatingSprite;
import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.LinearShader;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.game.Actor;
import jp.ne.valrevex.util.andr_applet.game.FrameButton;
import jp.ne.valrevex.util.andr_applet.game.GameScreen;

public class BattleGame extends GameScreen {

	/**
	 * Last applied language; `setLanguage` compares against it so that repeating the same language
	 * rebuilds nothing.
	 */
	private String language;

	private FrameButton retryButton;
	private FrameButton toTitleButton;
	private FrameButton shareButton;
	private FrameButton otherGamesButton;
	/**
	 * Twelve slots, one per special button. `loadSettings` always sets slot 0, and clearing stage
	 * index s unlocks slot s+1.
	 */
	private boolean[] specialUnlocked;

	/**
	 * Set in phase 3 only when this clear unlocked a special, read by `drawPhase3` to show the
	 * hint, and cleared again in phase 1.
	 */
	private boolean stageJustCleared;

	private DisableCover leftPunchButton, rightPunchButton, leftKickButton, rightKickButton;
	private DisableCover[] spriteButtons;
	/**
	 * Created once in `onGameStart` and reused every stage: phase 2 resets each `Ball` and adds it
	 * back as a sprite.
	 */
	private ItemList<Actor> enemies;
	private boolean leftRightEnabled;
	/**
	 * 0 is normal mode; any other value is treated as endless.
	 */
	private int mode;
	/**
	 * Frame of the last "hit" sound that played. It starts at -100 so that the first hit is never
	 * throttled.
	 */
	private int lastHitTime;

	private int spaceHeight, floorHeight;

	/**
	 * The name is wrapped in full-width brackets when the secondary layer's "lang" is "ja",
	 * otherwise in ASCII brackets. "$n" becomes the kill count: for example, stage index 2 with 40
	 * dead gives 2*285+40 = 610.
	 */
	private final String getTweetString() {
		boolean isCleared = (mode == 0 && phase == 4);
		boolean isJa = Globals.getSecondaryLayer().getLocalizedString("lang").equals("ja");
		String ret = (isJa ? "【" : "[") + sharedResources.getLocalizedString("app_name") + (isJa ? "】" : "] ");
		if (mode == 0) {
			// A finished normal run always reports the fixed total 285*11 = 3135.
			int enemyNum = isCleared ? 285 * 11 : (stage * 285 + getDeadEnemyNum());
			String textKey = isCleared ? "tweet_clear_text" : "tweet_text";
			ret += sharedResources.getLocalizedString(textKey);
			ret = ret.replace("$n", enemyNum + "");
		} else {
			ret += sharedResources.getLocalizedString("tweet_endless_text");
			ret = ret.replace("$n", "" + (stage * 285 + getDeadEnemyNum()));
		}
		return ret;
	}

	/**
	 * Chooses the touch-button layout: with buttons the floor is 190 high and the control and
	 * special buttons exist; without them the floor is 30 and none are created.
	 */
	private boolean hasPunchButtons = true;

	public BattleGame(Activity activity) {
		// Logical drawing size of 600x500, updated at 60 frames per second.
		super(activity, 600, 500);
		setRunFps(60);
	}

	@Override
	protected void onGameStart() {
		setAppId("battle_of_285");
		if (hasPunchButtons) {
			floorHeight = 190;
		} else {
			floorHeight = 30;
		}
		// For example, a draw height of 500 with punch buttons gives a fight area of 500-190 =
		// 310.
		spaceHeight = getDrawHeight() - floorHeight;
		setMaxStage(11);
		mine = new BossBattle();
		enemies = new ItemList<Actor>();
		for (int i = 0; i < 285; i++) {
			// The last ball (index 284) gets type 1 and all others type 0; each ball also receives
			// its own index.
			enemies.add(new Ball(0, 0, (i == 284 ? 1 : 0), i));
		}
		map = new Background();
		lastHitTime = -100;
	}

	@Override
	protected final void onPhaseChanged(int newPhase) {
		// いったんすべてのボタンを隠す
		retryButton.setVisible(false);
		toTitleButton.setVisible(false);
		shareButton.setVisible(false);
		otherGamesButton.setVisible(false);

		// Repositions the control and special buttons before this phase decides which of them are
		// visible.
		onResized();

		int centerX = getDrawWidth() / 2;
		// `setLanguage` unifies the widths of the retry, title and share buttons, so this step
		// fits three of them side by side with 20px gaps.
		final int SPACING = retryButton.getWidth() + 20;
		int y = getDrawHeight() * 3 / 4;

		if (newPhase == 5) {
			toTitleButton.setVisible(true);
			otherGamesButton.setVisible(true);
			// A share button appears only after at least one stage was cleared, and retry only in
			// normal mode; with two buttons each sits half a spacing from the centre.
			if (stage > 0) {
				shareButton.setVisible(true);
				if (mode == 0) {
					retryButton.setVisible(true);
					retryButton.centerAt(centerX - SPACING, y);
					toTitleButton.centerAt(centerX, y);
					shareButton.centerAt(centerX + SPACING, y);
				} else {
					toTitleButton.centerAt(centerX - SPACING / 2, y);
					shareButton.centerAt(centerX + SPACING / 2, y);
				}
			} else {
				toTitleButton.centerAt(centerX, y);
			}
			otherGamesButton.centerAt(centerX, y + 70);
		} else if (newPhase == 4) {
			toTitleButton.setVisible(true);
			shareButton.setVisible(true);
			otherGamesButton.setVisible(true);

			toTitleButton.centerAt(centerX - SPACING / 2, y);
			shareButton.centerAt(centerX + SPACING / 2, y);
			otherGamesButton.centerAt(centerX, y + 70);
		}
		if (hasPunchButtons) {
			boolean visible = (newPhase == 2 ? true : false);
			leftPunchButton.setVisible(visible);
			rightPunchButton.setVisible(visible);
			leftKickButton.setVisible(visible);
			rightKickButton.setVisible(visible);
			for (int i = 0; i < spriteButtons.length; i++) {
				// Special buttons show only in phase 2 and only once unlocked. In endless mode a
				// special stays disabled while isSpecialUsed reports it used.
				spriteButtons[i].setVisible(visible && specialUnlocked[i]);
				spriteButtons[i]
						.setEnabled(mode == 0 || ((BossBattle) mine).isSpecialUsed(i) == false);
			}
		}

		switch (newPhase) {
		case 0:
			eventManager.push(new MenuScene());
			break;
		case 1:
			clearSprites();
			lastHitTime = 0;
			stageJustCleared=false;

			FontSpec titleFont = new FontSpec(FontSpec.boldStyle, 32);
			// The stage title starts transparent and inactive; `updateEventPhase` makes it blink
			// during the intro.
			overlays[0] = new TextSprite(titleFont,
					sharedResources.getLocalizedString("stage") + (stage + 1), true, getDrawWidth() / 2,
					getDrawHeight() / 2);
			overlays[0].setRgba(0, 0, 0, 0);
			overlays[0].setActive(false);
			overlays[0].setShadowColor(new ArgbColor(70, 70, 70));

			bgmPlayer.stop();
			// The background cycles every 11 stages, which matters in endless mode once the stage
			// index passes 10.
			map.setStageIndex(stage % 11);
			((BossBattle) mine).resetBattle();
			break;
		case 2:
			for(int i = 0; i < 285; i++){
				Actor ball = enemies.get(i);
				((Ball)ball).reset();
				addMainSprite(ball);
			}
			// Picks one of the six tracks "stage0".."stage5" registered in `initObjects`.
			String key = "stage" + random.nextIntBelow(6);
			bgmPlayer.play(key, true);
			break;
		case 3:
			clearAllSounds();
			clearSprites();
			bgmPlayer.play("stage_clear", true);

			// 次のステージの必殺技を使用可能にする
			if (mode==0 && !((BossBattle) mine).anySpecialUsed()) {
				specialUnlocked[stage + 1] = true;
				stageJustCleared=true;
				setBooleanSetting("special"+(stage+1),true);
				saveSettings();
			}
			break;
		case 5:
			bgmPlayer.stop();
			mine.clearChildren();
			clearAllSounds();
			addTempSound("gaan");
			break;
		default:
			break;
		}
	}

	@Override
	public void setLanguage(String lang) {
		// Rebuilds the strings and every button in the new language, removing the old components
		// first so repeated switches don't stack duplicates.
		if (lang.equals(language) == false) {
			language = lang;
			super.setLanguage(language);
			sharedResources = new ResourceStrings(getResources());
			Globals.setPrimaryLayer(sharedResources);
			if (retryButton != null) {
				removeComponent(retryButton);
				removeComponent(toTitleButton);
				removeComponent(shareButton);
				removeComponent(otherGamesButton);
				// The menu is on screen, so entering phase 0 again rebuilds it with the new
				// strings.
				if (phase == 0) { // 表示中の場合は再設定
					setPhase(0);
				}
			}
			ResourceStrings menuResources = Globals.getSecondaryLayer();
			retryButton = new FrameButton(menuResources.getLocalizedString("retry"), 0, 0);
			toTitleButton = new FrameButton(menuResources.getLocalizedString("to_title"), 0, 0);
			shareButton = new FrameButton(menuResources.getLocalizedString("share"), 0, 0);
			retryButton.setVisible(false);
			toTitleButton.setVisible(false);
			shareButton.setVisible(false);

			otherGamesButton = new FrameButton(menuResources.getLocalizedString("other_games"), 0, 0);
			// `otherGamesButton` is left out of the width unification; it sits on its own row in
			// phases 4 and 5.
			TextWidget.unifyWidth(0, new TextWidget[] { retryButton, toTitleButton, shareButton });
			// Only the title button gets an action object; retry, share and other-games are
			// handled by hit tests in `handlePointerPress`.
			toTitleButton.setAction(new SceneCallback());
			addComponent(retryButton);
			addComponent(toTitleButton);
			addComponent(shareButton);
			addComponent(otherGamesButton);

			if (hasPunchButtons) {
				if (leftPunchButton != null) {
					removeComponent(leftPunchButton);
					removeComponent(rightPunchButton);
					removeComponent(leftKickButton);
					removeComponent(rightKickButton);
					for (int i = 0; i < spriteButtons.length; i++) {
						removeComponent(spriteButtons[i]);
					}
				}
				leftPunchButton = new DisableCover(R.raw.left_punch, 0, 0);
				rightPunchButton = new DisableCover(R.raw.right_punch, 0, 0);
				leftKickButton = new DisableCover(R.raw.left_kick, 0, 0);
				rightKickButton = new DisableCover(R.raw.right_kick, 0, 0);
				addComponent(leftPunchButton);
				addComponent(rightPunchButton);
				addComponent(leftKickButton);
				addComponent(rightKickButton);

				spriteButtons = new DisableCover[12];
				for (int i = 0; i < spriteButtons.length; i++) {
					// Looks up raw resources "sp0".."sp11" by name, one per special slot.
					int resId = activity.getResources().getIdentifier(
							"sp" + (i), "raw",
							activity.getPackageName());
					spriteButtons[i] = new DisableCover(resId, 0, 0);
					addComponent(spriteButtons[i]);
				}
			}
		}
	}

	@Override
	protected void drawPhase2(PaintCanvas g) {
		g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.boldStyle, 16));
		String stageText = sharedResources.getLocalizedString("stage") + (stage + 1);
		g.drawOutlinedTextWithWidth(stageText, getDrawWidth() - g.textWidth(stageText) - 8, 44, ArgbColor.white,
				ArgbColor.black, 2);
		String modeText = sharedResources.getLocalizedString(mode == 0 ? "mode_normal" : "mode_endless");
		g.drawOutlinedTextWithWidth(modeText, getDrawWidth() - g.textWidth(modeText) - 8, 64, ArgbColor.white,
				ArgbColor.black, 2);
	}

	@Override
	protected final void drawPhase3(PaintCanvas g) {
		final int W = getDrawWidth();
		final int H = getDrawHeight();

		if (30 < frameCount && frameCount < 570) {
			// Vertex x and y lists (11 points) passed to `drawPolygonAt` with a scale argument of
			// 8.
			int[][] xy = { { -12, -6, 1, -8, 1, 0, 1, 10, 8, 6, 12 },
					{ 20, 12, 2, -1, 4, -8, -15, -8, -18, 12, 20 } };
			int x = W / 3;
			if (frameCount < 60) {
				x += (60 - frameCount) * 18;
			} else if (540 < frameCount) {
				x += (frameCount - 540) * 18;
			}
			g.setSolidColor(ArgbColor.black);
			((BossBattle) mine).drawPolygonAt(g, xy[0], xy[1], x, H / 2, 8);
		}
		int groundY = H-240;
		if (frameCount < 30) {
			groundY = H - frameCount * 8;
		}else if(570<frameCount) {
			groundY=H-240+8*(frameCount-570);
		}
		// At frame 0 `groundY` equals H, so there is nothing to fill.
		if (groundY != H) {
			// 地面
			g.setShader(new LinearShader(0, groundY, new ArgbColor(0, 0, 0, 80), 0, H,
					ArgbColor.black));
			g.fillRect(0, groundY, W, H - groundY);
			g.setShader(null);
		}
		// ステージクリア
		if (60 < frameCount && frameCount < 540) {
			g.setSolidColor(ArgbColor.white);
			g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.normalStyle, 18));
			// Each stage's message comes from "stage_clear"+(stage%11); lines split on "\n" are
			// drawn 40px apart.
			String clearMsg=sharedResources.getLocalizedString("stage_clear"+(stage%11));
			String[] clearMsgs=clearMsg.split("\n");
			for(int i=0;i<clearMsgs.length;i++) {
				g.drawCenteredText(clearMsgs[i], W / 2, H - 170+i*40);
			}
			// ステージクリア時に special を教える
			if (mode == 0 &&
					(
							(hasPunchButtons && stageJustCleared) ||
								(!hasPunchButtons && !(((BossBattle)mine).anySpecialUsed()))
					)&& 240 < frameCount &&(5 < ((frameCount + 25) % 50))
				) {
				g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.normalStyle, 14));
				String specialKey = (hasPunchButtons ? "special_b" : "special");
				g.drawCenteredText(sharedResources.getLocalizedString(specialKey + (stage + 1)), W / 2, H - 20);
			}
		}
	}

	@Override
	protected boolean handlePointerPress(double x, double y, int pointer) {
		if (super.handlePointerPress(x, y, pointer)) {
			// ボタンを押していたらそちらを優先する
			return true;
		}
		switch (phase) {
		case 1:
			// Tapping after frame 20 skips the intro: `updateEventPhase` switches to phase 2 at
			// frame 120. Phase 3 likewise jumps to 600, where `updatePhase3` advances.
			if (20 < frameCount) {
				frameCount = 120;
			}
			break;
		case 3:
			if (20 < frameCount) {
				frameCount = 600;
			}
			break;
		case 2:
			// Fight input is ignored once the fighter's HP is 0.
			if (mine.getHp() != 0) {
				if (hasPunchButtons) {
					boolean sprite = false;
					BossBattle boss = (BossBattle) mine;
					if (leftPunchButton.hitTest(x, y)) {
						// `updateFacing` receives a target x: 0 faces left, and a point 10px right
						// of the fighter faces right.
						boss.updateFacing(0);
						boss.requestPunch();
					} else if (leftKickButton.hitTest(x, y)) {
						boss.updateFacing(0);
						boss.requestKick();
					} else if (rightPunchButton.hitTest(x, y)) {
						boss.updateFacing(mine.getX() + 10);
						boss.requestPunch();
					} else if (rightKickButton.hitTest(x, y)) {
						boss.updateFacing(mine.getX() + 10);
						boss.requestKick();
					} else {
						for (int i = 0; i < spriteButtons.length; i++) {
							if (spriteButtons[i].hitTest(x, y)) {
								sprite = true;
								// A successful special disables every special button until
								// `onPhaseChanged` or `grantEndlessBonus` re-enables them; a
								// refused one only beeps.
								if (boss.startSpecial(i)) {
									// 必殺技発動中はボタン無効化
									for (int j = 0; j < spriteButtons.length; j++) {
										spriteButtons[j].setEnabled(false);
									}
								} else {
									addTempSound("beep");
								}
								break;
							}
						}
						// どのボタンにも当たらなければ左へパンチ
						if (sprite == false) {
							boss.updateFacing(0);
							boss.requestPunch();
						}
					}
				}
			}
			break;
		case 4:
		case 5:
			if (retryButton.hitTest(x, y)) {
				// Retry replays the current stage index, because `stage` is not reset here.
				setPhase(1);
				break;
			} else if (toTitleButton.hitTest(x, y)) {
				resetState();
				break;
			} else if (shareButton.hitTest(x, y)) {
				shareText(getTweetString());
				break;
			} else if (otherGamesButton.hitTest(x, y)) {
				UrlLauncher.openUrl(getGameListUrl());
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void loadSettings() {
		super.loadSettings();
		int savedDataVersion = getIntSetting("data_version", 0);

		specialUnlocked = new boolean[12];
		// Downward, so that a moved old slot is not overwritten by the empty new slot it moves to.
		for (int i = specialUnlocked.length - 1; i >= 0; i--) {
			if (i == 0) {
				specialUnlocked[i] = true;
			} else {
				int key = i;
				if (savedDataVersion == 0) {// 旧データの並びを読み替える
					switch (i) {
					case 4:
					case 5:
					case 6:
						key = i + 1;
						break;
					case 7:
						key = 11;
						break;
					}
				}
				specialUnlocked[key] = getBooleanSetting("special" + (i), false);
			}
		}
		// Records the new layout version; the slots themselves are written back in `dispose`.
		setIntSetting("data_version", 1);
		saveSettings();

		leftRightEnabled = getBooleanSetting("isLeftRightEnabled", true);
	}

	@Override
	public void addTempSound(String key) {
		// Plays at most one "hit" per 13 frames: with the last hit at frame 100, a hit at 110 is
		// dropped and one at 113 plays. `Math.abs` also drops hits when `frameCount` has restarted
		// just below `lastHitTime`.
		if (key.equals("hit")) {
			// ヒット時の効果音間隔を制限する
			if (Math.abs(frameCount - lastHitTime) < 13) {
				return;
			} else {
				lastHitTime = frameCount;
			}
		}
		super.addTempSound(key);
	}

	@Override
	protected void drawPhase5(PaintCanvas g) {
		final int W = getDrawWidth();
		final int H = getDrawHeight();
		g.applyTo(new FontSpec(FontSpec.serifFamily,FontSpec.boldStyle,64));
		g.drawOutlinedText(sharedResources.getLocalizedString("gameover"), W / 2, H / 4, ArgbColor.red,ArgbColor.black);
		g.applyTo(new FontSpec(FontSpec.serifFamily,FontSpec.boldStyle,24));
		// Uses the same kill count as the share text: stage*285 plus the enemies dead in the
		// current stage.
		g.drawOutlinedText(sharedResources.getLocalizedString("gameover_defeated").replace("$n",""+(stage*285+getDeadEnemyNum())), W / 2, H/2,ArgbColor.red,ArgbColor.black);
	}

	@Override
	protected void initObjects() {
		// 画像などアプリ本体で使うファイルを読み込む
		//リソースは常時キャッシュさせる
		BitmapCache.getInstance().setCacheEnabled(true);
		if (BossBattle.sharedSheet == null) {
			BossBattle.sharedSheet = new Picture(
					R.raw.hit);
		}
		if(RotatingSprite.image == null) {
			RotatingSprite.image = new Picture(R.raw.bullet16);
			RotatingSprite.image.setSize(RotatingSprite.image.getWidth() * 2,
					RotatingSprite.image.getHeight() * 2);
		}
		//サウンド系
		String keys[] = new String[] { "decide", "punch", "kick", "gaan", "hit",
				"my_damage", "beep", "laser", "pikin","bowling_don",
				"bowling","ittosho","jinari","oraoora","hotoke",
				"iruka_de_oruka","ufo","ufo_burst","gas","kinoko",
				"fire"

		};
		// Matched to `keys` by index; the two arrays must keep the same length and order (21
		// sounds here, 9 music tracks below).
		int[] resIds = new int[] { R.raw.select, R.raw.swing35,
				R.raw.swing40_d, R.raw.gaan, R.raw.bosu21,
				R.raw.bosu14, R.raw.beep14, R.raw.laser, R.raw.ta_ta_kira02,
				R.raw.spo_ge_bowling02_don,R.raw.spo_ge_bowling02,R.raw.muci_fan_08,R.raw.doon,R.raw.ta_ta_upup02,
				R.raw.ta_ta_upup02s,R.raw.sei_ge_oyogu01,R.raw.warp03r,R.raw.burst,R.raw.steam00,
				R.raw.power14,R.raw.fire02
				};
		for (int i = 0; i < keys.length; i++) {
			soundPlayer.loadSound(keys[i], resIds[i]);
		}
		keys = new String[] { "stage0", "stage1", "stage2", "stage3",
				"stage4", "stage5","stage_clear"
				,"opening",
				"story"  };
		resIds = new int[] { R.raw.battle02, R.raw.tamsi08l,
				R.raw.mw_black_raid, R.raw.nm24, R.raw.corabo_summer,
				R.raw.pandem03, R.raw.field5,R.raw.theme05,
				R.raw._5th2_1};
		for (int i = 0; i < keys.length; i++) {
			bgmPlayer.registerSound(keys[i], resIds[i]);
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		stage = 0;
		mode = 0;
		Ball.setActive(true);
		setPhase(0);
	}

	@Override
	protected void drawPhase4(PaintCanvas g) {
		final int W = getDrawWidth();
		final int H = getDrawHeight();

		g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.boldStyle, 36));
		g.drawOutlinedText(sharedResources.getLocalizedString("clear"), W / 2, H / 3, ArgbColor.orange,
				ArgbColor.black);
		g.applyTo(new FontSpec(FontSpec.serifFamily, FontSpec.normalStyle, 24));
		g.drawOutlinedText(sharedResources.getLocalizedString("ending"), W / 2, H * 3 / 5, ArgbColor.white,
				ArgbColor.black);
	}

	public boolean isGroundUp() {
		return ((Background) map).isGroundUp();
	}

	/**
	 * Without punch buttons there are no specials to unlock, so this reports true.
	 */
	public boolean allSpecialUnlocked() {
		if (hasPunchButtons) {
			for (int i = 0; i < specialUnlocked.length; i++) {
				if (specialUnlocked[i] == false) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	public void grantEndlessBonus() {
		// Endless reward: restores one life if HP is below max; otherwise restores a used special
		// and re-enables the special buttons to match. If neither applies, no sound or text
		// appears.
		BossBattle boss = (BossBattle)mine;
		if (boss.getHp() < boss.getMaxHp()) {
			boss.addLives(1);
			addTempSound("kinoko");
		}else if(boss.restoreSpecial()) {
			for (int i = 0; i < spriteButtons.length; i++) {
				spriteButtons[i].setEnabled(boss.isSpecialUsed(i)==false);
			}
			addTempSound("kinoko");
		}else {
			return;
		}
		overlays[0]=new TextSprite(new FontSpec(FontSpec.boldStyle, 22),
				sharedResources.getLocalizedString("endless_bonus"), true,
				mine.getX(), mine.getY()-50);
		overlays[0].setActive(false);
		overlays[0].setColor(new ArgbColor(240, 120, 0));
		// The bonus label rises 0.7px per frame from 50px above the fighter.
		overlays[0].setDy(-0.7);
	}

	public int getDeadEnemyNum() {
		// Enemies missing from `sprites` count as killed, as do null entries and those at 0 HP.
		// For example, 200 sprites with 10 at 0 HP gives 85+10 = 95.
		int killed = 285 - sprites.size();
		for (int i = 0; i < sprites.size(); i++) {
			Actor actor = sprites.get(i);
			if ((actor == null) || (actor.getHp() == 0)) {
				killed++;
			}
		}
		return killed;
	}

	public int getFloorHeight() {
		return floorHeight;
	}

	public int getMode() {
		return mode;
	}

	public int getSpaceHeight() {
		return spaceHeight;
	}

	@Override
	protected void updateEventPhase() {
		// ステージ名を点滅させる
		if ((frameCount % 30) == 0) {
			overlays[0].setRgba(0, 0, 0, 0);
			overlays[0].setShadow(false);
		} else if ((frameCount % 30) == 10) {
			if (90 < frameCount) {
				// 点灯させてから薄くする
				overlays[0].setRgbaSpeedTarget(255, 255, 255, 255, 255, 255, 255, 0, 0, 0, 0, 10);
			} else {
				overlays[0].setRgba(255, 255, 255, 255);
				overlays[0].setShadow(true);
			}
		}
		if (120 <= frameCount) {
			setPhase(2);
		}
	}

	@Override
	protected void updateStagePhase() {
		// Scans the sprites for any that are not ignored (the stage isn't over) and any with HP
		// above 0 (music keeps playing). The stage title is dropped 120 frames after it appeared.
		super.updateStagePhase();

		boolean remainingEnemyExist = false;
		boolean validEnemyExist = false;
		Actor actor = null;
		for (int i = sprites.size() - 1; i >= 0; i--) {
			actor = sprites.get(i);
			if (actor != null) {
				if (remainingEnemyExist == false) {
					remainingEnemyExist = actor.isIgnored() == false;
				}
				if (validEnemyExist == false && actor.getHp() > 0) {
					validEnemyExist = true;
				}
			}
		}

		// 文字
		if (overlays[0] != null) {
			int f = overlays[0].getFrame();
			if (120 < f) {
				overlays[0] = null;
			}
		}

		if (validEnemyExist == false) {
			bgmPlayer.stop();
		}
		// ステージ終了
		if (mine.isDead()) {
			setPhase(5);
		} else if (remainingEnemyExist == false && (mine.getHp() > 0)) {
			setPhase(3);
		}
	}

	@Override
	protected void updatePhase3() {
		// 1ステージクリア
		if (600 <= frameCount) {
			if ((++stage == 11) && mode == 0) {
				setPhase(4);
			} else {
				setPhase(1);
			}
		}
	}

	@Override
	public void dispose() {
		if (BossBattle.sharedSheet != null) {
			BossBattle.sharedSheet.recycle();
			BossBattle.sharedSheet = null;
		}
		if (RotatingSprite.image != null) {
			RotatingSprite.image.recycle();
			RotatingSprite.image = null;
		}
		for (int i = enemies.size() - 1; i >= 0; i--) {
			enemies.get(i).finalize();
		}
		if(getSettings() != null && getSettings().isAvailable()) {
			setBooleanSetting("isLeftRightEnabled", leftRightEnabled);
			setIntSetting("data_version", 1);
			for (int i = 1; i < specialUnlocked.length; i++) {
				setBooleanSetting("special" + (i), specialUnlocked[i]);
			}
		}
		super.dispose();
	}

	@Override
	protected void onResized() {
		// 操作ボタンと必殺技ボタンを配置する
		final int BW = baseWidth;
		final int BH = baseHeight;

		leftPunchButton.centerAt(BW / 2 - 300 + 90, BH - 135);
		rightPunchButton.centerAt(BW / 2 + 300 - 90, BH - 135);
		leftKickButton.centerAt(BW / 2 - 300 + 90, BH - 45);
		rightKickButton.centerAt(BW / 2 + 300 - 90, BH - 45);
		for (int i = 0; i < spriteButtons.length; i++) {
			int x = BW / 2 - 90 + (i % 4) * 60;
			int y = BH - 180 + 30 + (i / 4) * 60;
			spriteButtons[i].centerAt(x, y);
		}
	}

	public void setGroundUp(boolean isGroundUp) {
		((Background) map).setGroundUp(isGroundUp);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}

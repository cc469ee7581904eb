/*
 * Runs the game's front menu as one scene whose startIndex picks a screen: 0 intro text, 1 story,
 * 2 main menu, 3 settings, 4 language-change wait, 5 donation. onStartAt shows the widgets of the
 * chosen screen, onDraw paints it and then the TextSprite slots over it, and onTick drives timed
 * fades and applies the screen changes that onPress only requests. The donation screen also uses
 * stepIndex (0 connecting, 1 choose, 2 processing, 3 thanks, 4 error), which the billing callbacks
 * advance through beginAt. start() removes every widget this scene registered before handing over
 * to the base class.
 */
package jp.ne.valrevex.android.game.battle_of_285.scene;

import jp.ne.valrevex.android.game.billing.iab.BillingHelper;
import jp.ne.valrevex.android.game.billing.util.BillingResult;
import jp.ne.valrevex.android.game.billing.iab.Purchase;
import jp.ne.valrevex.android.game.billing.iab.SkuDetails;
import jp.ne.valrevex.android.game.battle_of_285.BattleGame;
import jp.ne.valrevex.android.game.battle_of_285.MainActivity;
import jp.ne.valrevex.android.game.battle_of_285.R;
import jp.ne.valrevex.util.andr_applet.ArgbColor;
import jp.ne.valrevex.util.andr_applet.FontSpec;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.PaintCanvas;
import jp.ne.valrevex.util.andr_applet.Picture;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.ToggleButton;
import jp.ne.valrevex.util.andr_applet.ToggleGroup;
import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadLauncher;
import jp.ne.valrevex.util.andr_applet.game.scene.Scene;

public class MenuScene extends Scene {

    /**
     * Sprite slots for timed text, drawn and updated every frame; onStartAt nulls them all so text
     * from one screen never carries into the next.
     */
    private TextSprite[] texts;
    private ToggleButton[] languageButtons;

    private TextOrImageLabel modeNormalButton;
    private TextOrImageLabel modeEndlessButton;
    private PlaceholderLabel endlessPlaceholder;
    private TextOrImageLabel translationButton;
    private TextOrImageLabel settingsButton;
    private TextOrImageLabel otherGamesButton;
    private TextOrImageLabel donationButton;
    private TextOrImageLabel saveButton;
    private TextOrImageLabel loadButton;
    private TextOrImageLabel backButton;

    /**
     * Language code picked on the settings screen; taken from the current code on entry, so back
     * can tell whether it changed.
     */
    private String language;
    /**
     * Store items in request order, or null while the query runs or when the store returned none.
     */
    private ItemList<SkuDetails> donationItems;
    private TextOrImageLabel coffeeButton;
    private TextOrImageLabel teaButton;
    private TextOrImageLabel greenTeaButton;

    private MainActivity activity;
    private BillingHelper.PurchaseFinishedListener purchaseListener;
    /**
     * Text for donation steps 3 and 4; error text may hold "\n", which drawDonation splits into
     * lines.
     */
    private String statusMessage;
    /**
     * Set by onPress and consumed by processPendingTransition on the next tick, so the change
     * happens inside onTick and not in the touch handler.
     */
    private boolean startRequested;
    private boolean nextRequested;
    private boolean settingsRequested;
    private boolean openingPlayed;
    /**
     * Kept only for the load dialog, so onTick on screen 3 knows to poll for loaded data.
     */
    private SaveLoadLauncher accountDialog;
    /**
     * Shown on the main menu under the usage lines; every press clears it, so it lasts until the
     * next touch.
     */
    private String helpMessage;

    public MenuScene() {
        begin();
    }

    /**
     * Intro and story screens are only a black background; their visible content is the sprites in
     * texts.
     */
    private final void drawTitle(final PaintCanvas canvas) {
        canvas.setSolidColor(ArgbColor.black);
        canvas.fillRect(0, 0,
                Globals.getGame().getDrawWidth(), Globals.getGame().getDrawHeight());
    }

    private final void drawStory(final PaintCanvas canvas) {
        canvas.setSolidColor(ArgbColor.black);
        canvas.fillRect(0, 0,
                Globals.getGame().getDrawWidth(), Globals.getGame().getDrawHeight());
    }

    private final void drawAbout(final PaintCanvas canvas) {
        final int w = Globals.getGame().getDrawWidth();
        final int h = Globals.getGame().getDrawHeight();
        canvas.setSolidColor(ArgbColor.black);
        canvas.fillRect(0, 0, w, h);
        canvas.applyTo(new FontSpec(FontSpec.boldStyle, 40));
        final String[] appNames
                = Globals.getPrimaryLayer().getLocalizedString("app_name").split("\n");
        // A single-line app name sits at 120; a two-line name starts higher at 90 with 60 px
        // between lines, ending at 150.
        int y = appNames.length == 1 ? 120 : 90;
        for (int i = 0; i < appNames.length; i++) {
            canvas.drawOutlinedText(
                    appNames[i], w / 2, y + i * 60, ArgbColor.white, ArgbColor.orange);
        }
        canvas.setSolidColor(ArgbColor.white);
        canvas.applyTo(new FontSpec(14));
        canvas.drawCenteredText(Globals.getPrimaryLayer().getLocalizedString("usage"), w / 2, 310);
        canvas.drawCenteredText(Globals.getPrimaryLayer().getLocalizedString("usage1"), w / 2, 330);
        canvas.drawCenteredText(Globals.getPrimaryLayer().getLocalizedString("usage2"), w / 2, 350);
        canvas.drawCenteredText(Globals.getPrimaryLayer().getLocalizedString("usage3"), w / 2, 370);
        if (helpMessage != null) {
            canvas.setSolidColor(ArgbColor.orange);
            canvas.applyTo(new FontSpec(18));
            canvas.drawCenteredText(helpMessage, w / 2, 460);
        }
    }

    private final void drawSettings(final PaintCanvas canvas) {
        final int w = Globals.getGame().getDrawWidth();
        final int h = Globals.getGame().getDrawHeight();
        canvas.setSolidColor(ArgbColor.black);
        canvas.fillRect(0, 0, w, h);

        canvas.setSolidColor(ArgbColor.white);
        canvas.applyTo(new FontSpec(FontSpec.boldStyle, 32));
        canvas.drawCenteredText(Globals.getSecondaryLayer().getLocalizedString("settings"), w / 2, 90);
        FontSpec subTitle = new FontSpec(FontSpec.boldStyle, 20);

        final String lang = Globals.getSecondaryLayer().getLocalizedString("language");
        canvas.applyTo(subTitle);
        // Ends the label 50 px left of w / 2 - 100, the x given to the first column of language
        // buttons, so the label sits to its left.
        canvas.drawText(lang, w / 2 - 100 - canvas.textWidth(lang) - 50, 150);

        canvas.applyTo(new FontSpec(14));
        canvas.drawCenteredText(
                Globals.getSecondaryLayer().getLocalizedString("explanation_save_load"), w / 2, 320);
    }

    /**
     * Draws the settings screen under a black overlay of alpha 180, then a centred notice, while
     * onTick waits before applying the language.
     */
    private final void drawSettingsChanging(final PaintCanvas canvas) {
        drawSettings(canvas);
        final int w = Globals.getGame().getDrawWidth();
        final int h = Globals.getGame().getDrawHeight();
        canvas.setSolidColor(new ArgbColor(0, 0, 0, 180));
        canvas.fillRect(0, 0, w, h);

        canvas.setSolidColor(ArgbColor.white);
        canvas.applyTo(new FontSpec(20));
        canvas.drawCenteredText(
                Globals.getSecondaryLayer().getLocalizedString("changing_settings"), w / 2, h / 2);
    }

    /**
     * Reads the code of the active language from the secondary string layer; the settings screen
     * compares it with language.
     */
    private final String getLangCode() {
        return Globals.getSecondaryLayer().getLocalizedString("lang");
    }

    private final void drawDonation(final PaintCanvas canvas) {
        // Uses the base draw size, not getDrawWidth and getDrawHeight as the other screens do.
        final int w = Globals.getGame().getBaseDrawWidth();
        final int h = Globals.getGame().getBaseDrawHeight();
        final ResourceStrings secondary = Globals.getSecondaryLayer();

        canvas.setSolidColor(ArgbColor.black);
        canvas.fillRect(0, 0, w, h);

        canvas.applyTo(new FontSpec(FontSpec.boldStyle, 28));
        canvas.setSolidColor(new ArgbColor(200, 200, 200));
        if (stepIndex == 0) {
            // connecting
            canvas.drawCenteredText(
                    secondary.getLocalizedString("connecting"), w / 2, h / 2);
        } else if (stepIndex == 3) {
            // thank you
            canvas.drawCenteredText(statusMessage, w / 2, h / 2);
        } else if (stepIndex == 4) {
            // error
            canvas.applyTo(new FontSpec(FontSpec.boldStyle, 20));
            final String[] split = statusMessage.split("\n");
            for (int i = 0; i < split.length; i++) {
                canvas.drawCenteredText(split[i], w / 2,
                        h / 2 + i * 26);
            }
        } else {
            // input
            canvas.drawCenteredText(secondary.getLocalizedString("donation"), w / 2, 40);

            // The three icon buttons sit at x 60 and y 120, 230 and 340, the same rows that the
            // item loop below gives by 120 + i * 110.
            coffeeButton.centerAt(60, 120);
            teaButton.centerAt(60, 230);
            greenTeaButton.centerAt(60, 340);

            if (donationItems != null) {
                final String appName
                        = Globals.getPrimaryLayer().getLocalizedString("app_name");
                FontSpec font1 = new FontSpec(FontSpec.boldStyle, 13);
                FontSpec font2 = new FontSpec(FontSpec.boldStyle, 11);
                for (int i = 0; i < donationItems.size(); ++i) {
                    final SkuDetails item = donationItems.get(i);
                    canvas.applyTo(font1);
                    final int y = 120 + i * 110;
                    String title = item.getTitle();
                    // Drops the app name and the character before it: with title "Coffee Battle"
                    // and app name "Battle", index is 7 and the title becomes "Coffee".
                    final int index = title.indexOf(appName);
                    if (index != -1) {
                        title = title.substring(0, index - 1);
                    }
                    canvas.drawText(title, 130, y - 10);
                    canvas.applyTo(font2);
                    canvas.drawText(item.getDescription(), 150, y + 16);
                    // The price goes below the icon of the same row, using the coffee button's
                    // height for every row.
                    canvas.drawCenteredText(item.getPrice(), 60, y + coffeeButton.getHeight() / 2 + 15);
                }
            }

            // Step 2 keeps the item list drawn but dims it with a black overlay of alpha 120 while
            // the purchase runs.
            if (stepIndex == 2) {
                // processing
                canvas.setSolidColor(new ArgbColor(0, 0, 0, 120));
                canvas.fillRect(0, 0, w, h);
            }
        }
    }

    /**
     * Places the widgets of screens 2 and 3 from the current draw size; called on each entry to
     * the main menu.
     */
    private final void layoutButtons() {
        final int w = Globals.getGame().getDrawWidth();
        final int h = Globals.getGame().getDrawHeight();
        final int buttonWidth = modeNormalButton.getWidth();
        // The mode buttons share one width, so centres at w / 2 minus and plus (width + 20) / 2
        // leave a 20 px gap; the placeholder takes the endless button's spot.
        modeNormalButton.centerAt(w / 2 - (buttonWidth + 20) / 2, 250);
        modeEndlessButton.centerAt(w / 2 + (buttonWidth + 20) / 2, 250);
        endlessPlaceholder.centerAt(w / 2 + (buttonWidth + 20) / 2, 250);
        ItemList<TextOrImageLabel> buttons = new ItemList<>();
        buttons.add(settingsButton);
        buttons.add(translationButton);
        buttons.add(otherGamesButton);
        buttons.add(donationButton);

        // Sums widths plus 20 px gaps to centre the row: widths 100, 80, 120 and 90 give 450, so
        // on an 800 px screen x starts at 175 and the first centre is 225.
        int width = 0;
        final int margin = 20;
        final int lastIndex = buttons.size() - 1;
        for (int i = lastIndex; i >= 0; --i) {
            width += buttons.get(i).getWidth();
            if (i != 0) {
                width += margin;
            }
        }
        int x = (w - width) / 2;
        for (int i = 0; i < buttons.size(); i++) {
            final TextOrImageLabel button = buttons.get(i);
            button.centerAt(button.getWidth() / 2 + x, h - 85);
            x += button.getWidth() + margin;
        }
        for (int i = 0; i < languageButtons.length; ++i) {
            // Three buttons per row, 100 px apart, rows 40 px apart: index 4 goes to x w / 2 and y
            // 170, and index 6 starts the third row at y 210.
            languageButtons[i].setPosition(w / 2 - 100 + (i % 3) * 100, 130 + (i / 3) * 40);
        }
        // Centres save and load as one pair with a 20 px gap at y 360.
        int x_ = (Globals.getGame().getDrawWidth() - (saveButton.getWidth() + 20 + loadButton.getWidth())) / 2;
        saveButton.centerAt(saveButton.getWidth() / 2 + x_, 360);
        loadButton.centerAt(x_ + saveButton.getWidth() + 20 + loadButton.getWidth() / 2, 360);
        backButton.centerAt(w / 2, h - 80);
    }

    /**
     * Applies at most one request per tick, in the order next, settings, start; start() leaves
     * this scene.
     */
    private final void processPendingTransition() {
        if (nextRequested) {
            nextRequested = false;
            startAt(2);
            return;
        } else if (settingsRequested) {
            settingsRequested = false;
            startAt(3);
            return;
        } else if (startRequested) {
            startRequested = false;
            start();
            return;
        }
    }

    @Override
    protected void onBegin() {
        // Builds every widget once, registers it with the game and hides all but the mode buttons,
        // which onStartAt then sets per screen before screen 0 starts.
        activity = (MainActivity) Globals.getGame().getActivity();
        // Twenty slots: the story uses slots 0 to 2 plus one per line of story2 from slot 3, so at
        // most 17 lines fit.
        texts = new TextSprite[20];

        final FontSpec buttonFont = new FontSpec(14);

        final ResourceStrings secondary = Globals.getSecondaryLayer();

        final BattleGame game = (BattleGame) Globals.getGame();

        modeNormalButton = new TextOrImageLabel(
                Globals.getPrimaryLayer().getLocalizedString("mode_normal"));
        modeEndlessButton = new TextOrImageLabel(
                Globals.getPrimaryLayer().getLocalizedString("mode_endless"));
        endlessPlaceholder = new PlaceholderLabel();
        game.addComponent(modeNormalButton);
        game.addComponent(modeEndlessButton);
        game.addComponent(endlessPlaceholder);
        // Makes the normal button, endless button and placeholder equally wide, which
        // layoutButtons relies on for the gap.
        TextWidget.unifyWidth(0, new TextWidget[]{modeNormalButton, modeEndlessButton, endlessPlaceholder});

        translationButton = new TextOrImageLabel(secondary.getLocalizedString("translation_link_button"));
        translationButton.setPadding(16, 8);
        translationButton.setVisible(false);
        translationButton.setFont(buttonFont);
        settingsButton = new TextOrImageLabel(secondary.getLocalizedString("settings"));
        settingsButton.setPadding(16, 8);
        settingsButton.setVisible(false);
        settingsButton.setFont(buttonFont);
        otherGamesButton = new TextOrImageLabel(secondary.getLocalizedString("other_games"));
        otherGamesButton.setPadding(16, 8);
        otherGamesButton.setVisible(false);
        otherGamesButton.setFont(buttonFont);
        donationButton = new TextOrImageLabel(secondary.getLocalizedString("donation"));
        donationButton.setPadding(16, 8);
        donationButton.setVisible(false);
        donationButton.setFont(buttonFont);
        saveButton = new TextOrImageLabel(secondary.getLocalizedString("save"));
        saveButton.setPadding(16, 8);
        saveButton.setVisible(false);
        loadButton = new TextOrImageLabel(secondary.getLocalizedString("load"));
        loadButton.setPadding(16, 8);
        loadButton.setVisible(false);

        coffeeButton = new TextOrImageLabel(new Picture(R.raw.donation_coffee_icon));
        coffeeButton.setPadding(30, 5);
        coffeeButton.setVisible(false);
        teaButton = new TextOrImageLabel(new Picture(R.raw.donation_tea_icon));
        teaButton.setPadding(30, 5);
        teaButton.setVisible(false);
        greenTeaButton = new TextOrImageLabel(new Picture(R.raw.donation_green_tea_icon));
        greenTeaButton.setPadding(30, 5);
        greenTeaButton.setVisible(false);

        // common
        backButton = new TextOrImageLabel(secondary.getLocalizedString("back"));
        backButton.setPadding(16, 8);
        backButton.setVisible(false);
        backButton.setFont(buttonFont);

        game.addComponent(settingsButton);
        game.addComponent(translationButton);
        game.addComponent(otherGamesButton);
        game.addComponent(donationButton);
        game.addComponent(saveButton);
        game.addComponent(loadButton);
        game.addComponent(coffeeButton);
        game.addComponent(teaButton);
        game.addComponent(greenTeaButton);
        game.addComponent(backButton);

        // Puts the language buttons in one toggle group, and the one matching the current code
        // starts active.
        ToggleGroup group = new ToggleGroup();

        final String current = getLangCode();
        final String[] languages = new String[]{"ja", "en", "es", "pt", "tr", "zh", "ko"};
        final int count = languages.length;
        languageButtons = new ToggleButton[count];
        FontSpec langFont = new FontSpec(18);
        for (int i = 0; i < count; ++i) {
            languageButtons[i] = new ToggleButton(
                    secondary.getLocalizedString("lang_" + languages[i]), 0, 0, false, langFont);
            languageButtons[i].setActive(current.equals(languages[i]));
            // The description holds the language code, which onPress reads back as the chosen
            // language.
            languageButtons[i].setDescription(languages[i]);
            languageButtons[i].setColors(ArgbColor.white, ArgbColor.gray);
            group.addItem(languageButtons[i]);
            game.addComponent(languageButtons[i]);
        }
        TextWidget.unifyWidth(0, languageButtons);
        Globals.getGame().addComponent(translationButton);
        startAt(0);
    }

    @Override
    protected void onStartAt(int index) {
        modeNormalButton.setVisible(index == 2);
        modeEndlessButton.setVisible(index == 2);
        endlessPlaceholder.setVisible(index == 2);
        settingsButton.setVisible(index == 2);
        translationButton.setVisible(index == 2);
        otherGamesButton.setVisible(index == 2);
        donationButton.setVisible(index == 2);
        saveButton.setVisible(index == 3);
        loadButton.setVisible(index == 3);
        coffeeButton.setVisible(false);
        teaButton.setVisible(false);
        greenTeaButton.setVisible(false);
        backButton.setVisible(index == 3);
        for (int i = 0; i < languageButtons.length; ++i) {
            languageButtons[i].setVisible(index == 3);
        }
        final int length = texts.length;
        for (int i = 0; i < length; ++i) {
            texts[i] = null;
        }
        switch (index) {
            case 1:
                Globals.getBgmPlayer().play("story", false);
                break;
            case 2: {
                // The opening music starts only on the first visit to the main menu; openingPlayed
                // keeps later returns from restarting it.
                if (!openingPlayed) {
                    Globals.getBgmPlayer().stop();
                    Globals.getBgmPlayer().play("opening", true);
                    openingPlayed = true;
                }
                final BattleGame game = (BattleGame) Globals.getGame();
                modeNormalButton.setVisible(true);
                otherGamesButton.setVisible(true);
                // The endless button is shown only when all specials are unlocked; otherwise the
                // placeholder fills its spot and a press on it shows the unlock condition.
                if (game.allSpecialUnlocked()) {
                    modeEndlessButton.setVisible(true);
                    endlessPlaceholder.setVisible(false);
                } else {
                    modeEndlessButton.setVisible(false);
                    endlessPlaceholder.setVisible(true);

                }
                layoutButtons();
            }
            break;
            case 3:
                language = getLangCode();
                break;
            case 5: {
                // query the donation items and prepare the purchase callback
                activity = (MainActivity) Globals.getGame().getActivity();
                // The same list also orders the results in the callback, so items follow low,
                // middle, high whatever order the store returns them in.
                final ItemList<String> skus = new ItemList();
                skus.add("battle_of_285_donation_low");
                skus.add("battle_of_285_donation_middle");
                skus.add("battle_of_285_donation_high");
                // Cleared so the item buttons stay hidden and the rows undrawn until this query
                // returns.
                donationItems = null;
                activity.queryInventoryAsync(skus, new BillingHelper.SkuQueryCallback() {
                    @Override
                    public void onSkuQueryFinished(final ItemList<SkuDetails> skuDetailsList) {
                        // A null list means the query failed and goes to the error step; an empty
                        // list goes to step 1 with donationItems still null, so only back is
                        // shown.
                        if (skuDetailsList == null) {
                            statusMessage = Globals.getSecondaryLayer().getLocalizedString("ERROR_CONNECTION");
                            beginAt(4);
                        } else {
                            if (skuDetailsList.size() != 0) {
                                donationItems = new ItemList<>();
                                for (int i = 0; i < skus.size(); ++i) {
                                    final String itemId = skus.get(i);
                                    for (int j = 0; j < skuDetailsList.size(); ++j) {
                                        final SkuDetails item = skuDetailsList.get(j);
                                        try {
                                            if (item.getProductId().equals(itemId)) {
                                                // Moves the match out of the returned list and
                                                // breaks at once, so the removal never shifts the
                                                // inner loop; ids with no match are left out, and
                                                // errors from one item are skipped.
                                                donationItems.add(skuDetailsList.remove(item));
                                                break;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            beginAt(1);
                        }
                    }
                });
                purchaseListener = new BillingHelper.PurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(final BillingResult result, Purchase info) {
                        // Results that arrive while billing is not ready are ignored, leaving the
                        // step as it is.
                        if (activity.isBillingReady()) {
                            if (result.isFailure()) {
                                // Response -1005 returns to the item list with no message; any
                                // other failure shows the connection error with the code appended
                                // on a second line.
                                if (result.getResponse() == -1005) {
                                    beginAt(1);
                                } else {
                                    statusMessage = Globals.getSecondaryLayer().getLocalizedString("ERROR_CONNECTION") + "\n" + "(Error code: " + result.getResponse() + ")";
                                    beginAt(4);
                                }
                                return;
                            } else {
                                // A purchase that fails the activity's validity check shows the
                                // database error and is not consumed.
                                if (!activity.isPurchaseValid(info)) {
                                    statusMessage = Globals.getSecondaryLayer().getLocalizedString("ERROR_CONNECT_DB");
                                    beginAt(4);
                                } else {
                                    // Consumes only the three donation products, then shows the
                                    // thanks step, from which onTick returns to the list.
                                    if (info.getSku().equals("battle_of_285_donation_low")
                                            || info.getSku().equals("battle_of_285_donation_middle")
                                            || info.getSku().equals("battle_of_285_donation_high")) {
                                        activity.consumeItem(info, null);
                                    }
                                    statusMessage = Globals.getSecondaryLayer().getLocalizedString("thank_you");
                                    beginAt(3);
                                }
                            }
                        }
                    }
                };
            }
            break;
        }
    }

    @Override
    protected void onDraw(final PaintCanvas canvas) {
        switch (startIndex) {
            case 0:
                drawTitle(canvas);
                break;
            case 1:
                drawStory(canvas);
                break;
            case 2:
                drawAbout(canvas);
                break;
            case 3:
                drawSettings(canvas);
                break;
            case 4:
                drawSettingsChanging(canvas);
                break;
            case 5:
                drawDonation(canvas);
                break;
        }

        final int length = texts.length;
        for (int i = 0; i < length; ++i) {
            final TextSprite text = texts[i];
            if (text != null) {
                text.draw(canvas);
            }
        }
    }

    @Override
    public boolean onPress(final double x_, final double y_, final int pointerId) {
        helpMessage = null;
        // On the intro and story screens any touch skips ahead; the next tick moves to the main
        // menu.
        if (startIndex < 2) {
            nextRequested = true;
        } else if (startIndex == 2) {
            if (modeNormalButton.hitTest(x_, y_)) {
                ((BattleGame) Globals.getGame()).setMode(0);
                startRequested = true;
            } else if (modeEndlessButton.hitTest(x_, y_)) {
                ((BattleGame) Globals.getGame()).setMode(1);
                startRequested = true;
            } else if (endlessPlaceholder.hitTest(x_, y_)) {
                helpMessage = Globals.getPrimaryLayer().getLocalizedString("condition_endress");
            } else if (settingsButton.hitTest(x_, y_)) {
                startAt(3);
            } else if (translationButton.hitTest(x_, y_)) {
                UrlLauncher.openUrl(Globals.getGame().getTranslationUrl());
            } else if (otherGamesButton.hitTest(x_, y_)) {
                UrlLauncher.openUrl(Globals.getGame().getGameListUrl());
            } else if (donationButton.hitTest(x_, y_)) {
                startAt(5);
            }
        } else if (startIndex == 3) {
            if (backButton.hitTest(x_, y_)) {
                // Back goes to screen 4 only when the chosen language differs from the current
                // one; otherwise it returns to the main menu.
                boolean changing = !language.equals(getLangCode());
                if (changing) {
                    startAt(4);
                } else {
                    startAt(2);
                }
            } else if (saveButton.hitTest(x_, y_)) {
                // The save dialog is not stored; only the load dialog sets accountDialog, which
                // onTick checks on screen 3.
                new SaveLoadLauncher(true, Globals.getGame().getRegisterUserUrl()).
                        launchSaveLoadDialog(Globals.getGame().getActivity());
            } else if (loadButton.hitTest(x_, y_)) {
                accountDialog = new SaveLoadLauncher(false, Globals.getGame().getRegisterUserUrl());
                accountDialog.launchSaveLoadDialog(Globals.getGame().getActivity());
            } else {
                for (int i = 0; i < languageButtons.length; ++i) {
                    if (languageButtons[i].hitTest(x_, y_)) {
                        // Only records the choice; it takes effect when back leads to screen 4 and
                        // onTick applies it.
                        language = languageButtons[i].getDescription();
                    }
                }
            }
        } else if (startIndex == 5) {
            if (backButton.hitTest(x_, y_)) {
                startAt(2);
            } else if (coffeeButton.hitTest(x_, y_)) {
                // Processing, with the buttons disabled, until the store answers.
                beginAt(2);
                activity.launchPurchaseFlow("battle_of_285_donation_low", 41000, purchaseListener, "");
            } else if (teaButton.hitTest(x_, y_)) {
                // Step 2 is set before the purchase flow starts, so the buttons are hidden and
                // disabled until purchaseListener moves on.
                beginAt(2);
                activity.launchPurchaseFlow("battle_of_285_donation_middle", 41000, purchaseListener, "");
            } else if (greenTeaButton.hitTest(x_, y_)) {
                beginAt(2);
                activity.launchPurchaseFlow("battle_of_285_donation_high", 41000, purchaseListener, "");
            }
        }
        // Always returns false whichever widget was hit.
        return false;
    }

    @Override
    protected void onTick() {
        // Runs queued transitions first, so the switch below sees the screen they select.
        processPendingTransition();

        final int w = Globals.getGame().getDrawWidth();
        final int h = Globals.getGame().getDrawHeight();

        switch (startIndex) {
            case 0:
                // Timeline on screen 0: the text appears at frame 50, fades toward black at 269,
                // and at 350 the story starts.
                if (frames == 50) {
                    FontSpec font = new FontSpec(FontSpec.boldStyle, 28);
                    texts[0] = new TextSprite(font,
                            "Example Games presents",
                            true, w / 2, h / 2);
                    texts[0].setRgbSpeedTarget(
                            0, 0, 0, 255, 255, 255, 8, 8, 8);
                }
                // This is frame 269, so the
                // fade-out has 81 frames before the switch to the story at frame 350.
                if (frames == 350 - 31 - 50) {
                    texts[0].setTarget(0, 0, 0);
                }
                if (350 <= frames) {
                    startAt(1);
                }
                break;
            case 1:
                // Story timeline: the heading fades in at 50 and out at 260, the story lines
                // appear at 290, fade from 800 while the music stops, and the menu opens at 850.
                switch (frames) {
                    case 50: {
                        final FontSpec bigFont = new FontSpec(FontSpec.boldStyle, 36);
                        texts[0] = new TextSprite(bigFont,
                                Globals.getPrimaryLayer().getLocalizedString("story"),
                                true, w / 2, h / 2);
                        texts[0].setRgbSpeedTarget(
                                0, 0, 0, 245, 245, 245, 8, 8, 8);
                        break;
                    }
                    case 260:
                        texts[0].setRgbSpeedTarget(
                                245, 245, 245, 0, 0, 0, 8, 8, 8);
                        break;
                    case 290:
                        final FontSpec storyFont = new FontSpec(20);
                        texts[1] = new TextSprite(storyFont,
                                Globals.getPrimaryLayer().getLocalizedString("story0"),
                                true, w / 2, h / 2 - 80);
                        texts[1].setRgbSpeedTarget(
                                0, 0, 0, 245, 245, 245, 8, 8, 8);
                        texts[2] = new TextSprite(storyFont,
                                Globals.getPrimaryLayer().getLocalizedString("story1"),
                                true, w / 2, h / 2);
                        texts[2].setRgbSpeedTarget(
                                0, 0, 0, 245, 245, 245, 8, 8, 8);
                        // story2 may hold "\n"; each line gets its own sprite 26 px below the
                        // last, starting at slot 3.
                        final String[] messages = Globals.getPrimaryLayer().getLocalizedString("story2").split("\n");
                        for (int i = 0; i < messages.length; ++i) {
                            texts[3 + i] = new TextSprite(storyFont,
                                    messages[i],
                                    true, w / 2, h / 2 + 80 + i * 26);
                            texts[3 + i].setRgbSpeedTarget(
                                    0, 0, 0, 245, 245, 245, 8, 8, 8);
                        }
                        break;
                    case 800:
                        // Starts at slot 1 because slot 0, the heading, already faded out at frame
                        // 260.
                        for (int i = 1; i < texts.length; ++i) {
                            if (texts[i] != null) {
                                texts[i].setRgbSpeedTarget(
                                        245, 245, 245, 0, 0, 0, 8, 8, 8);
                            }
                        }
                        Globals.getBgmPlayer().stop();
                        break;
                    case 850:
                        startAt(2);
                        break;
                }
                break;
            case 3:
                // Polls for data left by the load dialog; clearing the property before restoring
                // applies each load only once.
                if (accountDialog != null) {
                    final String loaded = Globals.getProperty("loadedData");
                    if (loaded != null) {
                        Globals.getBgmPlayer().setReloading(true);
                        Globals.setProperty("loadedData", null);
                        Globals.getGame().restoreSettingsData(loaded);
                        Globals.getGame().resetState();
                    }
                }
                break;
            case 4:
                // Waits until frame 70 so the notice drawn by drawSettingsChanging is seen, then
                // sets the new language if it differs and resets the game.
                if (frames == 70) {
                    if (!language.equals(getLangCode())) {
                        Globals.getGame().setLanguage(language);
                    }
                    Globals.getGame().resetState();
                    // Returns without updating the sprites, since resetState has just run.
                    return;
                }
                break;
            case 5:
                // Thanks stays until frame 140 and then returns to the item list; an error at
                // frame 140 leaves for the main menu.
                if (stepIndex == 3) {
                    // thank you
                    if (frames == 140) {
                        beginAt(1);
                    }
                } else if (stepIndex == 4) {
                    // error
                    if (frames == 140) {
                        startAt(2);
                    }
                }
                break;
        }
        // Advances every live sprite once per tick, so fades move at one step per frame.
        int length = texts.length;
        for (int i = 0; i < length; ++i) {
            if (texts[i] != null) {
                texts[i].update();
            }
        }
    }

    @Override
    protected void onBeginAt(int stepIndex) {
        if (startIndex == 5) {
            coffeeButton.setVisible(stepIndex == 1 && donationItems != null);
            teaButton.setVisible(stepIndex == 1 && donationItems != null);
            greenTeaButton.setVisible(stepIndex == 1 && donationItems != null);
            backButton.setVisible(stepIndex == 1);
            coffeeButton.setEnabled(stepIndex == 1);
            teaButton.setEnabled(stepIndex == 1);
            greenTeaButton.setEnabled(stepIndex == 1);
            backButton.setEnabled(stepIndex == 1);
            if (stepIndex == 4) {
                // The error step plays a beep as soon as it begins.
                Globals.getGame().addTempSound("beep");
            }
        }
    }

    @Override
    public void start() {
        BattleGame game = (BattleGame) Globals.getGame();
        game.removeComponent(modeNormalButton);
        game.removeComponent(modeEndlessButton);
        game.removeComponent(endlessPlaceholder);
        game.removeComponent(settingsButton);
        game.removeComponent(translationButton);
        game.removeComponent(otherGamesButton);
        game.removeComponent(donationButton);
        game.removeComponent(saveButton);
        game.removeComponent(loadButton);
        game.removeComponent(coffeeButton);
        game.removeComponent(teaButton);
        game.removeComponent(greenTeaButton);
        game.removeComponent(backButton);
        for (int i = 0; i < languageButtons.length; ++i) {
            game.removeComponent(languageButtons[i]);
        }
        super.start();
    }
}

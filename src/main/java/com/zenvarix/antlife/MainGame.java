/*
 * Builds the game's shared resources and switches screens according to a numeric mode stored in
 * the game data. create makes the game data, a shape renderer, the localized strings and eight
 * FreeType fonts, then sets mode 1 and calls switchScreen. Each font holds the default glyphs plus
 * the characters of the strings it will display. switchScreen maps modes 1 to 4 to the map, play,
 * ant and title screens. On some transitions it runs the second callback from the listener array
 * given to the constructor. reloadScreen swaps in a loading screen with new game data. dispose
 * frees the current screen, every font and the renderer.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class MainGame extends Game {

    public BitmapFont titleFont;
    public BitmapFont subtitleFont;
    public BitmapFont bodyFont;
    public BitmapFont labelFont;
    public BitmapFont buttonFont;
    public BitmapFont captionFont;
    public BitmapFont borderFont;
    public BitmapFont borderFontSecondary;
    /**
     * A single renderer created in create and handed out to other code; only dispose releases it.
     */
    public ShapeRenderer shapeRenderer;

    /**
     * Set true when a play or ant screen is entered and false when the map is entered.
     * switchScreen uses it to decide whether a callback may fire.
     */
    boolean playedOnce;

    GameData2 gameData;
    LocalizedText strings;

    String languageCode;
    String countryCode;

    /**
     * Only index 1 is read in this class, but the whole array is passed on to the map and play
     * screens.
     */
    private Callback[] listeners;
    private boolean[] flags;

    public MainGame(String languageCode, String countryCode, Callback[] listeners, boolean[] flags) {

        super();

        this.languageCode = languageCode;
        this.countryCode = countryCode;

        this.listeners = listeners;
        this.flags = flags;
    }

    /**
     * Reads index 1, so the array passed to the constructor needs at least two elements, or this
     * call throws ArrayIndexOutOfBoundsException. A null entry is skipped.
     */
    public void runCallbackIfAny() {
        if (listeners[1] != null) {
            listeners[1].run();
        }
    }

    @Override
    public void create() {

        gameData = new GameData2();
        gameData.setLoad(false);

        shapeRenderer = new ShapeRenderer();

        playedOnce = false;

        strings = new LocalizedText(languageCode, countryCode);

        // 画面サイズ
        int minSize;

        // Portrait screens use GameUtils.minScreenSide as is. Landscape screens scale it by the
        // aspect ratio: with 480 on a 1920×1080 screen, 480 / 1080 × 1920 gives 853.
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            minSize = GameUtils.minScreenSide;
        } else {
            minSize = (int) ((float) GameUtils.minScreenSide / Gdx.graphics.getHeight() * Gdx.graphics.getWidth());
        }

        // A separate LocalizedText instance supplies the font file name and the strings whose
        // characters go into the glyph sets. The strings field keeps serving the rest of the game.
        LocalizedText bitmapFontStrings = new LocalizedText(languageCode, countryCode);

        // The font file comes from the localized text, so the glyphs match the chosen language.
        // One generator builds every font below and is disposed once they exist.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt" + GameUtils.fileSeparator + bitmapFontStrings.font));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter;

        // タイトル
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // FreeType renders only the glyphs listed in characters, so any character from these
        // strings missing here could not be drawn with the title font.
        parameter.characters = parameter.characters + GameUtils.uniqueCharsNotIn(parameter.characters,
                bitmapFontStrings.returnLabel + bitmapFontStrings.yes + bitmapFontStrings.no +
                        bitmapFontStrings.menu + bitmapFontStrings.save +
                        bitmapFontStrings.soundOn + bitmapFontStrings.soundOff + bitmapFontStrings.musicOn +
                        bitmapFontStrings.musicOff + bitmapFontStrings.music + bitmapFontStrings.random + bitmapFontStrings.returnTitle

                        + bitmapFontStrings.removeAd + bitmapFontStrings.loading
                        + bitmapFontStrings.attack + bitmapFontStrings.build + bitmapFontStrings.config + bitmapFontStrings.cost + bitmapFontStrings.selectAnt
        );

        // Every size below is fontAdjust plus a fixed base: 28 for titles, 24 for subtitles, 20
        // for body and buttons, 17 for labels and 22 for captions.
        parameter.size = bitmapFontStrings.fontAdjust + 28;

        titleFont = generator.generateFont(parameter);

        FreeTypeFontGenerator.FreeTypeFontParameter parameterSubtitle = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The subtitle font only needs the characters of the evacuation text on top of the
        // defaults.
        parameterSubtitle.characters = parameterSubtitle.characters + GameUtils.uniqueCharsNotIn(parameterSubtitle.characters,
                    bitmapFontStrings.evacuation
        );

        parameterSubtitle.size = bitmapFontStrings.fontAdjust + 24;

        subtitleFont = generator.generateFont(parameterSubtitle);

        // 本文
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = parameter.characters + GameUtils.uniqueCharsNotIn(parameter.characters,
                bitmapFontStrings.noFile + bitmapFontStrings.sumFood + bitmapFontStrings.sumAnt + bitmapFontStrings.autosave +
                        bitmapFontStrings.refund + bitmapFontStrings.reward + bitmapFontStrings.loading + bitmapFontStrings.sumAnt +
                        bitmapFontStrings.worker + bitmapFontStrings.soldier + bitmapFontStrings.allrounder + bitmapFontStrings.sumFood + bitmapFontStrings.produceAnt +
                        bitmapFontStrings.workerStatus + bitmapFontStrings.soldierStatus + bitmapFontStrings.allrounderStatus + bitmapFontStrings.cost +
                        bitmapFontStrings.yes + bitmapFontStrings.no
        );

        parameter.size = bitmapFontStrings.fontAdjust + 20;

        bodyFont = generator.generateFont(parameter);

        // 説明書き
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The label font carries the longest texts: help descriptions, privacy-policy paragraphs,
        // creature names and status lines. Its glyph set is the largest.
        parameter.characters = parameter.characters + GameUtils.uniqueCharsNotIn(parameter.characters,
                bitmapFontStrings.removeAdDesc + bitmapFontStrings.restart + bitmapFontStrings.refundDesc
                        + bitmapFontStrings.deleteDesc + bitmapFontStrings.privacyPolicyDesc01
                        + bitmapFontStrings.privacyPolicyDesc02 + bitmapFontStrings.privacyPolicyDesc03 + bitmapFontStrings.privacyPolicyDesc04 + bitmapFontStrings.privacyPolicyDesc05
                        + bitmapFontStrings.privacyPolicyDesc06 + bitmapFontStrings.privacyPolicyDesc07 + bitmapFontStrings.privacyPolicyDesc08 + bitmapFontStrings.privacyPolicyDesc09
                        + bitmapFontStrings.privacyPolicyDesc10 + bitmapFontStrings.copyrightLink + bitmapFontStrings.sumAnt + bitmapFontStrings.worker + bitmapFontStrings.soldier
                        + bitmapFontStrings.allrounder + bitmapFontStrings.sumFood + bitmapFontStrings.rearch + bitmapFontStrings.rearchMax + bitmapFontStrings.cost
                        + bitmapFontStrings.rewardDesc + bitmapFontStrings.workerStatus + bitmapFontStrings.soldierStatus + bitmapFontStrings.allrounderStatus + bitmapFontStrings.cost

                        + bitmapFontStrings.deadTehu
                        + bitmapFontStrings.deadTonbo
                        + bitmapFontStrings.deadBee
                        + bitmapFontStrings.deadGrasshopper
                        + bitmapFontStrings.deadCicada
                        + bitmapFontStrings.deadFly
                        + bitmapFontStrings.deadSpider
                        + bitmapFontStrings.deadMantis
                        + bitmapFontStrings.deadHornet
                        + bitmapFontStrings.deadAnt
                        + bitmapFontStrings.spider
                        + bitmapFontStrings.mantis
                        + bitmapFontStrings.hornet
                        + bitmapFontStrings.deadTehuStatus
                        + bitmapFontStrings.deadTonboStatus
                        + bitmapFontStrings.deadBeeStatus
                        + bitmapFontStrings.deadGrasshopperStatus
                        + bitmapFontStrings.deadCicadaStatus
                        + bitmapFontStrings.deadFlyStatus
                        + bitmapFontStrings.deadSpiderStatus
                        + bitmapFontStrings.deadMantisStatus
                        + bitmapFontStrings.deadHornetStatus
                        + bitmapFontStrings.deadAntStatus
                        + bitmapFontStrings.spiderStatus
                        + bitmapFontStrings.mantisStatus
                        + bitmapFontStrings.hornetStatus
                        + bitmapFontStrings.descSave
                        + bitmapFontStrings.descLoad
                        + bitmapFontStrings.noFile + bitmapFontStrings.sumAnt

                        + bitmapFontStrings.descBattle
                        + bitmapFontStrings.buildDesc
                        + bitmapFontStrings.refundColonyDesc
        );

        parameter.size = bitmapFontStrings.fontAdjust + 17;

        labelFont = generator.generateFont(parameter);

        // ボタン
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = parameter.characters + GameUtils.uniqueCharsNotIn(parameter.characters,
                bitmapFontStrings.tutorial00 + bitmapFontStrings.tutorial01 + bitmapFontStrings.tutorial02 + bitmapFontStrings.tutorial03 + bitmapFontStrings.tutorial04 + bitmapFontStrings.tutorial05 + bitmapFontStrings.tutorial06 + bitmapFontStrings.tutorial07 + bitmapFontStrings.tutorial08 + bitmapFontStrings.tutorial09 + bitmapFontStrings.tutorial10 + bitmapFontStrings.tutorial11
                        + bitmapFontStrings.yes + bitmapFontStrings.no

        );

        parameter.size = bitmapFontStrings.fontAdjust + 20;

        buttonFont = generator.generateFont(parameter);

        // キャプション
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = parameter.characters + GameUtils.uniqueCharsNotIn(parameter.characters,
                bitmapFontStrings.start + bitmapFontStrings.continueText + bitmapFontStrings.menu + bitmapFontStrings.copyright + bitmapFontStrings.gdpr + bitmapFontStrings.language + bitmapFontStrings.privacyPolicy + bitmapFontStrings.removeAd + bitmapFontStrings.loading + bitmapFontStrings.delete + bitmapFontStrings.returnLabel
        );
        parameter.size = bitmapFontStrings.fontAdjust + 22;

        captionFont = generator.generateFont(parameter);

        FreeTypeFontGenerator.FreeTypeFontParameter parameterBorder = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Border fonts get just the default glyphs plus one banner string, drawn with a 3-pixel
        // black outline.
        parameterBorder.characters = parameterBorder.characters + bitmapFontStrings.stageClear;
        parameterBorder.borderColor = Color.BLACK;
        parameterBorder.borderWidth = 3;
        // Scales the banner so its characters span 80% of minSize, with a floor of 20. For
        // example, minSize 480 and an 8-character string give 480 / 8 × 0.8 = 48.
        parameterBorder.size = Math.max(20, (int)((float) minSize / bitmapFontStrings.stageClear.length() * 0.8f));

        borderFont = generator.generateFont(parameterBorder);

        parameterBorder = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterBorder.characters = parameterBorder.characters + bitmapFontStrings.stageFail;
        parameterBorder.borderColor = Color.BLACK;
        parameterBorder.borderWidth = 3;
        // Also divides by the length of stageClear, so both border fonts end up the same size.
        parameterBorder.size = Math.max(20, (int)((float) minSize / bitmapFontStrings.stageClear.length() * 0.8f));

        borderFontSecondary = generator.generateFont(parameterBorder);

        // フォントジェネレータを破棄
        generator.dispose();

        // Starts at mode 1, the map screen. playedOnce is still false here, so no callback fires
        // on this first switch.
        gameData.setScreenMode(1);

        switchScreen();
    }

    /**
     * Replaces the game data and shows a LoadingScreen. The previous screen is disposed only after
     * setScreen, because Game.setScreen calls hide on it first.
     */
    public void reloadScreen(GameData2 gameData) {

        this.gameData = gameData;

        // 現在のスクリーンを退避
        Screen screen = getScreen();

        setScreen(new LoadingScreen(MainGame.this));

        // 最後にスクリーンを破棄する
        if (screen != null) {
            screen.dispose();
        }
    }

    public void switchScreen() {

        // A mode outside 1 to 4 matches no case and leaves the current screen in place.
        switch (gameData.getScreenMode()) {

            case 4:
                setScreen(new TitleScreen());
                break;

            case 1:

                // Going back to the map after a play or ant screen runs the callback once.
                if (playedOnce) {
                    runCallbackIfAny();
                }

                playedOnce = false;
                setScreen(new MapScreen(MainGame.this, gameData, listeners, flags));
                break;

            case 2:

                if (playedOnce) {

                    // Level 2 always runs the callback. Otherwise random(9) yields 0 to 9, so a
                    // rateInterstitial of 3 passes 30% of the time. Below level 5, random(1) must
                    // also yield 0, which halves that chance to 15%. At level 5 and above, passing
                    // the first roll is enough.
                    if (gameData.getLv() == 2) {
                        runCallbackIfAny();
                    } else {

                        if (strings.rateInterstitial > MathUtils.random(9)) {

                            // Lvで確率を変える
                            if (gameData.getLv() < 5) {
                                if (1 > MathUtils.random(1)) {
                                    runCallbackIfAny();
                                }
                            } else {
                                runCallbackIfAny();
                            }
                        }
                    }
                }

                // Set after the check so the first entry into a play screen never fires the
                // callback, but later entries may.
                playedOnce = true;
                setScreen(new PlayScreen(MainGame.this, gameData, listeners, flags));
                break;

            case 3:
                // The ant screen also counts as having played, so the next map switch fires the
                // callback.
                playedOnce = true;
                setScreen(new AntGameScreen(MainGame.this, gameData));
                break;
        }
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {

        // Game.dispose hides the current screen, so disposing it after that call keeps the
        // hide-then-dispose order.
        super.dispose();

        // 現在のスクリーンを退避
        Screen screen = getScreen();

        // 最後にスクリーンを破棄する
        if (screen != null) {
            screen.dispose();
        }

        // Each resource is nulled after disposal, so a second dispose call skips it instead of
        // releasing it twice.
        if (titleFont != null) {
            titleFont.dispose();
            titleFont = null;
        }

        if (subtitleFont != null) {
            subtitleFont.dispose();
            subtitleFont = null;
        }

        if (bodyFont != null) {
            bodyFont.dispose();
            bodyFont = null;
        }

        if (labelFont != null) {
            labelFont.dispose();
            labelFont = null;
        }

        if (buttonFont != null) {
            buttonFont.dispose();
            buttonFont = null;
        }

        if (captionFont != null) {
            captionFont.dispose();
            captionFont = null;
        }

        if (borderFont != null) {
            borderFont.dispose();
            borderFont = null;
        }

        if (borderFontSecondary != null) {
            borderFontSecondary.dispose();
            borderFontSecondary = null;
        }

        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }
}

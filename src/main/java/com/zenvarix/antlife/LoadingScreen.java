package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Shows the loading text between two screens. reloadScreen sets it, and its first render switches
 * to the screen of the current screen mode. It takes no input.
 */
public class LoadingScreen extends ScreenAdapter {
    MainGame game;
    boolean switched;

    private Stage uiStage;

    public LoadingScreen(MainGame game) {
        this.game = game;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // 480 units wide with the height following the screen's aspect, as in AntGameScreen.
        uiStage = new Stage(new FitViewport(480, (int)(480 / width * height)));
        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(game.strings.loading, new Label.LabelStyle(game.captionFont, Color.WHITE)));
        uiStage.addActor(table);
    }

    @Override
    public void render(float delta) {
        if (switched) {
            return;
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        uiStage.act(delta);
        uiStage.draw();
        // The switch happens here rather than in the constructor or show, where reloadScreen's
        // setScreen would replace its result. Nothing else disposes this screen, so it disposes
        // itself once it has switched.
        switched = true;
        game.switchScreen();
        dispose();
    }

    @Override
    public void resize(int width, int height) {
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        // Nulled after release, so a second dispose skips it.
        if (uiStage != null) {
            uiStage.dispose();
            uiStage = null;
        }
    }
}

package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Screen mode 4. It reaches the game through the application listener, and its first render sets
 * screen mode 1 and switches, so mode 4 leads to the title map.
 */
public class TitleScreen extends ScreenAdapter {

    @Override
    public void render(float delta) {
        MainGame game = (MainGame) Gdx.app.getApplicationListener();
        game.gameData.setScreenMode(1);
        game.switchScreen();
    }
}

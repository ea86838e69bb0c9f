package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

/**
 * Wrapped label that rebuilds a five-line summary of food and ant counts on every frame.
 */
public class StatsLabel extends Label {
    String statusText;
    String foodLabel;
    String antsLabel;
    String idleLabel;
    String busyLabel;
    String doneLabel;
    int idleCount;
    int busyCount;
    int doneCount;
    GameData2 gameData;
    ArrayList<Ant> ants;

    public StatsLabel(MainGame game, GameData2 gameData, ArrayList<Ant> ants, BitmapFont font) {
        super("", new Label.LabelStyle(font, Color.WHITE));
        this.gameData = gameData;
        this.ants = ants;
        LocalizedText lt = new LocalizedText(game.appId, game.languageCode);
        antsLabel = lt.sumAnt;
        idleLabel = lt.worker;
        busyLabel = lt.soldier;
        doneLabel = lt.allrounder;
        foodLabel = lt.sumFood;
        setWrap(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Update ant counts
        idleCount = busyCount = doneCount = 0;
        if (ants != null) {
            int antAmount = ants.size();
            for (int k = 0; k < antAmount; k++) {
                int anim = ants.get(k).getAnimSet();
                switch (anim) {
                    case 0:
                        idleCount++;
                        break;
                    case 1:
                        busyCount++;
                        break;
                    case 2:
                        doneCount++;
                        break;
                }
            }
        }
        // This needs non-null ants and gameData. For example, food 12 and three ants in set 0 give
        // "<food>:12", "<ants>:3", then " <idle>:3", " <busy>:0", " <done>:0".
        statusText = foodLabel + ":" + String.valueOf(gameData.getFoods()) + "\n" + antsLabel + ":" + String.valueOf(ants.size()) + "\n" + " " + idleLabel + ":" + String.valueOf(idleCount) + "\n" + " " + busyLabel + ":" + String.valueOf(busyCount) + "\n" + " " + doneLabel + ":" + String.valueOf(doneCount);
        // Setting text only when it changes avoids a re-layout on every frame.
        if (!getText().toString().equals(statusText)) {
            setText(statusText);
        }
    }
}

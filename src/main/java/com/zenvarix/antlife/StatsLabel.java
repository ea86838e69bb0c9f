/*
 * Rebuilds a multi-line status text on every act from the food total in game data and a tally of
 * the ant list by animation set, where 0 counts as a worker, 1 as a soldier and 2 as an
 * allrounder. The localized captions are read once in the constructor. The label's text is
 * replaced only when the new string differs.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

public class StatsLabel extends Label {
    String statusText;
    String foodLabel;
    String antsLabel;
    String workerLabel;
    String soldierLabel;
    String allrounderLabel;
    int workerCount;
    int soldierCount;
    int allrounderCount;
    GameData2 gameData;
    /**
     * Shared ant list read on each act; this label never modifies it.
     */
    ArrayList<Ant> ants;

    public StatsLabel(MainGame game, GameData2 gameData, ArrayList<Ant> ants, BitmapFont font) {
        super("", new Label.LabelStyle(font, Color.WHITE));
        this.gameData = gameData;
        this.ants = ants;
        LocalizedText lt = new LocalizedText(game.languageCode, game.countryCode);
        antsLabel = lt.sumAnt;
        workerLabel = lt.worker;
        soldierLabel = lt.soldier;
        allrounderLabel = lt.allrounder;
        foodLabel = lt.sumFood;
        // Wrapping lets long localized lines break within whatever width the label is given.
        setWrap(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Update ant counts
        workerCount = soldierCount = allrounderCount = 0;
        if (ants != null) {
            int antAmount = ants.size();
            for (int k = 0; k < antAmount; k++) {
                int anim = ants.get(k).getAnimSet();
                switch (anim) {
                    case 0:
                        workerCount++;
                        break;
                    case 1:
                        soldierCount++;
                        break;
                    case 2:
                        allrounderCount++;
                        break;
                }
            }
        }
        // This needs non-null ants and gameData. For example, food 12 and three ants in set 0 give
        // "<food>:12", "<ants>:3", then " <worker>:3", " <soldier>:0", " <allrounder>:0".
        statusText = foodLabel + ":" + String.valueOf(gameData.getFoods()) + "\n" + antsLabel + ":" + String.valueOf(ants.size()) + "\n" + " " + workerLabel + ":" + String.valueOf(workerCount) + "\n" + " " + soldierLabel + ":" + String.valueOf(soldierCount) + "\n" + " " + allrounderLabel + ":" + String.valueOf(allrounderCount);
        // Comparing first means a frame with no change does not call setText, so the label is not
        // invalidated.
        if (!getText().toString().equals(statusText)) {
            setText(statusText);
        }
    }
}

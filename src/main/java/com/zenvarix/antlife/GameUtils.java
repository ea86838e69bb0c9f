/*
 * Shared constants and static helpers: level pricing, character filtering, a sleep wrapper, and
 * splitting a sprite-sheet region into animation frames.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameUtils {
    public static final int minScreenSide= Math.min(480,800);
    static int cellSize=32;
    static final String[] musicFiles={"bgm00.mp3","t_midi124_town29.mp3","t_midi067_town18.mp3","t_midi126_town31.mp3"};
    static final String fileSeparator=System.getProperty("file.separator");
    /**
     * Cost rises by 100 every two levels: levels 0 and 1 cost 100, levels 2 and 3 cost 200, and
     * level 5 costs 300.
     */
    public static final int levelCost(int level){return 100+(int)Math.floor(level/2.0f)*100;}
    /**
     * Keeps each character of text that is absent from set, once, in order of first appearance:
     * set "ab" and text "cabcd" give "cd". A null text yields an empty string.
     */
    static String uniqueCharsNotIn(String set, String text){
        String s="";
        if (text==null) return s;
        int len=text.length();
        for (int i=0;i<len;i++){
            if (set.indexOf(text.charAt(i))==-1) {
                if (s.indexOf(text.charAt(i))==-1) {//check duplicates
                    s += text.charAt(i);
                }
            }
        }
        return s;
    }
    /**
     * If the thread is interrupted, the exception is printed and the method returns early.
     */
    static void sleepMillis(long millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public static TextureRegion[] splitFrames(TextureRegion texture, int numberOfFrames, int rows) {
        // Cell size uses integer division, so leftover pixels are dropped; a 192x48 region with 4
        // frames and 1 row gives four 48x48 cells. Frames are then flattened row by row.
        TextureRegion[][] cells = texture.split(texture.getRegionWidth() / numberOfFrames, texture.getRegionHeight() / rows);
        TextureRegion[] frames = new TextureRegion[numberOfFrames * rows];
        int index = 0;
        for ( int i = 0; i < rows; i++)
            for (int j = 0; j < numberOfFrames; j++) {
                frames[index++] = cells[i][j];
            }

        return frames;
    }
    public static Animation createAnimation(TextureRegion region, int numberOfFrames, int rows, float frameTime){
        return new Animation<TextureRegion>(frameTime, splitFrames(region, numberOfFrames, rows));
    }
}

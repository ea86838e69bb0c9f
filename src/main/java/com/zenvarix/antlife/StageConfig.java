/*
 * Describes one stage and turns it into a tile grid. Setters fill hit points, power, three type
 * counts, a main base and floor tile, and optional variant tiles; buildGrid then returns a fresh
 * random grid with a 4-cell border of base tiles around a width by height floor area, and
 * getCenter gives the middle cell of that padded grid. Because buildGrid reads width, height and
 * both tile lists, the setters and add calls must come before it.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class StageConfig {
    private int hitPoints;
    private int width;
    private int height;
    private int power;
    private int firstTypeCount;
    private int secondTypeCount;
    private int thirdTypeCount;

    private int floorTile;
    private int baseTile;

    final int emptyTile = 4;
    final int wallTile = 4;

    /**
     * Alternate tiles: each cell has a 1 in 21 chance to take one of these, picked uniformly,
     * instead of the main tile.
     */
    private ArrayList<Integer> floorVariants;
    private ArrayList<Integer> baseVariants;

    public StageConfig() {
        floorVariants = new ArrayList<Integer>();
        baseVariants = new ArrayList<Integer>();
    }

    public int getHitPoints() {
        return hitPoints;
    }

    public void setHitPoints(int hitPoints) {
        this.hitPoints = hitPoints;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getFirstTypeCount() {
        return firstTypeCount;
    }

    public void setFirstTypeCount(int firstTypeCount) {
        this.firstTypeCount = firstTypeCount;
    }

    public int getSecondTypeCount() {
        return secondTypeCount;
    }

    public void setSecondTypeCount(int secondTypeCount) {
        this.secondTypeCount = secondTypeCount;
    }

    public int getThirdTypeCount() {
        return thirdTypeCount;
    }

    public void setThirdTypeCount(int thirdTypeCount) {
        this.thirdTypeCount = thirdTypeCount;
    }

    /**
     * Returns a new list on each call, with baseTile first and then the variants in the order
     * added; for base 4 and variant 7 it is [4, 7].
     */
    public ArrayList<Integer> getBaseTiles() {
        ArrayList<Integer> baseTiles = new ArrayList<Integer>();
        baseTiles.add(baseTile);
        int sz = baseVariants.size();
        for (int i = 0 ; i < sz; i++) {
            baseTiles.add(baseVariants.get(i));
        }
        return baseTiles;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFloorTile(int floorTile) {
        this.floorTile = floorTile;
    }

    public void addFloorVariant(int floorVariant) {
        floorVariants.add(floorVariant);
    }

    public void setBaseTile(int baseTile) {
        this.baseTile = baseTile;
    }

    public void addBaseVariant(int baseVariant) {
        baseVariants.add(baseVariant);
    }

    /**
     * Integer division: width 11 gives (11 + 8) / 2 = 9, the same center that buildGrid computes.
     */
    public Pos getCenter() {
        // padding分を考慮して算出する
        return new Pos((width + 8) / 2, (height + 8) / 2);
    }

    public int[][] buildGrid() {
        int adjustWidth = width + 8;
        int adjustHeight = height + 8;

        int adjustCenterX = adjustWidth / 2;
        int adjustCenterY = adjustHeight / 2;

        int[][] grid = new int[adjustHeight][adjustWidth];

        for(int y = 0;y < adjustHeight; y++) {
            for(int x = 0; x < adjustWidth; x++) {
                // MathUtils.random(20) returns 0 to 20 inclusive, so the variant branch runs with
                // odds 1 in 21; the isEmpty check keeps get off an empty list.
                if (MathUtils.random(20) == 0 && !baseVariants.isEmpty()) {
                    grid[y][x] = baseVariants.get(MathUtils.random(baseVariants.size() -1));
                } else {
                    grid[y][x] = baseTile;
                }

            }
        }

        // The floor overwrites the interior after the base fill, and its first cell lands at
        // offset 4 for any width; for width 11, 9 - 5 + 0 = 4, so columns 4 to 14 of 19 become
        // floor.
        for(int y = 0;y < this.height; y++) {
            for(int x = 0; x < this.width; x++) {
                int targetX = adjustCenterX - width / 2 + x;
                int targetY = adjustCenterY - height / 2 + y;
                if (MathUtils.random(20) == 0 && !floorVariants.isEmpty()) {
                    grid[targetY][targetX] = floorVariants.get(MathUtils.random(floorVariants.size() -1));
                } else {
                    grid[targetY][targetX] = floorTile;
                }
            }
        }

        return grid;
    }
}

/*
 * Builds the game's fixed stage table once, in the constructor: forty StageConfig objects whose
 * list position is the id passed to getStage. Every stage uses base tile 4 and floor tile 0 on a
 * square map, and hit points rise by 100 per stage from 500 up to 3400 at index 29, then stay
 * there. The first eight stages set only power; the next groups each set one of the three type
 * counts with their own variant tiles, and the last ten set all three counts at once.
 */
package com.zenvarix.antlife;

import java.util.ArrayList;

public class StageList {
    /**
     * Value 0, passed to setFloorTile for every stage.
     */
    private final int emptyTile = 0;
    private final int tileType1 = 1;
    /**
     * Value 4, the base tile of every stage.
     */
    private final int tileType4 = 4;
    private final int tileType5 = 5;
    private final int tileType20 = 20;
    private final int tileType21 = 21;
    private final int tileType22 = 22;
    private final int tileType23 = 23;
    private final int tileType24 = 24;
    private final int tileType25 = 25;
    private final int tileType26 = 26;
    private final int tileType27 = 27;

    /**
     * Filled only in the constructor, where insertion order defines stage ids, so adding a block
     * in the middle shifts every later id.
     */
    ArrayList<StageConfig> stages;

    /**
     * Each block creates a new StageConfig, sets it and appends it, and conf is then reassigned,
     * so no two entries share an object. Fields left unset keep Java's default 0: the first eight
     * stages have all three type counts at 0, and every later stage has power 0.
     */
    public StageList() {
        stages = new ArrayList<StageConfig>();
        // Index 0: power 50, hit points 500, and an 11 by 11 floor, which buildGrid pads to 19 by
        // 19.
        StageConfig conf = new StageConfig();
        conf.setPower(50);
        conf.setHitPoints(500);
        conf.setWidth(11);
        conf.setHeight(11);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        // Across indices 0 to 7, power rises by 20 per stage (50, 70, … 190) and hit points by
        // 100, while the size grows by 2 every second stage: 11, 11, 13, 13, up to 17.
        conf = new StageConfig();
        conf.setPower(70);
        conf.setHitPoints(600);
        conf.setWidth(11);
        conf.setHeight(11);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        conf = new StageConfig();
        conf.setPower(90);
        conf.setHitPoints(700);
        conf.setWidth(13);
        conf.setHeight(13);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        conf = new StageConfig();
        conf.setPower(110);
        conf.setHitPoints(800);
        conf.setWidth(13);
        conf.setHeight(13);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        conf = new StageConfig();
        conf.setPower(130);
        conf.setHitPoints(900);
        conf.setWidth(15);
        conf.setHeight(15);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        conf = new StageConfig();
        conf.setPower(150);
        conf.setHitPoints(1000);
        conf.setWidth(15);
        conf.setHeight(15);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        conf = new StageConfig();
        conf.setPower(170);
        conf.setHitPoints(1100);
        conf.setWidth(17);
        conf.setHeight(17);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        // Index 7 is the last stage with power set and no variant tiles; before index 8 both
        // variant lists are empty, so buildGrid's variant branches never fire.
        conf = new StageConfig();
        conf.setPower(190);
        conf.setHitPoints(1200);
        conf.setWidth(17);
        conf.setHeight(17);
        conf.setBaseTile(tileType4);
        conf.setFloorTile(emptyTile);
        stages.add(conf);

        // Index 8 starts the first-type group: the count goes from 40 up by 5 to 75 at index 15,
        // with base variant 5 and floor variant 1 on every stage.
        conf = new StageConfig();
        conf.setFirstTypeCount(40);
        conf.setHitPoints(1300);
        conf.setWidth(19);
        conf.setHeight(19);
        conf.setBaseTile(tileType4);
        // The variant goes into baseVariants after base tile 4, so getBaseTiles returns [4, 5] for
        // this group.
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        conf = new StageConfig();
        conf.setFirstTypeCount(45);
        conf.setHitPoints(1400);
        conf.setWidth(19);
        conf.setHeight(19);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        conf = new StageConfig();
        conf.setFirstTypeCount(50);
        conf.setHitPoints(1500);
        conf.setWidth(21);
        conf.setHeight(21);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        conf = new StageConfig();
        conf.setFirstTypeCount(55);
        conf.setHitPoints(1600);
        conf.setWidth(21);
        conf.setHeight(21);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        // Index 12: count 60, hit points 500 + 100 × 12 = 1700, and a 23 by 23 floor.
        conf = new StageConfig();
        conf.setFirstTypeCount(60);
        conf.setHitPoints(1700);
        conf.setWidth(23);
        conf.setHeight(23);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        conf = new StageConfig();
        conf.setFirstTypeCount(65);
        conf.setHitPoints(1800);
        conf.setWidth(23);
        conf.setHeight(23);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        conf = new StageConfig();
        conf.setFirstTypeCount(70);
        conf.setHitPoints(1900);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        // Index 15 ends this group at count 75, hit points 2000 and 25 by 25.
        conf = new StageConfig();
        conf.setFirstTypeCount(75);
        conf.setHitPoints(2000);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(5);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(1);
        stages.add(conf);

        // Index 16 starts the second-type group: secondTypeCount goes from 40 up by 5 through
        // index 23, with the size fixed at 25 by 25 and variants 6 and 2.
        conf = new StageConfig();
        conf.setSecondTypeCount(40);
        conf.setHitPoints(2100);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);


        conf = new StageConfig();
        conf.setSecondTypeCount(45);
        conf.setHitPoints(2200);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        conf = new StageConfig();
        conf.setSecondTypeCount(50);
        conf.setHitPoints(2300);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        conf = new StageConfig();
        conf.setSecondTypeCount(55);
        conf.setHitPoints(2400);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        conf = new StageConfig();
        conf.setSecondTypeCount(60);
        conf.setHitPoints(2500);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        conf = new StageConfig();
        conf.setSecondTypeCount(65);
        conf.setHitPoints(2600);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        conf = new StageConfig();
        conf.setSecondTypeCount(70);
        conf.setHitPoints(2700);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        // Index 23: count 75, hit points 2800.
        conf = new StageConfig();
        conf.setSecondTypeCount(75);
        conf.setHitPoints(2800);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(6);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(2);
        stages.add(conf);

        // Index 24 starts the third-type group with smaller counts, 20 to 45 over six stages
        // through index 29, with variants 7 and 3 and the size growing from 25 to 31.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setHitPoints(2900);
        conf.setWidth(25);
        conf.setHeight(25);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(25);
        conf.setHitPoints(3000);
        conf.setWidth(27);
        conf.setHeight(27);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(30);
        conf.setHitPoints(3100);
        conf.setWidth(27);
        conf.setHeight(27);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(35);
        conf.setHitPoints(3200);
        conf.setWidth(29);
        conf.setHeight(29);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(40);
        conf.setHitPoints(3300);
        conf.setWidth(29);
        conf.setHeight(29);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Index 29 is the last stage whose hit points follow 500 + 100 × index: 500 + 2900 = 3400.
        conf = new StageConfig();
        conf.setThirdTypeCount(45);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Indices 30 to 39 carry identical settings: third 20, second 30, first 60, 3400 hit
        // points, 31 by 31. They differ only in the random grid each buildGrid call draws.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Index 31, a repeat of index 30.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Index 32, a repeat of index 30.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Index 36, a repeat of index 30.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);

        // Index 39, the last entry, which brings the list to forty stages.
        conf = new StageConfig();
        conf.setThirdTypeCount(20);
        conf.setSecondTypeCount(30);
        conf.setFirstTypeCount(60);
        conf.setHitPoints(3400);
        conf.setWidth(31);
        conf.setHeight(31);
        conf.setBaseTile(tileType4);
        conf.addBaseVariant(7);
        conf.setFloorTile(emptyTile);
        conf.addFloorVariant(3);
        stages.add(conf);
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for an id below 0 or at least 40. It returns
     * the stored object itself, so a setter called on the result changes that stage for later
     * callers.
     */
    public StageConfig getStage(int id) {
        return stages.get(id);
    }

    /**
     * Forty as built by the constructor; valid ids run from 0 to getStageCount() - 1.
     */
    public int getStageCount() {
        return stages.size();
    }
}

/*
 * Holds the game's saved state as one Java-serializable object. It keeps a food counter, sound,
 * music, tutorial and load flags, reserve arrays, per-kind arrays for ants, food items and
 * spiders, and a scroll offset. Access is plain get and set except for the food count, which
 * setFoods and addFoods cap at 500000. Array getters return the stored array itself, so changes a
 * caller makes to it change the saved state. A new instance has tutorial, sound and music on, 10
 * foods, and every array null except spiderAtk.
 */
package com.zenvarix.antlife;

import java.io.Serializable;

public class GameData implements Serializable {

    /**
     * Fixed so that data serialized earlier still reads back after compatible edits to the class;
     * changing it makes old saves fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7753683812372721590L;

    /**
     * Capped at 500000 by setFoods, with no lower bound, so negative values are kept.
     */
    private int foods;

    private boolean load;

    private boolean sound;
    private boolean music;
    private boolean tutorial;

    /**
     * Null until the whole-array setters run; the index accessors need that array set and resID
     * within its length, or they throw.
     */
    private int[] reserveInt;
    private boolean[] reserveBoolean;

    /**
     * 蚂蚁属性
     */
    private Pos[] antPos;
    private int[] antHp;
    private int[] antAtk;
    private int[] antType;
    private int[] antState;
    private int[] antCountEat;

    /**
     * 食物属性
     */
    private Pos[] foodPos;
    private boolean[] foodMark;
    private int[] foodHp;
    private int[] foodType;

    /**
     * 蜘蛛属性
     */
    private Pos[] spiderPos;
    private int[] spiderHp;
    private int[] spiderAtk;
    private int[] spiderCountEat;

    /**
     * Default to 0 until set.
     */
    private float scrollX;
    private float scrollY;

    public GameData() {
        setLoad(false);
        setTutorial(true);
        setFoods(10);

        sound = true;
        music = true;

        // The only array given a default, with the values kept exactly as given.
        setSpiderAtk(new int[]{-1, 0});

    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public int getFoods() {
        return this.foods;
    }

    public void setFoods(int foods) {
        this.foods = foods;
        // Worked example: 499990 plus addFoods(20) gives 500010, which is stored as 500000.
        if(this.foods > 500000) this.foods = 500000;
    }

    public void addFoods(int foods) {
        // Goes through setFoods so the cap applies to the sum; negative amounts subtract with no
        // floor.
        setFoods(this.foods + foods);
    }


    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    public int[] getReserveInt() {
        return reserveInt;
    }

    public int getReserveInt(int resID) {
        // Reads one slot; throws if the array is unset or resID is out of range.
        return reserveInt[resID];
    }

    public void setReserveInt(int[] reserveInt) {
        this.reserveInt = reserveInt;
    }

    public void setReserveInt(int reserveInt, int resID) {
        // Writes one slot in place; the array must already be set by setReserveInt(int[]).
        this.reserveInt[resID] = reserveInt;
    }

    public boolean[] getReserveBoolean() {
        return reserveBoolean;
    }

    public boolean getReserveBoolean(int resID) {
        return reserveBoolean[resID];
    }

    public void setReserveBoolean(boolean[] reserveBoolean) {
        this.reserveBoolean = reserveBoolean;
    }

    public void setReserveBoolean(boolean reserveBoolean, int resID) {
        // Writes one slot in place; the array must already be set by setReserveBoolean(boolean[]).
        this.reserveBoolean[resID] = reserveBoolean;
    }

    public Pos[] getAntPos() {
        // Returns the stored array, not a copy, as every array getter here does.
        return antPos;
    }

    public void setAntPos(Pos[] antPos) {
        this.antPos = antPos;
    }

    public int[] getAntHp() {
        return antHp;
    }

    public void setAntHp(int[] antHp) {
        this.antHp = antHp;
    }

    public int[] getAntAtk() {
        return antAtk;
    }

    public void setAntAtk(int[] antAtk) {
        this.antAtk = antAtk;
    }

    public int[] getAntType() {
        return antType;
    }

    public void setAntType(int[] antType) {
        this.antType = antType;
    }

    public int[] getAntState() {
        return antState;
    }

    public void setAntState(int[] antState) {
        this.antState = antState;
    }

    public int[] getAntCountEat() {
        return antCountEat;
    }

    public void setAntCountEat(int[] antCountEat) {
        this.antCountEat = antCountEat;
    }

    public Pos[] getFoodPos() {
        return foodPos;
    }

    public void setFoodPos(Pos[] foodPos) {
        this.foodPos = foodPos;
    }

    public boolean[] getFoodMark() {
        return foodMark;
    }

    public void setFoodMark(boolean[] foodMark) {
        this.foodMark = foodMark;
    }

    public int[] getFoodHp() {
        return foodHp;
    }

    public void setFoodHp(int[] foodHp) {
        this.foodHp = foodHp;
    }

    public int[] getFoodType() {
        return foodType;
    }

    public void setFoodType(int[] foodType) {
        this.foodType = foodType;
    }

    public Pos[] getSpiderPos() {
        return spiderPos;
    }

    public void setSpiderPos(Pos[] spiderPos) {
        this.spiderPos = spiderPos;
    }

    public int[] getSpiderHp() {
        return spiderHp;
    }

    public void setSpiderHp(int[] spiderHp) {
        this.spiderHp = spiderHp;
    }

    public int[] getSpiderAtk() {
        return spiderAtk;
    }

    public void setSpiderAtk(int[] spiderAtk) {
        this.spiderAtk = spiderAtk;
    }

    public int[] getSpiderCountEat() {
        return spiderCountEat;
    }

    public void setSpiderCountEat(int[] spiderCountEat) {
        this.spiderCountEat = spiderCountEat;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public float getScrollX() {
        return scrollX;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

}

/*
 * Holds the state of a saved game for up to ten maps and is meant to be serialized as one object.
 * Most per-map values live in arrays of length 10, indexed by map number. Each getter or setter
 * without a map argument reads or writes the slot chosen by currentMap, so calling setCurrentMap
 * first redirects all of those calls. The second constructor converts a single-map GameData into
 * map 0 of this format and reuses some of its older fields for the level and the save date.
 * Getters hand out the stored arrays themselves, so a caller's edits change this object.
 */
package com.zenvarix.antlife;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

public class GameData2 implements Serializable {

	/**
	 * Fixed so that Java serialization accepts streams written earlier, as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -4165954642882301183L;
	private boolean load,sound,music;
	/**
	 * One scroll offset per map, indexed by map number.
	 */
	private float[] scrollX,scrollY;
	private int[] foods;
	private String[] reserveString;
	/**
	 * Indexed first by map; the constructor gives each map one colony slot.
	 */
	private int[][] colonyType,colonyLv;
	/**
	 * Indexed first by map, then by entity slot; the inner arrays stay null until a setter or the
	 * converting constructor fills them.
	 */
	private int[][] antHp,antType,antState,antCountEat,foodHp,foodType,enemyHp,enemyCountEat,enemyType,antLv,enemyLv;
	private int lv,currentMap;
	private int screenMode,playMode,musicMode,fileNumber;
	/**
	 * Same map-first layout as the int tables; only the colony table starts with an inner array
	 * for every map.
	 */
	private Pos[][] antPos,foodPos,enemyPos,colonyPos;
	private long timeInGame;
	/**
	 * These three arrays are never allocated here, so the indexed getters and setters for them
	 * throw NullPointerException until a whole array is set.
	 */
	private int[] reserveInt;
	private boolean[] reserveBoolean;
	private boolean[][] foodMark;
	private float musicVolume,soundVolume;
	private Date dateSave;

	/**
	 * Sets the defaults for a new game on map 0. Only map 0 gets a food stock of 10 and a colony
	 * at the base position. Maps 1 to 9 start with 0 food, and their single colony slot holds a
	 * null Pos with type and level 0.
	 */
	public GameData2(){
		lv = 0;
		load = false;
		currentMap = 0;
		scrollX = new float[10];
		scrollY = new float[10];
		foods = new int[10];
		foods[currentMap] = 10;
		sound = true;
		music = true;
		musicVolume = 1.0f;
		soundVolume = 1.0f;
		// -1 is the value that isMusicRandom reports as random play.
		musicMode = -1;
		timeInGame = 0;
		antPos = new Pos[10][];
		antHp = new int[10][];
		antType = new int[10][];
		antState = new int[10][];
		antCountEat = new int[10][];
		antLv = new int[10][];
		foodPos = new Pos[10][];
		foodMark = new boolean[10][];
		foodHp = new int[10][];
		foodType = new int[10][];
		enemyPos = new Pos[10][];
		enemyHp = new int[10][];
		enemyCountEat = new int[10][];
		enemyType = new int[10][];
		enemyLv = new int[10][];
		// Gives each of the ten maps a colony array of length 1, so slot 0 can be indexed on any
		// map.
		colonyPos = new Pos[10][1];
		colonyType = new int[10][1];
		colonyLv = new int[10][1];

		colonyPos[currentMap][0] = new Pos(912.0f,720.0f);//蟻巣の位置の基点
		colonyType[currentMap][0] = 0;
		colonyLv[currentMap][0] = 0;

		dateSave = new Date();
	}

	/**
	 * Calls this() first so that every per-map array exists. At that point currentMap is 0, so all
	 * the legacy data lands in map 0. antLv and enemyLv for map 0 stay null, and the colony keeps
	 * its defaults.
	 */
	public GameData2(GameData gd){
		this();
		load = gd.isLoad();
		scrollX[currentMap] = gd.getScrollX();
		scrollY[currentMap] = gd.getScrollY();
		foods[currentMap] = gd.getFoods();
		sound = gd.isSound();
		music = gd.isMusic();
		antPos[currentMap] = gd.getAntPos();
		antHp[currentMap] = gd.getAntHp();
		antType[currentMap] = gd.getAntType();
		antState[currentMap] = gd.getAntState();
		antCountEat[currentMap] = gd.getAntCountEat();
		foodPos[currentMap] = gd.getFoodPos();
		foodMark[currentMap] = gd.getFoodMark();
		foodHp[currentMap] = gd.getFoodHp();
		foodType[currentMap] = gd.getFoodType();
		enemyPos[currentMap] = gd.getSpiderPos();
		enemyHp[currentMap] = gd.getSpiderHp();
		enemyCountEat[currentMap] = gd.getSpiderCountEat();
		// The legacy reserveInt array becomes the enemy types for map 0.
		enemyType[currentMap] = gd.getReserveInt();
		lv = 0;
		// The level is taken from the legacy spider attack array only when it has the exact shape
		// {-1, level}. For example, {-1, 3} gives lv 3, while null, {5, 3} or a length-3 array
		// leave lv at 0.
		if (gd.getSpiderAtk() != null) {
			if (gd.getSpiderAtk().length == 2) {
				if (gd.getSpiderAtk()[0] == -1) {
					lv = gd.getSpiderAtk()[1];
				}
			}
		}

		// A six-element legacy ant attack array is read as year, month, day, hour, minute and
		// second, and that becomes the save date. Any other shape keeps the current time set by
		// this().
		if (gd.getAntAtk() != null){
			if (gd.getAntAtk().length == 6){
				int y = gd.getAntAtk()[0];
				int M = gd.getAntAtk()[1];
				int d = gd.getAntAtk()[2];
				int H = gd.getAntAtk()[3];
				int m = gd.getAntAtk()[4];
				int s = gd.getAntAtk()[5];
				// The calendar starts at the current time. Only the six fields below are
				// overwritten, so milliseconds come from the moment of conversion.
				GregorianCalendar gc = new GregorianCalendar();
				gc.set(GregorianCalendar.YEAR, y);
				// The value goes to Calendar.MONTH as it is, and that field is zero-based: 0 is
				// January.
				gc.set(GregorianCalendar.MONTH, M);
				gc.set(GregorianCalendar.DAY_OF_MONTH, d);
				gc.set(GregorianCalendar.HOUR_OF_DAY, H);
				gc.set(GregorianCalendar.MINUTE, m);
				gc.set(GregorianCalendar.SECOND, s);
				dateSave = gc.getTime();
			}
		}
	}

	public boolean isLoad()
	{
		return load;
	}

	public void setLoad(boolean load)
	{
		this.load = load;
	}

	public float getScrollX()
	{
		// Throws ArrayIndexOutOfBoundsException if currentMap is outside 0 to 9. This holds for
		// every current-map accessor.
		return scrollX[currentMap];
	}

	public float getScrollX(int map)
	{
		return scrollX[map];
	}

	public void setScrollX(float scrollX)
	{
		this.scrollX[currentMap] = scrollX;
	}

	public void setScrollX(float scrollX,int map)
	{
		this.scrollX[map] = scrollX;
	}

	public float getScrollY()
	{
		return scrollY[currentMap];
	}

	public float getScrollY(int map)
	{
		return scrollY[map];
	}

	public void setScrollY(float scrollY)
	{
		this.scrollY[currentMap] = scrollY;
	}

	public void setScrollY(float scrollY,int map)
	{
		this.scrollY[map] = scrollY;
	}

	public int getFoods()
	{
		return foods[currentMap];
	}

	public int getFoods(int map)
	{
		return foods[map];
	}

	/**
	 * Clamps only from above. Negative values are stored as they are.
	 */
	public void setFoods(int foods)
	{
		this.foods[currentMap] = foods;
		if(this.foods[currentMap]>500000)//食べ物は最大50万
		{
			this.foods[currentMap]=500000;
		}
	}

	public void setFoods(int foods,int map)
	{
		this.foods[map] = foods;
		if(this.foods[map]>500000)//食べ物は最大50万
		{
			this.foods[map]=500000;
		}
	}

	/**
	 * Goes through the clamping setter, so the cap still applies. For example, 499,990 plus 20
	 * gives 500,010, which is stored as 500,000.
	 */
	public void addFoods(int foods)
	{
		this.setFoods(this.foods[currentMap] + foods,currentMap);
	}

	public void addFoods(int foods,int map)
	{
		this.setFoods(this.foods[map] + foods,map);
	}

	public boolean isSound()
	{
		return sound;
	}

	public void setSound(boolean sound)
	{
		this.sound = sound;
	}

	public boolean isMusic()
	{
		return music;
	}

	public void setMusic(boolean music)
	{
		this.music = music;
	}

	public int getCurrentMap() {
		return currentMap;
	}

	/**
	 * No range check happens here. A value outside 0 to 9 fails only later, in the per-map
	 * accessors.
	 */
	public void setCurrentMap(int currentMap) {
		this.currentMap = currentMap;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object and in
	 * anything serialized from it.
	 */
	public Pos[] getAntPos() {
		return antPos[currentMap];
	}

	public Pos[] getAntPos(int map) {
		return antPos[map];
	}

	public void setAntPos(Pos[] antPos) {
		this.antPos[currentMap] = antPos;
	}

	public void setAntPos(Pos[] antPos,int map) {
		this.antPos[map] = antPos;
	}

	public int[] getAntHp() {
		return antHp[currentMap];
	}

	public int[] getAntHp(int map) {
		return antHp[map];
	}

	public void setAntHp(int[] antHp) {
		this.antHp[currentMap] = antHp;
	}

	public void setAntHp(int[] antHp,int map) {
		this.antHp[map] = antHp;
	}

	public int[] getAntType() {
		return antType[currentMap];
	}

	public int[] getAntType(int map) {
		return antType[map];
	}

	public void setAntType(int[] antType) {
		this.antType[currentMap] = antType;
	}

	public void setAntType(int[] antType,int map) {
		this.antType[map] = antType;
	}

	public int[] getAntState() {
		return antState[currentMap];
	}

	public int[] getAntState(int map) {
		return antState[map];
	}

	public void setAntState(int[] antState) {
		this.antState[currentMap] = antState;
	}

	public void setAntState(int[] antState,int map) {
		this.antState[map] = antState;
	}

	public int[] getAntCountEat() {
		return antCountEat[currentMap];
	}

	public int[] getAntCountEat(int map) {
		return antCountEat[map];
	}

	public void setAntCountEat(int[] antCountEat) {
		this.antCountEat[currentMap] = antCountEat;
	}

	public void setAntCountEat(int[] antCountEat,int map) {
		this.antCountEat[map] = antCountEat;
	}

	public Pos[] getFoodPos() {
		return foodPos[currentMap];
	}

	public Pos[] getFoodPos(int map) {
		return foodPos[map];
	}

	public void setFoodPos(Pos[] foodPos) {
		this.foodPos[currentMap] = foodPos;
	}

	public void setFoodPos(Pos[] foodPos,int map) {
		this.foodPos[map] = foodPos;
	}

	public boolean[] getFoodMark() {
		return foodMark[currentMap];
	}

	public boolean[] getFoodMark(int map) {
		return foodMark[map];
	}

	public void setFoodMark(boolean[] foodMark) {
		this.foodMark[currentMap] = foodMark;
	}

	public void setFoodMark(boolean[] foodMark,int map) {
		this.foodMark[map] = foodMark;
	}

	public int[] getFoodHp() {
		return foodHp[currentMap];
	}

	public int[] getFoodHp(int map) {
		return foodHp[map];
	}

	public void setFoodHp(int[] foodHp) {
		this.foodHp[currentMap] = foodHp;
	}

	public void setFoodHp(int[] foodHp,int map) {
		this.foodHp[map] = foodHp;
	}

	public int[] getFoodType() {
		return foodType[currentMap];
	}

	public int[] getFoodType(int map) {
		return foodType[map];
	}

	public void setFoodType(int[] foodType) {
		this.foodType[currentMap] = foodType;
	}

	public void setFoodType(int[] foodType,int map) {
		this.foodType[map] = foodType;
	}

	public Pos[] getEnemyPos() {
		return enemyPos[currentMap];
	}

	public Pos[] getEnemyPos(int map) {
		return enemyPos[map];
	}

	public void setEnemyPos(Pos[] enemyPos) {
		this.enemyPos[currentMap] = enemyPos;
	}

	public void setEnemyPos(Pos[] enemyPos,int map) {
		this.enemyPos[map] = enemyPos;
	}

	public int[] getEnemyHp() {
		return enemyHp[currentMap];
	}

	public int[] getEnemyHp(int map) {
		return enemyHp[map];
	}

	public void setEnemyHp(int[] enemyHp) {
		this.enemyHp[currentMap] = enemyHp;
	}

	public void setEnemyHp(int[] enemyHp,int map) {
		this.enemyHp[map] = enemyHp;
	}

	public int[] getEnemyCountEat() {
		return enemyCountEat[currentMap];
	}

	public int[] getEnemyCountEat(int map) {
		return enemyCountEat[map];
	}

	public void setEnemyCountEat(int[] enemyCountEat) {
		this.enemyCountEat[currentMap] = enemyCountEat;
	}

	public void setEnemyCountEat(int[] enemyCountEat,int map) {
		this.enemyCountEat[map] = enemyCountEat;
	}

	/**
	 * Whole-array accessor; the per-map enemy types live in enemyType, not here.
	 */
	public int[] getReserveInt() {
		return reserveInt;
	}


	public int getReserveInt(int n) {
		return reserveInt[n];
	}


	public void setReserveInt(int[] reserveInt) {
		this.reserveInt = reserveInt;
	}

	public void setReserveInt(int reserveInt,int n) {
		this.reserveInt[n] = reserveInt;
	}

	public boolean[] getReserveBoolean() {
		return reserveBoolean;
	}

	public boolean getReserveBoolean(int n) {
		return reserveBoolean[n];
	}

	public void setReserveBoolean(boolean[] reserveBoolean) {
		this.reserveBoolean = reserveBoolean;
	}

	public void setReserveBoolean(boolean reserveBoolean,int n) {
		this.reserveBoolean[n] = reserveBoolean;
	}

	public int getScreenMode() {
		return screenMode;
	}

	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getMusicMode() {
		return musicMode;
	}

	/**
	 * True only for the -1 mode, which is also the constructor's default.
	 */
	public boolean isMusicRandom(){
		if(musicMode == -1){return true;}
		else{return false;}
	}

	public void setMusicMode(int musicMode) {
		this.musicMode = musicMode;
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(float musicVolume) {
		this.musicVolume = musicVolume;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public void setSoundVolume(float soundVolume) {
		this.soundVolume = soundVolume;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(int fileNumber) {
		this.fileNumber = fileNumber;
	}

	public Date getDateSave() {

		return dateSave;
	}

	public void setDateSave(Date dateSave) {

		this.dateSave = dateSave;
	}

	public long getTimeInGame() {
		return timeInGame;
	}

	public void setTimeInGame(long timeInGame) {
		this.timeInGame = timeInGame;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int[] getAntLv() {
		return antLv[currentMap];
	}

	public int[] getAntLv(int map) {
		return antLv[map];
	}

	public void setAntLv(int[] antLv) {
		this.antLv[currentMap] = antLv;
	}

	public void setAntLv(int[] antLv,int map) {
		this.antLv[map] = antLv;
	}

	public int[] getEnemyType() {
		return enemyType[currentMap];
	}

	public int[] getEnemyType(int map) {
		return enemyType[map];
	}

	public void setEnemyType(int[] enemyType) {
		this.enemyType[currentMap] = enemyType;
	}

	public void setEnemyType(int[] enemyType,int map) {
		this.enemyType[map] = enemyType;
	}

	public int[] getEnemyLv() {
		return enemyLv[currentMap];
	}

	public int[] getEnemyLv(int map) {
		return enemyLv[map];
	}

	/**
	 * The parameter name differs, but the array still goes into enemyLv for the current map.
	 */
	public void setEnemyLv(int[] enemyHpLv) {
		this.enemyLv[currentMap] = enemyHpLv;
	}

	public void setEnemyLv(int[] enemyHpLv,int map) {
		this.enemyLv[map] = enemyHpLv;
	}

	public Pos[] getColonyPos() {
		return colonyPos[currentMap];
	}

	public Pos[] getColonyPos(int map) {
		return colonyPos[map];
	}

	public void setColonyPos(Pos[] colonyPos) {
		this.colonyPos[currentMap] = colonyPos;
	}

	public void setColonyPos(Pos[] colonyPos,int map) {
		this.colonyPos[map] = colonyPos;
	}

	public int[] getColonyType() {
		return colonyType[currentMap];
	}

	public int[] getColonyType(int map) {
		return colonyType[map];
	}

	public void setColonyType(int[] colonyType) {
		this.colonyType[currentMap] = colonyType;
	}

	public void setColonyType(int[] colonyType,int map) {
		this.colonyType[map] = colonyType;
	}

	public int[] getColonyLv() {
		return colonyLv[currentMap];
	}

	public int[] getColonyLv(int map) {
		return colonyLv[map];
	}

	public void setColonyLv(int[] colonyLevel) {
		this.colonyLv[currentMap] = colonyLevel;
	}

	public void setColonyLv(int[] colonyLevel,int map) {
		this.colonyLv[map] = colonyLevel;
	}

	public String[] getReserveString() {
		return reserveString;
	}

	public String getReserveString(int n) {
		return reserveString[n];
	}

	public void setReserveString(String[] reserveString) {
		this.reserveString = reserveString;
	}

	public void setReserveString(String reserveString,int n) {
		this.reserveString[n] = reserveString;
	}

	/**
	 * These whole-table setters replace the arrays for every map at once. An array shorter than 10
	 * makes later per-map calls fail for the missing maps.
	 */
	public void setScrollX(float[] scrollX) {
		this.scrollX = scrollX;
	}

	public void setScrollY(float[] scrollY) {
		this.scrollY = scrollY;
	}

	/**
	 * Replaces the table without applying the 500,000 cap to its entries.
	 */
	public void setFoods(int[] foods) {
		this.foods = foods;
	}

	public void setAntPos(Pos[][] antPos) {
		this.antPos = antPos;
	}

	public void setAntHp(int[][] antHp) {
		this.antHp = antHp;
	}

	public void setAntType(int[][] antType) {
		this.antType = antType;
	}

	public void setAntState(int[][] antState) {
		this.antState = antState;
	}

	public void setAntCountEat(int[][] antCountEat) {
		this.antCountEat = antCountEat;
	}

	public void setAntLv(int[][] antLv) {
		this.antLv = antLv;
	}

	public void setFoodPos(Pos[][] foodPos) {
		this.foodPos = foodPos;
	}

	public void setFoodMark(boolean[][] foodMark) {
		this.foodMark = foodMark;
	}

	public void setFoodHp(int[][] foodHp) {
		this.foodHp = foodHp;
	}

	public void setFoodType(int[][] foodType) {
		this.foodType = foodType;
	}

	public void setEnemyPos(Pos[][] enemyPos) {
		this.enemyPos = enemyPos;
	}

	public void setEnemyHp(int[][] enemyHp) {
		this.enemyHp = enemyHp;
	}

	public void setEnemyCountEat(int[][] enemyCountEat) {
		this.enemyCountEat = enemyCountEat;
	}

	public void setEnemyType(int[][] enemyType) {
		this.enemyType = enemyType;
	}

	public void setEnemyLv(int[][] enemyLv) {
		this.enemyLv = enemyLv;
	}

	/**
	 * Replacing the colony table drops the default colony position that the constructor set for
	 * map 0.
	 */
	public void setColonyPos(Pos[][] colonyPos) {
		this.colonyPos = colonyPos;
	}

	public void setColonyType(int[][] colonyType) {
		this.colonyType = colonyType;
	}

	public void setColonyLv(int[][] colonyLv) {
		this.colonyLv = colonyLv;
	}
}

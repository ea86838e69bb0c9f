/*
 * Runs one battle level on libGDX and draws it on two stages. The world stage holds the tile map,
 * the colony and all units under a pannable camera, and the UI stage holds the HUD. The
 * constructor builds the map and colony from the level's StageConfig and spawns every enemy unit
 * on the colony. The player then places two kinds of capped friendly units by tapping or
 * long-pressing passable tiles. Each frame, render advances both stages, carries on any fling
 * drift, repeats placement while a long press is held and checks for a win or a loss. Either
 * outcome schedules nextLevelAction, which writes the surviving placements back into gameData and
 * asks the game to reload the screen.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

/**
 * As a Screen it gets the per-frame render and resize calls. As a GestureListener it receives
 * taps, long presses, pans and flings from the GestureDetector, which is the last processor in the
 * input chain, so it only sees touches that neither stage consumed.
 */
public class AntGameScreen implements Screen, GestureDetector.GestureListener {
    MainGame game;
    /**
     * Shared level state: the current level number and the saved ant positions and types are read
     * from it, and the same object is written back and passed to reloadScreen when the level ends.
     */
    GameData2 gameData;

    /**
     * Set once a win or loss has been detected, so the end message and the scheduled callback are
     * produced a single time rather than on every later frame.
     */
    boolean gameOver;

    TextPanel hintPanel;
    /**
     * Friendly units currently on the map. Enemy act methods remove entries when a hit kills one,
     * its emptiness is part of the loss test, and nextLevelAction counts its survivors.
     */
    ArrayList<Ant> deployedAnts;
    /**
     * Number of soldiers placed so far. placeAnt caps it at soldierTotal, and nextLevelAction
     * lowers it again as it clears saved positions.
     */
    int soldiersPlaced;
    int universalsPlaced;
    SelectorPanel spawnButtons;
    /**
     * Shared by the exit button and the end-of-level timer, so leaving early and finishing the
     * level go through the same write-back path.
     */
    Callback nextLevelAction;
    /**
     * The action, delay, elapsed time and pending flag below form a one-shot timer that render
     * advances by delta. scheduleAction arms it, and releaseTouch zeroes the delay so the next
     * frame fires it.
     */
    Callback pendingAction;
    float actionTimer;
    float actionDelay;
    boolean actionPending;

    /**
     * World coordinates of the finger during a long press. pan keeps them updated, and render
     * places a unit there repeatedly while longPressing is true.
     */
    float longPressX;
    float longPressY;
    boolean longPressing;
    /**
     * Seconds since the last repeated placement. It grows every frame, so the first repeat of a
     * fresh long press can fire immediately.
     */
    float idleTime = 0;

    /**
     * Length in seconds of the camera drift after a fling. The drift speed scales linearly from
     * full at this value down to zero.
     */
    final float maxFlingTime = 5;
    float flingVelX;
    float flingVelY;
    float flingTime;
    /**
     * True when the current touch began while a fling was still drifting. The tap then only stops
     * the drift and places nothing.
     */
    boolean suppressTap;
    /**
     * Reused for every screen-to-world unproject so that touch handling does not allocate a vector
     * per event.
     */
    Vector3 touchPoint = new Vector3();

    /**
     * Whether the left button or touch was down last frame. This lets render react to the press
     * edge only, not to every frame it is held.
     */
    boolean touchHeld;

    SoundEffect placeSound;
    SoundEffect denySound;
    MusicPlayer bgMusic;
    LocalizedText strings;
    ShapeRenderer shapeRenderer;
    SoundEffect hitSound;

    /**
     * Caps on how many units of each kind may be placed, counted from the saved ant types: type 1
     * counts as a soldier and type 2 as a universal.
     */
    int universalTotal;
    int soldierTotal;

    private OrthographicCamera worldCamera;
    private Stage worldStage;
    private OrthographicCamera uiCamera;
    private Stage uiStage;

    TextureAtlas atlas;
    Texture mapTexture;

    Animation soldierSideMove;
    Animation soldierUpMove;
    Animation soldierSideAttack;
    Animation soldierUpAttack;
    TextureRegion[] soldierDeadFrames;

    Animation universalSideMove;
    Animation universalUpMove;
    Animation universalSideAttack;
    Animation universalUpAttack;
    Animation universalSideFood;
    Animation universalUpFood;
    TextureRegion[] universalDeadFrames;

    Animation enemySideMove;
    Animation enemyUpMove;
    Animation enemySideAttack;
    Animation enemyUpAttack;

    Animation spiderSideMove;
    Animation spiderUpMove;
    Animation spiderSideAttack;
    Animation spiderUpAttack;

    Animation hornetSideMove;
    Animation hornetUpMove;
    Animation hornetSideAttack;
    Animation hornetUpAttack;

    Animation giantSpiderSideMove;
    Animation giantSpiderUpMove;
    Animation giantSpiderSideAttack;
    Animation giantSpiderUpAttack;

    TextureRegion colonyRegion;
    TextureRegion armyButtonRegion;
    TextureRegion universalButtonRegion;
    /**
     * Tile ids with row 0 at the top of the map. World y grows upward, so every lookup converts a
     * tile row y with length - y - 1.
     */
    int[][] mapGrid;
    /**
     * Tile ids on which the player may place units. Enemy targeting skips friendly units standing
     * on these same ids.
     */
    ArrayList<Integer> passableTileIds;
    int mapPixelWidth;
    int mapPixelHeight;
    /**
     * Ground holds the tiles, the colony and every unit. Overlay is handed to the colony's health
     * bar, and both cover the full map in pixels.
     */
    SelectableGroup groundLayer;
    SelectableGroup overlayLayer;
    Actor gridHighlight;
    ClearableTable hudTable;
    ClearableTable messageTable;

    /**
     * Colonies still standing. Friendly units remove one when its health runs out, and an empty
     * list is the win condition checked in render.
     */
    ArrayList<HealthBar> colonies;
    /**
     * Enemy units still alive. Friendly units hit the first one they overlap and remove it from
     * this list when the hit kills it.
     */
    ArrayList<Ant> enemies;

    /**
     * Loads sounds, textures and animations, builds the map and actors, wires input, spawns
     * enemies and starts the music. Input is taken over here, not in show, so creating the screen
     * is enough to route touches to it.
     */
    public AntGameScreen(MainGame game, GameData2 gameData) {
        this.game = game;
        this.gameData = gameData;
        placeSound = new SoundEffect("power22.wav", gameData);
        denySound = new SoundEffect("pyoro41.wav", gameData);
        bgMusic = new MusicPlayer("t_midi016_battle06.mp3", gameData);
        hitSound = new SoundEffect("damage.wav", gameData);
        strings = new LocalizedText(game);
        shapeRenderer = game.shapeRenderer;
        nextLevelAction = new Callback() {
            @Override
            public void run() {
                // Survivors are classified by which animation set they carry: attack-only sets
                // count as soldiers and full sets as universals.
                int deployedCount = deployedAnts.size();
                int soldiersLeft = 0;
                int universalsLeft = 0;
                for (int i = 0; i < deployedCount; i++) {
                    if (deployedAnts.get(i).isAttackSet()) {
                        soldiersLeft++;
                    } else if (deployedAnts.get(i).isFullSet()) {
                        universalsLeft++;
                    }
                }
                Pos[] pos = AntGameScreen.this.gameData.getAntPos();
                int[] type = AntGameScreen.this.gameData.getAntType();
                // Clears one saved position per unit that was placed but did not survive, scanning
                // the types in order. Example: 3 soldiers placed and 1 alive gives a difference of
                // 2, so the first two type-1 entries become null and soldiersPlaced ends at 1.
                for (int i = 0; i < pos.length; i++) {
                    if (type[i] == 1 && soldiersPlaced - soldiersLeft > 0) {
                        pos[i] = null;
                        soldiersPlaced--;
                    }
                    if (type[i] == 2 && universalsPlaced - universalsLeft > 0) {
                        pos[i] = null;
                        universalsPlaced--;
                    }
                }
                // The edited positions, the load flag and mode 2 are written before reloadScreen,
                // so the rebuilt screen starts from this updated data.
                AntGameScreen.this.gameData.setAntPos(pos);
                AntGameScreen.this.gameData.setLoad(true);
                AntGameScreen.this.gameData.setScreenMode(2);
                AntGameScreen.this.game.reloadScreen(AntGameScreen.this.gameData);
            }
        };
        soldierTotal = 0;
        universalTotal = 0;
        int[] type = gameData.getAntType();
        // Both totals are recomputed from the saved types on every construction, so a reload after
        // nextLevelAction caps placements by the same type list.
        for (int i = 0, end = type.length; i < end; i++) {
            if (type[i] == 1) {
                soldierTotal++;
            }
            if (type[i] == 2) {
                universalTotal++;
            }
        }
        soldiersPlaced = 0;
        universalsPlaced = 0;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // The camera starts with a 30-unit-wide view and the screen's aspect ratio. The
        // FitViewport built on it is sized to the screen in pixels, and updating that viewport, as
        // resize does, replaces the camera's viewport size with those pixel dimensions.
        worldCamera = new OrthographicCamera(30, 30 * (height / width));
        worldCamera.position.set(worldCamera.viewportWidth / 2, worldCamera.viewportHeight / 2, 0);
        worldCamera.update();
        Viewport worldViewport = new FitViewport(width, height, worldCamera);
        worldStage = new Stage(worldViewport);
        uiCamera = new OrthographicCamera(width, height);
        uiCamera.setToOrtho(false, width, height);
        // The UI is laid out on a fixed 480-unit width, with its height scaled by the screen's
        // aspect. Example: a 1920x1080 screen gives 480 / 1920 * 1080 = 270.
        Viewport vp = new FitViewport(480, (int)(480 / width * height), uiCamera);
        uiStage = new Stage(vp);
        atlas = new TextureAtlas(Gdx.files.internal("img" + GameUtils.fileSeparator + "pack.atlas"));
        mapTexture = new Texture(Gdx.files.internal("img" + GameUtils.fileSeparator + "map.png"));
        colonyRegion = atlas.findRegion("colony");
        armyButtonRegion = atlas.findRegion("btn_armyant");
        universalButtonRegion = atlas.findRegion("btn_allroundant");
        // Move animations use 4 frames at 0.2 s each. Attack animations use 0.1 s frames, and the
        // spider and giant spider attacks have 3 frames instead of 4.
        soldierSideMove = GameUtils.createAnimation(atlas.findRegion("antSoldier_side_move"), 4, 1, 0.2f);
        soldierUpMove = GameUtils.createAnimation(atlas.findRegion("antSoldier_up_move"), 4, 1, 0.2f);
        soldierSideAttack = GameUtils.createAnimation(atlas.findRegion("antSoldier_side_atk"), 4, 1, 0.1f);
        soldierUpAttack = GameUtils.createAnimation(atlas.findRegion("antSoldier_up_atk"), 4, 1, 0.1f);
        soldierDeadFrames = GameUtils.splitFrames(atlas.findRegion("antSoldier_dead"), 1, 1);
        universalSideMove = GameUtils.createAnimation(atlas.findRegion("antUniversal_side_move"), 4, 1, 0.2f);
        universalUpMove = GameUtils.createAnimation(atlas.findRegion("antUniversal_up_move"), 4, 1, 0.2f);
        universalSideAttack = GameUtils.createAnimation(atlas.findRegion("antUniversal_side_atk"), 4, 1, 0.1f);
        universalUpAttack = GameUtils.createAnimation(atlas.findRegion("antUniversal_up_atk"), 4, 1, 0.1f);
        universalSideFood = GameUtils.createAnimation(atlas.findRegion("antUniversal_side_food"), 4, 1, 0.2f);
        universalUpFood = GameUtils.createAnimation(atlas.findRegion("antUniversal_up_food"), 4, 1, 0.2f);
        universalDeadFrames = GameUtils.splitFrames(atlas.findRegion("antUniversal_dead"), 1, 1);
        enemySideMove = GameUtils.createAnimation(atlas.findRegion("antEnemy_side_move"), 4, 1, 0.2f);
        enemyUpMove = GameUtils.createAnimation(atlas.findRegion("antEnemy_up_move"), 4, 1, 0.2f);
        enemySideAttack = GameUtils.createAnimation(atlas.findRegion("antEnemy_side_atk"), 4, 1, 0.1f);
        enemyUpAttack = GameUtils.createAnimation(atlas.findRegion("antEnemy_up_atk"), 4, 1, 0.1f);
        spiderSideMove = GameUtils.createAnimation(atlas.findRegion("spider_side"), 4, 1, 0.2f);
        spiderUpMove = GameUtils.createAnimation(atlas.findRegion("spider_up"), 4, 1, 0.2f);
        spiderSideAttack = GameUtils.createAnimation(atlas.findRegion("spider_atk_side"), 3, 1, 0.1f);
        spiderUpAttack = GameUtils.createAnimation(atlas.findRegion("spider_atk_up"), 3, 1, 0.1f);
        hornetSideMove = GameUtils.createAnimation(atlas.findRegion("hornet_side_move"), 4, 1, 0.2f);
        hornetUpMove = GameUtils.createAnimation(atlas.findRegion("hornet_up_move"), 4, 1, 0.2f);
        hornetSideAttack = GameUtils.createAnimation(atlas.findRegion("hornet_side_atk"), 4, 1, 0.1f);
        hornetUpAttack = GameUtils.createAnimation(atlas.findRegion("hornet_up_atk"), 4, 1, 0.1f);
        giantSpiderSideMove = GameUtils.createAnimation(atlas.findRegion("giantSpider_side_move"), 4, 1, 0.2f);
        giantSpiderUpMove = GameUtils.createAnimation(atlas.findRegion("giantSpider_up_move"), 4, 1, 0.2f);
        giantSpiderSideAttack = GameUtils.createAnimation(atlas.findRegion("giantSpider_side_atk"), 3, 1, 0.1f);
        giantSpiderUpAttack = GameUtils.createAnimation(atlas.findRegion("giantSpider_up_atk"), 3, 1, 0.1f);
        // Everything level-specific comes from this config: the tile grid, the passable tiles, the
        // colony's cell and hit points, and the enemy counts.
        StageConfig config = new StageList().getStage(gameData.getLv());
        mapGrid = config.buildGrid();
        passableTileIds = config.getBaseTiles();
        Pos colonyPos = config.getCenter();
        int colonyHp = config.getHitPoints();
        int gridRows = mapGrid.length;
        int gridCols = mapGrid[0].length;
        // Tiles are 48 pixels square, so the map's pixel size is the column or row count times 48.
        // Example: 20 columns by 15 rows gives 960 by 720.
        mapPixelWidth = gridCols * 48;
        mapPixelHeight = gridRows * 48;
        groundLayer = new SelectableGroup();
        groundLayer.setBounds(0, 0, mapPixelWidth, mapPixelHeight);
        worldStage.addActor(groundLayer);
        overlayLayer = new SelectableGroup();
        overlayLayer.setBounds(0, 0, mapPixelWidth, mapPixelHeight);
        worldStage.addActor(overlayLayer);
        // Blinking overlay that fills every placeable tile with translucent blue. It is shown
        // until the first unit is placed.
        gridHighlight = new Actor() {
            int cellType;
            Color highlightColor = new Color(0, 0, 1, 0.5f);
            float pulseTime = 0;
            final float pulseScale = 1;

            @Override
            public void act(float delta) {
                super.act(delta);
                // pulseTime cycles from 0 to 2 seconds. draw skips the first half, so the overlay
                // is visible one second and hidden the next.
                pulseTime += delta;
                if (pulseTime > 2) {
                    pulseTime = 0;
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (pulseTime < 1) {
                    return;
                }
                // The sprite batch must be ended before ShapeRenderer draws and restarted
                // afterwards. The shape renderer takes the batch's matrices, offset by the actor's
                // position, so the rectangles land in world coordinates.
                batch.end();
                shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
                shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
                shapeRenderer.translate(getX(), getY(), 0);
                // Blending has to be on for the 0.5 alpha in highlightColor to show the map
                // through the fill. It is switched off again after drawing.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                for (int i = 0; i < gridRows; i++) {
                    for (int j = 0; j < gridCols; j++) {
                        // Grid rows are read bottom-up so that drawing row i lands at y = i * 48
                        // in world space.
                        cellType = mapGrid[gridRows - i - 1][j];
                        int end3 = passableTileIds.size();
                        for (int k = 0; k < end3; k++) {
                            if (cellType == passableTileIds.get(k)) {
                                shapeRenderer.setColor(highlightColor);
                                shapeRenderer.rect(j * 48, i * 48, 48, 48);
                            }
                        }
                    }
                }
                shapeRenderer.end();
                Gdx.gl.glDisable(GL20.GL_BLEND);
                batch.begin();
            }
        };
        gridHighlight.setBounds(0, 0, mapPixelWidth, mapPixelHeight);
        worldStage.addActor(gridHighlight);
        // Draw order is ground, then overlay, then highlight on top.
        groundLayer.setZIndex(0);
        overlayLayer.setZIndex(1);
        gridHighlight.setZIndex(2);
        hudTable = new ClearableTable();
        hudTable.setFillParent(true);
        uiStage.addActor(hudTable);
        messageTable = new ClearableTable();
        messageTable.setFillParent(true);
        uiStage.addActor(messageTable);
        // The message table sits above the HUD, so the end-of-level text is drawn over the hint
        // and buttons.
        hudTable.setZIndex(0);
        messageTable.setZIndex(1);
        TileMap tileMap = new TileMap(mapGrid, mapTexture);
        tileMap.addTiles(groundLayer);
        colonies = new ArrayList<HealthBar>();
        HealthBar colonyActor = new HealthBar(colonyRegion);
        // The colony is placed by grid cell. It gets the config's hit points as its maximum
        // health, and attachBar is given the shape renderer and the overlay layer.
        colonyActor.setGridPosition((int)colonyPos.getX(), (int)colonyPos.getY());
        colonyActor.setMaxHealth(colonyHp);
        colonyActor.attachBar(game.shapeRenderer, overlayLayer);
        groundLayer.addActor(colonyActor);
        colonies.add(colonyActor);
        buildHud(hudTable);
        // The UI stage comes first, so HUD buttons take touches before the world. The gesture
        // detector comes last, and since every gesture callback here returns false, nothing after
        // it is blocked.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(worldStage);
        multiplexer.addProcessor(new GestureDetector(this));
        Gdx.input.setInputProcessor(multiplexer);
        enemies = new ArrayList<Ant>();
        // Every enemy of every kind starts on the colony's position. The counts come from the
        // config: plain enemy ants from getPower, then spiders, hornets and giant spiders.
        for (int i = 0; i < config.getPower(); i++) {
            Ant enemy = createEnemyAnt();
            enemy.setPosition(colonyActor.getX(), colonyActor.getY());
            groundLayer.addActor(enemy);
            enemies.add(enemy);
        }
        for (int i = 0; i < config.getFirstTypeCount(); i++) {
            Ant enemy = createSpider();
            enemy.setPosition(colonyActor.getX(), colonyActor.getY());
            groundLayer.addActor(enemy);
            enemies.add(enemy);
        }
        for (int i = 0; i < config.getSecondTypeCount(); i++) {
            Ant enemy = createHornet();
            enemy.setPosition(colonyActor.getX(), colonyActor.getY());
            groundLayer.addActor(enemy);
            enemies.add(enemy);
        }
        for (int i = 0; i < config.getThirdTypeCount(); i++) {
            Ant enemy = createGiantSpider();
            enemy.setPosition(colonyActor.getX(), colonyActor.getY());
            groundLayer.addActor(enemy);
            enemies.add(enemy);
        }
        deployedAnts = new ArrayList<Ant>();
        // deployedAnts is created before the music starts, and it must exist before the first
        // render, since isLevelLost and every enemy act read it.
        bgMusic.play();
    }

    /**
     * Fills the HUD with the hint text and the exit button on the top row, and the spawn selector
     * on the bottom-left.
     */
    private void buildHud(Table hudRoot) {
        hintPanel = new TextPanel(game.labelFont);
        hintPanel.setText(strings.descBattle);
        hintPanel.setWrapping(true);
        // The hint is limited to 240 of the 480 UI units and wraps. expand pushes the exit button
        // to the right edge.
        hudRoot.add(hintPanel).width(240).top().left().expand().pad(2);
        IndexedTextButton exitButton = new IndexedTextButton(strings.evacuation, game.subtitleFont);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaving skips the timer and runs the level-end write-back at once, so survivors
                // still keep their saved positions.
                nextLevelAction.run();
            }
        });
        hudRoot.add(exitButton).top().right().minSize(64).pad(2);
        hudRoot.row();
        spawnButtons = new SelectorPanel(armyButtonRegion, universalButtonRegion, game.bodyFont) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // Each label shows how many units of that kind can still be placed. It is reset
                // only when the number changes, which avoids calling setText every frame.
                if (!priceLabels[0].getText().toString().equals(String.valueOf(soldierTotal - soldiersPlaced))) {
                    priceLabels[0].setText(String.valueOf(soldierTotal - soldiersPlaced));
                }
                if (!priceLabels[1].getText().toString().equals(String.valueOf(universalTotal - universalsPlaced))) {
                    priceLabels[1].setText(String.valueOf(universalTotal - universalsPlaced));
                }
            }
        };
        // Index 0 of this selector places soldiers and index 1 places universals, as read by
        // placeAnt.
        hudRoot.add(spawnButtons).bottom().left().pad(2);
    }

    /**
     * Applies keyboard zoom and keeps the view inside the map. It runs before the camera update
     * each frame, so pans and flings from the previous frame are clamped before drawing.
     */
    private void clampCamera() {
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            // Holding A zooms out and Q zooms in, by 0.02 per frame.
            worldCamera.zoom += 0.02D;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
            worldCamera.zoom -= 0.02D;
        }
        // Zoom stays between 0.1 and the largest value at which the view still fits inside the
        // map. Example: a 960x720 map in a 480x270 view allows at most min(2, 2.67) = 2.
        worldCamera.zoom = MathUtils.clamp(worldCamera.zoom, 0.1f,
            Math.min(mapPixelWidth / worldCamera.viewportWidth, mapPixelHeight / worldCamera.viewportHeight));
        float effectiveViewportWidth = worldCamera.viewportWidth * worldCamera.zoom;
        float effectiveViewportHeight = worldCamera.viewportHeight * worldCamera.zoom;
        // Limits the camera centre to half the visible width from each map edge. Example: at zoom
        // 1 with a 480-wide view on a 960 map, x stays between 240 and 720.
        worldCamera.position.x = MathUtils.clamp(worldCamera.position.x, effectiveViewportWidth / 2f,
            mapPixelWidth - effectiveViewportWidth / 2f);
        worldCamera.position.y = MathUtils.clamp(worldCamera.position.y, effectiveViewportHeight / 2f,
            mapPixelHeight - effectiveViewportHeight / 2f);
    }

    @Override
    public void render(float delta) {
        clampCamera();
        worldStage.getCamera().update();
        // Only the colour buffer is cleared before drawing. Stages are drawn world first, then UI
        // on top.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        worldStage.act();
        worldStage.draw();
        uiStage.act();
        uiStage.draw();
        // keep the camera drifting after a fling, slowing down over time
        if (flingTime > 0) {
            // The drift speed falls linearly with the remaining time. Example: velocity 1000 with
            // 2.5 of 5 seconds left gives a factor of 0.5, so at delta 0.016 the camera moves 8
            // pixels. X is negated and y is not because screen y grows downward.
            float flingFactor = (flingTime / maxFlingTime);
            Camera camera = worldStage.getCamera();
            camera.translate(-flingVelX * flingFactor * delta, flingVelY * flingFactor * delta, 0);
            flingTime -= delta;
            if (flingTime <= 0) {
                flingVelX = 0;
                flingVelY = 0;
            }
        }
        if (longPressing) {
            // While a long press is held, a unit is placed at the tracked point at most once per
            // 0.1 seconds. Sliding the finger therefore lays a trail of units until the cap is
            // reached.
            if (idleTime > 0.1f) {
                placeAnt(longPressX, longPressY);
                idleTime = 0;
            }
        }
        idleTime += delta;
        if (!gameOver) {
            // The win check comes first, so if the last colony falls on the same frame the last
            // friendly unit dies, the stage counts as cleared.
            if (noColoniesLeft()) {
                StageList stageList = new StageList();
                int gameLevel = gameData.getLv();
                // The level number is only increased up to the last stage index, so clearing the
                // final stage keeps it at that level.
                int lastLevel = stageList.getStageCount() - 1;
                if (gameLevel < lastLevel) {
                    gameData.setLv(gameLevel + 1);
                }
                messageTable.clear();
                Label message = new Label(strings.stageClear, new Label.LabelStyle(game.borderFont, Color.WHITE));
                messageTable.add(message);
                gameOver = true;
                // The end action is delayed 10 seconds. A new press during that wait zeroes the
                // delay through releaseTouch.
                scheduleAction(10.0f, nextLevelAction);
            } else if (isLevelLost()) {
                messageTable.clear();
                Label message = new Label(strings.stageFail, new Label.LabelStyle(game.borderFontSecondary, Color.WHITE));
                messageTable.add(message);
                gameOver = true;
                scheduleAction(10.0f, nextLevelAction);
            }
        }
        if (actionPending) {
            actionTimer += delta;
            // The pending flag is cleared before the action runs, so the action could schedule a
            // new one without it being overwritten.
            if (actionTimer >= actionDelay) {
                actionPending = false;
                actionTimer = 0;
                pendingAction.run();
            }
        }
        // releaseTouch runs only on the frame the button or touch first goes down, and touchHeld
        // re-arms it after release.
        if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            if (!touchHeld) {
                releaseTouch();
                touchHeld = true;
            }
        } else if (touchHeld) {
            touchHeld = false;
        }
    }

    private boolean noColoniesLeft() {
        return colonies.isEmpty();
    }

    private boolean isLevelLost() {
        // A loss needs both caps used up and no friendly units left. With both totals zero this
        // holds on the first frame.
        return deployedAnts.isEmpty() && soldiersPlaced == soldierTotal && universalsPlaced == universalTotal;
    }

    /**
     * Replaces any earlier pending action. The elapsed time is not reset here, only when an action
     * fires.
     */
    private void scheduleAction(float time, Callback action) {
        pendingAction = action;
        actionDelay = time;
        actionPending = true;
    }

    // a new touch cuts short the wait before the scheduled action
    private void releaseTouch() {
        // Zero makes the next render fire the pending action. If nothing is pending, the next
        // scheduleAction sets a fresh delay anyway.
        actionDelay = 0;
    }

    @Override
    public void resize(int width, int height) {
        // The world viewport keeps its camera position on resize (no centring), so the current pan
        // survives. The UI world is resized to 480 units wide with the screen's aspect and
        // re-centred.
        worldStage.getViewport().update(width, height, false);
        uiStage.getViewport().setWorldWidth(480);
        uiStage.getViewport().setWorldHeight((int)(480f / width * height));
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Places one unit of the selected kind at a world point if the tile under it is placeable and
     * that kind's cap is not yet reached. A deny sound plays otherwise.
     */
    private void placeAnt(float worldX, float worldY) {
        // Clamping to one pixel inside the map keeps the tile indices within the grid, even for
        // touches outside it.
        worldX = Math.max(0, Math.min(worldX, mapPixelWidth - 1));
        worldY = Math.max(0, Math.min(worldY, mapPixelHeight - 1));
        // Example: a point at (130, 50) falls in tile column 2 and tile row 1, counted from the
        // bottom.
        int tileX = (int)worldX / 48;
        int tileY = (int)worldY / 48;
        boolean canMove = false;
        int end = passableTileIds.size();
        for (int i = 0; i < end; i++) {
            if (mapGrid[mapGrid.length - tileY - 1][tileX] == passableTileIds.get(i)) {
                canMove = true;
                break;
            }
        }
        if (canMove == false) {
            denySound.play();
            return;
        }
        int place = 0;
        Ant ant = null;
        // The unit is created before the cap is checked, and an ant made over the cap is simply
        // dropped. An index other than 0 or 1 leaves place at 0 and is denied.
        switch (spawnButtons.getSelected()) {
            case 0:
                ant = createSoldier();
                if (soldiersPlaced >= soldierTotal) {
                    place = 0;
                } else {
                    soldiersPlaced++;
                    place = 1;
                }
                break;
            case 1:
                ant = createUniversal();
                if (universalsPlaced >= universalTotal) {
                    place = 0;
                } else {
                    universalsPlaced++;
                    place = 1;
                }
                break;
        }
        if (place == 0) {
            denySound.play();
            return;
        }
        placeSound.play();
        // X snaps to the tile's left edge while y keeps the rounded touch height. Example: worldX
        // 130 gives x = 96.
        ant.setPosition(tileX * 48, Math.round(worldY));
        groundLayer.addActor(ant);
        deployedAnts.add(ant);
        // The first successful placement hides the hint and removes the blinking highlight for the
        // rest of the level.
        if (hintPanel.isVisible()) {
            hintPanel.setVisible(false);
            gridHighlight.remove();
        }
    }

    /**
     * Builds a small enemy ant that hunts the nearest reachable friendly unit within 200 pixels
     * and wanders otherwise. The spider, hornet and giant spider factories below repeat this
     * behaviour with other sizes, strength and animations.
     */
    private Ant createEnemyAnt() {
        Ant enemy = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;

            @Override
            public void act(float delta) {
                super.act(delta);
                // When advanceWait returns false, the rest of this unit's behaviour is skipped for
                // this frame.
                if (!advanceWait()) {
                    return;
                }
                // While an attack is playing, its time is accumulated until the up-attack
                // animation's length has passed. The unit then leaves that state and adds 50 wait
                // ticks before acting again.
                if (isPlayingOnce()) {
                    actionTime += delta;
                    if (verticalAction.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    // The start value is the map's width plus height in pixels, which is larger
                    // than any Manhattan distance between two points on the map.
                    bestDistance = tileMap.length * 48 + tileMap[0].length * 48;
                    int best = -1;
                    int end1 = deployedAnts.size();
                    for (int i = 0; i < end1; i++) {
                        // ants standing on deployable tiles are out of reach
                        boolean shoreTile = false;
                        int end2 = walkableTiles.size();
                        for (int j = 0; j < end2; j++) {
                            final int xTile = (int)deployedAnts.get(i).getX() / 48;
                            final int yTile = (int)deployedAnts.get(i).getY() / 48;
                            if (tileMap[tileMap.length - yTile - 1][xTile] == walkableTiles.get(j)) {
                                shoreTile = true;
                                break;
                            }
                        }
                        if (shoreTile == false) {
                            nearestTarget = deployedAnts.get(i);
                            // Distance is the Manhattan distance between centres. Only targets
                            // within 200 pixels are candidates, and a closer one replaces the
                            // current best.
                            currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                                Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                            if (currentDistance <= 200 && bestDistance > currentDistance) {
                                bestDistance = currentDistance;
                                best = i;
                                // Two boxes overlap when the centre gap on each axis is smaller
                                // than the sum of their half sizes. A candidate already in contact
                                // ends the search early.
                                if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                        (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                                    Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                        (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                                    break;
                                }
                            }
                        }
                    }
                    if (best != -1) {
                        nearestTarget = deployedAnts.get(best);
                        float enemyX = nearestTarget.getX();
                        float enemyY = nearestTarget.getY();
                        // The target's corner is clamped so that this unit's whole box stays
                        // within its parent. Example: in a 960-wide layer, a 20-wide enemy aims at
                        // x of at most 940.
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            // A hit deals this unit's level as damage. When takeDamage reports a
                            // kill, the target is taken off the stage and out of deployedAnts.
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                deployedAnts.remove(nearestTarget);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        // Enemies get the map and the passable tile ids because their target filter reads tileMap
        // and walkableTiles.
        enemy.setTileMap(mapGrid);
        enemy.setWalkableTiles(passableTileIds);
        // 20x20 pixels with 10 health, dealing 2 per hit.
        enemy.setSize(20, 20);
        enemy.setAttackAnimations(enemyUpMove, enemySideMove, enemyUpAttack, enemySideAttack);
        enemy.setMaxHealth(10);
        enemy.setLevel(2);
        return enemy;
    }

    private Ant createSpider() {
        Ant enemy = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;

            @Override
            public void act(float delta) {
                super.act(delta);
                if (!advanceWait()) {
                    return;
                }
                if (isPlayingOnce()) {
                    actionTime += delta;
                    // The end of the attack is timed by the spider's own up-attack animation.
                    if (spiderUpAttack.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    bestDistance = tileMap.length * 48 + tileMap[0].length * 48;
                    int best = -1;
                    int end1 = deployedAnts.size();
                    for (int i = 0; i < end1; i++) {
                        boolean shoreTile = false;
                        int end2 = walkableTiles.size();
                        for (int j = 0; j < end2; j++) {
                            final int xTile = (int)deployedAnts.get(i).getX() / 48;
                            final int yTile = (int)deployedAnts.get(i).getY() / 48;
                            if (tileMap[tileMap.length - yTile - 1][xTile] == walkableTiles.get(j)) {
                                shoreTile = true;
                                break;
                            }
                        }
                        if (shoreTile == false) {
                            nearestTarget = deployedAnts.get(i);
                            currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                                Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                            if (currentDistance <= 200 && bestDistance > currentDistance) {
                                bestDistance = currentDistance;
                                best = i;
                                if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                        (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                                    Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                        (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                                    break;
                                }
                            }
                        }
                    }
                    if (best != -1) {
                        nearestTarget = deployedAnts.get(best);
                        float enemyX = nearestTarget.getX();
                        float enemyY = nearestTarget.getY();
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                deployedAnts.remove(nearestTarget);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        enemy.setTileMap(mapGrid);
        enemy.setWalkableTiles(passableTileIds);
        // 48x48 pixels, one tile, with 300 health, dealing 2 per hit.
        enemy.setSize(48, 48);
        enemy.setAttackAnimations(spiderUpMove, spiderSideMove, spiderUpAttack, spiderSideAttack);
        enemy.setMaxHealth(300);
        enemy.setLevel(2);
        return enemy;
    }

    private Ant createHornet() {
        Ant enemy = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;

            @Override
            public void act(float delta) {
                super.act(delta);
                if (!advanceWait()) {
                    return;
                }
                if (isPlayingOnce()) {
                    actionTime += delta;
                    if (hornetUpAttack.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    bestDistance = tileMap.length * 48 + tileMap[0].length * 48;
                    int best = -1;
                    int end1 = deployedAnts.size();
                    for (int i = 0; i < end1; i++) {
                        boolean shoreTile = false;
                        int end2 = walkableTiles.size();
                        for (int j = 0; j < end2; j++) {
                            final int xTile = (int)deployedAnts.get(i).getX() / 48;
                            final int yTile = (int)deployedAnts.get(i).getY() / 48;
                            if (tileMap[tileMap.length - yTile - 1][xTile] == walkableTiles.get(j)) {
                                shoreTile = true;
                                break;
                            }
                        }
                        if (shoreTile == false) {
                            nearestTarget = deployedAnts.get(i);
                            currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                                Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                            if (currentDistance <= 200 && bestDistance > currentDistance) {
                                bestDistance = currentDistance;
                                best = i;
                                if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                        (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                                    Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                        (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                                    break;
                                }
                            }
                        }
                    }
                    if (best != -1) {
                        nearestTarget = deployedAnts.get(best);
                        float enemyX = nearestTarget.getX();
                        float enemyY = nearestTarget.getY();
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                deployedAnts.remove(nearestTarget);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        enemy.setTileMap(mapGrid);
        enemy.setWalkableTiles(passableTileIds);
        // 80x72 pixels with 600 health, dealing 4 per hit.
        enemy.setSize(80, 72);
        enemy.setAttackAnimations(hornetUpMove, hornetSideMove, hornetUpAttack, hornetSideAttack);
        enemy.setMaxHealth(600);
        enemy.setLevel(4);
        return enemy;
    }

    private Ant createGiantSpider() {
        Ant enemy = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;

            @Override
            public void act(float delta) {
                super.act(delta);
                if (!advanceWait()) {
                    return;
                }
                if (isPlayingOnce()) {
                    actionTime += delta;
                    if (giantSpiderUpAttack.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    bestDistance = tileMap.length * 48 + tileMap[0].length * 48;
                    int best = -1;
                    int end1 = deployedAnts.size();
                    for (int i = 0; i < end1; i++) {
                        boolean shoreTile = false;
                        int end2 = walkableTiles.size();
                        for (int j = 0; j < end2; j++) {
                            final int xTile = (int)deployedAnts.get(i).getX() / 48;
                            final int yTile = (int)deployedAnts.get(i).getY() / 48;
                            if (tileMap[tileMap.length - yTile - 1][xTile] == walkableTiles.get(j)) {
                                shoreTile = true;
                                break;
                            }
                        }
                        if (shoreTile == false) {
                            nearestTarget = deployedAnts.get(i);
                            currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                                Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                            if (currentDistance <= 200 && bestDistance > currentDistance) {
                                bestDistance = currentDistance;
                                best = i;
                                if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                        (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                                    Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                        (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                                    break;
                                }
                            }
                        }
                    }
                    if (best != -1) {
                        nearestTarget = deployedAnts.get(best);
                        float enemyX = nearestTarget.getX();
                        float enemyY = nearestTarget.getY();
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                deployedAnts.remove(nearestTarget);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        enemy.setTileMap(mapGrid);
        enemy.setWalkableTiles(passableTileIds);
        // 96x96 pixels, two tiles square, with 3600 health, dealing 8 per hit.
        enemy.setSize(96, 96);
        enemy.setAttackAnimations(giantSpiderUpMove, giantSpiderSideMove, giantSpiderUpAttack, giantSpiderSideAttack);
        enemy.setMaxHealth(3600);
        enemy.setLevel(8);
        return enemy;
    }

    /**
     * Builds a friendly soldier. It first strikes any enemy it touches, and otherwise walks to the
     * nearest colony and damages it on contact.
     */
    private Ant createSoldier() {
        Ant agent = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;
            HealthBar targetBar;

            @Override
            public void act(float delta) {
                super.act(delta);
                if (!advanceWait()) {
                    return;
                }
                if (isPlayingOnce()) {
                    actionTime += delta;
                    if (verticalAction.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    bestDistance = mapGrid.length * 48 + mapGrid[0].length * 48;
                    int best = -1;
                    int end1 = enemies.size();
                    // Enemies are scanned in list order, and the first one in contact is hit.
                    // Breaking right after a possible removal keeps the loop from reading past the
                    // shortened list.
                    for (int i = 0; i < end1; i++) {
                        nearestTarget = enemies.get(i);
                        currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                enemies.remove(nearestTarget);
                            }
                            startAction();
                            best = i;
                            break;
                        }
                    }
                    // A unit that hit an enemy this frame does not also move or attack a colony.
                    if (best != -1) {
                        return;
                    }
                    bestDistance = mapGrid.length * 48 + mapGrid[0].length * 48;
                    best = -1;
                    int end2 = colonies.size();
                    for (int i = 0; i < end2; i++) {
                        targetBar = colonies.get(i);
                        currentDistance = Math.abs(targetBar.getX(Align.center) - getX(Align.center)) +
                            Math.abs(targetBar.getY(Align.center) - getY(Align.center));
                        // The i == 0 test makes the first colony the initial pick, and any closer
                        // colony by Manhattan distance replaces it.
                        if (i == 0 || bestDistance > currentDistance) {
                            bestDistance = currentDistance;
                            best = i;
                        }
                    }
                    if (best != -1) {
                        targetBar = colonies.get(best);
                        float enemyX = targetBar.getX();
                        float enemyY = targetBar.getY();
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(targetBar.getX(Align.center) - getX(Align.center)) <
                                (targetBar.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(targetBar.getY(Align.center) - getY(Align.center)) <
                                (targetBar.getHeight() / 2 + getHeight() / 2)) {
                            // Destroying a colony removes it from colonies. Once that list is
                            // empty, render declares the stage cleared.
                            if (targetBar.takeDamage(getLevel())) {
                                targetBar.remove();
                                colonies.remove(targetBar);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        // Friendly units get no tile map or passable tile list, unlike the enemies.
        agent.setSize(20, 20);
        agent.setAttackAnimations(soldierUpMove, soldierSideMove, soldierUpAttack, soldierSideAttack);
        agent.setMaxHealth(10);
        agent.setLevel(2);
        return agent;
    }

    /**
     * Builds a friendly universal unit with the same fight-then-colony behaviour as the soldier,
     * but weaker: 8 health and 1 damage per hit.
     */
    private Ant createUniversal() {
        Ant agent = new Ant(hitSound) {
            double bestDistance;
            double currentDistance;
            Ant nearestTarget;
            HealthBar targetBar;

            @Override
            public void act(float delta) {
                super.act(delta);
                if (!advanceWait()) {
                    return;
                }
                if (isPlayingOnce()) {
                    actionTime += delta;
                    if (verticalAction.isAnimationFinished(actionTime)) {
                        setPlayingOnce(false);
                        addWaitTicks(50);
                    }
                } else {
                    bestDistance = mapGrid.length * 48 + mapGrid[0].length * 48;
                    int best = -1;
                    int end1 = enemies.size();
                    for (int i = 0; i < end1; i++) {
                        nearestTarget = enemies.get(i);
                        currentDistance = Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) +
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center));
                        if (Math.abs(nearestTarget.getX(Align.center) - getX(Align.center)) <
                                (nearestTarget.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(nearestTarget.getY(Align.center) - getY(Align.center)) <
                                (nearestTarget.getHeight() / 2 + getHeight() / 2)) {
                            if (nearestTarget.takeDamage(getLevel())) {
                                nearestTarget.remove();
                                enemies.remove(nearestTarget);
                            }
                            startAction();
                            best = i;
                            break;
                        }
                    }
                    if (best != -1) {
                        return;
                    }
                    bestDistance = mapGrid.length * 48 + mapGrid[0].length * 48;
                    best = -1;
                    int end2 = colonies.size();
                    for (int i = 0; i < end2; i++) {
                        targetBar = colonies.get(i);
                        currentDistance = Math.abs(targetBar.getX(Align.center) - getX(Align.center)) +
                            Math.abs(targetBar.getY(Align.center) - getY(Align.center));
                        if (i == 0 || bestDistance > currentDistance) {
                            bestDistance = currentDistance;
                            best = i;
                        }
                    }
                    if (best != -1) {
                        targetBar = colonies.get(best);
                        float enemyX = targetBar.getX();
                        float enemyY = targetBar.getY();
                        enemyX = enemyX < 0 ? 0 : enemyX;
                        enemyY = enemyY < 0 ? 0 : enemyY;
                        if (getParent() != null) {
                            enemyX = getParent().getWidth() - getWidth() < enemyX ? getParent().getWidth() - getWidth() : enemyX;
                            enemyY = getParent().getHeight() - getHeight() < enemyY ? getParent().getHeight() - getHeight() : enemyY;
                        }
                        tryMoveTo(enemyX, enemyY);
                        if (Math.abs(targetBar.getX(Align.center) - getX(Align.center)) <
                                (targetBar.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(targetBar.getY(Align.center) - getY(Align.center)) <
                                (targetBar.getHeight() / 2 + getHeight() / 2)) {
                            if (targetBar.takeDamage(getLevel())) {
                                targetBar.remove();
                                colonies.remove(targetBar);
                            }
                            startAction();
                        }
                    } else {
                        wander();
                    }
                }
            }
        };
        agent.setSize(20, 20);
        Animation side;
        // The six animations passed are up move, side move, up move again (through the variable
        // named side), side move again, up attack and side attack.
        agent.setFullAnimations(side = universalUpMove, universalSideMove, side, universalSideMove, universalUpAttack, universalSideAttack);
        agent.setMaxHealth(8);
        agent.setLevel(1);
        return agent;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // A touch that lands while a fling is still drifting only stops the drift, and the tap it
        // produces is suppressed. Returning false leaves the event to other handlers.
        if (flingVelX == 0 && flingVelY == 0) {
            suppressTap = false;
        } else {
            suppressTap = true;
        }
        flingVelX = 0;
        flingVelY = 0;
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Screen coordinates are unprojected through the world camera, so placement follows the
        // current pan and zoom.
        if (!suppressTap) {
            touchPoint.set(x, y, 0);
            worldCamera.unproject(touchPoint);
            placeAnt(touchPoint.x, touchPoint.y);
        }
        // Any completed tap ends a long-press placement run.
        longPressing = false;
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        // Starts repeated placement at the pressed world point, which render then polls every 0.1
        // seconds.
        touchPoint.set(x, y, 0);
        worldCamera.unproject(touchPoint);
        longPressX = touchPoint.x;
        longPressY = touchPoint.y;
        longPressing = true;
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Each fling restarts the full 5-second drift with the new velocity, replacing any drift
        // in progress.
        flingTime = maxFlingTime;
        flingVelX = velocityX;
        flingVelY = velocityY;
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Without a long press, a pan drags the camera, scaled by zoom so the map follows the
        // finger. During a long press it moves the placement point instead.
        if (!longPressing) {
            worldCamera.translate(-deltaX * worldCamera.zoom, deltaY * worldCamera.zoom, 0);
            worldCamera.update();
        } else {
            touchPoint.set(x, y, 0);
            worldCamera.unproject(touchPoint);
            longPressX = touchPoint.x;
            longPressY = touchPoint.y;
        }
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Lifting the finger after a pan ends any long-press placement run.
        longPressing = false;
        return false;
    }

    @Override
    public boolean zoom(float originalDistance, float currentDistance) {
        // Pinch zoom is not handled. Zoom changes only through the A and Q keys in clampCamera.
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public void dispose() {
        // Input is detached first, so no events reach the stages while they are being disposed.
        Gdx.input.setInputProcessor(null);
        // Each resource is nulled after release, so a repeated call skips those checked here.
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        if (mapTexture != null) {
            mapTexture.dispose();
            mapTexture = null;
        }
        if (placeSound != null) {
            placeSound.dispose();
            placeSound = null;
        }
        if (denySound != null) {
            denySound.dispose();
            denySound = null;
        }
        if (bgMusic != null) {
            bgMusic.release();
            bgMusic = null;
        }
        if (hitSound != null) {
            hitSound.dispose();
            hitSound = null;
        }
        // The selector and both stages are disposed without null checks and are not cleared
        // afterwards.
        spawnButtons.dispose();
        worldStage.dispose();
        uiStage.dispose();
    }
}

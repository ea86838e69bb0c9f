package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Colony screen (screen mode 2): the scrollable field around the nest, where ants produced at the
 * nest eat the food that passers-by drop and creatures hunt them. The menu leads to the battle,
 * building, saving, the settings and the title map; a new game starts with the tutorial.
 */
public class PlayScreen implements Screen {
    MainGame game;
    GameData2 gameData;
    Callback[] listeners;
    boolean[] flags;
    LocalizedText strings;

    /**
     * Twice the nest position of a new game (912, 720), so a new nest sits in the middle.
     */
    final int fieldWidth = 1824;
    final int fieldHeight = 1440;
    /**
     * Bites in one food item; each bite is one food for the colony.
     */
    final int foodValue = 10;
    /**
     * Food paid per ant, by type: 0 worker, 1 soldier, 2 allrounder.
     */
    final int[] antCosts = {1, 2, 3};
    /**
     * Width and height of spider, mantis and hornet, their frame sizes.
     */
    final int[][] creatureSizes = {{48, 48}, {48, 48}, {80, 72}};

    Stage uiStage;
    TextureAtlas atlas;
    SoundEffect click;
    SoundEffect sound;
    MusicPlayer music;

    // The same three lists are shared by the ants, creatures, label, particle group and menu.
    ArrayList<Ant> ants;
    ArrayList<ProgressFrameActor> foods;
    ArrayList<Creature> creatures;

    SelectableGroup field;
    CenteredScrollPane scrollPane;
    RegionActor nest;
    MarkerActor marker;
    StatsLabel statsLabel;
    TextPanel infoPanel;
    IndexedTextButton menuButton;
    IndexedTextButton returnButton;
    ClearableTable panelHost;
    Table tutorialTable;
    DialogPanel dialogPanel;
    UpgradePanel upgradePanel;
    MenuPanel menuPanel;
    MenuDialog menuDialog;
    /**
     * The ant type the UpgradePanel produces.
     */
    int selectedType;

    TextureRegion arrowRegion;
    TextureRegion particleRegion;
    TextureRegion[] dialogRegions;
    TextureRegion[] foodFrames;
    TextureRegion[] deadAntFrames;
    Animation workerSideMove;
    Animation workerUpMove;
    Animation soldierSideMove;
    Animation soldierUpMove;
    Animation soldierSideAttack;
    Animation soldierUpAttack;
    Animation universalSideMove;
    Animation universalUpMove;
    Animation universalSideAttack;
    Animation universalUpAttack;
    /**
     * Per creature type: walk up, walk side, sleep up, sleep side. The side sleep also plays as
     * the creature dies.
     */
    Animation[][] creatureAnimations;

    String[] antNames;
    String[] antStatuses;
    String[] foodNames;
    String[] foodStatuses;
    String[] creatureNames;
    String[] creatureStatuses;

    public PlayScreen(MainGame game, GameData2 gameData, Callback[] listeners, boolean[] flags) {
        this.game = game;
        this.gameData = gameData;
        this.listeners = listeners;
        this.flags = flags;
        strings = new LocalizedText(game);
        click = new SoundEffect("pyoro41.wav", gameData);
        sound = new SoundEffect("damage.wav", gameData);
        music = new MusicPlayer(musicFile(), gameData);
        antNames = new String[] {strings.worker, strings.soldier, strings.allrounder};
        antStatuses = new String[] {strings.workerStatus, strings.soldierStatus, strings.allrounderStatus};
        // Food types 0 to 9 in this order; 6 to 8 are what creatures 0 to 2 leave.
        foodNames = new String[] {strings.deadTehu, strings.deadTonbo, strings.deadBee, strings.deadGrasshopper,
            strings.deadCicada, strings.deadFly, strings.deadSpider, strings.deadMantis, strings.deadHornet, strings.deadAnt};
        foodStatuses = new String[] {strings.deadTehuStatus, strings.deadTonboStatus, strings.deadBeeStatus,
            strings.deadGrasshopperStatus, strings.deadCicadaStatus, strings.deadFlyStatus, strings.deadSpiderStatus,
            strings.deadMantisStatus, strings.deadHornetStatus, strings.deadAntStatus};
        creatureNames = new String[] {strings.spider, strings.mantis, strings.hornet};
        creatureStatuses = new String[] {strings.spiderStatus, strings.mantisStatus, strings.hornetStatus};
        ants = new ArrayList<Ant>();
        foods = new ArrayList<ProgressFrameActor>();
        creatures = new ArrayList<Creature>();
        // The UI is always 480 units wide, with its height following the screen's aspect.
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        uiStage = new Stage(new FitViewport(480, (int)(480 / width * height)));
        atlas = new TextureAtlas(Gdx.files.internal("img" + GameUtils.fileSeparator + "pack.atlas"));
        arrowRegion = atlas.findRegion("arrow");
        particleRegion = atlas.findRegion("particle");
        dialogRegions = new TextureRegion[] {atlas.findRegion("dialog_worker"), atlas.findRegion("dialog_soldier"),
            atlas.findRegion("dialog_allrounder")};
        foodFrames = GameUtils.splitFrames(atlas.findRegion("food"), 1, 1);
        deadAntFrames = GameUtils.splitFrames(atlas.findRegion("antWorker_dead"), 1, 1);
        workerSideMove = GameUtils.createAnimation(atlas.findRegion("antWorker_side_move"), 4, 1, 0.2f);
        workerUpMove = GameUtils.createAnimation(atlas.findRegion("antWorker_up_move"), 4, 1, 0.2f);
        soldierSideMove = GameUtils.createAnimation(atlas.findRegion("antSoldier_side_move"), 4, 1, 0.2f);
        soldierUpMove = GameUtils.createAnimation(atlas.findRegion("antSoldier_up_move"), 4, 1, 0.2f);
        soldierSideAttack = GameUtils.createAnimation(atlas.findRegion("antSoldier_side_atk"), 4, 1, 0.1f);
        soldierUpAttack = GameUtils.createAnimation(atlas.findRegion("antSoldier_up_atk"), 4, 1, 0.1f);
        universalSideMove = GameUtils.createAnimation(atlas.findRegion("antUniversal_side_move"), 4, 1, 0.2f);
        universalUpMove = GameUtils.createAnimation(atlas.findRegion("antUniversal_up_move"), 4, 1, 0.2f);
        universalSideAttack = GameUtils.createAnimation(atlas.findRegion("antUniversal_side_atk"), 4, 1, 0.1f);
        universalUpAttack = GameUtils.createAnimation(atlas.findRegion("antUniversal_up_atk"), 4, 1, 0.1f);
        Animation mantisSide = GameUtils.createAnimation(atlas.findRegion("mantis_side"), 4, 1, 0.2f);
        Animation mantisUp = GameUtils.createAnimation(atlas.findRegion("mantis_up"), 4, 1, 0.2f);
        creatureAnimations = new Animation[][] {
            {GameUtils.createAnimation(atlas.findRegion("spider_up"), 4, 1, 0.2f),
                GameUtils.createAnimation(atlas.findRegion("spider_side"), 4, 1, 0.2f),
                GameUtils.createAnimation(atlas.findRegion("spider_atk_up"), 3, 1, 0.1f),
                GameUtils.createAnimation(atlas.findRegion("spider_atk_side"), 3, 1, 0.1f)},
            // The mantis has no attack frames, so it sleeps with its walk frames.
            {mantisUp, mantisSide, mantisUp, mantisSide},
            {GameUtils.createAnimation(atlas.findRegion("hornet_up_move"), 4, 1, 0.2f),
                GameUtils.createAnimation(atlas.findRegion("hornet_side_move"), 4, 1, 0.2f),
                GameUtils.createAnimation(atlas.findRegion("hornet_up_atk"), 4, 1, 0.1f),
                GameUtils.createAnimation(atlas.findRegion("hornet_side_atk"), 4, 1, 0.1f)}};

        // Field: the group sits in a table that ScaledStack wraps, inside the scroll pane.
        field = new SelectableGroup();
        field.setSize(fieldWidth, fieldHeight);
        Table fieldTable = new Table();
        fieldTable.add(field).size(fieldWidth, fieldHeight);
        scrollPane = new CenteredScrollPane(new ScaledStack(fieldTable), new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        uiStage.addActor(scrollPane);
        TextureRegion colonyRegion = atlas.findRegion("colony");
        nest = new RegionActor(colonyRegion);
        nest.setSize(colonyRegion.getRegionWidth(), colonyRegion.getRegionHeight());
        nest.setPosition(gameData.getColonyPos()[0].getX(), gameData.getColonyPos()[0].getY(), Align.center);
        field.addActor(nest);
        AnimationActor decoration = new AnimationActor(GameUtils.createAnimation(atlas.findRegion("anim"), 4, 1, 0.2f),
            game.shapeRenderer);
        decoration.setBounds(MathUtils.random(fieldWidth - 32), MathUtils.random(fieldHeight - 32), 32, 32);
        field.addActor(decoration);
        Animation walkerAnimation = GameUtils.createAnimation(atlas.findRegion("walker"), 4, 1, 0.2f);
        for (int i = 0; i < 3; i++) {
            WalkerActor walker = new WalkerActor(0, fieldWidth, 0, fieldHeight - 32, walkerAnimation) {
                @Override
                public void onSpawn(float x, float y, float endX, float endY, float duration) {
                    // The dropped food falls from the walker's top lane to a random spot.
                    addFood(MathUtils.random(9), x, y).addAction(Actions.moveTo(endX, endY, duration));
                }
            };
            walker.setSize(32, 32);
            walker.setSpeed(2);
            walker.resetPosition();
            field.addActor(walker);
        }
        if (gameData.isLoad()) {
            restore();
        }
        marker = new MarkerActor();
        // The marker sits on the marked actor's centre and must not take the taps meant for it.
        marker.setTouchable(Touchable.disabled);
        field.addActor(marker);
        // One listener on the field serves the nest and every marked actor; MenuDialog clears the
        // nest's own listeners.
        field.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getTarget() == nest) {
                    if (!field.isSelected()) {
                        showPanel(dialogPanel);
                        field.notifyListener();
                    }
                } else if (event.getTarget() instanceof ProgressActorBase) {
                    ProgressActorBase target = (ProgressActorBase)event.getTarget();
                    marker.setTarget(target);
                    marker.toFront();
                    infoPanel.setText(target.getLeftText() + "\n" + target.getRightText());
                    infoPanel.setVisible(true);
                }
            }
        });

        // HUD: counts and selection on the left, the two buttons on the right.
        Table hudTable = new Table();
        hudTable.setFillParent(true);
        hudTable.setTouchable(Touchable.childrenOnly);
        uiStage.addActor(hudTable);
        statsLabel = new StatsLabel(game, gameData, ants, game.bodyFont);
        hudTable.add(statsLabel).width(240).top().left().expand().pad(2);
        returnButton = new IndexedTextButton(strings.returnLabel, game.titleFont);
        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closePanel();
            }
        });
        hudTable.add(returnButton).top().right().minSize(64).pad(2);
        menuButton = new IndexedTextButton(strings.menu, game.titleFont);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showPanel(menuPanel);
            }
        });
        hudTable.add(menuButton).top().right().minSize(64).pad(2);
        hudTable.row();
        infoPanel = new TextPanel(game.labelFont);
        infoPanel.setWrapping(true);
        infoPanel.setVisible(false);
        hudTable.add(infoPanel).width(240).bottom().left().colspan(3).pad(2);
        // Panels show one at a time in this host, above the HUD.
        panelHost = new ClearableTable();
        panelHost.setFillParent(true);
        panelHost.setTouchable(Touchable.childrenOnly);
        uiStage.addActor(panelHost);
        // MenuDialog sets this table's touchability at every step; above everything else.
        tutorialTable = new Table();
        tutorialTable.setFillParent(true);
        tutorialTable.setTouchable(Touchable.childrenOnly);
        uiStage.addActor(tutorialTable);

        dialogPanel = new DialogPanel(game, dialogRegions[0], dialogRegions[1], dialogRegions[2], game.titleFont, arrowRegion) {
            @Override
            protected void onFirstPick() {
                showUpgrade(0);
            }

            @Override
            protected void onSecondPick() {
                showUpgrade(1);
            }

            @Override
            protected void onThirdPick() {
                showUpgrade(2);
            }

            @Override
            protected void onConfirm() {
                // Refund: every ant leaves the field and its price comes back as food.
                showQuestion(strings.refundDesc, new String[] {strings.yes, strings.no}, new Callback() {
                    @Override
                    public void run() {
                        for (int i = 0; i < ants.size(); i++) {
                            gameData.addFoods(antCosts[ants.get(i).getAnimSet()]);
                            ants.get(i).remove();
                        }
                        ants.clear();
                    }
                });
            }
        };
        upgradePanel = new UpgradePanel(game, game.bodyFont, game.bodyFont, 480, arrowRegion) {
            @Override
            protected void onFirstClick() {
                produceAnts(selectedType, (int)amountSlider.getValue());
                showUpgrade(selectedType);
            }

            @Override
            protected void onSecondClick() {
                closePanel();
            }

            @Override
            protected void onThirdClick() {
                produceAnts(selectedType, gameData.getFoods() / antCosts[selectedType]);
                showUpgrade(selectedType);
            }
        };
        menuPanel = new MenuPanel(game, game.titleFont, gameData, click, music, scrollPane, foods, ants, creatures,
            listeners, flags) {
            // attack
            @Override
            protected void onPlay() {
                writeBack();
                PlayScreen.this.gameData.setLoad(true);
                PlayScreen.this.gameData.setScreenMode(3);
                PlayScreen.this.game.reloadScreen(PlayScreen.this.gameData);
            }

            // build
            @Override
            protected void onBuild() {
                showBuild();
            }

            // save
            @Override
            protected void onSave() {
                closePanel();
                new SaveMenu(PlayScreen.this.game) {
                    @Override
                    protected void onSaveStart() {
                        writeBack();
                    }
                }.buildSaveMenu(panelHost, PlayScreen.this.gameData, PlayScreen.this.game.bodyFont,
                    PlayScreen.this.game.labelFont, 480);
            }

            // config
            @Override
            protected void onOptions() {
                showPanel(new SettingsPanel(PlayScreen.this.game, PlayScreen.this.game.titleFont,
                    PlayScreen.this.gameData, click, music) {
                    @Override
                    protected void onMusicModeChanged() {
                        music.load(musicFile());
                        music.play();
                    }
                });
            }

            // return to the title map
            @Override
            protected void onExit() {
                writeBack();
                SaveMenu.saveSlot(PlayScreen.this.gameData);
                PlayScreen.this.gameData.setScreenMode(1);
                PlayScreen.this.game.reloadScreen(PlayScreen.this.gameData);
            }

            // remove ads, the same offer as the title map's
            @Override
            protected void onExtra() {
                showQuestion(strings.formatRemoveAdDesc(String.valueOf(1)), new String[] {strings.yes, strings.no},
                    new Callback() {
                        @Override
                        public void run() {
                            if (PlayScreen.this.listeners[4] != null) {
                                PlayScreen.this.listeners[4].run();
                            }
                        }
                    });
            }
        };

        // The UI stage takes all input; the field scrolls inside it.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        Gdx.input.setInputProcessor(multiplexer);
        // Layout first, so the pane knows its size and scroll range before it scrolls.
        scrollPane.validate();
        if (gameData.isLoad()) {
            scrollPane.setScrollX(gameData.getScrollX());
            scrollPane.setScrollY(gameData.getScrollY());
        } else {
            scrollPane.centerOn(nest.getX(Align.center), nest.getY(Align.center));
        }
        scrollPane.updateVisualScroll();
        music.play();
        if (!gameData.isLoad()) {
            menuDialog = new MenuDialog(game, tutorialTable, panelHost, scrollPane, field, nest, dialogPanel, upgradePanel,
                returnButton, menuButton, game.buttonFont, arrowRegion, atlas.findRegion("swipe"));
            menuDialog.advance();
        }
    }

    /**
     * The chosen track, or any of them while the music mode is random.
     */
    String musicFile() {
        if (gameData.isMusicRandom()) {
            return GameUtils.musicFiles[MathUtils.random(GameUtils.musicFiles.length - 1)];
        }
        return GameUtils.musicFiles[gameData.getMusicMode()];
    }

    /**
     * Removes the open panel. remove() lets a panel free what it made for one showing, such as
     * SettingsPanel's skins; the shared panels keep theirs until dispose.
     */
    void closePanel() {
        while (panelHost.hasChildren()) {
            panelHost.getChild(0).remove();
        }
        panelHost.clear();
    }

    void showPanel(Table panel) {
        closePanel();
        panelHost.add(panel);
    }

    /**
     * A text with a button per choice; a choice runs its action, if it has one, after the panel
     * has closed.
     */
    void showQuestion(String text, String[] choices, final Callback... actions) {
        closePanel();
        TextPanel textPanel = new TextPanel(game.labelFont);
        textPanel.setWrapping(true);
        textPanel.setText(text);
        panelHost.add(textPanel).width(384).pad(2);
        panelHost.row();
        panelHost.add(new ButtonGroupTable(choices, game.titleFont) {
            @Override
            protected void onSelect(int index) {
                closePanel();
                if (index < actions.length) {
                    actions[index].run();
                }
            }
        });
    }

    /**
     * Build raises the colony's level by one for GameUtils.levelCost of its current level, up to
     * the game level; refund lowers it by one and gives that level's cost back.
     */
    void showBuild() {
        final int level = gameData.getColonyLv()[0];
        final int cost = GameUtils.levelCost(level);
        String text = strings.buildDesc + "\n" + strings.refundColonyDesc + "\n";
        if (level < gameData.getLv()) {
            text += strings.rearch + ":" + (level + 1) + "  " + strings.cost + ":" + cost;
        } else {
            text += strings.rearchMax;
        }
        showQuestion(text, new String[] {strings.build, strings.refund, strings.no}, new Callback() {
            @Override
            public void run() {
                if (level < gameData.getLv() && gameData.getFoods() >= cost) {
                    gameData.addFoods(-cost);
                    gameData.getColonyLv()[0] = level + 1;
                }
            }
        }, new Callback() {
            @Override
            public void run() {
                if (level > 0) {
                    gameData.addFoods(GameUtils.levelCost(level - 1));
                    gameData.getColonyLv()[0] = level - 1;
                }
            }
        });
    }

    /**
     * Shows the UpgradePanel for one ant type instead of the open panel.
     */
    void showUpgrade(int type) {
        selectedType = type;
        Ant template = new Ant();
        template.setLeftText(antNames[type]);
        template.setRightText(antStatuses[type]);
        template.setScore(antCosts[type]);
        upgradePanel.showAnt(dialogRegions[type], template);
        upgradePanel.setFirstEnabled(gameData.getFoods() >= antCosts[type]);
        upgradePanel.setBonusLabel(gameData.getFoods() / antCosts[type]);
        showPanel(upgradePanel);
    }

    /**
     * Produces up to count ants of the type at the nest, stopping when the food runs out.
     */
    void produceAnts(int type, int count) {
        for (int i = 0; i < count && gameData.getFoods() >= antCosts[type]; i++) {
            gameData.addFoods(-antCosts[type]);
            addAnt(type, nest.getX(Align.center) - 10, nest.getY(Align.center) - 10);
        }
        // New ants start on the nest; the nest stays above them, so a tap on it still opens the
        // ant-type picker.
        nest.toFront();
    }

    /**
     * Workers eat, soldiers fight and allrounders do both. The animation set is the type: a
     * soldier's attack set has no walk frames, so it wanders instead of seeking food.
     */
    Ant addAnt(int type, float x, float y) {
        Ant ant = new Ant(ants, foods, new ArrayList<Object>(), creatures, sound) {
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
                    return;
                }
                if (!isBasicSet()) {
                    for (int i = 0; i < creatures.size(); i++) {
                        Creature creature = creatures.get(i);
                        if (!creature.isEating() && Math.abs(creature.getX(Align.center) - getX(Align.center)) <
                                (creature.getWidth() / 2 + getWidth() / 2) &&
                            Math.abs(creature.getY(Align.center) - getY(Align.center)) <
                                (creature.getHeight() / 2 + getHeight() / 2)) {
                            // A drained creature plays its last animation, then leaves food.
                            if (creature.drainEnergy(getLevel())) {
                                creature.startEating();
                            }
                            startAction();
                            return;
                        }
                    }
                }
                if (isAttackSet()) {
                    wander();
                } else {
                    seekFood(delta);
                }
            }
        };
        ant.setSize(20, 20);
        ant.setSightRange(200);
        ant.setLeftText(antNames[type]);
        ant.setRightText(antStatuses[type]);
        switch (type) {
            case 0:
                ant.setBasicAnimations(workerUpMove, workerSideMove, workerUpMove, workerSideMove);
                ant.setMaxHealth(5);
                ant.setLevel(1);
                break;
            case 1:
                ant.setAttackAnimations(soldierUpMove, soldierSideMove, soldierUpAttack, soldierSideAttack);
                ant.setMaxHealth(10);
                ant.setLevel(2);
                break;
            default:
                ant.setFullAnimations(universalUpMove, universalSideMove, universalUpMove, universalSideMove,
                    universalUpAttack, universalSideAttack);
                ant.setMaxHealth(8);
                ant.setLevel(1);
                break;
        }
        ant.setPosition(x, y);
        field.addActor(ant);
        ants.add(ant);
        return ant;
    }

    /**
     * Food types follow foodNames; the type is kept as the item's level.
     */
    ProgressFrameActor addFood(int type, float x, float y) {
        TextureRegion[] frames = (type == 9) ? deadAntFrames : foodFrames;
        ProgressFrameActor food = new ProgressFrameActor(frames) {
            @Override
            public boolean tick() {
                // Ant.seekFood ticks once per bite, so each bite is credited to the colony.
                gameData.addFoods(1);
                return super.tick();
            }
        };
        food.setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
        food.setMaxValue(foodValue);
        food.setLevel(type);
        food.setLeftText(foodNames[type]);
        food.setRightText(foodStatuses[type]);
        food.setPosition(x, y);
        field.addActor(food);
        foods.add(food);
        return food;
    }

    /**
     * Creature types: 0 spider, 1 mantis, 2 hornet. A creature bites with type + 2 and holds
     * (type + 1) * 30 energy.
     */
    Creature addCreature(final int type, float x, float y) {
        Animation[] animations = creatureAnimations[type];
        Creature creature = new Creature(creatureSizes[type][0], creatureSizes[type][1], creatureSizes[type][0],
            creatureSizes[type][1], animations[0], animations[1], animations[2], animations[3], animations[3], ants, sound) {
            @Override
            protected void onFinished() {
                creatures.remove(this);
                addFood(6 + type, getX(), getY());
            }
        };
        creature.setAttack(type + 2);
        creature.setFood((type + 1) * 30);
        creature.setLeftText(creatureNames[type]);
        creature.setRightText(creatureStatuses[type]);
        creature.setPosition(x, y);
        field.addActor(creature);
        creatures.add(creature);
        return creature;
    }

    /**
     * Rebuilds the colony from the current map's arrays. Null Pos entries (ants lost in battle)
     * and null arrays are skipped.
     */
    void restore() {
        Pos[] pos = gameData.getAntPos();
        int[] type = gameData.getAntType();
        int[] hp = gameData.getAntHp();
        if (pos != null && type != null && hp != null) {
            for (int i = 0; i < pos.length; i++) {
                if (pos[i] != null) {
                    addAnt(type[i], pos[i].getX(), pos[i].getY()).setHealth(hp[i]);
                }
            }
        }
        pos = gameData.getFoodPos();
        type = gameData.getFoodType();
        hp = gameData.getFoodHp();
        if (pos != null && type != null && hp != null) {
            for (int i = 0; i < pos.length; i++) {
                if (pos[i] != null) {
                    addFood(type[i], pos[i].getX(), pos[i].getY()).setCurrentValue(hp[i]);
                }
            }
        }
        pos = gameData.getEnemyPos();
        type = gameData.getEnemyType();
        hp = gameData.getEnemyHp();
        if (pos != null && type != null && hp != null) {
            for (int i = 0; i < pos.length; i++) {
                if (pos[i] != null) {
                    addCreature(type[i], pos[i].getX(), pos[i].getY()).setEnergy(hp[i]);
                }
            }
        }
    }

    /**
     * Writes the colony into the current map as compact parallel arrays, with no null Pos.
     */
    void writeBack() {
        int count = ants.size();
        Pos[] pos = new Pos[count];
        int[] type = new int[count];
        int[] hp = new int[count];
        for (int i = 0; i < count; i++) {
            pos[i] = new Pos(ants.get(i).getX(), ants.get(i).getY());
            type[i] = ants.get(i).getAnimSet();
            hp[i] = ants.get(i).getCurrentValue();
        }
        gameData.setAntPos(pos);
        gameData.setAntType(type);
        gameData.setAntHp(hp);
        count = foods.size();
        pos = new Pos[count];
        type = new int[count];
        hp = new int[count];
        for (int i = 0; i < count; i++) {
            pos[i] = new Pos(foods.get(i).getX(), foods.get(i).getY());
            type[i] = foods.get(i).getLevel();
            hp[i] = foods.get(i).getCurrentValue();
        }
        gameData.setFoodPos(pos);
        gameData.setFoodType(type);
        gameData.setFoodHp(hp);
        count = creatures.size();
        pos = new Pos[count];
        type = new int[count];
        hp = new int[count];
        for (int i = 0; i < count; i++) {
            pos[i] = new Pos(creatures.get(i).getX(), creatures.get(i).getY());
            // A creature's type is found by its name.
            type[i] = Arrays.asList(creatureNames).indexOf(creatures.get(i).getLeftText());
            hp[i] = creatures.get(i).getCurrentValue();
        }
        gameData.setEnemyPos(pos);
        gameData.setEnemyType(type);
        gameData.setEnemyHp(hp);
        gameData.setScrollX(scrollPane.getScrollX());
        gameData.setScrollY(scrollPane.getScrollY());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        uiStage.act(delta);
        uiStage.draw();
        // Rare events: about once a minute a creature comes, and now and then a particle group
        // drops in and takes some ants.
        if (MathUtils.random(3599) == 0) {
            addCreature(MathUtils.random(2), MathUtils.random(fieldWidth), MathUtils.random(fieldHeight));
        }
        if (MathUtils.random(9999) == 0) {
            ParticleGroup particleGroup = new ParticleGroup(particleRegion, game.shapeRenderer, fieldWidth, fieldHeight, ants);
            particleGroup.setBounds(MathUtils.random(fieldWidth - particleRegion.getRegionWidth()), fieldHeight,
                particleRegion.getRegionWidth(), particleRegion.getRegionHeight());
            field.addActor(particleGroup);
        }
        // A reward earned while this screen shows starts the ad-free day and shows the toast.
        if (flags[0]) {
            if (listeners[5] != null) {
                listeners[5].run();
            }
            if (listeners[6] != null) {
                listeners[6].run();
            }
            flags[0] = false;
        }
    }

    @Override
    public void resize(int width, int height) {
        uiStage.getViewport().setWorldWidth(480);
        // 480 units wide, height following the new aspect.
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
        writeBack();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        Gdx.input.setInputProcessor(null);
        if (menuDialog != null) {
            menuDialog.disposeTexture();
        }
        dialogPanel.dispose();
        upgradePanel.dispose();
        menuPanel.disposeSkin();
        // The marker owns its texture and frees it on clear, which stage disposal does not call.
        marker.clear();
        if (uiStage != null) {
            uiStage.dispose();
            uiStage = null;
        }
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        if (click != null) {
            click.dispose();
            click = null;
        }
        if (sound != null) {
            sound.dispose();
            sound = null;
        }
        if (music != null) {
            music.release();
            music = null;
        }
    }
}

/*
 * Builds a title map screen from a comma-separated tile grid held in the localized text. The
 * constructor parses the grid, sizes a world that holds every tile at the device aspect, and fills
 * a map stage with tile actors and two colony actors. A separate UI stage holds a root table whose
 * contents buildMenu replaces according to menuMode. Each render frame draws both stages, lets
 * spawnAnts send ants from the colonies toward randomly drawn non-empty cells, and runs the
 * flag-triggered message and the delay timer. Callback entries 0 and 2 to 5, when non-null, add
 * optional buttons or actions, and resize repeats the constructor's sizing for a new window.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.LinkedList;

 /** A screen that shows a map. */
 public class MapScreen implements Screen
 {
	/** Ant spawn timer. */
	float spawnTimer;
	/** The side animation for a spawned ant. */
	private Animation sideAnimation;
	/** The up animation for a spawned ant. */
	private Animation upAnimation;
	/** The texture for colonies. */
	private TextureRegion colonyRegion;
	/** The texture for the image button. */
	private TextureRegion buttonRegion;
	/** The next listener after the delay. */
	Listener onDelayDone;
	/** The passed delay time(seconds). */
	float delayElapsed;
	/** The delay time(seconds). */
	float delayTime;
	/** Whether the delay is active. */
	boolean delayActive;
	/** The atlas. */
	TextureAtlas atlas;
	/** An array of map frames. */
	TextureRegion[] mapFrames;
	/** Empty tile type. */
	final int tileTypeEmpty;
	/** Tile type 1. */
	final int tileTypeOne;
	/** Tile type 2. */
	final int tileTypeTwo;
	/** Tile type 3. */
	final int tileTypeThree;
	/** Tile type 4. */
	final int tileTypeFour;
	/** Tile type 5. */
	final int tileTypeFive;
	/** Tile type 6. */
	final int tileTypeSix;
	/** Tile type 7. */
	final int tileTypeSeven;
	/** Frame count of the ant animations. */
	private final int sideCount;
	/** The gap for buttons. */
	private final int buttonGap;
	/** Zero index. */
	final int zeroIndex;
	/** Tile width. */
	private final int tileWidth;
	/** Tile height. */
	private final int tileHeight;
	/** The main application. */
	private MainGame game;
	/** The game data. */
	private GameData2 gameData;
	/** Callbacks. */
	Callback[] handlers;
	/** The flags. */
	boolean[] flags;
	/** The skin. */
	private Skin skin;
	/** The strings for the language. */
	private LocalizedText strings;
	/** The map tiles. */
	private int[][] tiles;
	/** The map height. */
	private int mapHeight;
	/** The map width. */
	private int mapWidth;
	/** The camera. */
	OrthographicCamera camera;
	/** The stage. */
	private Stage stage;
	/** The ui stage. */
	private Stage uiStage;
	/** Spawn cells. */
	ArrayList<Actor> spawnCells;
	/** The group for the main map. */
	Group mapGroup;
	/** Colony list. */
	ArrayList<Actor> colonies;
	/** Active ants. */
	ArrayList<Ant> activeAnts;
	/** The elapsed time. */
	private float time;
	/** The table for the root. */
	private Table rootTable;
	/** The pixmap of black color. */
	Pixmap blackPixmap;
	/** The pixmap of white color. */
	Pixmap whitePixmap;
	/** The white texture. */
	Texture whiteTexture;
	/** The black texture. */
	Texture blackTexture;
	/** The menu mode. */
	private int menuMode;
	/** Initialize a new instance.
	 * @param mainGame The main application. */
	public MapScreen(MainGame mainGame, GameData2 data, Callback[] callbacks, boolean[] flags)
	{
		// Shared loop counter, reused by the blank-removal loop and both tile-building loops
		// below.
		int i;
		this.tileTypeEmpty = 0;
		this.tileTypeOne = 1;
		this.tileTypeTwo = 2;
		this.tileTypeThree = 3;
		this.tileTypeFour = 4;
		this.tileTypeFive = 5;
		this.tileTypeSix = 6;
		this.tileTypeSeven = 7;
		// Four frames in one row for both ant strips loaded in loadAssets.
		this.sideCount = 4;
		this.buttonGap = 1;
		this.zeroIndex = 0;
		// Tiles are 16 world units square; every map size, actor bound and colony position below
		// scales from these two values.
		this.tileWidth = 16;
		this.tileHeight = 16;
		this.game = mainGame;
		this.gameData = data;
		this.handlers = callbacks;
		this.flags = flags;
		this.skin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
		// The localized strings supply both the map rows (titleMaps) and every menu label, so the
		// map layout depends on the game's language and country codes.
		this.strings = new LocalizedText(this.game.languageCode, this.game.countryCode);
		// loadAssets must run here, before any actor is created, because colonyRegion is read at
		// once for the colony sizes and mapFrames is read by every tile draw.
		loadAssets();
		// Remove blanks.
		ArrayList<String> list = this.strings.titleMaps;
		int count = list.size();
		// Walks the list from the end so that removing an entry never shifts an index not yet
		// visited; with three entries the indices visited are 2, 1, 0.
		for(i = 0; i < count; i++)
		{
			int index = count - i - 1;
			if(list.get(index).isEmpty()){ list.remove(index); }
		}
		// Create a map.
		int[] size = new int[2];
	    size[0] = list.size(); //rows
	    // The column count comes from the first row alone, so every later row needs at least that
	    // many comma-separated entries; an empty list after blank removal makes get(0) throw.
	    size[1] = list.get(0).split(",").length;//cols
	    this.tiles = new int[size[0]][size[1]];
		String[] strings;
		for(int row = 0; row < size[0]; row++)
		{
			strings = list.get(row).split(",");
			for(int col = 0; col < size[1]; col++)
			{
				// Entries are trimmed before parsing, so spaces around commas are allowed, but a
				// non-numeric entry throws NumberFormatException.
				this.tiles[row][col] = Integer.valueOf(strings[col].trim());
			}
		}
		final int rows = this.tiles.length;
		final int cols = this.tiles[0].length;
		// In portrait the map height is fixed to all rows and the width follows the screen aspect.
		// If that is too narrow for all columns, the width is fixed instead and the height
		// follows. With 30 rows, 20 columns and a 1080x1920 screen, height 480 gives width 270,
		// which is below 320, so the size becomes 320x568. In landscape the same rule starts from
		// the columns: on 1920x1080 width 320 gives height 180, so the size becomes 853x480.
		if(Gdx.graphics.getWidth() < Gdx.graphics.getHeight())
		{
			this.mapHeight = rows * this.tileHeight;
			this.mapWidth = (int)(this.mapHeight / (float)Gdx.graphics.getHeight() * Gdx.graphics.getWidth());
			if(this.mapWidth < cols * this.tileWidth)
			{
				this.mapWidth = cols * this.tileWidth;
				this.mapHeight = (int)(this.mapWidth / (float)Gdx.graphics.getWidth() * Gdx.graphics.getHeight());
			}
		}
		else
		{
			this.mapWidth = cols * this.tileWidth;
			this.mapHeight = (int)(this.mapWidth / (float)Gdx.graphics.getWidth() * Gdx.graphics.getHeight());
			if(this.mapHeight < rows * this.tileHeight)
			{
				this.mapHeight = rows * this.tileHeight;
				this.mapWidth = (int)(this.mapHeight / (float)Gdx.graphics.getHeight() * Gdx.graphics.getWidth());
			}
		}
		// The camera starts with the computed world size; FitViewport keeps that aspect and
		// letterboxes any remainder of the window.
		this.camera = new OrthographicCamera(this.mapWidth, this.mapHeight);
		// Overriding keyDown to return false stops key presses from reaching map actors and
		// reports them as unhandled by this stage.
		this.stage = new Stage(new FitViewport(this.mapWidth, this.mapHeight, this.camera))
		{
			@Override
			public boolean keyDown(int keycode)
			{
				return false;
			}
		};
		// The UI stage gets its own camera with the same starting size; resize later gives it a
		// fixed world width of 480.
		OrthographicCamera uiCamera = new OrthographicCamera(this.mapWidth, this.mapHeight);
		this.uiStage = new Stage(new FitViewport(this.mapWidth, this.mapHeight, uiCamera));
		this.spawnCells = new ArrayList<Actor>();
		Stack mapStack = new Stack();
		mapStack.setFillParent(true);
		this.stage.addActor(mapStack);
		Group group = new SelectableGroup();
		// The background group starts at the world origin and covers twice the map's width and
		// height, behind the centred map group added later.
		group.setBounds(0, 0, cols * this.tileWidth * 2, rows * this.tileHeight * 2);
		stage.addActor(group);
		// Fills the doubled area with 2*rows by 2*cols plain tiles, each drawing the first map
		// frame tinted by the actor colour and faded by the parent alpha.
		for(i = 0; i < rows * 2; i++)
		{
			for(int j = 0; j < cols * 2; j++)
			{
				Actor actor = new Actor()
				{
					@Override
					public void draw(Batch batch, float parentAlpha)
					{
						Color color = this.getColor();
						batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
						batch.draw(MapScreen.this.mapFrames[0],
							this.getX(), this.getY(),
							this.getWidth(), this.getHeight());
					}
				};
				actor.setBounds(j * this.tileWidth, i * this.tileHeight, this.tileWidth, this.tileHeight);
				group.addActor(actor);
			}
		}
		this.mapGroup = new Group();
		// Centres the map inside the world; with a 320x568 world and a 20 by 30 grid the offset is
		// ((320-320)/2, (568-480)/2) = (0, 44).
		this.mapGroup.setBounds((this.mapWidth - (cols * this.tileWidth)) / 2,
			(this.mapHeight - (rows * this.tileHeight)) / 2,
			cols * this.tileWidth, rows * this.tileHeight);
		this.stage.addActor(this.mapGroup);
		// Text row 0 is the top of the map but actor y grows upward, so world row i reads grid row
		// rows-i-1; with 30 rows the actor at y 0 takes grid row 29.
		for(i = 0; i < rows; i++)
		{
			for(int j = 0; j < cols; j++)
			{
				Actor actor;
				// Both branches draw the same first frame, so the tile value only decides whether
				// the actor joins spawnCells.
				if(this.tiles[rows - i - 1][j] != 0)
				{
					actor = new Actor()
					{
						@Override
						public void draw(Batch batch, float parentAlpha)
						{
							Color color = this.getColor();
							batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
							batch.draw(MapScreen.this.mapFrames[0],
								this.getX(), this.getY(),
								this.getWidth(), this.getHeight());
						}
					};
					// spawnCells holds the tile actors themselves, whose positions are local to
					// mapGroup, the same space the ants are placed in.
					this.spawnCells.add(actor);
				}
				else
				{
					actor = new Actor()
					{
						@Override
						public void draw(Batch batch, float parentAlpha)
						{
							Color color = this.getColor();
							batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
							batch.draw(MapScreen.this.mapFrames[0],
								this.getX(), this.getY(),
								this.getWidth(), this.getHeight());
						}
					};
				}
				actor.setBounds(j * this.tileWidth, i * this.tileHeight, this.tileWidth, this.tileHeight);
				this.mapGroup.addActor(actor);
			}
		}
		// Create the colonies.
		this.colonies = new ArrayList<Actor>();
		Actor actor = new Actor()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				Color color = this.getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				batch.draw(MapScreen.this.colonyRegion,
					this.getX(), this.getY(),
					this.getWidth(), this.getHeight());
			}
		};
		// A colony takes the pixel size of its atlas region, so the colony art decides its
		// footprint in world units.
		actor.setSize(this.colonyRegion.getRegionWidth(), this.colonyRegion.getRegionHeight());
		// Centres the first colony two tiles from the left and two tiles below the top; for 30
		// rows that is (32, 448) in mapGroup space.
		actor.setPosition(this.tileWidth * 2, this.tileHeight * (rows - 2), Align.center);
		this.mapGroup.addActor(actor);
		this.colonies.add(actor);
		actor = new Actor()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				Color color = this.getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				batch.draw(MapScreen.this.colonyRegion,
					this.getX(), this.getY(),
					this.getWidth(), this.getHeight());
			}
		};
		actor.setSize(this.colonyRegion.getRegionWidth(), this.colonyRegion.getRegionHeight());

		// The second colony mirrors the first near the bottom right; with 20 columns its centre is
		// (288, 32).
		actor.setPosition(this.tileWidth * (cols - 2), this.tileHeight * 2, Align.center);
		this.mapGroup.addActor(actor);
		this.colonies.add(actor);
		this.activeAnts = new ArrayList<Ant>();
		this.time = 0;

		this.rootTable = new Table();
		this.rootTable.setFillParent(true);
		this.uiStage.addActor(this.rootTable);
		
        blackPixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        blackPixmap.setColor(0, 0, 0, 1);
        blackPixmap.fillRectangle(0, 0, 32, 32);

        whitePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        whitePixmap.setColor(1, 1, 1, 1);
        whitePixmap.fillRectangle(0, 0, 32, 32);
        
        whiteTexture = new Texture(whitePixmap);
        blackTexture = new Texture(blackPixmap);
        

        Table copyrightTable = new Table();
        copyrightTable.setVisible(false);
        copyrightTable.setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = this.game.labelFont;
        labelStyle.fontColor = Color.WHITE;
        labelStyle.background = new SpriteDrawable(new Sprite(blackTexture));
        Label copyrightLabel = new Label(this.strings.copyrightLink, labelStyle);
        copyrightLabel.setAlignment(Align.left);
        copyrightLabel.setWrap(true);
        copyrightTable.add(copyrightLabel).fill().expand().width(this.mapWidth * 0.8f).pad(2f);
        
        rootTable.add(copyrightTable).expand().center(); 
        rootTable.row();
        
        // The UI stage is added first, so menu widgets get input before the map stage; events the
        // UI leaves unhandled pass on to the map.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this.uiStage);
        multiplexer.addProcessor(this.stage);
        Gdx.input.setInputProcessor(multiplexer);
		// Starting in mode 0 makes buildMenu show the main buttons.
		this.menuMode = 0;
        buildMenu();
	}
	 /** Creates an animation of the specified region.
	 * @param textureRegion The region.
	 * @param columns Column count.
	 * @param rows Row count.
	 * @param frameDuration The seconds for next frame.
	 * @return The animation for the region. */
	 private Animation createAnimation(TextureRegion textureRegion,
			int columns, int rows, float frameDuration)
	{
		// Splits the region into a columns by rows grid of frames, each shown for frameDuration
		// seconds; four frames at 0.2 seconds make one cycle last 0.8 seconds.
		return new Animation<TextureRegion>(frameDuration, GameUtils.splitFrames(textureRegion, columns, rows));
	}
	/** Loads all assets. */
	private void loadAssets()
	{
		// Region names must match the packed atlas; findRegion returns null for a name the atlas
		// lacks.
		this.atlas = new TextureAtlas(Gdx.files.internal("img" + GameUtils.fileSeparator + "pack.atlas"));
		// The map strip is split into three frames side by side; the tile actors draw only frame
		// 0.
		this.mapFrames = GameUtils.splitFrames(this.atlas.findRegion("map"), 3, 1);
		this.colonyRegion = this.atlas.findRegion("colony");
		this.sideAnimation = this.createAnimation(this.atlas.findRegion("antTitle_side"),
			this.sideCount, 1, 0.2f);
		this.upAnimation = this.createAnimation(this.atlas.findRegion("antTitle_up"),
			this.sideCount, 1, 0.2f);
		// The button image holds the up and down states side by side; addMainButtons cuts it in
		// half.
		this.buttonRegion = this.atlas.findRegion("btn");
	}
	 /** Build a menu. */
	 private void buildMenu()
	{
	    // Set attributes
		rootTable.setTouchable(Touchable.childrenOnly);
		// Clearing removes the previous menu before the mode's builder adds the new one, so each
		// listener below switches views simply by setting menuMode and calling buildMenu again.
		rootTable.clear();
		// Initialize callbacks
		Listener playListener = new Listener()
		{
			@Override
			public void run()
			{
				// Screen mode 2 is stored in the game data and the game reloads the screen with
				// that data, so play starts from whatever gameData holds at that moment: fresh,
				// loaded or current.
				MapScreen.this.gameData.setScreenMode(2);
				MapScreen.this.game.reloadScreen(MapScreen.this.gameData);
			}
		};
		// Each of these listeners sets menuMode and rebuilds: main 0, load 1, game menu 2, reset
		// confirmation 3, info 4, credits 5 and level 6.
		Listener mainListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 0;
				buildMenu();
			}
		};
		Listener loadListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 1;
				buildMenu();
			}
		};
		Listener gameMenuListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 2;
				buildMenu();
			}
		};
		Listener resetListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 3;
				buildMenu();
			}
		};
		Listener infoListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 4;
				buildMenu();
			}
		};
		Listener creditsListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 5;
				buildMenu();
			}
		};
		Listener levelListener = new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 6;
				buildMenu();
			}
		};
		new Listener()
		{
			@Override
			public void run()
			{
				MapScreen.this.menuMode = 7;
				buildMenu();
			}
		};
		// Modes outside 0 to 7 leave the root table empty.
		switch(menuMode)
		{
			case 0:
				addMainButtons(playListener, loadListener, gameMenuListener);
				break;
			case 1:
				addLoadPanel(playListener, mainListener);
				break;
			case 2:
				addGameButtons(infoListener, creditsListener, resetListener, levelListener, mainListener);
				break;
			case 3:
				addResetButtons(mainListener, gameMenuListener); break;
			case 4: 
				addInfoPanel(mainListener); break;
			case 5:
				addCreditsPanel(mainListener); break;
			case 6:
				addLevelPanel(mainListener); break;
			case 7:
				addTimedMessage(mainListener); break;
			default:
				break;
		}
	}
	// Menu builders
	// Main
	private void addMainButtons(Listener playListener, Listener loadListener, Listener menuListener)
	{
		Table buttonTable = new Table();
		// The button table is anchored to the bottom-left of the root table with one unit of
		// padding.
		this.rootTable.add(buttonTable).expand().left().bottom().pad(1f);
		// This changes the font of the skin's shared default TextButton style, so widgets using
		// that style from this skin show the title font afterwards.
		skin.get(TextButton.TextButtonStyle.class).font = game.titleFont;
		LinkedList<String> strings = new LinkedList<String>();
		strings.add(this.strings.start);
		strings.add(this.strings.continueText);
		strings.add(this.strings.menu);
		ButtonGroupTable buttonGroup = new ButtonGroupTable(strings, game.captionFont)
		{
			@Override
			protected void onSelect(final int index)
			{
				// Selection is routed by comparing the chosen label with the localized strings
				// rather than by index, so the order of entries can change without touching these
				// branches.
				if(strings.get(index).equals(MapScreen.this.strings.start ))
				{
					// A fresh GameData2 replaces the current one before playListener reloads the
					// screen with it.
					gameData = new GameData2();
					playListener.run();
				}
				else if(strings.get(index).equals(MapScreen.this.strings.continueText))
				{
					loadListener.run();
				}
				else if(strings.get(index).equals(MapScreen.this.strings.menu))
				{
					menuListener.run();
				}
			}
		};
		// Align buttons
		buttonGroup.refreshLayout();
		buttonTable.add(buttonGroup).pad(buttonGap).left();
		// The image button appears only when callback 0 exists, and the click checks it again
		// before running it.
		if(this.handlers[0] != null)
		{
			// The up state is the left half of the button region and the down state the right
			// half.
			Drawable upButton = new TextureRegionDrawable(new TextureRegion(this.buttonRegion, 0, 0,
				this.buttonRegion.getRegionWidth() / 2, this.buttonRegion.getRegionHeight()));
			Drawable downButton = new TextureRegionDrawable(new TextureRegion(this.buttonRegion,
				this.buttonRegion.getRegionWidth() / 2, 0,
				this.buttonRegion.getRegionWidth() / 2, this.buttonRegion.getRegionHeight()));
			upButton.setMinWidth(32);
			// The minimum height keeps the half-image aspect at a width of 32; for a 128x64 region
			// the half is 64 wide, giving 32/64*64 = 32.
			upButton.setMinHeight(32f / (this.buttonRegion.getRegionWidth() / 2) * this.buttonRegion.getRegionHeight());
			downButton.setMinWidth(32);
			downButton.setMinHeight(32f / (this.buttonRegion.getRegionWidth() / 2) * this.buttonRegion.getRegionHeight());
			ImageButton gameButton = new ImageButton(upButton, downButton);
			gameButton.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float touchX, float touchY)
				{
					if(MapScreen.this.handlers[0] != null)
					{
						MapScreen.this.handlers[0].run();
					}
				}
			});
			buttonTable.add(gameButton).pad(buttonGap).right().bottom();
		}
	}
	// Game menu
	private void addGameButtons(Listener infoListener, Listener creditsListener, Listener resetListener,
		Listener levelListener, Listener exitListener)
	{
		// Info, credits and reset are always listed; the external and exit entries appear only
		// when callbacks 2 and 3 exist, so their positions vary and onSelect matches by text.
		LinkedList<String> items = new LinkedList<String>();
		items.add(this.strings.infoItem);
		items.add(this.strings.creditsItem);
		items.add(this.strings.resetItem);
		if(this.handlers[2] != null){ items.add(this.strings.externalItem); }
		if(this.handlers[3] != null){ items.add(this.strings.exitItem); }
		ButtonGroupTable buttonGroup = new ButtonGroupTable(items, game.captionFont)
		{
			@Override
			protected void onSelect(final int index)
			{
				if(items.get(index).equals(MapScreen.this.strings.infoItem))
				{
					infoListener.run();
				}
				else if(items.get(index).equals(MapScreen.this.strings.creditsItem))
				{
					creditsListener.run();
				}
				else if(items.get(index).equals(MapScreen.this.strings.resetItem))
				{
					resetListener.run();
				}
				else if(items.get(index).equals(MapScreen.this.strings.externalItem))
				{
					if(MapScreen.this.handlers[2] != null)
					{
						MapScreen.this.handlers[2].run();
					}
				}
				else if(items.get(index).equals(MapScreen.this.strings.exitItem))
				{
					if(MapScreen.this.handlers[3] != null)
					{
						MapScreen.this.handlers[3].run();
					}
					// After callback 3 runs, the application is asked to quit.
					Gdx.app.exit();
				}
			}
		};
		// The toggle is shown only when callbacks 4 and 5 both exist; it receives the shared flags
		// array, and clicking it opens the level panel (mode 6).
		if(this.handlers[4] != null && this.handlers[5] != null)
		{
			buttonGroup.addButton(new TwoStateButton(strings.toggleOn, strings.toggleOff, game.titleFont, flags)
			{
				@Override
				protected void onClick()
				{
					levelListener.run();
				}
			});
		}
		rootTable.add(buttonGroup).expand();
		rootTable.row();
		// The back button runs exitListener, which buildMenu passes as the main-menu listener, and
		// keeps a minimum size of 64.
		IndexedTextButton backButton = new IndexedTextButton(strings.back, game.captionFont);
		backButton.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		rootTable.add(backButton).minSize(64).left();
	}
	// Reset confirmation
	private void addResetButtons(Listener doneListener, Listener exitListener)
	{
		// Here doneListener is the main-menu listener and exitListener the game-menu listener.
		TextPanel textPanel = new TextPanel(game.labelFont);
		// A click on the question text returns to the game menu without deleting anything.
		textPanel.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		textPanel.setText(strings.resetConfirm);
		textPanel.setWrapping(true);
		rootTable.add(textPanel).width(384).pad(2f);
		rootTable.row();
		ButtonGroupTable buttonGroup = new ButtonGroupTable(
			new String[] {strings.yes, strings.no}, game.titleFont)
		{
			@Override
			protected void onSelect(final int index)
			{
				switch(index)
				{
					// Yes deletes saved games and swaps in a fresh GameData2 before returning to
					// the main menu, so later play starts from new data; No returns to the game
					// menu.
					case 0:
						SaveMenu.deleteSaves();
						MapScreen.this.gameData = new GameData2();
						doneListener.run();
						break;
					case 1:
						exitListener.run();
						break;
				}
			}
		};
		rootTable.add(buttonGroup);
	}
	// Load
	private void addLoadPanel(Listener loadListener, Listener exitListener)
	{
		rootTable.setTouchable(Touchable.enabled);
		rootTable.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				// Clicks already handled by a widget inside the load menu are ignored, so only an
				// unhandled click on the root table returns to the main menu.
				if(event.isHandled()){ return; }
				exitListener.run();
			}
		});
		SaveMenu saveMenu = new SaveMenu(game)
		{
			@Override
			protected void onLoaded(final GameData2 newData)
			{
				// The loaded data replaces the current data and is marked loaded before
				// loadListener starts play with it.
				gameData = newData;
				// Mark the data as loaded.
				gameData.setLoad(true);
				loadListener.run();
			}
		};
		// The save list is built into the root table with a width of 480, matching the UI world
		// width that resize sets.
		saveMenu.buildLoadMenu(rootTable, game.bodyFont, game.labelFont, 480);
	}
	// Info
	private void addInfoPanel(Listener exitListener)
	{
		// A click on the root table or on the text panel returns to the main menu.
		rootTable.setTouchable(Touchable.enabled);
		rootTable.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		TextPanel textPanel = new TextPanel(game.labelFont);
		textPanel.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		textPanel.setText(strings.copyrightLink);
		textPanel.setWrapping(true);
		rootTable.add(textPanel).width(384).pad(2f);
	}
	// Credits
	private void addCreditsPanel(Listener exitListener)
	{
		rootTable.setTouchable(Touchable.enabled);
		rootTable.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		TextPanel textPanel = new TextPanel(game.labelFont);
		textPanel.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float touchX, float touchY)
			{
				exitListener.run();
			}
		});
		// Ten paragraphs are joined with blank lines between them and placed in a scroll pane so
		// text taller than the screen can be scrolled.
		String text = strings.privacyPolicyDesc01 + "\n\n\n" +
			strings.privacyPolicyDesc02 + "\n\n\n" +
			strings.privacyPolicyDesc03 + "\n\n\n" +
			strings.privacyPolicyDesc04 + "\n\n\n" +
			strings.privacyPolicyDesc05 + "\n\n\n" +
			strings.privacyPolicyDesc06 + "\n\n\n" +
			strings.privacyPolicyDesc07 + "\n\n\n" +
			strings.privacyPolicyDesc08 + "\n\n\n" +
			strings.privacyPolicyDesc09 + "\n\n\n" +
			strings.privacyPolicyDesc10 + "\n\n\n";
		textPanel.setText(text);
		textPanel.setWrapping(true);
		ScrollPane scrollPane = new ScrollPane(textPanel);
		scrollPane.setOverscroll(false, false);
		// The height limit is 80% of the UI world height; on a 1080x1920 window that world is
		// 853.3 units tall, so the pane stops near 683 units.
		rootTable.add(scrollPane).width(384).maxHeight(
			480f / Gdx.graphics.getWidth() * Gdx.graphics.getHeight() * 0.8f).pad(2f);
	}
	// Level
	private void addLevelPanel(Listener exitListener)
	{
		TextPanel textPanel = new TextPanel(game.labelFont);
		textPanel.setWrapping(true);
		// The fixed count 1 is the only value passed to the formatted description.
		final int levelCount = 1;
		textPanel.setText(strings.formatRemoveAdDesc(String.valueOf(levelCount)));
		rootTable.add(textPanel).width(384).center();
		rootTable.row();
		ButtonGroupTable buttonGroup = new ButtonGroupTable(
			new String[] {strings.yes, strings.no}, game.titleFont)
		{
			@Override
			protected void onSelect(final int index)
			{
				// Yes runs callback 4 when present; both answers then return to the main menu.
				switch(index)
				{
					case 0:
						if(MapScreen.this.handlers[4] != null)
						{
							MapScreen.this.handlers[4].run();
						}
						break;
				}
				exitListener.run();
			}
		};
		rootTable.add(buttonGroup).center();
	}
	/** Adds timed message.
	 * @param nextListener Next listener. */
	private void addTimedMessage(Listener nextListener)
	{
		TextPanel textPanel = new TextPanel(game.labelFont);
		textPanel.setWrapping(true);
		textPanel.setText(strings.loading);
		rootTable.add(textPanel).width(384).center();
		// After 5 seconds nextListener runs, and a click anywhere cuts the wait short.
		startDelay(5, nextListener);
	}
	/** Called when this screen should render itself. */
	@Override public void render(float delta)
	{
		// time sums the frame times reported by Graphics rather than the delta argument, and is
		// only checked by spawnAnts.
		this.time += Gdx.graphics.getDeltaTime();
		// Only the color buffer is cleared; the map stage draws first and the UI stage on top of
		// it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
		uiStage.act(delta);
		uiStage.draw();
		// spawnAnts runs after drawing, so new ants first appear in the next frame.
		this.spawnAnts();
		// Show the timed message when requested.
		if(this.handlers[5] != null && flags[0])
		{
			// The callback runs before the flag is cleared and the timed-message menu is built, so
			// the message shows once for each time the flag is raised.
			this.handlers[5].run();
			flags[0] = false; this.menuMode = 7; this.buildMenu();
		}
		// Check the timer.
		if(this.delayActive)
		{
			// The delay counts the delta argument; when elapsed reaches delayTime the timer
			// switches off and resets before onDelayDone runs, so that listener may start a new
			// delay.
			this.delayElapsed += delta;
			if(delayElapsed >= this.delayTime)
			{
				this.delayActive = false;
				this.delayElapsed = 0;
				this.onDelayDone.run();
			}
		}
	}
	/** Starts the timer.
	 * @param delay The delay.
	 * @param nextListener The next listener. */
	private void startDelay(float delay, Listener nextListener)
	{
		// Add a listener to skip the delay
		rootTable.setTouchable(Touchable.enabled);
		// A click on the root table sets delayTime to 0, so the next render frame sees elapsed >=
		// 0 and finishes the wait at once.
		rootTable.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				cancelDelay();
			}
		});
		// A second call before completion replaces the pending listener and delay but keeps the
		// elapsed time counted so far.
		this.onDelayDone = nextListener;
		this.delayTime = delay;
		this.delayActive = true;
	}
	/** Cancels the delay. */
	private void cancelDelay()
	{
		// delayActive and delayElapsed stay as they are; only the target drops to 0, so completion
		// happens in render rather than here.
		this.delayTime = 0;
	}
	/** Spawns ants. */
	private void spawnAnts()
	{
		if(this.time < 0){ return; }
		// Ants spawn in batches every 0.2 seconds of frame time.
		this.spawnTimer += Gdx.graphics.getDeltaTime();
		if(this.spawnTimer >= 0.2f)
		{
			this.spawnTimer = 0;
			// Cells are drawn without replacement, so spawning stops once every non-zero tile has
			// been used, giving at most one ant per spawn cell.
			if(spawnCells.isEmpty()){ return; }
			// Each batch takes one cell per colony, colony i launching the ant; with two colonies
			// and three cells, the first batch uses two cells and the second only one.
			for(int i = 0; i < this.colonies.size() && spawnCells.size() > 0; i++)
			{
				// MathUtils.random(n) is inclusive, so any index from 0 to size-1 can be drawn.
				Actor cell = spawnCells.remove(MathUtils.random(spawnCells.size() - 1));
				Ant ant = new Ant()
				{
					/** The interval for next direction. */
					private int nextChange;
					@Override
					public void act(float animationTime)
					{
						super.act(animationTime);
						// When tryMoveTo with the stored coordinates returns true and the
						// countdown has reached zero, a new countdown of 100 to 500 act calls and
						// one of four directions, both inclusive, are drawn at random.
						if(this.tryMoveTo(this.getCoord(0), this.getCoord(1)))
						{
							if(this.nextChange > 0){ }
							else
							{
								this.nextChange = MathUtils.random(100, 500);
								switch(MathUtils.random(3))
								{
									case 0:
										this.direction = 0; break;
									case 1:
										this.direction = 1; break;
									case 2:
										this.direction = 2; break;
									case 3:
										this.direction = 3; break;
								}
							}
						}
						// The countdown drops on every act call, whether or not tryMoveTo returned
						// true.
						this.nextChange--;
					}
				};
				final int rows = this.tiles.length;
				final int cols = this.tiles[0].length;
				// Only the up and side animations are given; the other two slots are null.
				ant.setBasicAnimations(this.upAnimation, this.sideAnimation, null, null);
				ant.setSize(this.tileWidth, this.tileHeight);
				// The ant starts at the colony's centre and stores the cell's lower-left corner as
				// coordinates 0 and 1.
				ant.setPosition(this.colonies.get(i).getX(Align.center),
					this.colonies.get(i).getY(Align.center), Align.center);
				ant.setCoord(cell.getX(), 0);
				ant.setCoord(cell.getY(), 1);
				this.mapGroup.addActor(ant);
				this.activeAnts.add(ant);
			}
		}
	}
	/** Called when the current size of this screen has been changed. */
	 @Override public void resize(int width, int height)
	{
		final int rows = this.tiles.length;
		final int cols = this.tiles[0].length;
		// Same sizing rule as in the constructor.
		if(width < height)
		{
			this.mapHeight = rows * this.tileHeight;
			this.mapWidth = (int)(this.mapHeight / (float)height * width);
			if(this.mapWidth < cols * this.tileWidth)
			{
				this.mapWidth = cols * this.tileWidth;
				this.mapHeight = (int)(this.mapWidth / (float)width * height);
			}
		}
		else
		{
			this.mapWidth = cols * this.tileWidth;
			this.mapHeight = (int)(this.mapWidth / (float)width * height);
			if(this.mapHeight < rows * this.tileHeight)
			{
				this.mapHeight = rows * this.tileHeight;
				this.mapWidth = (int)(this.mapHeight / (float)height * width);
			}
		}
		this.stage.getViewport().setWorldWidth(this.mapWidth);
		this.stage.getViewport().setWorldHeight(this.mapHeight);
		// Centring the camera on the new world keeps the map group's centred offset on screen.
		this.stage.getViewport().update(width, height, true);
		// The UI world is always 480 units wide with a height following the window aspect;
		// 1080x1920 gives 480/1080*1920 = 853.
		this.uiStage.getViewport().setWorldWidth(480f);
		this.uiStage.getViewport().setWorldHeight(
			(int)(480f / width * height));
		this.uiStage.getViewport().update(width, height, true);
	}
	/** Called when this screen becomes the current screen for a Game. */
	@Override public void show()
	{
		
	}
	/** Called when this screen is no longer the current screen for a Game. */
	@Override public void hide()
	{
		
	}
	/** Called when the application is paused, usually when it's not active or visible on-screen.
	 * An Application is also paused before it is destroyed. */
	@Override public void pause()
	{
		
	}
	/** Called when the application is resumed from a paused state, usually when it regains focus. */
	@Override public void resume()
	{
		
	}
	/** Called when this screen should release all resources. */
	@Override public void dispose()
	{
		// Each resource is released only if still present and then set to null, so a second
		// dispose call finds nothing left to release.
		if(this.rootTable != null)
		{
			// The root table is cleared before the stages that hold it are disposed.
			rootTable.clear();
			rootTable = null;
		}
		if(this.stage != null)
		{
			this.stage.dispose();
			this.stage = null;
		}
		if(this.uiStage != null)
		{
			this.uiStage.dispose();
			this.uiStage = null;
		}
		if(this.atlas != null)
		{
			this.atlas.dispose();
			this.atlas = null;
		}
		if(this.skin != null)
		{
			this.skin.dispose();
			this.skin = null;
		}
		// The lists are emptied rather than set to null.
		if(this.activeAnts != null)
		{
			this.activeAnts.clear();
		}
		if(this.spawnCells != null)
		{
			this.spawnCells.clear();
		}
		if(this.colonies != null)
		{
			this.colonies.clear();
		}
		if(this.blackPixmap != null)
		{
			this.blackPixmap.dispose();
			this.blackPixmap = null;
		}
		if(this.whitePixmap != null)
		{
			this.whitePixmap.dispose();
			this.whitePixmap = null;
		}
		// Textures are disposed separately from the pixmaps they were made from.
		if(this.whiteTexture != null)
		{
			this.whiteTexture.dispose();
			this.whiteTexture = null;
		}
		if(this.blackTexture != null)
		{
			this.blackTexture.dispose();
			this.blackTexture = null;
		}
	}
}

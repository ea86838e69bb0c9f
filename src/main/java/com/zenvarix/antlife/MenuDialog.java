/*
 * Drives a step-by-step tutorial over the game's existing widgets, using step as its single state.
 * Each advance call first locks every shared control and removes the previous step's listeners and
 * pointer, then shows the current step's text and installs one trigger: a yes/no choice, a click
 * on the toolbar, a selection, a panel highlight or an upgrade animation. The nextStep callback
 * increments step and calls advance again, while finishStep jumps to stepDone, which unlocks the
 * controls and disposes the gray texture. Nothing is shown until advance is first called.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MenuDialog {
	
	/**
	 * Wrapping width of the tutorial text panel.
	 */
	final float textWidth = 400;
	final int step00 = 0;
	final int step01 = 1;
	final int step02 = 2;
	final int step03 = 3;
	final int step04 = 4;
	final int step05 = 5;
	final int step06 = 6;
	final int step07 = 7;
	final int step08 = 8;
	final int step09 = 9;
	final int step10 = 10;
	final int step11 = 11;
	/**
	 * Kept apart from 0 to 11 so finishStep can skip all remaining steps; step 11 also ends
	 * through finishStep, so step goes from 11 straight to 100.
	 */
	final int stepDone = 100;
	private int step = step00;
	
	private LocalizedText strings;
	private BitmapFont font;

	private SelectableGroup selectableGroup;
	private Table toolbarTable;
	private ClearableTable clearableTable;
	private ScrollPane scrollPane;
	private DialogPanel dialogPanel;
	private UpgradePanel upgradePanel;
	private TextButton actionButton;
	private IndexedTextButton indexedButton;
	private Actor anchor;
	
	private Table textTable;
	private TextPanel textPanel;
	private Actor animActor;
	private TextureRegion contentRegion;
	private Texture grayTexture;
	private TextureRegion animRegion;
	
	public MenuDialog(
			MainGame game, 
			Table toolbarTable, 
			ClearableTable clearableTable, 
			ScrollPane scrollPane, 		
			SelectableGroup selectableGroup,
			Actor anchor,
			DialogPanel dialogPanel,
			UpgradePanel upgradePanel, 
			TextButton actionButton,
			IndexedTextButton indexedButton,
			BitmapFont font,
			TextureRegion animRegion,
			TextureRegion contentRegion
			) {
		strings = new LocalizedText(game.languageCode, game.countryCode);
		this.toolbarTable = toolbarTable;
		this.scrollPane = scrollPane;
		this.selectableGroup = selectableGroup;
		this.clearableTable = clearableTable;
		this.dialogPanel = dialogPanel;
		this.upgradePanel = upgradePanel;
		this.actionButton = actionButton;
		this.anchor = anchor;
		this.indexedButton = indexedButton;
		this.font = font;
				
		// A solid 32-by-32 gray texture; the pixmap is freed at once, while the texture lives
		// until disposeTexture.
		final Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(0.5f, 0.5f, 0.5f, 1.0f);
		pixmap.fillRectangle(0, 0, 32, 32);
		grayTexture = new Texture(pixmap);
		pixmap.dispose();
		this.contentRegion = contentRegion;
		
		// Dialog
		textTable = new Table();
		textPanel = new TextPanel(font);
		textPanel.setWrapping(true);
		textTable.add(textPanel).width(textWidth).pad(5);
		
		this.animRegion = animRegion;
		// The pointer region is cut by GameUtils.splitFrames with arguments 4 and 1, and each
		// frame is shown for 0.2 seconds.
		final Animation<TextureRegion> anim = new Animation<TextureRegion>(0.2f, GameUtils.splitFrames(this.animRegion, 4, 1));
		// Loops the pointer animation and draws with the actor's own colour without the parent
		// alpha; it is attached only during step 3.
		animActor = new Actor(){
			
			TextureRegion frame;
			float stateTime;
			Color tint;
			
			@Override
			public void act(float delta){
				stateTime += delta;
			}
			
			@Override
			public void draw(Batch batch, float parentAlpha){
				// Set the batch color. This will modulate the color of the textures
				// we batch
				tint = getColor();
				batch.setColor(tint.r, tint.g, tint.b, tint.a);

				// Draw current frame.
				frame = anim.getKeyFrame(stateTime, true);
				batch.draw(frame, getX(), getY(), getWidth(), getHeight());
			}
		};
		
	}
	/**
	 * Advances the tutorial to the next step.
	 * 
	 * @return always false.
	 */
	public boolean advance(){
		// Callback to the next step.
		final ActionCallback nextStep = new ActionCallback(){
			@Override
			public void run() {
				step++;
				advance();
			}
		};
		
		// Callback to the final step.
		final ActionCallback finishStep = new ActionCallback(){
			@Override
			public void run() {
				step = stepDone;
				advance();
			}
		};
		
		// Group.clear also drops the toolbar's actions and listeners, so an earlier step's click
		// listener cannot fire again and advance twice.
		toolbarTable.clear();
		toolbarTable.setTouchable(Touchable.disabled);
		anchor.clearListeners();
		selectableGroup.clearListener();
		selectableGroup.setSelected(true);
		selectableGroup.setTouchable(Touchable.disabled);
		indexedButton.setTouchable(Touchable.disabled);
		actionButton.setTouchable(Touchable.disabled);
		dialogPanel.hideHighlight();
		upgradePanel.detachAnim();
		
		// Remove anim actor.
		if(animActor.hasParent()) {
			animActor.remove();
		}
		
		switch(step){
		case step00:
			textPanel.setText(strings.tutorial00);
			toolbarTable.add(textTable).top().pad(2);
			
			// Choices.
			toolbarTable.row();
			toolbarTable.setTouchable(Touchable.enabled);
			// Index 0 continues the tutorial, and index 1 skips to the end.
			ButtonGroupTable buttonGroup = new ButtonGroupTable(new String[]{strings.yes, strings.no}, font){
				@Override
				protected void onSelect(int index){
					switch(index){
						case 0:
							nextStep.run();
							break;
						case 1:
							finishStep.run();
					}
				}
			};
			toolbarTable.add(buttonGroup);
			break;
		case step01:
			textPanel.setText(strings.tutorial01);
			toolbarTable.add(textTable).top().expand().pad(2);

			toolbarTable.setTouchable(Touchable.enabled);
			// A click anywhere on the toolbar moves to the next step.
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step02:
			textPanel.setText(strings.tutorial02);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step03:
			textPanel.setText(strings.tutorial03);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			// Setup anchor.
			selectableGroup.setTouchable(Touchable.enabled);
			selectableGroup.setSelected(false);
			selectableGroup.setListener(nextStep);
			animActor.setBounds(anchor.getX()+anchor.getWidth()/2-24, anchor.getY()-48, 48, 48);
			// Added to the anchor's parent so the pointer shares the anchor's coordinate space.
			anchor.getParent().addActor(animActor);
			break;
		case step04:
			textPanel.setText(strings.tutorial04);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step05:
			textPanel.setText(strings.tutorial05);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			// Advancing is left to the dialog panel, which receives nextStep.
			dialogPanel.highlight(0, nextStep);
			break;
		case step06:
			textPanel.setText(strings.tutorial06);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			// Advancing is left to the upgrade panel's animation callback.
			upgradePanel.attachAnim(0, nextStep);
			break;
		case step07:
			// Empties the other table before this step's text appears.
			clearableTable.clear();
			
			textPanel.setText(strings.tutorial07);
			toolbarTable.add(textTable).top().expand().pad(2);

			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step08:
			textPanel.setText(strings.tutorial08);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step09:
			textPanel.setText(strings.tutorial09);
			toolbarTable.add(textTable).top().expand().pad(2);
			
			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step10:
			textPanel.setText(strings.tutorial10);
			toolbarTable.add(textTable).top().expand().pad(2);

			// Add image to table.
			float scrollX = scrollPane.getScrollX();
			float scrollY = scrollPane.getScrollY();
			
			// Scrolls the pane one unit per frame: right for the first second, left for the next,
			// then down, then up, after which elapsed resets and the 4-second cycle repeats;
			// because it moves per frame, the distance covered depends on the frame rate.
			Actor scroller = new Actor(){
				
				float durRight = 1f;
				float durLeft = 1f;
				float durDown = 1f;
				float durUp = 1f;
				float elapsed = 0f;
				
				@Override
				public void act(float delta){
					elapsed += delta;
					if(elapsed < durRight){
						scrollPane.setScrollX(scrollPane.getScrollX()+1);
					}else if(elapsed < durRight + durLeft){
						scrollPane.setScrollX(scrollPane.getScrollX()-1);
					}else if(elapsed < durRight + durLeft + durDown){
						scrollPane.setScrollY(scrollPane.getScrollY()-1);
					}else if(elapsed < durRight + durLeft + durDown + durUp){
						scrollPane.setScrollY(scrollPane.getScrollY()+1);
					}else{
						elapsed = 0;
					}
				}
				
				@Override
				public void draw (Batch batch, float parentAlpha) {
					batch.draw(contentRegion, getX(), getY(), getWidth(), getHeight());
					return;
				}
			};
			
			// Centred horizontally in the toolbar, with its bottom edge at the toolbar's vertical
			// middle.
			scroller.setBounds(toolbarTable.getWidth()/2-contentRegion.getRegionWidth()/2, toolbarTable.getHeight()/2, contentRegion.getRegionWidth(),
					contentRegion.getRegionHeight());
			
			toolbarTable.addActor(scroller);
			
			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					nextStep.run();
				}
			});
			break;
		case step11:
			textPanel.setText(strings.tutorial11);
			toolbarTable.add(textTable).top().expand().pad(2);

			toolbarTable.setTouchable(Touchable.enabled);
			toolbarTable.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					// The last step uses finishStep rather than nextStep.
					finishStep.run();
				}
			});
			break;
		case stepDone:
			// Unlocks the controls that were locked at the start of every call and returns without
			// adding any trigger.
			selectableGroup.clearListener();
			selectableGroup.setTouchable(Touchable.enabled);
			selectableGroup.setSelected(false);
			indexedButton.setTouchable(Touchable.enabled);
			actionButton.setTouchable(Touchable.enabled);
			disposeTexture();
			return false; // No more steps.
		}
		return false;
	}
	
	/**
	 * Nulling the field makes repeated calls harmless, for example if advance runs again at
	 * stepDone.
	 */
	public void disposeTexture(){
		if(grayTexture != null){
			grayTexture.dispose();
			grayTexture = null; 
		}				
	}
	
}

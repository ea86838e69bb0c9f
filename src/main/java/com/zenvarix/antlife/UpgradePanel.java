/*
 * Builds a purchase dialog table: a title, an info row with an ant thumbnail and text, a buy row
 * with two buttons and an amount slider, and a bonus row with a third button. Each button first
 * runs its protected hook and then a shared listener. attachAnim installs that listener, disables
 * every other control and hangs a looping animation under one chosen button; detachAnim undoes all
 * three. showAnt fills the info row, setBonusLabel sets the third button's text, and dispose frees
 * the textures and skins the panel creates.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class UpgradePanel extends Table {
    /**
     * Solid 32x32 textures made in the constructor and owned by the panel; dispose frees them.
     */
    Texture whiteTexture;
    Texture grayTexture;
    /**
     * Three separate skins give separate TextButtonStyle instances, so the active and disabled
     * font colors do not overwrite each other.
     */
    Skin activeSkin,disabledSkin,sliderSkin;
    TextButton.TextButtonStyle activeStyle,disabledStyle;
    /**
     * Set only by attachAnim and cleared by detachAnim; while it is null, button clicks run only
     * the hooks.
     */
    Listener listener;
    TextureRegion animRegion;
    Actor animActor;
    LocalizedText strings;
    /**Contains icon + name information*/
    Image antImage;
    Label infoLabel;
    /**Text of the third button*/
    String costText;
    TextButton[] buttons;
    /**Amount added by the first button*/
    Slider amountSlider;
    final int thumbSize=80;
    public UpgradePanel(MainGame game, BitmapFont topFont, BitmapFont buttonFont, int width, TextureRegion animRegion){
        this.setTouchable(Touchable.enabled);
        /* Labels */
        strings=new LocalizedText(game.languageCode,game.countryCode);
        // The pixmap is freed once the texture has been created from it, since the texture keeps
        // its own copy of the pixels.
        Pixmap whitePixmap=new Pixmap(32, 32, Pixmap.Format.RGBA8888);// background texture
        whitePixmap.setColor(1,1,1,1);
        whitePixmap.fillRectangle(0,0,32,32);
        whiteTexture=new Texture(whitePixmap);
        whitePixmap.dispose();
        Pixmap grayPixmap=new Pixmap(32, 32, Pixmap.Format.RGBA8888);// background texture
        grayPixmap.setColor(0.3f,0.3f,0.3f,1);
        grayPixmap.fillRectangle(0,0,32,32);
        grayTexture=new Texture(grayPixmap);
        grayPixmap.dispose();
        this.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
        Label.LabelStyle topLabelStyle=new Label.LabelStyle();topLabelStyle.font=topFont;
        topLabelStyle.fontColor= Color.BLACK;
        topLabelStyle.background=new SpriteDrawable(new Sprite(whiteTexture));
        Label topLabel=new Label(strings.produceAnt,topLabelStyle);
        topLabel.setWrap(true);
        this.add(topLabel).fill().pad(2);
        this.row();
        Table infoTable=new Table();
        infoTable.setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
        this.add(infoTable).pad(2).expand().fill();
        antImage=new Image(whiteTexture);//changeable
        infoTable.add(antImage).width(thumbSize).height(thumbSize).pad(4);
        Label.LabelStyle nlabelStyle=new Label.LabelStyle();nlabelStyle.font=topFont;
        nlabelStyle.fontColor=Color.BLACK;
        infoLabel=new Label("",nlabelStyle);
        infoLabel.setWrap(true);
        // The label gets what remains of 80 percent of the width after the thumbnail: a width of
        // 500 gives 320.
        infoTable.add(infoLabel).width(width*0.8f-thumbSize).pad(2);
        this.row();
        Table buyTable=new Table();
        buyTable.setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
        this.add(buyTable).colspan(2).fill().pad(2);
        activeSkin=new Skin(Gdx.files.internal("skin"+GameUtils.fileSeparator+"uiskin.json"));
        activeStyle =activeSkin.get(TextButton.TextButtonStyle.class);activeStyle.font=buttonFont;
        activeStyle.fontColor=Color.WHITE;
        disabledSkin=new Skin(Gdx.files.internal("skin"+GameUtils.fileSeparator+"uiskin.json"));
        disabledStyle =disabledSkin.get(TextButton.TextButtonStyle.class);disabledStyle.font=buttonFont;
        disabledStyle.fontColor=Color.GRAY;
        buttons=new TextButton[3];

        buttons[0]=new TextButton(strings.yes, activeStyle) {
            String lastText="";
            @Override
            public void act(float delta) {
                super.act(delta);
                // The text is rebuilt every frame from the slider: at 5 it is the yes string plus
                // " +5". setText runs only when the string differs, so an unchanged label is not
                // reset each frame.
                lastText=strings.yes+" +"+(int) amountSlider.getValue();
                if (!lastText.equals(this.getText().toString())){
                    this.setText(lastText);
                }
            }
        };
        buttons[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onFirstClick();
                // The listener runs after the subclass hook has run.
                if (listener!=null) listener.run();
            }
        });
        buyTable.add(buttons[0]).expand().pad(4).minWidth(64).minHeight(64);
        buttons[1]=new TextButton(strings.no, activeStyle);
        buttons[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onSecondClick();
                if (listener!=null) listener.run();

            }
        });
        buyTable.add(buttons[1]).expand().pad(4).minWidth(64).minHeight(64);
        buyTable.row();
        sliderSkin=new Skin(Gdx.files.internal("skin"+GameUtils.fileSeparator+"uiskin.json"));
        // Amounts run from 1 to 50 in whole steps; the first button's text tracks this value.
        amountSlider =new Slider(1f,50f,1f,false,sliderSkin);
        buyTable.add(amountSlider).width(width*0.8f).padTop(24).padBottom(16).colspan(2);
        this.row();

        Table bonusTable=new Table();
        bonusTable.setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
        this.add(bonusTable).colspan(2).fill().pad(2);
        buttons[2]=new TextButton(strings.all, activeStyle) {
            String other="";
            @Override
            public void act(float delta) {
                super.act(delta);
            }
        };
        buttons[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onThirdClick();
                if (listener!=null) listener.run();
            }
        });
        bonusTable.add(buttons[2]).pad(4).minWidth(64).minHeight(64);

        // setZIndex clamps to the last position among the four rows. The buy row therefore draws
        // last and above the bonus row, and so does an animation hanging below its buttons.
        buyTable.setZIndex(10);
        this.animRegion=animRegion;
        // Four equal frames across one row, 0.2 s each and looped, so one cycle takes 0.8 s.
        Animation<TextureRegion> animation=new Animation<TextureRegion>(0.2f, GameUtils.splitFrames(this.animRegion,4,1));
        animActor=new Actor(){
            TextureRegion frame;
            float stateTime;
            Color color;
            @Override
            public void act(float delta) {
                stateTime+=delta;
            }
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch is tinted with the actor's color, so fading the actor fades the frame.
                color=getColor();
                batch.setColor(color.r,color.g,color.b,color.a);
                frame=animation.getKeyFrame(stateTime,true);
                batch.draw(frame,getX(),getY(),getWidth(),getHeight());
            }
        };
    }
    public void showAnt(TextureRegion region,Ant ant){
        // Shows the 48x48 cell that starts 48 pixels in, the second cell of the top row.
        antImage.setDrawable(new TextureRegionDrawable(new TextureRegion(region,48,0,48,48)));
        // Three lines: the ant's left text, its right text, and the cost taken from its score.
        infoLabel.setText(ant.getLeftText()+"\n"+ant.getRightText()+"\n"+strings.cost+":"+String.valueOf(ant.getScore()));
    }
    /**Disables all buttons except the one at attachId and attaches the animation to it.*/
    public void attachAnim(int attachId, Listener animListener){
        // The listener is stored even when attachId is out of range; in that case every control
        // stays disabled and no animation is shown.
        listener=animListener;
        if (buttons==null) return;
        int length=buttons.length;
        for (int i=0;i<length;i++){
            buttons[i].setTouchable(Touchable.disabled);
        }
        amountSlider.setTouchable(Touchable.disabled);
        if (attachId>=0 && length>attachId){
            // Layout runs first so the button's width is current when the animation is centered on
            // it.
            this.layout();
            buttons[attachId].setTouchable(Touchable.enabled);
            // Detaching first lets the same actor move over from a previously chosen button.
            animActor.remove();
            // Places a 48x48 animation centered just below the button: a button 120 wide puts it
            // at x 36, y -48.
            animActor.setBounds(buttons[attachId].getWidth()/2-24,-48,48,48);
            buttons[attachId].addActor(animActor);
        }
    }
    /**Removes the animation and enables all buttons again*/
    public void detachAnim(){
        // Touchability returns for every button, including the first after setFirstEnabled(false),
        // while that button keeps its disabled style.
        animActor.remove();
        int length=buttons.length;
        for (int i=0;i<length;i++){
            buttons[i].setTouchable(Touchable.enabled);
        }
        amountSlider.setTouchable(Touchable.enabled);
        listener=null;
        return;
    }
    /**
     * Touchability and style change together, so a disabled first button both ignores input and
     * shows gray text.
     */
    public void setFirstEnabled(boolean isEnabled){
        if (isEnabled){
            buttons[0].setTouchable(Touchable.enabled);
            buttons[0].setStyle(activeStyle);
        }
        else{
            buttons[0].setTouchable(Touchable.disabled);
            buttons[0].setStyle(disabledStyle);
        }
    }
    public boolean isFirstEnabled(){
        // Reads touchability only, so it also reports false while attachAnim has the controls
        // locked.
        return buttons[0].isTouchable();
    }
    /**Sets the text of the third button*/
    public void setBonusLabel(int bonus){
        // setText runs only when the text changed; a bonus of 3 gives the all string plus " +3".
        costText=strings.all+" +"+String.valueOf(bonus);
        if (!costText.equals(buttons[2].getText().toString()))
            buttons[2].setText(costText);
    }
    public void dispose(){
        // Removes all children and then frees the textures and skins. The table's own background
        // still uses the gray texture, so the panel must not be drawn after this.
        clear();
        whiteTexture.dispose();
        grayTexture.dispose();
        activeSkin.dispose();
        disabledSkin.dispose();
        sliderSkin.dispose();
    }
    @Override
    public boolean remove() {
        return super.remove();
    }
    /**
     * Empty by default; each hook runs on its button's click before the shared listener.
     */
    protected void onFirstClick (){
    }
    protected void onSecondClick (){
    }
    protected void onThirdClick (){
    }
}

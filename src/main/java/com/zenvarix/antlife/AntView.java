/*
 * An ImageView that wanders inside a rectangle of translation offsets, showing one of four looping
 * walk animations. Callers supply frames through the four setters and then call update once per
 * tick. On each tick update may skip; otherwise it picks a new direction and duration when its
 * timer runs out, counts the timer down, and moves. move shifts the translation by the
 * whole-number part of speed and clamps it to the limits. The current field records which
 * animation is shown, so choosing the same direction again does not restart it.
 */
package com.zenvarix.antlife;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.badlogic.gdx.math.MathUtils;

public class AntView extends ImageView {
    final int DIR_RIGHT=0;
    final int DIR_LEFT=1;
    final int DIR_UP=2;
    final int DIR_DOWN=3;
    final int speedUnit=1;
    /**
     * idleTimer counts the moving ticks left before the next direction change. The min and max
     * values bound the view's translation offsets, not its layout position.
     */
    private int direction,idleTimer,maxX,maxY,minX,minY;
    float speed;
    private AnimationDrawable leftAnim,rightAnim,upAnim,downAnim,current;
    /**
     * The four animations start empty. Nothing is shown until the first direction is chosen,
     * because current starts null.
     */
    public AntView(Context context, int minx, int miny, int maxx, int maxy, float speed){
        super(context);
        this.minX=minx;
        this.maxX=maxx;
        this.minY=miny;
        this.maxY=maxy;
        this.speed=speed;
        rightAnim=new AnimationDrawable();
        leftAnim=new AnimationDrawable();
        upAnim=new AnimationDrawable();
        downAnim=new AnimationDrawable();
    }
    /**
     * Only the upper limits can change later; the lower limits stay as the constructor set them.
     */
    public void setLimits(int maxx, int maxy){maxX=maxx;maxY=maxy;}
    /**
     * Each frame lasts 60 ms, so one loop of four frames takes 240 ms. Frames are appended, so
     * calling a setter twice gives an eight-frame loop.
     */
    public void setLeftFrames(Drawable f0, Drawable f1, Drawable f2, Drawable f3){
        leftAnim.addFrame(f0,60);
        leftAnim.addFrame(f1,60);
        leftAnim.addFrame(f2,60);
        leftAnim.addFrame(f3,60);
        leftAnim.setOneShot(false);//loop
    }
    public void setRightFrames(Drawable f0, Drawable f1, Drawable f2, Drawable f3){
        rightAnim.addFrame(f0,60);
        rightAnim.addFrame(f1,60);
        rightAnim.addFrame(f2,60);
        rightAnim.addFrame(f3,60);
        rightAnim.setOneShot(false);//loop
    }
    public void setUpFrames(Drawable f0, Drawable f1, Drawable f2, Drawable f3){
        upAnim.addFrame(f0,60);
        upAnim.addFrame(f1,60);
        upAnim.addFrame(f2,60);
        upAnim.addFrame(f3,60);
        upAnim.setOneShot(false);
    }
    public void setDownFrames(Drawable f0, Drawable f1, Drawable f2, Drawable f3){
        downAnim.addFrame(f0,60);
        downAnim.addFrame(f1,60);
        downAnim.addFrame(f2,60);
        downAnim.addFrame(f3,60);
        downAnim.setOneShot(false);
    }
    public void update(){
        //stand or move
        if (!shouldMove())  return;
        // A fresh duration from 50 to 200 is drawn here. The timer drops by one on each later
        // moving tick and the direction changes only at zero, so a draw of 50 keeps the direction
        // for 51 moves.
        if (idleTimer==0){
            idleTimer= MathUtils.random(50,200);
            switch(MathUtils.random(3)){
                case 0:
                    direction= DIR_RIGHT;
                    // The animation is swapped only when it changes. The other three are stopped
                    // so that just one runs.
                    if (current!=rightAnim) {
                        setImageDrawable(AntView.this.rightAnim);
                        leftAnim.stop();
                        rightAnim.start();
                        upAnim.stop();
                        downAnim.stop();
                        current=rightAnim;
                    }
                    break;
                case 1:
                    direction= DIR_LEFT;
                    if (current!=leftAnim) {
                        setImageDrawable(leftAnim);
                        leftAnim.start();
                        rightAnim.stop();
                        upAnim.stop();
                        downAnim.stop();
                        current=leftAnim;
                    }
                    break;
                case 2:
                    direction= DIR_UP;
                    if (current!=upAnim) {
                        setImageDrawable(upAnim);
                        leftAnim.stop();
                        rightAnim.stop();
                        upAnim.start();
                        downAnim.stop();
                        current=upAnim;
                    }
                    break;
                case 3:
                    direction= DIR_DOWN;
                    if (current!=downAnim) {
                        setImageDrawable(downAnim);
                        leftAnim.stop();
                        rightAnim.stop();
                        upAnim.stop();
                        downAnim.start();
                        current=downAnim;
                    }
                    break;
            }
        }
        else{idleTimer--;
        }
        move();
    }
    /**Movement condition checked on any direction*/
    protected boolean shouldMove(){
        return MathUtils.random(10)!=0;
    }
    private void move(){
        switch (direction){
            // The step is truncated to an int, so a speed of 2.7 moves 2 units and any speed below
            // 1 leaves the ant in place. Up subtracts from Y because view Y grows downward.
            case DIR_RIGHT: setTranslationX(getTranslationX()+(int)(speed*speedUnit)); break;
            case DIR_LEFT: setTranslationX(getTranslationX()-(int)(speed*speedUnit)); break;
            case DIR_UP: setTranslationY(getTranslationY()-(int)(speed*speedUnit)); break;
            case DIR_DOWN: setTranslationY(getTranslationY()+(int)(speed*speedUnit)); break;
        }
        clampPosition();
    }
    private void clampPosition(){
        // Each axis is checked against the lower limit and then the upper one, so if a minimum
        // exceeds its maximum the maximum wins.
        if (getTranslationX()< minX)  setTranslationX(minX);
        if (getTranslationX()> maxX)  setTranslationX(maxX);
        if (getTranslationY()< minY)  setTranslationY(minY);
        if (getTranslationY()> maxY)  setTranslationY(maxY);
    }
    public Drawable getCurrent(){return current;}
    public void setCurrent(Drawable drawable){
        if (drawable==current) return;
        setImageDrawable(drawable);
    }
    /**
     * Records and shows the animation without starting or stopping any animation.
     */
    public void setAnim(AnimationDrawable drawable){
        if (drawable==current) return;
        current=drawable;
        setImageDrawable(drawable);
    }
}

/*
 * Moves an animated sprite across a band between two x bounds at a random height, waiting a random
 * delay before each crossing. act counts the wait down and calls advance. advance moves the sprite
 * speed pixels per call, and once the sprite is a full width past the far bound, resetPosition
 * picks a new lane, direction and delay. Subclasses can hook onUpdate on every step and onSpawn
 * after a crossing. The first completed crossing never calls onSpawn; later ones do with a
 * one-in-five chance. draw flips the frame while the sprite moves right.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class WalkerActor extends Actor {

    protected Animation animation;

    protected float laneY;

    protected MoveToAction moveAction;

    private int leftBound;
    private int rightBound;
    private int minY;
    private int maxY;
    private int speed;

    protected float waitTime;
    private float animTime;

    private boolean markedOnce;
    private boolean movingRight;

    /**
     * Default delay bounds, counted in the same units as the delta given to act.
     */
    private int minDelay;
    private int maxDelay;

    protected TextureRegion frame;
    protected Color tint;

    public WalkerActor(int leftBound, int rightBound, int minY, int maxY, Animation animation) {
        super();

        this.leftBound = leftBound;
        this.rightBound = rightBound;
        this.minY = minY;
        this.maxY = maxY;

        this.animation = animation;

        minDelay = 60;
        maxDelay = 120;
    }

    public void setDelayRange(int min, int max) {
        minDelay = min;
        maxDelay = max;
    }

    /**
     * Until this is first called, waitTime is 0 and the walker starts moving from wherever it was
     * placed.
     */
    public void resetPosition() {

        waitTime = MathUtils.random(minDelay, maxDelay);

        laneY = MathUtils.random(minY, maxY);
        setY(laneY);

        int direction = MathUtils.random(0, 1);

        switch (direction) {

            // ← to →
            case 0:
                // Starting one width outside the bound makes the sprite enter from fully off its
                // band.
                setX(leftBound - getWidth());
                setMovingRight();
                break;

            // → to ←
            case 1:
                setX(rightBound + getWidth());
                setMovingLeft();
                break;
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setMovingRight() {
        movingRight = true;
    }

    public boolean isMovingRight() {
        return movingRight;
    }

    public void setMovingLeft() {
        movingRight = false;
    }

    public boolean advance() {

        onUpdate();

        float width = getWidth();

        // onUpdate runs even while waiting. The step is speed pixels per call, whatever the delta
        // is.
        if (waitTime > 0) {
            return false;
        }

        if (movingRight) {

            moveBy(speed, 0);

            // With rightBound 480 and width 32, the reset happens once x ≥ 512, when the sprite is
            // fully past the edge.
            if (getX() >= rightBound + width) {
                resetPosition();
                return true;
            }
        } else {

            moveBy(0 - speed, 0);

            if (getX() <= leftBound - width) {
                resetPosition();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false on its first call and true on every later call, so the first crossing never
     * spawns.
     */
    public boolean markOnce() {
        if (markedOnce) {
            return true;
        }

        markedOnce = true;
        return false;
    }

    /**
     * Does nothing here; subclasses override it to react to a spawn with a start point, an end
     * point and a duration.
     */
    public void onSpawn(float x, float y, float endX, float endY, float duration) {

    }

    protected void onUpdate() {

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        animTime += delta;

        if (waitTime > 0) {
            waitTime -= delta;
        }

        if (advance()) {
            if (markOnce() && MathUtils.random(4) == 0) {
                // Spawns at a random x from 0 to rightBound at height maxY, heading to a random
                // point in the band, with a duration of 5.
                onSpawn(MathUtils.random(rightBound), maxY, MathUtils.random(rightBound), MathUtils.random(maxY), 5);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        tint = getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        frame = (TextureRegion) animation.getKeyFrame(animTime, true);

        // 左右反転
        int mirrorRight = (isMovingRight()) ? 1 : 0;
        // Moving right uses a shifted origin and a negative width, which flips the frame; moving
        // left draws it unflipped.
        batch.draw(frame, getX() + getWidth() * mirrorRight, getY(), getWidth() - getWidth() * 2.0f * mirrorRight, getHeight());
    }
}

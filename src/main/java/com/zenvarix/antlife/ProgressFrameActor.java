/*
 * Shows a countdown as a sequence of images. The value starts at the maximum, tick lowers it by
 * one, and draw picks the frame in proportion to how much has been used. The class also stores
 * labels, an icon, a level, a done flag and a random seed for other code, and it keeps its
 * position inside its parent.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class ProgressFrameActor extends ProgressActorBase {
    private TextureRegion[] frames;

    /**
     * Drawn once per instance from 0 to 1000000, and only exposed through getSeed.
     */
    private int seed;
    private String leftText;
    private String rightText;
    private TextureRegion icon;
    private int maxValue;
    private int currentValue;
    private int level;
    private boolean done;

    // 描画用
    private Color tint;
    private int frameIndex;
    private int clampedIndex;

    public ProgressFrameActor(TextureRegion[] frames) {
        super();
        // The default maximum of 10 also fills the current value, because setMaxValue resets it.
        setMaxValue(10);
        done = false;
        this.frames = frames;
        seed = MathUtils.random(1000000);
    }

    @Override
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Resets the current value to full. To set a partially drained value, call setCurrentValue
     * after this.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        this.currentValue = this.maxValue;
    }

    @Override
    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Returns true once the value reaches 0 or below. Later calls keep decrementing past zero.
     */
    public boolean tick() {
        currentValue--;
        return isFinished();
    }

    public boolean isFinished() {
        return currentValue <= 0;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        tint = getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        // 残りの値から、表示するフレーム画像を決定する
        frameIndex = (int)(((float) getMaxValue() - getCurrentValue()) / getMaxValue() * frames.length);

        // The index is the used share times the frame count: with max 10, current 4 and 5 frames,
        // (10 - 4) / 10 × 5 gives 3. At current 0 the index equals frames.length, and a negative
        // current exceeds it, so the clamp shows the last frame. A current above the maximum gives
        // a negative index and shows frame 0.
        clampedIndex = Math.min(Math.max(0, frameIndex), frames.length - 1);
        // 決定したフレーム画像を描画する
        batch.draw(frames[clampedIndex], getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public String getLeftText() {
        return leftText;
    }

    @Override
    public String getRightText() {
        return rightText;
    }

    @Override
    public void setLeftText(String text) {
        leftText = text;
    }

    @Override
    public void setRightText(String text) {
        rightText = text;
    }

    @Override
    public void setIcon(TextureRegion icon) {
        this.icon = icon;
    }

    @Override
    public TextureRegion getIcon() {
        return icon;
    }

    /**
     * setX and setY call this method again, but with values already inside the range, so the
     * re-entry changes nothing. The lower bound is applied first and the upper bound second, so an
     * actor wider than its parent ends with a negative x.
     */
    @Override
    protected void positionChanged() {

        if (getX() < 0) {
            setX(0);
        }

        if (getY() < 0) {
            setY(0);
        }

        if (getParent() != null) {
            if (getParent().getWidth() - getWidth() < getX()) {
                setX(getParent().getWidth() - getWidth());
            }

            if (getParent().getHeight() - getHeight() < getY()) {
                setY(getParent().getHeight() - getHeight());
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSeed() {
        return seed;
    }
}

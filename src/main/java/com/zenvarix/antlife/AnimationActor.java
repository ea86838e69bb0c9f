/*
 * Plays a looping frame animation as a scene2d actor. act advances its own clock and draw picks
 * the frame for that clock. Each instance is mirrored horizontally or not, chosen at random once
 * in the constructor. When the debug flag is on, draw pauses the batch and uses the shared shape
 * renderer to draw a white line from the parent's top edge down to the actor's centre.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class AnimationActor extends Actor {

    private Animation animation;

    private Color tint;
    private TextureRegion frame;
    /**
     * Grows by each delta passed to act; draw looks frames up in looping mode, so a clock past the
     * last frame wraps back to the start.
     */
    private float stateTime;
    private boolean debugLine;
    /**
     * 0 draws the frame as is, and 1 flips it horizontally.
     */
    private int mirror;

    private ShapeRenderer debugRenderer;

    public AnimationActor(Animation animation, ShapeRenderer renderer) {

        super();

        this.animation = animation;

        this.debugRenderer = renderer;
        stateTime = 0.0f;
        debugLine = false;
        // random(1) yields 0 or 1. With 1, draw starts at the right edge and uses a negative
        // width: at x 100 with width 32 it draws from 132 with width -32, which flips the frame.
        mirror = MathUtils.random(1);
    }

    public boolean isDebugLine() {
        return debugLine;
    }

    public void setDebugLine(boolean debugLine) {
        this.debugLine = debugLine;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // デルタを加算する
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        tint = getColor();
        // Multiplying by parentAlpha lets a fading parent group fade this actor too.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        if (isDebugLine()) {
            // A Batch and a ShapeRenderer cannot draw at the same time, so the batch is ended
            // first. Copying its matrices puts the line in the same coordinate space as the
            // sprite.
            batch.end();
            debugRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            debugRenderer.setTransformMatrix(batch.getTransformMatrix());

            debugRenderer.begin(ShapeRenderer.ShapeType.Filled);
            debugRenderer.setColor(Color.WHITE);

            // The line needs the parent's height, so an actor with no parent draws nothing here.
            if (hasParent()) {
                // Runs from the parent's top edge to the actor's centre.
                debugRenderer.rectLine(getX(Align.center), getParent().getHeight(), getX(Align.center), getY(Align.center), 2.0f);
            }

            debugRenderer.end();
            // The batch is restarted so the frame drawn below, and the actors drawn after this
            // one, still have an active batch.
            batch.begin();
        }

        // 経過時間から、表示するフレーム画像を決定する
        frame = (TextureRegion) animation.getKeyFrame(stateTime, true);

        // 経過時間から自動的に求められたフレーム画像を描画する
        batch.draw(frame, getX() + getWidth() * mirror, getY(), getWidth() - getWidth() * 2.0f * mirror, getHeight());
    }
}

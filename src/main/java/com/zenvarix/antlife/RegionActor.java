/*
 * Draws one texture region stretched over the actor's bounds, tinted by its colour and the parent
 * alpha. It draws nothing while the region is null.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RegionActor extends Actor {
    Color tint;
    TextureRegion region;

    public RegionActor(TextureRegion region) {
        super();

        this.region = region;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (region == null) {
            return;
        }

        tint = getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
    
    /**
     * Only defers to Actor, so actions added to this actor still run.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }
}

/*
 * Shows a small blue dot in a white ring that follows the centre of a progress actor. It only
 * appears while that actor has a parent. The 8×8 texture is painted once into a pixmap in the
 * constructor and released in clear.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class MarkerActor extends Actor {

    Texture texture;

    /**
     * A radius of 4 gives the 8-pixel bounds and texture. The inner radius of 2 leaves a 2-pixel
     * white ring around the blue core.
     */
    final int outerRadius = 4;
    final int innerRadius = 2;
    private ProgressActorBase target;

    public MarkerActor() {

        super();
        setBounds(0, 0, outerRadius * 2, outerRadius * 2);

        // create a circle
        Pixmap pixmap = new Pixmap(outerRadius * 2, outerRadius * 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        pixmap.fillCircle(outerRadius, outerRadius, outerRadius);
        pixmap.setColor(0.0f, 0.0f, 1.0f, 1.0f);
        pixmap.fillCircle(outerRadius, outerRadius, innerRadius);
        texture = new Texture(pixmap);
        // The pixmap is only needed to build the texture, so it is freed right away.
        pixmap.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (target != null) {
            // Subtracting the radius from the target's centre centres the marker on it.
            setPosition(target.getX(Align.center) - outerRadius, target.getY(Align.center) - outerRadius);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // With no target, or with a target removed from its parent, the marker stays hidden even
        // though act keeps moving it.
        if (target != null && target.hasParent()) {
            batch.draw(texture, getX(), getY());
        }
    }

    public ProgressActorBase getTarget() {
        return target;
    }

    public void setTarget(ProgressActorBase target) {
        this.target = target;
    }

    @Override
    public void clear() {
        // Along with the usual clearing of actions and listeners, this releases the marker's
        // texture.
        super.clear();
        if (texture != null) {
            texture.dispose();
        }
    }
}

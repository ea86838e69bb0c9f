/*
 * Runs a three-phase effect. A textured group slides down, then holds while it emits bursts of
 * pixel particles and fades in a white overlay, then slides back up and removes itself. During the
 * hold, once the overlay reaches half opacity, each ant in the shared list is removed from the
 * list and from its parent with a one-in-four chance. draw paints the background with the batch,
 * then switches to the shape renderer for the particles as 1×1 squares and for the blended
 * overlay. Every act step also moves each particle and ages it out.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

public class ParticleGroup extends Group {

    /**
     * Each frame of phase 1 adds 10 particles. chanceMax is both a new particle's starting age and
     * the top of the random roll that decides how it moves. fallSpeed is the pixels the group
     * moves per frame in phases 0 and 2.
     */
    final int burstSize = 10;
    final int firstPhase = 1;
    final int chanceMax = 200;
    final int fallSpeed = 8;

    /**
     * 0 means descending, 1 means emitting and fading in, and 2 means rising and fading out.
     */
    int phase = 0;

    int dx;
    int dy;
    int chance;
    /**
     * The overlay's alpha changes by 0.002 per frame. Reaching 0.5 takes 250 frames, and falling
     * back to 0 takes about the same.
     */
    float fadeAlpha = 0.0f;
    int jitterX;
    int jitterY;

    Color tint;
    int effectWidth;
    int effectHeight;
    /**
     * Starts fully transparent, so no overlay shows until phase 1 raises the alpha.
     */
    Color particleTint = new Color(1.0f, 1.0f, 1.0f, 0.0f);

    ArrayList<Particle> particles;

    /**
     * A list owned by the caller; phase 1 removes entries from it.
     */
    ArrayList<Ant> sprites;

    TextureRegion background;

    ShapeRenderer shapes;

    public ParticleGroup(TextureRegion region, ShapeRenderer renderer, int width, int height, ArrayList<Ant> sprites) {
        super();

        background = region;
        shapes = renderer;
        effectWidth = width;
        effectHeight = height;

        this.sprites = sprites;
        particles = new ArrayList<Particle>();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        tint = getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        batch.draw(background, getX(), getY(), getWidth(), getHeight());

        // The batch has to end before the shape renderer can begin.
        batch.end();

        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.setTransformMatrix(batch.getTransformMatrix());

        shapes.translate(0, 0, 0);

        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(Color.WHITE);

        // The length is read once, which is safe because draw never adds or removes particles.
        int length = particles.size();
        for (int i = 0; i < length; i++) {
            shapes.rect(particles.get(i).getX(), particles.get(i).getY(), 1, 1);
        }

        shapes.end();

        // Blending is turned on only for the overlay so its partial alpha shows, and turned off
        // afterwards.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(particleTint);
        // The overlay covers the rectangle from (0, 0) to effectWidth × effectHeight in the
        // batch's coordinates.
        shapes.rect(0, 0, effectWidth, effectHeight);
        shapes.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        switch (phase) {

            case 0:
                moveBy(0, 0 - fallSpeed);

                // Stops once the next step would take y to or below effectHeight minus the group's
                // height. With effectHeight 800 and a height of 200, the stop comes once y - 8 ≤
                // 600.
                if (getY() - fallSpeed <= effectHeight - getHeight()) {
                    phase++;
                    fadeAlpha = 0.0f;
                }
                break;

            case 1:
                // The particles spawn around an offset of (32, 48) from the group's origin, each
                // axis shifted by a random -2 to 2.
                for (int i = 0; i < burstSize; i++) {
                    switch (MathUtils.random(4)) {
                        case 0:
                            jitterX = -2;
                            break;

                        case 1:
                            jitterX = -1;
                            break;

                        case 2:
                            jitterX = 0;
                            break;

                        case 3:
                            jitterX = 1;
                            break;

                        case 4:
                            jitterX = 2;
                            break;
                    }

                    switch (MathUtils.random(4)) {
                        case 0:
                            jitterY = -2;
                            break;

                        case 1:
                            jitterY = -1;
                            break;

                        case 2:
                            jitterY = 0;
                            break;

                        case 3:
                            jitterY = 1;
                            break;

                        case 4:
                            jitterY = 2;
                            break;
                    }
                    particles.add(new Particle(getX() + 32.0f + jitterX, getY() + 48.0f + jitterY, chanceMax));
                }

                particleTint.set(1.0f, 1.0f, 1.0f, fadeAlpha);
                fadeAlpha += 0.002f;

                // Happens after about 250 frames of phase 1 and runs once, because the phase then
                // advances.
                if (fadeAlpha >=  0.5f) {

                    // Walking backwards means removing index i never skips the next element.
                    // remove(i) returns the ant, and the chained remove() takes it off the stage.
                    for (int i = sprites.size() - 1; i >= 0; i--) {
                        if (MathUtils.random(3) == 0) {
                            sprites.remove(i).remove();
                        }
                    }

                    phase++;
                }
                break;

            case 2:
                moveBy(0, fallSpeed);

                particleTint.set(1.0f, 1.0f, 1.0f, fadeAlpha);

                fadeAlpha -= 0.002f;

                // The group is removed only when both conditions hold: it has moved above
                // effectHeight and the overlay has faded out.
                if (getY() > effectHeight && fadeAlpha <=  0.0f) {
                    remove();
                }
                break;
        }

        // Iterates backwards because particles can be removed inside the loop.
        for (int i = particles.size() - 1; i >= 0; i--) {

            // The roll is 0 to 200. A particle wanders one pixel at random while its age is below
            // the roll, and otherwise drops 2 pixels. A new particle at age 200 always drops. At
            // age a ≥ 0 it wanders with chance (200 - a) / 201, and once a is negative it always
            // wanders.
            chance = MathUtils.random(chanceMax);

            if (particles.get(i).getAge() < chance) {
                switch (MathUtils.random(2)) {
                    case 0:
                        dx = 0;
                        break;

                    case 1:
                        dx = 1;
                        break;

                    case 2:
                        dx = -1;
                        break;
                }

                switch (MathUtils.random(2)) {
                    case 0:
                        dy = 0;
                        break;

                    case 1:
                        dy = 1;
                        break;

                    case 2:
                        dy = -1;
                        break;
                }
            } else {
                dx = 0;
                dy = -2;
            }

            particles.get(i).translate(dx, dy);

            // incrementAge returns the new age. Starting from 200, a particle is removed after 301
            // steps, when its age reaches -101.
            if (particles.get(i).incrementAge(-1) < -100) {

                particles.remove(i);
            }
        }
    }
}

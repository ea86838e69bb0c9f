/*
 * A 48-by-48 icon actor with its own extra alpha, which can be paired with a second actor that
 * draws a health bar with a ShapeRenderer. attachBar creates that bar actor in another group, and
 * positionChanged, sizeChanged and remove keep it aligned with the icon and remove it along with
 * it. setMaxHealth fills the bar, and takeDamage lowers it toward zero.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class HealthBar extends Actor {

	private TextureRegion icon;
	private Actor barActor;

	private int maxValue;
	private int currentValue;
	private float alpha;

	private Color tint;
	private ShapeRenderer renderer;
	final int barHeight = 3;

	/**
	 * Constructs a health bar
	 * 
	 * @param icon The icon to use for the health bar.
	 */
	public HealthBar(TextureRegion icon) {
		this.icon = icon;
		this.alpha = 1f;
		setSize(48, 48);
	}

	/**
	 * Attaches another actor for rendering the actual bar above the icon.
	 * 
	 * @param renderer Shape renderer.
	 * @param group Group to attach to.
	 */
	public void attachBar(ShapeRenderer renderer, Group group) {
		this.renderer = renderer;
		this.barActor = new Actor() {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Ends the sprite batch so the shape renderer can draw, copies its matrices so the
				// bar lines up with the icon, and restarts the batch afterwards.
				batch.end();
				HealthBar.this.renderer.setProjectionMatrix(batch.getProjectionMatrix());
				HealthBar.this.renderer.setTransformMatrix(batch.getTransformMatrix());
				HealthBar.this.renderer.translate(getX(), getY(), 0);
				float barWidth = getWidth() - 2;
				HealthBar.this.renderer.begin(ShapeRenderer.ShapeType.Filled);
				HealthBar.this.renderer.setColor(Color.WHITE);
				// Draws a white frame 5 high, then a red track and a blue fill of barHeight; at
				// width 48 and 30 of 60 health the blue part is 44 × 30 / 60 = 22 wide.
				HealthBar.this.renderer.rect(1, 1, barWidth, 5);
				HealthBar.this.renderer.setColor(Color.RED);
				HealthBar.this.renderer.rect(2, 2, barWidth - 2, barHeight);
				HealthBar.this.renderer.setColor(Color.BLUE);
				HealthBar.this.renderer.rect(2, 2, Math.max(0, (barWidth - 2) * currentValue / maxValue),
						barHeight);
				HealthBar.this.renderer.end();
				batch.begin();
			}

		};
		// Starts with the icon's current bounds; positionChanged and sizeChanged keep them in sync
		// after this.
		barActor.setBounds(getX(), getY(), getWidth(), getHeight());
		group.addActor(barActor);
	}

	public void setGridPosition(int x, int y) {
		// Grid cells are 48 units, the same as the icon size.
		setPosition(x * 48, y * 48);
	}

	public void moveTo(float px, float py) {
		setPosition(px, py);
	}

	public void setMaxHealth(int maxHealth) {
		this.maxValue = maxHealth;
		this.currentValue = maxHealth;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Clamps at zero and returns true once health is used up; 10 health hit for 15 becomes 0 and
	 * returns true.
	 */
	public final boolean takeDamage(int attack) {
		currentValue -= attack;
		if (currentValue < 0) {
			currentValue = 0;
		}
		return (currentValue <= 0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		tint = getColor();
		batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha * alpha);
		batch.draw(icon, getX(), getY(), getWidth(), getHeight());
	}

	@Override
	protected void positionChanged() {
		// The bar exists only after attachBar, so moves made before that have nothing to sync.
		if (barActor != null) {
			barActor.setX(getX());
			barActor.setY(getY());
		}
	}

	@Override
	protected void sizeChanged() {
		if (barActor != null) {
			barActor.setSize(getWidth(), getHeight());
		}
	}

	@Override
	public boolean remove() {
		// The bar belongs to a different group, so it has to be removed explicitly.
		if (barActor != null) barActor.remove();
		return super.remove();
	}
}

/*
 * An actor that hunts entries of a shared list, attacks them on contact and can show an energy
 * value through ProgressActorBase. Each act call handles exactly one mode: eating plays the eat
 * animation once and then removes the creature; sleeping waits for the sleep animation to end;
 * pending wait ticks pause it. Otherwise it moves toward the nearest entry in range, one unit per
 * call, or wanders at random. Every few seconds it rebuilds a cache of entries within a Manhattan
 * range. Each hit starts a sleep, and a kill takes the entry off the stage and out of the shared
 * list. draw picks the frame from the same flags and direction, mirroring it for right and up
 * moves.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class Creature extends ProgressActorBase {

	private TextureRegion icon;
	Animation walkVertical;
	Animation walkHorizontal;
	Animation sleepVertical;
	Animation sleepHorizontal;
	Animation eatAnim;
	/**
	 * Shared by reference with whoever built the creature, so kills made in act shrink the
	 * caller's list too.
	 */
	ArrayList<Ant> ants;
	private SoundEffect sound;

	private String name;
	private String title;

	/**
	 * Calls left before wander picks a new random direction; at zero a new direction is chosen.
	 */
	private int wanderTimer;
	/**
	 * Act calls to skip before moving again, counted down by tickWait.
	 */
	private int waitTicks;
	private int direction;
	private int attack;
	private int energy;
	private int maxEnergy;
	/**
	 * Holds whichever of setIdle, setWorking, setFleeing or setResting ran last; act never reads
	 * it.
	 */
	private int state;
	/**
	 * Seconds until nearbyItems is rebuilt; it starts at 0, so the first act that reaches the
	 * search scans at once.
	 */
	protected float searchTimer;

	private boolean eating;
	private boolean sleeping;
	private boolean sleepPending;
	private boolean facingHorizontal;

	private int horizontalWidth;
	private int horizontalHeight;
	private int verticalWidth;
	private int verticalHeight;
	/**
	 * Direction and state codes share the values 0 to 3. unit (1) is both the step size and the
	 * value that setWorking uses.
	 */
	final int dirLeft = 1;
	final int dirRight = 0;
	final int unit = 1;
	final int dirUp = 2;
	final int dirDown = 3;
	/**
	 * Manhattan distance between centres, used for the scan and, doubled, as the starting best
	 * distance in act.
	 */
	final float seekRange = 200f;
	final float searchPeriod = 5f;
	/**
	 * Entries found in range at the last scan; one removed from the stage since then stays here
	 * until the next scan, which is why act checks hasParent.
	 */
	protected ArrayList<Ant> nearbyItems = new ArrayList<Ant>();

	private float eatTime;
	private float sleepTime;
	/**
	 * Grows on every act call, so the walk cycle keeps its phase across sleeps and pauses.
	 */
	private float animTime;
	private Ant target;
	private double distance;
	private Color tint;
	private TextureRegion currentFrame;

	public Creature(int horizontalWidth, int horizontalHeight, int verticalWidth, int verticalHeight,
			Animation walkVertical, Animation walkHorizontal, Animation sleepVertical,
			Animation sleepHorizontal, Animation eatAnim, ArrayList<Ant> ants, SoundEffect sound) {
		this.horizontalWidth = horizontalWidth;
		this.horizontalHeight = horizontalHeight;
		this.verticalWidth = verticalWidth;
		this.verticalHeight = verticalHeight;
		this.walkVertical = walkVertical;
		this.walkHorizontal = walkHorizontal;
		this.sleepVertical = sleepVertical;
		this.sleepHorizontal = sleepHorizontal;
		this.eatAnim = eatAnim;
		this.ants = ants;
		this.sound = sound;
		this.animTime = 0f;
		// MathUtils.random(3) is inclusive, so each of the four starting directions can come up,
		// and the matching size pair is applied.
		switch (MathUtils.random(3)) {
			case 0:
				faceHorizontal();
				direction = dirRight;
				break;
			case 1:
				faceHorizontal();
				direction = dirLeft;
				break;
			case 2:
				faceVertical();
				direction = dirUp;
				break;
			case 3:
				faceVertical();
				direction = dirDown;
				break;
		}
	}

	private void faceHorizontal() {
		facingHorizontal = true;
		setSize(this.horizontalWidth, this.horizontalHeight);
	}

	private void faceVertical() {
		facingHorizontal = false;
		setSize(this.verticalWidth, this.verticalHeight);
	}

	public boolean isFacingHorizontal() {
		return facingHorizontal;
	}

	/**
	 * Closes the X gap first and turns to Y only once X matches exactly; it returns true only when
	 * already at the point, and then it does not move.
	 */
	protected final boolean tryMoveTo(float px, float py) {
		if (px < getX()) {
			direction = dirLeft;
		} else if (px > getX()) {
			direction = dirRight;
		} else if (py < getY()) {
			direction = dirDown;
		} else if (py > getY()) {
			direction = dirUp;
		} else {
			return true;
		}
		moveOneStep();
		return false;
	}

	/**
	 * Moves one step on every call, choosing a new timer and direction whenever the timer has run
	 * out.
	 */
	protected final void wander() {
		if (wanderTimer == 0) {
			// Bounds are inclusive; a timer of 50 keeps the direction for 51 calls, the choosing
			// call plus 50 countdown calls, and 200 keeps it for 201.
			wanderTimer = MathUtils.random(50, 50 * 4);
			switch (MathUtils.random(3)) {
				case 0:
					direction = dirRight;
					break;
				case 1:
					direction = dirLeft;
					break;
				case 2:
					direction = dirUp;
					break;
				case 3:
					direction = dirDown;
					break;
			}
		} else {
			wanderTimer--;
		}
		moveOneStep();
	}

	/**
	 * Returns true when no wait is left; otherwise it uses up one tick, so a wait of n blocks n
	 * calls.
	 */
	public final boolean tickWait() {
		if (waitTicks > 0) {
			waitTicks--;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Horizontal moves use the horizontal bounds and vertical moves the vertical ones. setSize
	 * runs only on a switch.
	 */
	private final void moveOneStep() {
		switch (direction) {
			case dirRight:
				moveBy(unit, 0);
				if (!isFacingHorizontal()) {
					faceHorizontal();
				}
				break;
			case dirLeft:
				moveBy(-unit, 0);
				if (!isFacingHorizontal()) {
					faceHorizontal();
				}
				break;
			case dirUp:
				moveBy(0, unit);
				if (isFacingHorizontal()) {
					faceVertical();
				}
				break;
			case dirDown:
				moveBy(0, -unit);
				if (isFacingHorizontal()) {
					faceVertical();
				}
				break;
		}
	}

	/**
	 * Runs after every position change, including each moveBy, and keeps the actor inside its
	 * parent, for example x within 0 to 768 for a 32-wide actor in an 800-wide parent; with no
	 * parent only the lower bound applies.
	 */
	@Override
	protected void positionChanged() {
		if (getX() < 0) setX(0);
		if (getY() < 0) setY(0);
		if (getParent() != null) {
			if (getParent().getWidth() - getWidth() < getX()) setX(getParent().getWidth()
					- getWidth());
			if (getParent().getHeight() - getHeight() < getY()) setY(getParent().getHeight()
					- getHeight());
		}
	}

	public final void setWaitTicks(int ticks) {
		this.waitTicks = ticks;
	}

	public final void addWaitTicks(int ticks) {
		this.waitTicks += ticks;
	}

	public final int getWait() {
		return waitTicks;
	}

	protected final boolean isMovingRight() {
		return direction == dirRight;
	}

	protected final boolean isMovingLeft() {
		return direction == dirLeft;
	}

	protected final boolean isMovingUp() {
		return direction == dirUp;
	}

	protected final boolean isMovingDown() {
		return direction == dirDown;
	}

	public final int getAttack() {
		return attack;
	}

	public final void setAttack(int attack) {
		this.attack = attack;
	}

	@Override
	public final int getMaxValue() {
		return maxEnergy;
	}

	/**
	 * Sets the maximum and the current energy together, so the creature starts full.
	 */
	public final void setFood(int food) {
		this.maxEnergy = food;
		setEnergy(food);
	}

	@Override
	public final int getCurrentValue() {
		return energy;
	}

	public final void setEnergy(int energy) {
		this.energy = energy;
	}

	/**
	 * Subtracts and clamps at zero, returning true once energy is gone; energy 3 with hunger 5
	 * becomes 0 and returns true.
	 */
	public final boolean drainEnergy(int hunger) {
		energy -= hunger;
		if (energy < 0) {
			energy = 0;
		}
		return (this.energy <= 0);
	}

	@Override
	public String getLeftText() {
		return name;
	}

	@Override
	public String getRightText() {
		return title;
	}

	@Override
	public void setLeftText(String text) {
		this.name = text;
	}

	@Override
	public void setRightText(String text) {
		this.title = text;
	}

	@Override
	public void setIcon(TextureRegion icon) {
		this.icon = icon;
	}

	@Override
	public TextureRegion getIcon() {
		return icon;
	}

	public final boolean isEating() {
		return eating;
	}

	/**
	 * Eating always uses the horizontal size.
	 */
	public final void startEating() {
		this.eatTime = 0f;
		this.eating = true;
		faceHorizontal();
	}

	public final boolean isSleeping() {
		return sleeping;
	}

	public final void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
	}

	/**
	 * Resetting sleepTime restarts the sleep animation, which act measures to decide when to wake.
	 */
	public final void startSleep() {
		this.sleepTime = 0f;
		this.sleeping = true;
		this.sleepPending = true;
	}

	public final void setIdle() {
		this.state = dirRight;
	}

	public final void setWorking() {
		this.state = unit;
	}

	public final void setFleeing() {
		this.state = dirUp;
	}

	public final void setResting() {
		this.state = dirDown;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Priority order is eating, then sleeping, then waiting, then hunting; the first three return
	 * early, so searchTimer only counts down on calls that reach the hunt.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		animTime += delta;
		if (isEating()) {
			eatTime += delta;
			// onFinished runs before remove, so an override still sees the creature in its parent.
			if (eatAnim.isAnimationFinished(eatTime)) {
				onFinished();
				remove();
			}
			return;
		} else if (isSleeping()) {
			sleepTime += delta;
			// The sleep length always comes from the vertical sleep animation, even when the
			// horizontal frames are drawn; waking adds 50 wait ticks before the next move.
			if (sleepVertical.isAnimationFinished(sleepTime)) {
				setSleeping(false);
				addWaitTicks(50);
			}
			return;
		} else if (!tickWait()) {
			return;
		}
		if (searchTimer <= 0) {
			nearbyItems.clear();
			int size = ants.size();
			for (int i = 0; i < size; i++) {
				target = ants.get(i);
				// Centre-to-centre Manhattan distance; with dx 120 and dy 70 the sum is 190, which
				// is within 200, so the entry is cached.
				if (Math.abs(target.getX(Align.center) - getX(Align.center)) + Math
						.abs(target.getY(Align.center) - getY(Align.center)) <= seekRange) {
					nearbyItems.add(ants.get(i));
				}
			}
			searchTimer = searchPeriod;
		}
		int index = -1;
		// Starting at twice the range lets cached entries that moved up to 400 away since the scan
		// still be chosen.
		double distanceToNearestTarget = seekRange * 2;
		int size2 = nearbyItems.size();
		for (int i = 0; i < size2; i++) {
			target = nearbyItems.get(i);
			distance = Math.abs(target.getX(Align.center) - getX(Align.center)) + Math
					.abs(target.getY(Align.center) - getY(Align.center));
			// Entries no longer on the stage are skipped, as are any not closer than the best
			// found so far.
			if (target.hasParent() && distanceToNearestTarget > distance) {
				// Overlap on both axes means contact, so that entry is taken and the loop stops
				// without looking further.
				if (Math.abs(target.getX(Align.center) - getX(Align.center)) < target.getWidth() / 2 + getWidth()
						/ 2 && Math.abs(target.getY(Align.center) - getY(Align.center)) < target.getHeight() / 2
						+ getHeight() / 2) {
					index = i;
					break;
				} else {
					index = i;
					distanceToNearestTarget = distance;
				}
			}
		}
		if (index != -1) {
			target = nearbyItems.get(index);
			// The target's corner is clamped into the area the creature can reach, because
			// positionChanged would stop the creature at the edge while tryMoveTo kept pushing
			// toward an unreachable point.
			float px = target.getX();
			float py = target.getY();
			if (px < 0) px = 0;
			if (py < 0) py = 0;
			if (getParent() != null) {
				if (getParent().getWidth() - getWidth() < px) px = getParent().getWidth()
						- getWidth();
				if (getParent().getHeight() - getHeight() < py) py = getParent().getHeight()
						- getHeight();
			}
			// Takes a single step per call; contact is tested afterwards with the same overlap
			// rule.
			tryMoveTo(px, py);
			if (Math.abs(target.getX(Align.center) - getX(Align.center)) < target.getWidth() / 2 + getWidth() / 2
					&& Math.abs(target.getY(Align.center) - getY(Align.center)) < target.getHeight() / 2
					+ getHeight() / 2) {
				// Damage equals getAttack(). The creature sleeps after every hit, not only after a
				// kill.
				if (target.takeDamage(getAttack())) {
					// A kill removes the entry from the stage and from the shared list and adds
					// 100 wait ticks; these only start counting after the sleep ends, so with the
					// 50 added on waking the creature pauses 150 calls.
					target.remove();
					ants.remove(target);
					addWaitTicks(100);
				}
				startSleep();
			}
		} else {
			// Nothing usable is in range, so it keeps a random walk going.
			wander();
		}
		searchTimer -= delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		tint = getColor();
		batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
		if (isEating()) {
			currentFrame = (TextureRegion) eatAnim.getKeyFrame(eatTime, false);
		} else if (isSleeping()) {
			// dirUp and dirDown use the vertical frames. dirRight and dirLeft, tested by
			// isMovingRight and isMovingLeft, use the horizontal frames.
			if (isMovingUp() || isMovingDown()) {
				currentFrame = (TextureRegion) sleepVertical.getKeyFrame(sleepTime, false);
			}
			if (isMovingRight() || isMovingLeft()) {
				currentFrame = (TextureRegion) sleepHorizontal.getKeyFrame(sleepTime, false);
			}
			if (sleepPending) {
			}
		} else {
			if (isMovingUp() || isMovingDown()) {
				currentFrame = (TextureRegion) walkVertical.getKeyFrame(animTime, true);
			}
			if (isMovingRight() || isMovingLeft()) {
				currentFrame = (TextureRegion) walkHorizontal.getKeyFrame(animTime, true);
			}
		}
		// A factor of 1 draws from the far edge with a negative size, which mirrors the frame;
		// moving right at x 10, width 32 draws from 42 with width -32 and still covers 10 to 42.
		int px = 0;
		int py = 0;
		if (isMovingRight()) {
			px = 1;
		}
		if (isMovingUp()) {
			py = 1;
		}
		batch.draw(currentFrame, getX() + getWidth() * px, getY() + getHeight() * py,
				getWidth() - getWidth() * 2 * px, getHeight() - getHeight() * 2 * py);
	}

	/**
	 * Hook run once when the eat animation finishes, just before removal; it does nothing here.
	 */
	protected void onFinished() {
	}
}

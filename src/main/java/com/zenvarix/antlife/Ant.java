/*
 * Drives one ant actor on a tile grid. seekFood picks the nearest food item by Manhattan distance
 * within sight range, steers toward a point near it through tryMoveTo, and feeds once in place;
 * when nothing is targeted it falls back to wander. Both paths end in stepForward, which shifts
 * the actor one unit in the current direction and checks its corners against tileMap and
 * walkableTiles, using 48-pixel tiles with the map's first row at the top. positionChanged keeps
 * the actor inside its parent. draw picks an idle, walk or action clip from direction, moveState
 * and playingOnce.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class Ant extends ProgressActorBase {
	private ArrayList<Ant> ants;   
	private ArrayList<Creature> obstacles;
	/**
	 * Shared food list that seekFood scans; an item is removed from it once that item's tick
	 * reports it used up.
	 */
	private ArrayList<ProgressFrameActor> foodItems;
	private ArrayList<Object> spares;
	private ArrayList<Object> extras;
	/**
	 * distance holds the best candidate so far during a search, and tryMoveTo reuses it for the
	 * remaining Manhattan distance to its goal.
	 */
	private double distance, candidateDistance;
	private TextureRegion currentFrame;
	protected float stateTime;
	protected ProgressFrameActor target;
	protected Creature brain;
	/**
	 * searchCooldown is the number of seconds before seekFood may search again after finding
	 * nothing. It drops by delta on every seekFood call, so it can go negative.
	 */
	protected float searchCooldown, spareValue;
	
	/**
	 * With this constructor and the next one foodItems is null, so seekFood must not reach its
	 * search loop on such an ant.
	 */
	public Ant(){
		this(null, null, null, null, null);			
	}
	
	public Ant(SoundEffect sound){
		this(null, null, null, null,  sound);			
	}
	
	
	/**
	 * Stores the shared lists as given and randomizes the preferred direction and both offsets, so
	 * ants aimed at the same food settle at different spots around it.
	 */
	public Ant(ArrayList<Ant> ants, ArrayList<ProgressFrameActor> foodItems, ArrayList<Object> spares, ArrayList<Creature> obstacles, SoundEffect sound){
		extras = new ArrayList<>();
		this.ants = ants; 
		this.foodItems = foodItems;
		this.spares = spares;
		this.obstacles = obstacles;
		this.sound = sound;
		coords = new float[2];
		walkableTiles = new ArrayList<Integer>();

		// random(3) yields 0..3, which covers the four direction codes declared below.
		preferredDirection = MathUtils.random(3);			
		// Each offset is -1, 0 or 1. seekFood scales it by a quarter of the food's size, so an
		// offset of 1 on a 48-wide target moves the goal 12 units.
		switch(MathUtils.random(2)){
			case 0: setOffsetX(-1); break;
			case 1: setOffsetX(0); break;
			case 2: setOffsetX(1); break;
		}
		
		switch(MathUtils.random(2)){
			case 0: setOffsetY(-1); break;
			case 1: setOffsetY(0); break;
			case 2: setOffsetY(1); break;
		}
		
		candidates = new ArrayList<Integer>();

	}
	

	/* Sight Range */
	public void setSightRange(int value){ sightRange = value; }
	final int defaultOffsetX = 1, defaultOffsetY = 0, defaultFrame = 1;
	final float idleWait = 15.0f, moveSpeed = 5.0f;

	public void setEnergy(int value){ energy = value; }
	
	/* Seek the nearest food within sight range, otherwise wander */
	public void seekFood(float delta){
		// A new search runs only when there is no target, or the target has been detached from the
		// stage, and the cooldown has run out.
		if((this.target == null || this.target.hasParent() == false) && this.searchCooldown <= 0){
			this.distance = 0;
			int nearest = -1;

			// Manhattan distance between centers. The first in-range item is taken and is replaced
			// only by a strictly closer one, so ties keep the earlier index. Example: food center
			// (100,50) and ant center (70,90) give 30+40=70, which qualifies if sightRange is at
			// least 70.
			for(int i=0, iCount=this.foodItems.size(); i < iCount; i++){			
				this.candidateDistance = Math.abs(this.foodItems.get(i).getX(Align.center) - this.getX(Align.center)) +
						Math.abs(this.foodItems.get(i).getY(Align.center) - this.getY(Align.center));
				if(this.candidateDistance <= this.sightRange){
					if(nearest == -1 || this.distance > this.candidateDistance){			
						this.distance = this.candidateDistance;
						nearest = i;
					}			
				}
			}
			if(nearest != -1){
				this.target = this.foodItems.get(nearest);
			} else {
				// Nothing is in range, so wait idleWait seconds before searching again; wander
				// runs in the meantime.
				this.searchCooldown = idleWait; 					
			}				
		} 

		if(this.target == null || this.target.hasParent() == false){
			this.wander();
		} else {
			// The goal is the food center shifted by a quarter of its size times the offset,
			// converted to the ant's lower-left corner, and the cast truncates the shift. Example:
			// center x 200, width 48, offsetX -1 and ant width 16 give 200-12-8=180.
			float newX = this.target.getX(Align.center) + (int)(this.target.getWidth() * 0.25f * this.getOffsetX()) - this.getWidth()/2.0f;
			float newY = this.target.getY(Align.center) + (int)(this.target.getHeight() * 0.25f * this.getOffsetY()) - this.getHeight()/2.0f;

			// The goal is clamped to the parent's bounds the same way positionChanged clamps the
			// actor, so the ant never chases a point it cannot reach.
			if(newX < 0){ newX = 0; }
			if(newY < 0){ newY = 0; }

			if(getParent() != null){
				if(getParent().getWidth()-this.getWidth() < newX){
					newX = getParent().getWidth()-this.getWidth();
				}

				if(getParent().getHeight()-this.getHeight() < newY){
					newY = getParent().getHeight()-this.getHeight();
				}
			}

			// tryMoveTo returns true when the ant is within one unit or has no open direction
			// toward the goal. Only then does feeding run, once per call: the food is marked with
			// the basic-set flag, waitTicks is set to 100, moveState becomes walking, and energy
			// takes the food's seed value.
			if(this.tryMoveTo(newX, newY)){		
				/* Ant is in Position. Start Eating Now...*/
				this.target.setDone(this.isBasicSet());
				this.setWaitTicks(100);
				this.startWalking();					
				this.setEnergy(this.target.getSeed());					
				
				// tick returns true when the food is used up. The food is then detached and
				// dropped from the shared list, so later searches skip it and other ants'
				// hasParent checks release it.
				if(this.target.tick()){
					this.target.remove();
					this.foodItems.remove(this.target);
				} 
			}
		}

		// This runs on every call, even while a target is held, so the cooldown only matters after
		// a failed search.
		this.searchCooldown -= delta;
	}

	/**
	 * Picks a direction toward the goal and takes one step, returning true when the ant should
	 * count itself as arrived. The checks run in the order left, right, down, up. Each later check
	 * runs only if the current choice is not preferredDirection, so an open, needed preferred
	 * direction always wins. Example: goal up-left with preference up: left is chosen first, then
	 * up replaces it.
	 */
	protected final boolean tryMoveTo(float newX, float newY){			
		// One call in ten does nothing and returns false, which slows the approach and makes it
		// jitter.
		if(this.shouldMove() == false) {
			return false;
		}

		// Manhattan distance from the current corner to the goal; anything below 1 counts as
		// arrived.
		this.distance = Math.abs(newX - this.getX()) + Math.abs(newY - this.getY());
		if(this.distance < 1.0f){
			return true; // Ant is in Position. Start Eating Now...
		} else {
			this.preferredMatch = false;

			this.triedMove = false;
			if(newX < this.getX() && this.canMoveLeft()){
				this.direction = this.dirLeft;
				this.preferredMatch = (this.direction == this.preferredDirection);
				this.triedMove = true;
			}

			if(this.preferredMatch == false && newX > this.getX() && this.canMoveRight()){
				this.direction = this.dirRight;
				this.preferredMatch = (this.direction == this.preferredDirection);
				this.triedMove = true;							
			}

			if(this.preferredMatch == false && newY < this.getY() && this.canMoveDown()){
				this.direction = this.dirDown;
				this.preferredMatch = (this.direction == this.preferredDirection);
				this.triedMove = true;
			}

			if(this.preferredMatch == false && newY > this.getY() && this.canMoveUp()){
				this.direction = this.dirUp;
				this.preferredMatch = (this.direction == this.preferredDirection);
				this.triedMove = true;
			}				
			// No direction toward the goal is open, so arrival is reported and the ant feeds where
			// it stands.
			if(this.triedMove == false){
				return true; // Ant surrounded. Start Eating Now...
			} else {
				this.stepForward();
				return false;
			}				
		}
	}

	private Color tint;
	private int decisionTimer, preferredDirection;
	/**
	 * Counts waitTicks down by one per call and returns true only once it is zero or below.
	 */
	protected final boolean advanceWait(){					
		if(this.waitTicks > 0){
			this.waitTicks--;

			return false;
		} 

		return true;						
	}

	private float[] coords;
	/**
	 * random(9) yields 0..9 and only 0 fails, so this returns true nine times in ten.
	 */
	protected final boolean shouldMove(){	
		return MathUtils.random(9) != 0;
	}

	/**
	 * Direction codes. preferredDirection and the random pick in wander rely on them being 0..3.
	 */
	final int dirRight = 0, dirLeft = 1, dirUp = 2, dirDown = 3;
	/**
	 * Keeps the current direction for decisionTimer calls, then picks a random direction among
	 * those whose check passes and starts a new count of 50..200. At least one of the four checks
	 * must pass at a pick, because an empty list would index -1.
	 */
	protected final void wander(){
		if(this.shouldMove() == false){
			return;
		}
		// decisionTimer starts at 0, so the first call picks a direction immediately.
		if(decisionTimer == 0){
			this.decisionTimer = MathUtils.random(50,200);	
			candidates.clear();
			if(this.canMoveRight()){ candidates.add(dirRight); }
			if(this.canMoveLeft()){ candidates.add(dirLeft); }
			if(this.canMoveUp()){ candidates.add(dirUp); }
			if(this.canMoveDown()){ candidates.add(dirDown); }        			

			this.direction = candidates.get(MathUtils.random(candidates.size()-1));
		} else {            		       		
			this.decisionTimer--;
		}

		// The ant steps on every call that passes shouldMove, including calls that only count
		// down.
		this.stepForward();
	}

	/**
	 * Scratch list reused by wander for each pick.
	 */
	ArrayList<Integer> candidates;
	/**
	 * Moves one unit in the current direction, then tests the four corners of the actor's bounds
	 * against the map. If any corner's tile id is in walkableTiles, the old position is restored.
	 * With an empty walkableTiles the loop never runs and the step stands.
	 */
	private void stepForward(){
		float lastX = this.getX(), lastY = this.getY();

		switch(this.direction){
			case dirRight: 	this.moveBy(1, 0); 		break;        						
			case dirUp: 	this.moveBy(0, 1);  	break;
			case dirLeft: 	this.moveBy(-1, 0); 	break;
			case dirDown: 	this.moveBy(0, -1); 	break;        					
		}        		        				

		int size = this.walkableTiles.size(), xPos, yPos;     			
		boolean collision = true;

		for(int i=0; i < size; i++){
			xPos  = ((int)this.getX()) / 48;		            	        	
			yPos  = ((int)this.getY()) / 48;

			// Rows are flipped because the map's first row is the top while stage y grows upward.
			// Example: at (100,60) on a 10-row map, the column is 100/48=2 and the tile row is
			// 60/48=1, so tileMap[10-1-1][2] = tileMap[8][2] is read.
			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){
				collision = false;
				break;
			}

			xPos = ((int)(this.getX()+this.getWidth())) / 48;		
			yPos = ((int)this.getY()) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){
				collision = false;
				break;
			}

			xPos  = ((int)this.getX()) / 48;
			yPos = ((int)(this.getY()+this.getHeight())) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){
				collision = false;
				break;
			}

			xPos  = ((int)(this.getX()+this.getWidth())) / 48;
			yPos = ((int)(this.getY()+this.getHeight())) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){
				collision = false;
				break;
			}

			// This is reached only when no corner matched this id; the loop then tries the next
			// id.
			collision =  true;
		}        		

		if(!collision)
			this.setPosition(lastX, lastY);		
	}        	

	@Override 
	protected void positionChanged(){
		if(this.getX() < 0){ this.setX(0); }
		if(this.getY() < 0){ this.setY(0); }        			        			

		if(this.getParent() != null){
			if(this.getParent().getWidth()-this.getWidth() < this.getX()){
				this.setX(this.getParent().getWidth()-this.getWidth());
			}

			if(this.getParent().getHeight()-this.getHeight() < this.getY()){
				this.setY(this.getParent().getHeight()-this.getHeight());
			}
		}        			
	}        	        	      	

	protected boolean actionPending;
	/**
	 * Rows run top to bottom, and each entry is a tile id compared against walkableTiles. It must
	 * be set whenever walkableTiles is non-empty, since every tile check indexes it inside a loop
	 * over that list.
	 */
	protected int[][] tileMap;
	/**
	 * One of the direction codes. draw also uses it to choose the clip and the mirroring.
	 */
	protected int direction;
	private boolean preferredMatch, triedMove;

	/**
	 * moveState is 0 for idle and 1 for walking. animSet is 0, 1 or 2 for the basic, attack and
	 * full sets, as written by the matching setters.
	 */
	private int moveState, animSet, waitTicks, level, maxHealth, health, sightRange, energy, score, offsetX, offsetY;
	protected float actionTime;		


	public final void setWaitTicks(int value){ this.waitTicks = value; }
	public final void addWaitTicks(int value){ this.waitTicks += value; }		
	public final int getWaitTicks(){ return this.waitTicks; }
	protected final boolean isMovingRight(){ return this.direction == this.dirRight; }	
	protected final boolean isMovingLeft(){ return this.direction == this.dirLeft; }
	protected final boolean isMovingUp(){ return this.direction == this.dirUp; }
	protected final boolean isMovingDown(){ return this.direction == this.dirDown; }
	public final int getMoveState(){ return this.moveState; }        	
	public final void setMoveState(int value){ this.moveState = value; }
	public final void startWalking(){ this.moveState = 1; }
	public final void stopWalking(){ this.moveState = 0; }
	public final boolean isIdle(){ return this.moveState == 0; }

	public final int getOffsetX(){ return this.offsetX; }
	public final void setOffsetX(int value){ this.offsetX = value; }
	public final int getOffsetY(){ return this.offsetY; }
	public final void setOffsetY(int value){ this.offsetY = value; }
	public final int getLevel(){ return this.level; }
	public final void setLevel(int value){ this.level = value; }
	@Override
	public final int getMaxValue(){ return this.maxHealth; }
	/**
	 * Setting the maximum also refills health to it.
	 */
	public final void setMaxHealth(int value){ this.maxHealth = value; this.setHealth(value); }
	@Override
	public final int getCurrentValue(){ return this.health; }
	public final void setHealth(int value){ this.health = value; }

	/**
	 * Subtracts the damage, floors health at zero and returns true once health reaches zero.
	 * Example: health 5 and damage 8 give 0 and true; negative damage raises health with no cap at
	 * the maximum.
	 */
	public final boolean takeDamage(int value){ 
		this.health -= value;
		if(this.health < 0){ this.health = 0; }        		

		return this.health <= 0; 
	}        	

	private boolean playingOnce, frozen;
	public final boolean isPlayingOnce(){ return this.playingOnce; }
	public final void setPlayingOnce(boolean value){ this.playingOnce = value; }		
	/**
	 * Resets actionTime to the first frame of the action clip. draw shows the action clip until
	 * playingOnce is cleared through setPlayingOnce.
	 */
	public final void startAction(){ this.actionTime = 0; this.playingOnce = true; actionPending = true;  }

	/**
	 * This set supplies no action clips. draw reads them while playingOnce is true, so they must
	 * come from another setter first.
	 */
	public final void setBasicAnimations(Animation vIdle, Animation hIdle, Animation vWalk, Animation hWalk){        		
		this.verticalIdle = vIdle;
		this.horizontalIdle = hIdle;		        		

		this.verticalWalk = vWalk;
		this.horizontalWalk = hWalk;		        		

		this.animSet = 0;
	}

	public final boolean isBasicSet(){ return this.animSet == 0; } 

	/**
	 * This set supplies no walk clips. draw reads them whenever the ant is walking and not playing
	 * an action.
	 */
	public final void setAttackAnimations(Animation vIdle, Animation hIdle, Animation vAttack, Animation hAttack){        		
		this.verticalIdle = vIdle;
		this.horizontalIdle = hIdle;		        		

		this.verticalAction = vAttack;
		this.horizontalAction = hAttack;		        		

		this.animSet = 1;
	}        	

	public final boolean isAttackSet(){ return this.animSet == 1; }

	public final void setFullAnimations(Animation vIdle, Animation hIdle, Animation vWalk, Animation hWalk, Animation vAttack, Animation hAttack){        		
		this.verticalIdle = vIdle;
		this.horizontalIdle = hIdle;

		this.verticalWalk = vWalk;
		this.horizontalWalk = hWalk;

		this.verticalAction = vAttack;
		this.horizontalAction = hAttack;		        		

		this.animSet = 2;
	}

	public final boolean isFullSet(){ return this.animSet == 2; }
	public final int getAnimSet(){ return this.animSet; }
	public final void setAnimSet(int value){ this.animSet = value; }

	public final void setFrozen(boolean value){ this.frozen = value; }

	private String title, subtitle;

	@Override
	public String getLeftText(){
		return this.title;
	} 

	@Override
	public String getRightText(){
		return this.subtitle;
	}

	@Override
	public void setLeftText(String value){
		this.title = value;
	}

	@Override
	public void setRightText(String value){
		this.subtitle = value;
	}

	private TextureRegion portrait;

	@Override
	public void setIcon(TextureRegion value){
		this.portrait = value;
	}

	@Override
	public TextureRegion getIcon(){
		return this.portrait;
	}

	public final int getScore(){ return this.score; }
	public final void setScore(int value){ this.score = value; }

	/**
	 * coords has two slots, so id must be 0 or 1.
	 */
	public final float getCoord(int id){ return this.coords[id]; }
	public final void setCoord(float value, int id){ this.coords[id] = value; }

	/* Textures */	
	protected Animation verticalIdle, verticalWalk,
	horizontalIdle, horizontalWalk, verticalAction, horizontalAction;

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The actor's alpha is multiplied by parentAlpha, so fading a parent also fades the ant.
		tint = getColor();
		batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

		// Up and down use the vertical clips, left and right the horizontal ones. An action being
		// played takes priority over idle or walk, and every clip is looped.
		if(this.isMovingUp() || this.isMovingDown()){
			if(this.isPlayingOnce()){
				this.currentFrame = (TextureRegion) this.verticalAction.getKeyFrame(this.actionTime, true);
			} else {        				
				if(this.isIdle()){ 		        				
					this.currentFrame = (TextureRegion) this.verticalIdle.getKeyFrame(this.stateTime, true);		        			
				} else {
					this.currentFrame = (TextureRegion) this.verticalWalk.getKeyFrame(this.stateTime, true);        				
				}        				
			}
		}
		
		if(this.isMovingRight() || this.isMovingLeft()){
			if(this.isPlayingOnce()){
				this.currentFrame = (TextureRegion) this.horizontalAction.getKeyFrame(this.actionTime, true);				
			} else {        				
				if(this.isIdle()){ 			        				
					this.currentFrame = (TextureRegion) this.horizontalIdle.getKeyFrame(this.stateTime, true);		        			
				} else {
					this.currentFrame = (TextureRegion) this.horizontalWalk.getKeyFrame(this.stateTime, true);
				}        				
			}        			        			
		}
		
		// Mirroring draws from the far edge with a negative size: moving right flips horizontally,
		// and moving up flips vertically. Example: x 10, width 16, facing right draws from 26 with
		// width -16.
		int flipX = (this.isMovingRight() ? 1 : 0), flipY = (this.isMovingUp() ? 1 : 0);
		batch.draw(this.currentFrame, this.getX() + this.getWidth()*flipX, this.getY() + this.getHeight()*flipY, 
				this.getWidth() - this.getWidth()*2.0f*flipX, 
				this.getHeight() - this.getHeight() * 2.0f * flipY);
	}

	/* Animate */
	@Override 
	public void act(float delta) {
		super.act(delta);
		// stateTime drives the idle and walk clips.
		this.stateTime += delta;
	}	

	SoundEffect sound;
	protected ArrayList<Integer> walkableTiles;
	/**
	 * Keeps the caller's list, so later changes to it affect the collision checks.
	 */
	public void setWalkableTiles(ArrayList<Integer> value){
		this.walkableTiles = value;
	}

	public void setTileMap(int[][] value){
		this.tileMap = value;

	}

	/**
	 * Probes the tile one pixel above the top edge at the left x. It returns false as soon as that
	 * tile's id is in walkableTiles and true otherwise, including when the list is empty.
	 */
	private boolean canMoveUp(){
		int size = this.walkableTiles.size(), xPos, yPos;     			
		boolean collision = true;

		for(int i=0; i < size; i++){		            	        	
			xPos  = ((int)this.getX()) / 48;		            	        	
			yPos = ((int)(this.getY()+this.getHeight()+1)) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){				
				collision = false;
				break;
			}

			collision =  true;
		} 		

		return collision;
	}

	/**
	 * Same pattern as canMoveUp, one pixel below the bottom edge. Truncation maps a y below 1 to
	 * tile row 0, e.g. y 0.5 gives (int)-0.5 = 0.
	 */
	private boolean canMoveDown(){
		int size = this.walkableTiles.size(), xPos, yPos;     			
		boolean collision = true;

		for(int i=0; i < size; i++){		            	        	
			xPos  = ((int)this.getX()) / 48;		            	        	
			yPos = ((int)(this.getY()-1)) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){				
				collision = false;
				break;
			}

			collision =  true;
		} 		

		return collision;
	}

	/**
	 * Same pattern as canMoveUp, one pixel past the right edge at the bottom y.
	 */
	private boolean canMoveRight(){
		int size = this.walkableTiles.size(), xPos, yPos;     			
		boolean collision = true;

		for(int i=0; i < size; i++){		            	        	
			xPos  = ((int)(this.getX()+this.getWidth()+1)) / 48;
			yPos = ((int)this.getY()) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){				
				collision = false;
				break;
			}

			collision =  true;
		} 		

		return collision;
	}

	/**
	 * Same pattern as canMoveUp, one pixel left of the left edge at the bottom y. As in
	 * canMoveDown, an x below 1 truncates to column 0.
	 */
	private boolean canMoveLeft(){
		int size = this.walkableTiles.size(), xPos, yPos;     			
		boolean collision = true;

		for(int i=0; i < size; i++){		            	        	
			xPos  = ((int)(this.getX()-1)) / 48;
			yPos = ((int)this.getY()) / 48;

			if(this.tileMap[this.tileMap.length - yPos - 1][xPos] == this.walkableTiles.get(i)){				
				collision = false;
				break;
			}

			collision =  true;
		} 		

		return collision;
	}

}

package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Base for pooled world objects. world must be set before create; body or position is filled in by
 * create.
 */
public class WorldObject {

	public World world;
	public Body body;
	/**
	 * Extra margin, in world units, used when judging if the object has left the view.
	 */
	public float outOfSightDistance;
	public Vector2 position;
	
	public WorldObject () {
		
	}
	
	public void create() {
		//method for derived classes to override
	}
	
	public void reset() {
		//method for derived classes to override
	}
	
	public void render(SpriteBatch batch) {
		//method for derived classes to override
	}
}

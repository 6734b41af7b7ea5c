/*
 * Stacks bricks taken from a pool of 40 into vertical columns, and passes drawing and restart on
 * to that pool.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.WorldObjectPool;

public class Wall {

	private final WorldObjectPool brickPool;
	
	public Wall (World world, Camera camera) {
		brickPool = new WorldObjectPool (camera, world, 40, Brick.class);
	}
	
	public void place(float x, int numberOfBricks, float yLevel) {	
		for(int i=0; i < numberOfBricks; i++) {
			Brick b = (Brick) brickPool.get();
			if(b != null) {
				b.reset();
				// Centres sit 8 apart starting at yLevel + 4, so yLevel 0 with three bricks gives
				// 4, 12 and 20; a null from the pool leaves that level empty.
				b.body.setTransform(x, 4 + (i*8) + yLevel, 0);
				b.body.setActive(true);
			}
		}
	}
	
	public void render(SpriteBatch batch) {
		brickPool.render(batch);
	}

	public void restart() {
		brickPool.restart();
	}	
}

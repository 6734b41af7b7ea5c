/*
 * A decorative cloud with no physics body that keeps its own position and size; only cloud type 1
 * is drawn.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.bribevio.android.destructionrun.Assets;

public class Cloud extends WorldObject {

	public int cloudType = 1;
	private float length = 20f;
	private float height = 10f;
	
	public Cloud() {
	}
	
	@Override
	public void create() {
		position = new Vector2(-100.0F, 5.0F);
	}
	
	public void setLength(float length) {
		// The off-screen margin is half the width.
		outOfSightDistance = length / 2;
		this.length = length;
	}
	
	public float getLength() {
		return length;
	}
	
	@Override
	public void render(SpriteBatch batch) {

		if(cloudType == 1)
			batch.draw(Assets.trCloud1, position.x, position.y, length, height);		
	}
}

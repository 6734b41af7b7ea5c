/*
 * The level floor: one static edge along y = 0 for collisions, and a strip of six concrete tiles
 * drawn just below it around the camera so the floor looks unbroken wherever the camera is.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.Assets;

public class Ground {

	private final World world;
	private final Camera camera;
	private float spriteWidth = 50.0F;
	private float spriteHeight = 30.0F;
	
	public Ground(World world, Camera camera) {
		this.world = world;
		this.camera = camera;
		// The collision edge runs from x = 0 to x = 12800 at height 0.
		edge(0, 0, 12800, 0);
	}

	public void render(SpriteBatch batch) {
		// i is the index of the tile three to the left of the one under the camera; with camera x
		// = 175, floor(3.5) = 3 and i = 0, so the tiles cover x 0 to 300, reaching 150 to 200
		// units left of the camera and 100 to 150 units right of it.
		int i = (int)Math.floor(camera.position.x / spriteWidth) - 3;

		// Each tile is 50 wide and 30 tall with its top edge at y = 0.
		batch.draw(Assets.trConcrete, 
				(spriteWidth * i), -spriteHeight + 0, 
				spriteWidth, spriteHeight);
		batch.draw(Assets.trConcrete, 
				(spriteWidth * (i + 1)), -spriteHeight + 0, 
				spriteWidth, spriteHeight);
		batch.draw(Assets.trConcrete, 
				(spriteWidth * (i + 2)), -spriteHeight + 0, 
				spriteWidth, spriteHeight);		
		batch.draw(Assets.trConcrete, 
				(spriteWidth * (i + 3)), -spriteHeight + 0, 
				spriteWidth, spriteHeight);
		batch.draw(Assets.trConcrete, 
				(spriteWidth * (i + 4)), -spriteHeight + 0, 
				spriteWidth, spriteHeight);		
		batch.draw(Assets.trConcrete, 
				(spriteWidth * (i + 5)), -spriteHeight + 0, 
				spriteWidth, spriteHeight);			
	}

	private Body edge(float x1, float y1, float x2, float y2) {
		EdgeShape edgeShape = new EdgeShape();
		edgeShape.set(x1, y1, x2, y2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = edgeShape;
		fixtureDef.friction = 0.8f;

		// a body is needed
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.StaticBody;
		Body groundBody = world.createBody(groundBodyDef);
		groundBody.createFixture(fixtureDef);
		edgeShape.dispose();
		groundBody.setUserData(this);
		return groundBody;
	}
}

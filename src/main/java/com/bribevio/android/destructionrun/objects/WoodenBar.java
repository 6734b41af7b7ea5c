/*
 * A 32 by 2 dynamic wooden plank that is active once created and is drawn rotating with its body.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.Assets;

public class WoodenBar extends WorldObject {

	public WoodenBar(World world) {
		this.world = world;
	}
	
	@Override
	public void create() {
		PolygonShape groundPoly = new PolygonShape();
		groundPoly.setAsBox(16.0f, 1.0f);
		outOfSightDistance = 3.0f;
		
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.DynamicBody;
		groundBodyDef.position.x = -100;
		groundBodyDef.position.y = 0;

		body = world.createBody (groundBodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundPoly;
		fixtureDef.restitution= 0.2f;
		fixtureDef.friction = 0.95f;
		fixtureDef.density = 1f;

		body.createFixture(fixtureDef);

		body.setUserData(this);

		groundPoly.dispose();
	}
	
	@Override
	public void render(SpriteBatch batch) {
		float x = body.getPosition().x;
		float y = body.getPosition().y;
		
		// The bar is drawn as two 16 by 2 halves; the left half has its origin at its right end
		// and the right half at its left end, so both turn about the body centre (x, y) and stay
		// joined at any angle.
		batch.draw(Assets.trWoodenBar,
				x-16, y-1, 16, 1, 
				16, 2, 1, 1, 
				body.getAngle() * 180 / MathUtils.PI);
		
		batch.draw(Assets.trWoodenBar,
				x, y-1, 0, 1, 
				16, 2, 1, 1, 
				body.getAngle() * 180 / MathUtils.PI);
	}

}

/*
 * An invisible static platform that collides but draws nothing, sized by changing the half-width
 * of its single box fixture.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Footbridge extends WorldObject {

	private float length;
	
	@Override
	public void create() {
		PolygonShape groundPoly = new PolygonShape();
		groundPoly.setAsBox(5.0f, 1.0f);
	    // length holds the box's half-width, matching the 5 given to setAsBox, so the starting
	    // bridge is 10 wide.
	    length = 5.0f;
		outOfSightDistance = 3.0f;
		
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.StaticBody;
		groundBodyDef.position.x = -100;
		groundBodyDef.position.y = 0;

		body = world.createBody (groundBodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundPoly;
		fixtureDef.restitution = 0.0f;
		fixtureDef.friction = 0.0f;
		
		body.createFixture(fixtureDef);
		groundPoly.dispose();
	}

	/**
	 * Rewrites the shape of the existing fixture in place; setLength(20) gives a box 40 wide and 2
	 * tall and an off-screen margin of 10.
	 */
	public void setLength(float length) {
		PolygonShape poly = (PolygonShape)body.getFixtureList().get(0).getShape();
		poly.setAsBox(length, 1.0f);
		
		outOfSightDistance = length / 2;
		this.length = length;
	}
	
	public float getLength() {
		return length;
	}
	
	@Override
	public void render(SpriteBatch batch) {

	}
}

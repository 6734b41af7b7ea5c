/*
 * A pooled 8 by 8 dynamic physics brick that waits inactive at x = -100, is drawn rotating with
 * its body, and throws up dust when flagged for destruction. create builds the body and loads the
 * dust effect once, reset clears the flag and motion before reuse, and render handles the flag and
 * then draws.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.bribevio.android.destructionrun.Assets;

public class Brick extends WorldObject {

	public boolean destroy = false;
	private ParticleEffect dustFx;

	@Override
	public void create() {
		PolygonShape groundPoly = new PolygonShape();
		groundPoly.setAsBox(4f, 4f);
		outOfSightDistance = 3.0f;

		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.DynamicBody;
		groundBodyDef.position.x = -100;
		groundBodyDef.position.y = 0;

		body = world.createBody (groundBodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundPoly;
		fixtureDef.restitution= 0.2f;
		fixtureDef.friction = 0.9f;
		fixtureDef.density = 4f;

		body.createFixture(fixtureDef);
		// Inactive bodies take no part in the simulation, so a brick waiting off to the left
		// collides with nothing until it is placed.
		body.setActive(false);
		body.setUserData(this);

		groundPoly.dispose();

		dustFx = new ParticleEffect();
		dustFx.load(Gdx.files.internal("data/fx/brickDust.fx"), Gdx.files.internal("data"));
	}

	@Override
	public void reset() {
		destroy = false;
		body.setLinearVelocity(0.0F, 0.0F);
		body.setAngularVelocity(0.0F);
	}

	@Override
	public void render(SpriteBatch batch) {

		// Moving the body back to x = -100 makes the x > 0 test fail on later frames, so the dust
		// starts once per destruction even while destroy stays true.
		if(destroy && body.getPosition().x > 0) {
			dustFx.setPosition(body.getPosition().x, body.getPosition().y);
			dustFx.start();
			body.setTransform(-100, 0, 0);
		}

		float x = body.getPosition().x;
		float y = body.getPosition().y;

		batch.draw(Assets.trBigBrick,
				x-4, y-4, 4, 4,
				8, 8, 1, 1,
				body.getAngle() * 180 / MathUtils.PI);

		// This runs every frame, so the dust keeps playing where it started after the brick has
		// been moved away.
		dustFx.draw(batch, Gdx.graphics.getDeltaTime());
	}
}

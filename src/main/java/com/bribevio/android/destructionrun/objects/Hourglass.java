/*
 * A floating time bonus: a sensor box drawn bobbing and animated while it is at x of zero or more,
 * which in each of those frames searches an 8 by 8 area around itself for the player. Finding the
 * player plays a sound if sounds are on, gives the game extra time and moves the hourglass 100
 * units left of the camera. reset(x) puts it at height 5.
 */
package com.bribevio.android.destructionrun.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.DestructionRunApp;
import com.bribevio.android.destructionrun.objects.player.ComplexPlayer;
import com.bribevio.android.destructionrun.view.Game;

public class Hourglass extends WorldObject {
	
	private Game game;
	private float stateTime = 0f;
	private Camera camera;
	
	QueryCallback callback = new QueryCallback () {
		@Override
		public boolean reportFixture (Fixture fixture) {
			
			// Returning true keeps the query going past every fixture that is not the player's; the
			// player ends it.
			Object o = fixture.getBody().getUserData();
			
			// Fixtures on bodies with no user data are passed over.
			if(o == null)
				return true;
			
			if(o != null && o instanceof ComplexPlayer) {
				playerCatch();
				return false;
			}			
			
			return true;
		}
	};	
	
	
	/**
	 * Frames change every 0.2 seconds of stateTime and loop.
	 */
	private Animation<TextureRegion> anim = new Animation<TextureRegion>(0.2F, Assets.trHourglass);
	public Hourglass(World world, Game game, Camera camera) {
		this.game = game;
		this.world = world;
		this.camera = camera;
	}
	
	@Override
	public void create() {
		PolygonShape groundPoly = new PolygonShape();
		groundPoly.setAsBox(4.0f, 4.0f);
		outOfSightDistance = 3.0f;
		
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.DynamicBody;
		groundBodyDef.position.x = -100;
		groundBodyDef.position.y = 0;

		body = world.createBody (groundBodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundPoly;
		// A sensor reports overlaps without pushing anything, so the player passes through it.
		fixtureDef.isSensor = true;

		body.createFixture(fixtureDef);
		body.setActive(false);
		body.setUserData(this);
		groundPoly.dispose();
	}
	
	public void reset(float x) {
		body.setTransform(x, 5, 0);
	}
	
	@Override
	public void render(SpriteBatch batch) {
		
		// Negative x means hidden: the hourglass is then neither drawn nor checked for the player.
		if(body.getPosition().x < 0) {
			return;
		}
		
		float x =  body.getPosition().x;
		float y =  body.getPosition().y;

		// The added sin(stateTime * 10) moves the sprite up and down by up to 1 unit; stateTime
		// only grows while the hourglass is shown.
		batch.draw(anim.getKeyFrame(stateTime, true),  
				x-4, (float)Math.sin(stateTime * 10.0f) + (y-4),
				4,4,
				8, 8, 
				1, 1,
				(float)(body.getAngle() * 180 / Math.PI));
		
		stateTime += Gdx.graphics.getDeltaTime();

		world.QueryAABB( callback, body.getPosition().x - 4, body.getPosition().y - 4, 
				body.getPosition().x + 4, body.getPosition().y + 4 );
	}

	private void playerCatch() {
		
		if(DestructionRunApp.soundsOn)
			Assets.sndBonus.play(0.2f);

		game.addTime();
		body.setTransform(new Vector2(camera.position.x - 100, 0), 0.0F);
	}	
}

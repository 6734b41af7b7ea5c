/*
 * Runs a self-contained Box2D scene of 30 bricks inside a closed box. The constructor scatters
 * pooled bricks at random positions and angles and builds four static edges around the 128 by 80
 * view. render() tilts gravity by the accelerometer, advances the world one fixed step and draws
 * the bricks with its own camera.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.objects.Brick;

public class PhysicsBackground {
	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	
	public final World world;
	private final WorldObjectPool brickPool;
	
	public PhysicsBackground(final SpriteBatch _batch) {
		batch = _batch;
		camera = new OrthographicCamera(128, 80);
		camera.position.set(64, 40, 0);
		world = new World(new Vector2(0, -200),true);
		world.setAutoClearForces(true);
		
		brickPool = new WorldObjectPool(camera, world, 30, Brick.class);
		
		// box2d
		Brick brick;
		
		for(int i=0; i<30; i++) {
			brick = (Brick)brickPool.get();
			// get() returns null when no pooled brick counts as behind the camera, and that brick
			// is then skipped.
			if(brick != null) {
				brick.reset();
				brick.body.setTransform(MathUtils.random(128f), MathUtils.random(80f), MathUtils.random(180f));
				brick.body.setActive(true);
			}
		}
		
		// walls around the visible area
        edge(0, 0.0f, 128, 0.0f);
        edge(128, 0.0f, 128, 80);
        edge(128, 80, 0, 80);
        edge(0, 80, 0, 0);
	}
	
	private Body edge (float x1, float y1, float x2, float y2) {
		EdgeShape edgeShape = new EdgeShape();
		edgeShape.set(x1, y1, x2, y2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = edgeShape;
		fixtureDef.friction = .8f;
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyDef.BodyType.StaticBody;
		Body groundBody = world.createBody(groundBodyDef);
		groundBody.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the shape can be released right after.
		edgeShape.dispose();
		groundBody.setUserData(this);
		return groundBody;
	}
	
	public void render () {
		// Accelerometer Y drives horizontal gravity and negated X drives vertical gravity, each
		// multiplied by 20. For example, an X reading of 9.8 gives a downward pull of about 196.
		world.setGravity(new Vector2(Gdx.input.getAccelerometerY() * 20, -Gdx.input.getAccelerometerX() * 20));
		world.step(1 / 60.0f, 20, 20);
		camera.update();
		// The batch is shared, so its projection is reset to this camera on every frame before
		// drawing.
		batch.getProjectionMatrix().set(camera.combined);
		batch.begin();
		brickPool.render(batch);
		batch.end();
	}
}

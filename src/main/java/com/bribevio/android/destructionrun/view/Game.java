/*
 * Runs one timed round: each render steps the Box2D world, centres the world and background
 * cameras on the player's chest, feeds clouds from a pool and moves the hourglass ahead, then
 * draws sky, clouds, world and HUD in separate camera passes. When the clock reaches zero,
 * gameOver updates the stored high score and hands over to GameOver. The contact listener and
 * hourglass receive this game; addTime and addPoints change the clock and the static score
 * GameOver reads.
 */
package com.bribevio.android.destructionrun.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.ContactListener;
import com.bribevio.android.destructionrun.DestructionRunApp;
import com.bribevio.android.destructionrun.IView;
import com.bribevio.android.destructionrun.Obstacles;
import com.bribevio.android.destructionrun.ViewId;
import com.bribevio.android.destructionrun.WorldObjectPool;
import com.bribevio.android.destructionrun.objects.Cloud;
import com.bribevio.android.destructionrun.objects.Ground;
import com.bribevio.android.destructionrun.objects.Hourglass;
import com.bribevio.android.destructionrun.objects.player.ComplexPlayer;

public class Game implements IView {

	private final SpriteBatch batch;

	private final OrthographicCamera camera;
	private final OrthographicCamera guiCamera;
	private final OrthographicCamera bkgCamera1;
	public final World world;
	private final Ground ground;
	private final Obstacles obstacles;
	public final ComplexPlayer complexPlayer;
	private final WorldObjectPool cloudPool;
	private final Hourglass hourglass;

	private long gameStart;
	/**
	 * Round length in seconds; restart sets it to 60 and addTime adds 5 per call.
	 */
	private int gameMaxSeconds = 60;
	
	public static int points = 0;

	Vector3 touchPoint = new Vector3();
	private Cloud lastCloud;
	/**
	 * Starting at -100 makes the first hourglass move happen once the camera passes x 100.
	 */
	private float lastHourglassPosition = -100;

	public Game(SpriteBatch batch) {

		this.batch = batch;
		// Centring at (64, 40) makes the view run from 0 to 128 across and 0 to 80 up; the
		// background camera covers twice that, so what it draws appears at half size.
		camera = new OrthographicCamera(128, 80);
		camera.position.set(64, 40, 0);
		guiCamera = new OrthographicCamera(128, 80);
		guiCamera.position.set(64, 40, 0);
		bkgCamera1 = new OrthographicCamera(256, 160);
		bkgCamera1.position.set(128, 80, 0);
		world = new World(new Vector2(0.0f, -200.0f), true);
		world.setAutoClearForces(true);
		world.setContactListener(new ContactListener(this));
		World.setVelocityThreshold(150);

		// physics objects
		ground = new Ground(world, camera);

		obstacles = new Obstacles(world, camera);
		// player
		complexPlayer = new ComplexPlayer(world);

		cloudPool = new WorldObjectPool(camera, world, 10, Cloud.class);

		hourglass = new Hourglass(world, this, camera);
		hourglass.create();
		hourglass.reset(200);

		Assets.music1.play();

		restart();
	}

	/**
	 * Resets every piece of round state; it must run before a new round's first render, or the
	 * timer counts from the old start.
	 */
	public void restart() {
		gameStart = System.currentTimeMillis();
		gameMaxSeconds = 60;
		points = 0;
		lastCloud = null;
		lastHourglassPosition = -100;
		cloudPool.restart();
		complexPlayer.restart();
		obstacles.restart();
		hourglass.reset(200);
	}

	@Override
	public void render() {
		world.step(1 / 60.0f, 20, 20);

		camera.position.set(complexPlayer.chest.getPosition().x,
				complexPlayer.chest.getPosition().y, 0);
		bkgCamera1.position.set(complexPlayer.chest.getPosition().x,
				complexPlayer.chest.getPosition().y, 0);
		// Spawns when no cloud exists yet, or when the point one viewport width right of the
		// camera centre is more than the last cloud's length past it and floor(camera x) is a
		// multiple of 5. Example: camera at 300 and a 20-long cloud at 400 give 300 + 128 - 400 =
		// 28 > 20, so a new cloud goes at 428.
		if (lastCloud == null
				|| (camera.position.x + camera.viewportWidth - lastCloud.position.x > lastCloud
						.getLength() && MathUtils.floor(camera.position.x) % 5 == 0)) {
			Cloud cloud = (Cloud) cloudPool.get();
			// A null from the pool leaves lastCloud as it is, so the check repeats next frame.
			if (cloud != null) {
				cloud.position.x = camera.position.x + camera.viewportWidth;
				cloud.position.y = MathUtils.random() * 50 + 10;
				cloud.setLength(20);
				lastCloud = cloud;
			}
		}
		// A camera at 101 puts the hourglass at 201; the next move waits until the camera passes
		// 401.
		if (camera.position.x - lastHourglassPosition > 200) {
			hourglass.reset(camera.position.x + 100);
			lastHourglassPosition = camera.position.x + 100;
		}

		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Each pass loads its camera matrix before begin, since the batch takes its projection at
		// begin.
		guiCamera.update();
		batch.getProjectionMatrix().set(guiCamera.combined);
		batch.begin();
		batch.draw(Assets.trBkgSimpleBlue, 0, 0, 128, 80);
		batch.end();
		bkgCamera1.update();
		batch.getProjectionMatrix().set(bkgCamera1.combined);
		batch.begin();
		cloudPool.render(batch);
		batch.end();
		camera.update();
		batch.getProjectionMatrix().set(camera.combined);
		batch.begin();
		cloudPool.render(batch);
		hourglass.render(batch);
		complexPlayer.render(batch);
		ground.render(batch);
		obstacles.render(batch);
		batch.end();
		batch.getProjectionMatrix().set(guiCamera.combined);

		batch.begin();
		Assets.fontFireImpact.draw(batch,
				getRemainingTime(gameStart, gameMaxSeconds), 5, 7);
		Assets.fontFireImpact.draw(batch, String.valueOf(points), 100, 7);
		batch.end();
		if (gameMaxSeconds
				- MathUtils
						.floor((System.currentTimeMillis() - gameStart) / 1000) <= 0) {
			gameOver();
		}
	}

	/**
	 * Writes points as the high score only when none is stored or it beats the stored one, flushes
	 * so the value persists, and refreshes GameOver before making it active.
	 */
	private void gameOver() {
		if (DestructionRunApp.soundsOn) {
			Assets.sndGameOver.play();
		}
		DestructionRunApp.viewManager.activeView = ViewId.MainMenu;
		if (!Assets.preferences.contains("highScore")) {
			Assets.preferences.putInteger("highScore", points);
		} else {
			int highscore = Assets.preferences.getInteger("highScore");
			if (highscore < points) {
				Assets.preferences.putInteger("highScore", points);
			}
		}
		Assets.preferences.flush();
		((GameOver) DestructionRunApp.viewManager.getView(ViewId.GameOver))
				.restart();
		DestructionRunApp.viewManager.activeView = ViewId.GameOver;
	}

	/**
	 * 75 seconds left give "01:15"; time past the limit is clamped to "00:00".
	 */
	private static String getRemainingTime(long start, int maxSec) {
		int diff = maxSec
				- MathUtils
						.floor((System.currentTimeMillis() - start) / 1000);
		if (diff < 0)
			diff = 0;
		int minutes = MathUtils.floor(diff / 60);
		int seconds = diff % 60;
		String minStr = String.valueOf(minutes);
		if (minutes < 10){
			minStr = "0" + String.valueOf(minutes);
		}
		String secStr = String.valueOf(seconds);
		if (seconds < 10) {
			secStr = "0" + String.valueOf(seconds);
		}
		return minStr + ":" + secStr;
	}

	public void addTime() {
		gameMaxSeconds += 5;
	}

	public void addPoints(int pts) {
		points += pts;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * The left half of the screen jumps and the right half punches; x exactly 64 does neither.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		touchPoint.set(x, y, 0);
		guiCamera.unproject(touchPoint);
		if (touchPoint.x < 64) {
			complexPlayer.jump();
		}
		if (touchPoint.x > 64) {
			complexPlayer.punch();
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
}

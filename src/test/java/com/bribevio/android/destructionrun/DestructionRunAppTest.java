/*
 * Drives the running game end to end from the JUnit thread while the libGDX loop owns a separate
 * window thread. Every read or write of game state is posted to the render thread through
 * onRender, which blocks until the task has run, so helpers built on it also mark frame
 * boundaries. frames advances the loop, touch feeds the view manager, textsOfNextFrame reads what
 * the recording font drew, and startGame begins each run from the main menu. Game.points, the
 * stored preferences and the one Game view carry over between tests, so assertions compare against
 * values read first.
 */
package com.bribevio.android.destructionrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.bribevio.android.destructionrun.objects.Brick;
import com.bribevio.android.destructionrun.objects.Cloud;
import com.bribevio.android.destructionrun.objects.Hourglass;
import com.bribevio.android.destructionrun.objects.Wall;
import com.bribevio.android.destructionrun.view.Game;
import com.bribevio.android.destructionrun.view.GameOver;
import com.bribevio.android.destructionrun.view.MainMenu;

/**
 * Runs the real DestructionRunApp in a 1280x800 Lwjgl3 window, as DesktopStarter does, and feeds
 * touches through the view manager as the window does. Preferences go to a temporary folder.
 */
public class DestructionRunAppTest {
	/**
	 * Filled on the render thread by the recording font, and cleared and copied only inside posted
	 * tasks, so the JUnit thread does not touch it while a frame draws.
	 */
	private static final List<String> drawnTexts = new ArrayList<String>();
	private static Thread window;
	/**
	 * Captured once, right after create, before any test moves the view manager elsewhere.
	 */
	private static ViewId firstActiveView;

	@BeforeClass
	public static void openWindow() throws Exception {
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("DestructionRun");
		config.setWindowedMode(1280, 800);
		// A fresh temporary folder keeps the high scores these tests write apart from any
		// preferences stored by earlier runs.
		config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), FileType.Absolute);
		// The Lwjgl3Application constructor runs the main loop until exit, so it gets its own
		// thread; the request handler is a lambda that does nothing.
		window = new Thread(() -> new Lwjgl3Application(new DestructionRunApp(show -> {}), config));
		window.start();
		long deadline = System.currentTimeMillis() + 60000;
		// Both being set means create has run; the 60 s deadline fails the setup if the window
		// never opens.
		while (Gdx.app == null || DestructionRunApp.viewManager == null) {
			assertTrue("window did not open", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
		firstActiveView = onRender(() -> DestructionRunApp.viewManager.activeView);
		// Records every text the HUD and score font draw.
		onRender(() -> {
			BitmapFont font = Assets.fontFireImpact;
			// The copy shares the original glyph data and regions, so text looks the same; only
			// the four-argument draw overload is recorded, so text drawn through other overloads
			// is missed. Swapping it inside a render task keeps a frame from seeing it half done.
			Assets.fontFireImpact = new BitmapFont(font.getData(), font.getRegions(), false) {
				@Override
				public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
					drawnTexts.add(str.toString());
					return super.draw(batch, str, x, y);
				}
			};
			return null;
		});
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		// Exit is requested on the render thread; the join then waits up to 20 s for the loop
		// thread to finish.
		onRender(() -> {
			Gdx.app.exit();
			return null;
		});
		window.join(20000);
	}

	/** Runs the call on the render thread after the next frame and returns its result. */
	private static <T> T onRender(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// Anything the call throws, failed assertions included, goes into the future, so get
		// rethrows it here wrapped in an ExecutionException.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// A frozen loop surfaces as a TimeoutException after 60 s instead of hanging the whole
		// run.
		return result.get(60, TimeUnit.SECONDS);
	}

	private static void frames(int count) throws Exception {
		// Each empty task is posted only after the previous one has run, so count tasks wait out
		// about count passes of the loop.
		for (int i = 0; i < count; i++) onRender(() -> null);
	}

	/** A touch down and up at window pixel coordinates, y down. */
	private static void touch(int x, int y) throws Exception {
		onRender(() -> {
			// Down and up go in one task, so press and release land between the same two frames;
			// pointer and button are both 0.
			DestructionRunApp.viewManager.touchDown(x, y, 0, 0);
			DestructionRunApp.viewManager.touchUp(x, y, 0, 0);
			return null;
		});
	}

	/** The texts drawn during the next frame. */
	private static List<String> textsOfNextFrame() throws Exception {
		onRender(() -> {
			drawnTexts.clear();
			return null;
		});
		// Posted only after the clearing task has finished, so it runs in a later pass and the
		// copy holds what the frame drawn in between printed.
		return onRender(() -> new ArrayList<String>(drawnTexts));
	}

	private static Game startGame() throws Exception {
		// Forcing the main menu lets a run start from any view; 340, 440 is the point the tests
		// use as the start button, and the two frames let the switch to the game happen.
		onRender(() -> DestructionRunApp.viewManager.activeView = ViewId.MainMenu);
		touch(340, 440);
		frames(2);
		// The Game view is the single instance registered in create, so every run reuses the same
		// object and its world.
		return (Game) DestructionRunApp.viewManager.getView(ViewId.Game);
	}

	/**
	 * Scans the live Box2D world on the render thread and returns the user data of the first body
	 * holding the given class, or null when none does.
	 */
	private static <T> T firstBody(Game game, Class<T> userData) throws Exception {
		return onRender(() -> {
			Array<Body> bodies = new Array<Body>();
			game.world.getBodies(bodies);
			for (Body body : bodies) {
				if (userData.isInstance(body.getUserData())) return userData.cast(body.getUserData());
			}
			return null;
		});
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, not at its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void expireCountdown(Game game) throws Exception {
		Field start = Game.class.getDeclaredField("gameStart");
		start.setAccessible(true);
		onRender(() -> {
			// Moving the start back one hour puts the countdown far past zero, beyond the minute a
			// run starts with plus any bonus these tests add; the two frames let the game react.
			start.setLong(game, start.getLong(game) - 3600000);
			return null;
		});
		frames(2);
	}

	@Test
	public void startOpensTheMainMenuWithEveryViewRegistered() {
		assertEquals(ViewId.MainMenu, firstActiveView);
		assertSame(DestructionRunApp.viewManager, Gdx.input.getInputProcessor());
		assertTrue(DestructionRunApp.viewManager.getView(ViewId.MainMenu) instanceof MainMenu);
		assertTrue(DestructionRunApp.viewManager.getView(ViewId.Game) instanceof Game);
		assertTrue(DestructionRunApp.viewManager.getView(ViewId.GameOver) instanceof GameOver);
	}

	@Test
	public void startButtonRunsTheGameFromAFullMinute() throws Exception {
		Game game = startGame();
		assertEquals(ViewId.Game, DestructionRunApp.viewManager.activeView);
		List<String> hud = textsOfNextFrame();
		// Either value passes because a second may tick between starting and sampling; the second
		// text is the score.
		assertTrue(hud.toString(), hud.get(0).equals("01:00") || hud.get(0).equals("00:59"));
		assertEquals("0", hud.get(1));
		float x = onRender(() -> game.complexPlayer.chest.getPosition().x);
		frames(30);
		assertTrue(onRender(() -> game.complexPlayer.chest.getPosition().x) > x + 1);
	}

	@Test
	public void leftHalfJumpsFromTheGroundAndRightHalfPunchesOncePerCooldown() throws Exception {
		Game game = startGame();
		// Thirty frames give the runner time to land before the first jump.
		frames(30);
		touch(100, 400);
		// The flag is still set in the same frame as the touch; the upward speed shows two frames
		// later.
		assertTrue(game.complexPlayer.onSolidGround);
		frames(2);
		assertTrue(onRender(() -> game.complexPlayer.chest.getLinearVelocity().y) > 10);
		frames(8);
		touch(100, 400);
		// Eight frames into the jump the runner is airborne, so the second left touch finds it off
		// the ground.
		assertFalse("jumped in the air", game.complexPlayer.onSolidGround);

		// Clearing the last punch time puts any cooldown in the past, so the next right-half touch
		// punches and stamps the current time.
		onRender(() -> game.complexPlayer.lastPunch = 0);
		touch(1200, 400);
		long punch = game.complexPlayer.lastPunch;
		assertTrue(System.currentTimeMillis() - punch < 1000);
		Thread.sleep(200);
		touch(1200, 400);
		// A touch 200 ms later falls inside the cooldown and leaves the stamp; moving the stamp
		// 1500 ms back ends it, so the cooldown lies between those two spans.
		assertEquals(punch, game.complexPlayer.lastPunch);
		onRender(() -> game.complexPlayer.lastPunch -= 1500);
		touch(1200, 400);
		assertTrue(game.complexPlayer.lastPunch > punch);
	}

	@Test
	public void wallsRiseAheadAndHardBrickImpactsScore() throws Exception {
		Game game = startGame();
		Brick brick = firstBody(game, Brick.class);
		// The brick rests on the ground, then is driven into it: a push above 5000 scores one point.
		onRender(() -> {
			// Reset and reactivation bring a pooled brick into play just behind the runner, at a
			// height the test treats as resting on the ground.
			brick.reset();
			brick.body.setTransform(game.complexPlayer.chest.getPosition().x - 40, 4.02f, 0);
			brick.body.setActive(true);
			return null;
		});
		frames(5);
		// Points are read after the brick has settled, so only the driven impacts count.
		int points = Game.points;
		onRender(() -> {
			brick.body.setLinearVelocity(0, -50);
			return null;
		});
		frames(5);
		assertEquals(points + 1, Game.points);
		// A positive x shows the first impact left the brick in play.
		assertTrue(brick.body.getPosition().x > 0);
		// Above 20000 it scores 101 more and is smashed into dust.
		onRender(() -> {
			brick.body.setLinearVelocity(0, -200);
			return null;
		});
		frames(5);
		assertEquals(points + 102, Game.points);
		// x -100 is where the smashed brick is parked, and its dust effect is still running.
		assertEquals(-100, brick.body.getPosition().x, 0.001f);
		assertFalse(((ParticleEffect) field(brick, "dustFx")).isComplete());

		// Walls are placed beyond the right edge of the camera.
		boolean ahead = false;
		// Up to 120 checks ten frames apart; a brick counts as ahead when it is active and no more
		// than one unit left of chest x + 64, taken here as the camera's right edge.
		for (int i = 0; i < 1200 && !ahead; i += 10) {
			frames(10);
			ahead = onRender(() -> {
				float edge = game.complexPlayer.chest.getPosition().x + 64;
				Array<Body> bodies = new Array<Body>();
				game.world.getBodies(bodies);
				for (Body body : bodies) {
					if (body.getUserData() instanceof Brick && body.isActive() && body.getPosition().x >= edge - 1) return true;
				}
				return false;
			});
		}
		assertTrue("no wall ahead", ahead);
	}

	@Test
	public void catchingTheHourglassAddsFiveSeconds() throws Exception {
		Game game = startGame();
		// seconds turns the MM:SS countdown text into a total.
		int before = seconds(textsOfNextFrame().get(0));
		Hourglass hourglass = firstBody(game, Hourglass.class);
		onRender(() -> {
			hourglass.body.setTransform(game.complexPlayer.chest.getPosition().x, 5, 0);
			return null;
		});
		frames(1);
		int after = seconds(textsOfNextFrame().get(0));
		// Four is accepted too because a second of the countdown may pass between the two samples.
		assertTrue(before + " -> " + after, after - before == 5 || after - before == 4);

		// Pressed against a wall, the runner still catches an hourglass that reaches into its bricks.
		Wall wall = (Wall) field(field(game, "obstacles"), "wall");
		onRender(() -> {
			wall.place(game.complexPlayer.chest.getPosition().x + 20, 6, 0);
			return null;
		});
		long pressed = System.currentTimeMillis();
		// Each of the 100 moves is its own render task, so every placement lands in a separate
		// frame and counts as a new catch.
		for (int i = 0; i < 100; i++) {
			onRender(() -> {
				hourglass.body.setTransform(game.complexPlayer.chest.getPosition().x + 6, 5, 0);
				return null;
			});
		}
		int atTheWall = seconds(textsOfNextFrame().get(0));
		// One bonus per placement; the seconds that passed meanwhile tick off the countdown as usual.
		int passed = (int) (System.currentTimeMillis() - pressed) / 1000 + 1;
		assertTrue(after + " -> " + atTheWall, atTheWall - after >= 500 - passed);
	}

	/** Carries every part of the runner dx further, as a long run would. */
	private static void travel(Game game, float dx) throws Exception {
		onRender(() -> {
			Array<Body> bodies = new Array<Body>();
			game.world.getBodies(bodies);
			for (Body body : bodies) {
				// Only bodies whose user data is the runner itself move, each keeping its height
				// and angle; the twelve frames let the game catch up with the new position.
				if (body.getUserData() == game.complexPlayer) body.setTransform(body.getPosition().x + dx, body.getPosition().y, body.getAngle());
			}
			return null;
		});
		frames(12);
	}

	@Test
	public void aNewRunStartsFromRestWithACloudAndTheHourglassAhead() throws Exception {
		Game game = startGame();
		// A first run that went far ends in a jump; the next one starts from rest where the first did.
		travel(game, 1000);
		// A left-half touch ends this run in a jump before the next one starts.
		touch(100, 400);
		startGame();
		// Below 20 means the jump's upward speed was not carried into the new run.
		assertTrue(onRender(() -> game.complexPlayer.chest.getLinearVelocity().y) < 20);
		float x = onRender(() -> game.complexPlayer.chest.getPosition().x);
		// The last cloud spawned must lie less than 130 ahead of where the new run starts.
		assertTrue(((Cloud) field(game, "lastCloud")).position.x < x + 130);
		travel(game, 150);
		Hourglass hourglass = firstBody(game, Hourglass.class);
		// After 150 more units the hourglass must lie more than 90 ahead of the chest.
		assertTrue(onRender(() -> hourglass.body.getPosition().x - game.complexPlayer.chest.getPosition().x) > 90);
	}

	private static int seconds(String countdown) {
		// Characters 0 and 1 are the minutes and everything after the colon the seconds, so 01:05
		// gives 60 + 5 = 65.
		return Integer.parseInt(countdown.substring(0, 2)) * 60 + Integer.parseInt(countdown.substring(3));
	}

	/** Starts a run, scores the given points in it, then lets its countdown run out. */
	private static void runScoring(int points) throws Exception {
		Game game = startGame();
		onRender(() -> {
			game.addPoints(points);
			return null;
		});
		expireCountdown(game);
	}

	private static void storeHighScore(Integer highScore) throws Exception {
		onRender(() -> {
			// null removes the stored key, which sets up the case with no score saved yet.
			if (highScore == null) Assets.preferences.remove("highScore");
			else Assets.preferences.putInteger("highScore", highScore);
			return null;
		});
	}

	@Test
	public void countdownEndShowsPointsAndStoresOnlyAHigherScore() throws Exception {
		// No score stored yet: this run's points become the high score.
		storeHighScore(null);
		runScoring(30);
		assertEquals(ViewId.GameOver, DestructionRunApp.viewManager.activeView);
		// The run's score is read back rather than assumed to be 30.
		int points = Game.points;
		assertEquals(points, Assets.preferences.getInteger("highScore"));
		List<String> texts = textsOfNextFrame();
		assertTrue(texts.toString(), texts.contains("Points " + points));
		assertTrue(texts.toString(), texts.contains("Your highscore " + points));

		// A lower score leaves the stored one; a higher one replaces it.
		storeHighScore(1000000);
		runScoring(5);
		assertEquals(1000000, Assets.preferences.getInteger("highScore"));
		assertTrue(textsOfNextFrame().contains("Your highscore 1000000"));
		// A stored 1 is below the five points of the next run, so the new score must replace it.
		storeHighScore(1);
		runScoring(5);
		assertEquals(Game.points, Assets.preferences.getInteger("highScore"));

		// 340, 640 is the point the test uses as the game over screen's way back to the menu.
		touch(340, 640);
		assertEquals(ViewId.MainMenu, DestructionRunApp.viewManager.activeView);
	}

	@Test
	public void soundButtonTogglesTheMusic() throws Exception {
		// Starts from the main menu, where 1150, 450 is touched as the sound button; the flag and
		// music1's playing state must flip together and then flip back.
		onRender(() -> DestructionRunApp.viewManager.activeView = ViewId.MainMenu);
		boolean on = DestructionRunApp.soundsOn;
		touch(1150, 450);
		assertEquals(!on, DestructionRunApp.soundsOn);
		assertEquals(!on, (boolean) onRender(() -> Assets.music1.isPlaying()));
		touch(1150, 450);
		assertEquals(on, DestructionRunApp.soundsOn);
		assertEquals(on, (boolean) onRender(() -> Assets.music1.isPlaying()));
	}
}

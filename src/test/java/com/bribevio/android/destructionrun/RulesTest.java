/*
 * Checks the view manager, the countdown text and the object pool directly, with no window. Views
 * are replaced by recording proxies, the private static countdown method is called by reflection,
 * and the pool runs against a bare camera and a fresh Box2D world.
 */
package com.bribevio.android.destructionrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.objects.Cloud;
import com.bribevio.android.destructionrun.objects.Footbridge;
import com.bribevio.android.destructionrun.objects.WorldObject;
import com.bribevio.android.destructionrun.view.Game;

/**
 * The rules the jobs rest on, checked without a window.
 */
public class RulesTest {

	/**
	 * Builds an IView that logs every call as name.method; boolean methods return false and all
	 * others null.
	 */
	private static IView recordingView(final String name, final List<String> calls) {
		return (IView) Proxy.newProxyInstance(IView.class.getClassLoader(), new Class<?>[] { IView.class },
				(proxy, method, args) -> {
					calls.add(name + "." + method.getName());
					return method.getReturnType() == boolean.class ? false : null;
				});
	}

	@Test
	public void viewManagerActivatesTheFirstViewAndSendsEventsToTheActiveOneOnly() {
		List<String> calls = new ArrayList<String>();
		ViewManager manager = new ViewManager();
		manager.registerView(recordingView("menu", calls), ViewId.MainMenu);
		manager.registerView(recordingView("game", calls), ViewId.Game);
		// Registering the first view is enough to make it active.
		assertEquals(ViewId.MainMenu, manager.activeView);

		manager.touchDown(1, 2, 0, 0);
		manager.renderActiveView();
		// Setting the field directly reroutes every later event, so the menu receives nothing
		// after the switch.
		manager.activeView = ViewId.Game;
		manager.touchUp(1, 2, 0, 0);
		manager.keyDown(3);
		manager.mouseMoved(4, 5);
		manager.scrolled(0, 1);
		assertEquals(Arrays.asList("menu.touchDown", "menu.render", "game.touchUp", "game.keyDown",
				"game.mouseMoved", "game.scrolled"), calls);
	}

	@Test
	public void countdownReadsMinutesAndSecondsAndStopsAtZero() throws Exception {
		// Takes a start time and a length in seconds; invoke with a null target works because the
		// method is static.
		Method remaining = Game.class.getDeclaredMethod("getRemainingTime", long.class, int.class);
		remaining.setAccessible(true);
		long now = System.currentTimeMillis();
		assertEquals("01:05", remaining.invoke(null, now, 65));
		assertEquals("00:09", remaining.invoke(null, now, 9));
		assertEquals("10:00", remaining.invoke(null, now, 600));
		// 10.5 s into a 60 s countdown shows 00:50, so the unfinished second is not taken off; 70
		// s in, the display stops at 00:00 instead of going negative.
		assertEquals("00:50", remaining.invoke(null, now - 10500, 60));
		assertEquals("00:00", remaining.invoke(null, now - 70000, 60));
	}

	@Test
	public void poolHandsOutOnlyObjectsLeftBehindTheCamera() {
		// Camera at x 300 and 128 wide: an object is free once x + outOfSightDistance < 172.
		OrthographicCamera camera = new OrthographicCamera(128, 80);
		// The left edge is 300 - 64 = 236, so the 172 threshold leaves a 64-unit margin for
		// clouds.
		camera.position.x = 300;

		WorldObjectPool clouds = new WorldObjectPool(camera, null, 2, Cloud.class);
		WorldObject first = clouds.get();
		assertNotNull(first);
		// Still below the threshold, so the same cloud is handed out again.
		first.position.x = 171.9f;
		assertSame(first, clouds.get());
		// At exactly 172 it is no longer free, so a second cloud is handed out.
		first.position.x = 172;
		WorldObject second = clouds.get();
		assertNotNull(second);
		second.position.x = 250;
		// The second cloud is in sight and the pool holds only two, so nothing is free.
		assertNull(clouds.get());
		// restart frees every object again, and the first one comes back first.
		clouds.restart();
		assertSame(first, clouds.get());

		// Pooled bodies are judged by the body position, with their own margin of 3.
		Box2D.init();
		World world = new World(new Vector2(0, -200), true);
		WorldObjectPool bridges = new WorldObjectPool(camera, world, 1, Footbridge.class);
		WorldObject bridge = bridges.get();
		assertNotNull(bridge);
		// 169.5 + 3 = 172.5 is not below 172, so the bridge stays taken.
		bridge.body.setTransform(169.5f, 0, 0);
		assertNull(bridges.get());
		bridges.restart();
		assertSame(bridge, bridges.get());
		world.dispose();
	}
}

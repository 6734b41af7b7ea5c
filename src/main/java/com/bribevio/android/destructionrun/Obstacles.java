/*
 * Spawns walls and a wooden bar just past the right edge of the view as the camera moves right,
 * and draws them every frame. restart() lets spawning begin again from the start.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;
import com.bribevio.android.destructionrun.objects.Wall;
import com.bribevio.android.destructionrun.objects.WoodenBar;

public class Obstacles {
	private final Camera camera;
	private final Wall wall;
	private final WoodenBar woodenBar;
	private float lastWallPositionX;
	
	public Obstacles(final World _world, final Camera _camera) {
		camera = _camera;
		lastWallPositionX = -100;
		wall = new Wall(_world, _camera);
		woodenBar = new WoodenBar(_world);
		woodenBar.create();
	}
	
	public void render(final SpriteBatch batch) {
		// Spawns only when the floored camera x is a multiple of 128 and the right edge lies more
		// than 2 units past the last spawn. For example, x 1280.3 spawns, and x 1280.8 is then
		// blocked by lastWallPositionX.
		if(camera.position.x + camera.viewportWidth - lastWallPositionX > 2 && Math.floor(camera.position.x) % 128 == 0) {
			// Beyond x 1152, roughly one spawn in four builds a gate: two walls 32 apart, the
			// single bar across them at height 25, and three walls on top. Otherwise one wall is
			// placed, plus one more past x 384 and another past x 768.
			if(camera.position.x > 1152 && MathUtils.random() > 0.75f) {
				wall.place(camera.position.x + camera.viewportWidth, 3, 0);
				wall.place(camera.position.x + camera.viewportWidth + 32, 3, 0);
				woodenBar.body.setTransform(camera.position.x + camera.viewportWidth + 16, 25, 0);
				wall.place(camera.position.x + camera.viewportWidth + 8, 3, 26);
				wall.place(camera.position.x + camera.viewportWidth + 16, 3, 26);
				wall.place(camera.position.x + camera.viewportWidth + 24, 3, 26);
			} else {
				wall.place(camera.position.x + camera.viewportWidth , 6, 0);
				if(camera.position.x > 384) wall.place(camera.position.x + camera.viewportWidth + 8, 6, 0);
				if(camera.position.x > 768) wall.place(camera.position.x + camera.viewportWidth + 16, 6, 0);
			}
		lastWallPositionX = camera.position.x + camera.viewportWidth;
		}
		
		wall.render(batch);
		woodenBar.render(batch);
	}
	
	public void restart() {
		wall.restart();
		lastWallPositionX = -100;	
	}
}

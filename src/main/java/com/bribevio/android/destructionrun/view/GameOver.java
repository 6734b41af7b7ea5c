/*
 * Shows the last round's points and the stored high score over a physics background, with an OK
 * button that returns to the main menu. Text is drawn through a 128 by 80 camera, while the button
 * lives in a stage with a 1280 by 800 stretched viewport. restart must run before the view is
 * shown so the high score is read fresh; Game does this when a round ends.
 */
package com.bribevio.android.destructionrun.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.DestructionRunApp;
import com.bribevio.android.destructionrun.IView;
import com.bribevio.android.destructionrun.PhysicsBackground;
import com.bribevio.android.destructionrun.ViewId;

public class GameOver implements IView {
	private final SpriteBatch batch;
	private final Camera camera;
	private final PhysicsBackground physicsBackground;
	/**
	 * Static, so each new GameOver replaces the stage every instance uses.
	 */
	private static Stage stage;
	/**
	 * Stays "0" until restart finds a stored high score.
	 */
	private String highscore = "0";

	public GameOver(SpriteBatch batch) {
		this.batch = batch;
		camera = new OrthographicCamera(128, 80);
		camera.position.set(64, 40, 0);
		physicsBackground = new PhysicsBackground(batch);
		// StretchViewport keeps button coordinates in 1280 by 800 units on any screen size,
		// stretching rather than letterboxing.
		stage = new Stage(new StretchViewport(1280, 800));

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(new NinePatch(
				Assets.trMenuButtonUp)), new NinePatchDrawable(new NinePatch(
				Assets.trMenuButtonDown)), new NinePatchDrawable(new NinePatch(Assets.trMenuButtonUp)),
				Assets.fontMenu);
		// Pressed buttons shift 10 right and 10 down to look pushed in.
		buttonStyle.pressedOffsetX = 10;
		buttonStyle.pressedOffsetY = -10;
		buttonStyle.fontColor = Color.WHITE;

		// In stage units the button sits at (100, 100) and is 480 by 120, well inside the 1280 by
		// 800 view.
		TextButton okButton = new TextButton("OK", buttonStyle);
		okButton.setY(100);
		okButton.setX(100);
		okButton.setWidth(480);
		okButton.setHeight(120);
		stage.addActor(okButton);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (DestructionRunApp.soundsOn) {
					Assets.sndMenu.play();
				}
				DestructionRunApp.viewManager.activeView = ViewId.MainMenu;
			}
		});
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();

		GL20 gl = Gdx.gl;
		gl.glClearColor(0.3f, 0.3f, 0.9f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		physicsBackground.render();

		camera.update();
		batch.getProjectionMatrix().set(camera.combined);

		batch.begin();
		Assets.fontFireImpact.draw(batch, "Points " + Game.points, 10, 60);
		Assets.fontFireImpact.draw(batch, "Your highscore " + highscore, 10, 40);
		batch.end();
		// The stage draws through its own camera after the batch has drawn through the 128 by 80
		// camera, so each draws in its own units.
		// Frame time is capped at 1/30 s, so a long stall does not push a large step into the
		// stage's actions.
		stage.act(Math.min(delta, 1 / 30f));
		stage.draw();
	}

	/**
	 * Copies the stored high score as text; with no key stored, the previous value stays.
	 */
	public void restart() {
		if (Assets.preferences.contains("highScore")) {
			highscore = String.valueOf(Assets.preferences
					.getInteger("highScore"));
		}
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
	 * Touches are passed to the stage by hand; ClickListener fires clicked only after both
	 * touchDown and touchUp reach it.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);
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
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false;
	}
}

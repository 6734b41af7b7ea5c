/*
 * Builds the main menu: a logo over a physics background and a stage holding sound, Start and Exit
 * buttons. Sound toggles the music and the shared soundsOn flag, Start makes the game view active
 * and restarts it, and Exit ends the process. Touches reach the stage through touchDown and
 * touchUp here, which forward them.
 */
package com.bribevio.android.destructionrun.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.DestructionRunApp;
import com.bribevio.android.destructionrun.IView;
import com.bribevio.android.destructionrun.PhysicsBackground;
import com.bribevio.android.destructionrun.ViewId;

public class MainMenu implements IView {

	private final SpriteBatch batch;
	/**
	 * Public and static, so the last constructed MainMenu's stage is reachable without an
	 * instance.
	 */
	public static Stage mainMenuStage;
	private final PhysicsBackground physicsBackground;

	public MainMenu(SpriteBatch spriteBatch) {
		batch = spriteBatch;
		mainMenuStage = new Stage(new StretchViewport(1280, 800));
		physicsBackground = new PhysicsBackground(batch);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(new NinePatch(
				Assets.trMenuButtonUp)), new NinePatchDrawable(new NinePatch(
				Assets.trMenuButtonDown)), new NinePatchDrawable(new NinePatch(Assets.trMenuButtonUp)),
				Assets.fontMenu);
		buttonStyle.pressedOffsetX = 10;
		buttonStyle.pressedOffsetY = -10;
		buttonStyle.fontColor = Color.WHITE;

		// The up and down images are both sound-on and the checked image is sound-off; a scene2d
		// Button flips its checked state on each click, so the icon alternates with each toggle.
		Button.ButtonStyle buttonSoundStyle = new Button.ButtonStyle(
				new NinePatchDrawable(new NinePatch(Assets.trSoundOn)), new NinePatchDrawable(new NinePatch(
						Assets.trSoundOn)), new NinePatchDrawable(new NinePatch(Assets.trSoundOff)));
		buttonSoundStyle.pressedOffsetX = 10;
		buttonSoundStyle.pressedOffsetY = -10;
		Button soundButton = new Button(buttonSoundStyle);
		soundButton.setY(300);
		soundButton.setX(1100);
		soundButton.setWidth(100);
		soundButton.setHeight(100);
		mainMenuStage.addActor(soundButton);
		soundButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Music is stopped or started from the flag's old value before the flag is
				// flipped.
				if (DestructionRunApp.soundsOn) {
					Assets.music1.stop();
				} else {
					Assets.music1.play();
				}
				DestructionRunApp.soundsOn = !DestructionRunApp.soundsOn;
			}
		});

		TextButton startButton = new TextButton("Start", buttonStyle);
		startButton.setY(300);
		startButton.setX(100);
		startButton.setWidth(480);
		startButton.setHeight(120);
		mainMenuStage.addActor(startButton);
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (DestructionRunApp.soundsOn) {
					Assets.sndMenu.play();
				}
				// Game.restart resets the clock, score and world objects left over from any
				// previous round, so each start begins at 60 seconds.
				DestructionRunApp.viewManager.activeView = ViewId.Game;
				((Game) DestructionRunApp.viewManager.getView(ViewId.Game))
						.restart();
			}
		});
		
		TextButton exitButton = new TextButton("Exit", buttonStyle);
		exitButton.setY(100);
		exitButton.setX(100);
		exitButton.setWidth(480);
		exitButton.setHeight(120);
		mainMenuStage.addActor(exitButton);
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (DestructionRunApp.soundsOn) {
					Assets.sndMenu.play();
				}
				// System.exit(0) stops the whole process without returning to the view manager.
				System.exit(0);
			}
		});
	}

	@Override
	public void render() {
		final float delta = Gdx.graphics.getDeltaTime();
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.3f, 0.3f, 0.9f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		physicsBackground.render();
		// Sets the batch to 1280 by 800 units, the same size as the stage, so the logo's
		// lower-left corner at (120, 444) is placed in the same units as the buttons.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 1280, 800);
		batch.begin();
		batch.draw(Assets.trLogo, 120, 800 - 356);
		batch.end();

		// Caps the step at 1/30 s, so a slow frame advances button animations by at most that.
		mainMenuStage.act(Math.min(delta, 1 / 30f));
		mainMenuStage.draw();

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
	 * Returns false even after forwarding, so the event is not marked handled.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		mainMenuStage.touchDown(x, y, pointer, button);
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
		mainMenuStage.touchUp(x, y, pointer, button);
		return false;
	}

}

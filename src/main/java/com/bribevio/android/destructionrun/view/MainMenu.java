package com.bribevio.android.destructionrun.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.bribevio.android.destructionrun.Assets;
import com.bribevio.android.destructionrun.DestructionRunApp;
import com.bribevio.android.destructionrun.IView;
import com.bribevio.android.destructionrun.PhysicsBackground;
import com.bribevio.android.destructionrun.ViewId;

/**
 * Start screen with Start, Exit and a sound toggle, over the physics background.
 */
public class MainMenu implements IView {

	private final SpriteBatch batch;
	/**
	 * Public static: other code can reach this stage, and a new MainMenu replaces it.
	 */
	public static Stage mainMenuStage;
	private final PhysicsBackground physicsBackground;

	public MainMenu(SpriteBatch spriteBatch) {
		batch = spriteBatch;
		mainMenuStage = new Stage(1280, 800, true);
		physicsBackground = new PhysicsBackground(batch);

		Button.ButtonStyle buttonStyle = new Button.ButtonStyle(new NinePatch(
				Assets.trMenuButtonDown), new NinePatch(
				Assets.trMenuButtonUp), new NinePatch(Assets.trMenuButtonUp),
				10, -10, 0, 0, Assets.fontMenu, Color.WHITE);

		// The sound button's images come from the ButtonStyle states, not from
		// DestructionRunApp.soundsOn, so the picture can differ from the real setting.
		Button.ButtonStyle buttonSoundStyle = new Button.ButtonStyle(
				new NinePatch(Assets.trSoundOn), new NinePatch(
						Assets.trSoundOn), new NinePatch(Assets.trSoundOff), 10,
				-10, 0, 0, Assets.fontMenu, Color.WHITE);
		Button soundButton = new Button(buttonSoundStyle);
		soundButton.y = 300;
		soundButton.x = 1100;
		soundButton.width = 100;
		soundButton.height = 100;
		mainMenuStage.addActor(soundButton);
		soundButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor) {
				// Music is stopped or started from the current flag before the flag flips, keeping
				// the two in step.
				if (DestructionRunApp.soundsOn) {
					Assets.music1.stop();
				} else {
					Assets.music1.play();
				}
				DestructionRunApp.soundsOn = !DestructionRunApp.soundsOn;
			}
		});

		Button startButton = new Button(buttonStyle);
		startButton.setText("Start");
		startButton.y = 300;
		startButton.x = 100;
		startButton.width = 480;
		startButton.height = 120;
		mainMenuStage.addActor(startButton);
		startButton.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor) {
				if (DestructionRunApp.soundsOn) {
					Assets.sndMenu.play();
				}
				// The view switches first, then the game restarts, so the timer counts from this
				// click.
				DestructionRunApp.viewManager.activeView = ViewId.Game;
				((Game) DestructionRunApp.viewManager.getView(ViewId.Game))
						.restart();
			}
		});
		
		Button exitButton = new Button(buttonStyle);
		exitButton.setText("Exit");
		exitButton.y = 100;
		exitButton.x = 100;
		exitButton.width = 480;
		exitButton.height = 120;
		mainMenuStage.addActor(exitButton);
		exitButton.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor) {
				if (DestructionRunApp.soundsOn) {
					Assets.sndMenu.play();
				}
				// Ends the whole process straight away, so the menu sound that just started may be
				// cut off.
				System.exit(0);
			}
		});
	}

	@Override
	public void render() {
		final float delta = Gdx.graphics.getDeltaTime();
		GL10 gl = Gdx.graphics.getGL10();
		gl.glClearColor(0.3f, 0.3f, 0.9f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		physicsBackground.render();
		// Pixel-style 1280 by 800 projection for the logo; the y value places the logo's bottom
		// 356 units below the top.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 1280, 800);
		batch.begin();
		batch.draw(Assets.trLogo, 120, 800 - 356);
		batch.end();

		mainMenuStage.getCamera().apply(gl);
		// Frame time is capped at 1/30 s, as in GameOver.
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
	public boolean scrolled(int amount) {
		return false;
	}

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
	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		mainMenuStage.touchUp(x, y, pointer, button);
		return false;
	}

}

package com.bribevio.android.destructionrun;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bribevio.android.destructionrun.view.Game;
import com.bribevio.android.destructionrun.view.GameOver;
import com.bribevio.android.destructionrun.view.MainMenu;

/**
 * The application the window runs: loads the assets, registers the views and hands every frame
 * and input event to the view manager.
 */
public class DestructionRunApp implements ApplicationListener {
	/**
	 * Flipped by the main menu's sound button, which also starts or stops the music.
	 */
	public static boolean soundsOn = true;
	/**
	 * Null until create() runs on the render thread. The tests poll it to know the window is up.
	 */
	public static ViewManager viewManager;

	private final IActivityRequestHandler requestHandler;
	private SpriteBatch batch;

	public DestructionRunApp(IActivityRequestHandler handler) {
		requestHandler = handler;
	}

	@Override
	public void create() {
		Assets.load();
		// One batch is shared by every view.
		batch = new SpriteBatch();
		// The first registered view becomes active, so MainMenu must stay first.
		viewManager = new ViewManager();
		// The first registered view becomes the active one.
		viewManager.registerView(new MainMenu(batch), ViewId.MainMenu);
		viewManager.registerView(new Game(batch), ViewId.Game);
		viewManager.registerView(new GameOver(batch), ViewId.GameOver);
		// Set only after every view is registered, so no event reaches the manager before there is
		// a view to take it.
		Gdx.input.setInputProcessor(viewManager);
	}

	@Override
	public void render() {
		viewManager.renderActiveView();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		Assets.dispose();
	}
}

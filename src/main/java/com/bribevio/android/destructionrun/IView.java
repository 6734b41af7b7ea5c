/*
 * A screen that the view manager renders and forwards input to.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.InputProcessor;

public interface IView extends InputProcessor {
	public void render();
}

package com.bribevio.android.destructionrun;

import com.badlogic.gdx.InputProcessor;

import java.util.HashMap;

/**
 * Used to handle multiple IView instances. Registers each IView instance 
 * under a ViewId. Only one IView will be the active view, in which the
 * manager will dispatch render calls and all events from the InputProcessor
 * interface to. Doesn't buffer input events.
 */

public class ViewManager implements InputProcessor {
	
	/**
	 * The first registered view becomes active. Every dispatch assumes activeView has a registered
	 * view; otherwise get returns null and the call throws.
	 */
	public ViewId activeView;
	private HashMap<ViewId, IView> registeredViews;
	
	public ViewManager() {
		registeredViews = new HashMap<ViewId, IView>();
	}
	
	public void registerView(IView view, ViewId viewId) 
	{
		// Registering an id again replaces the earlier view.
		registeredViews.put(viewId, view);
		
		if(activeView == null) {
			activeView = viewId;
		}
	}
	
	public IView getView(ViewId viewId)
	{
		return registeredViews.get(viewId);
	}
	
	public void renderActiveView() 
	{
		registeredViews.get(activeView).render();
	}

	/**
	 * Every event handler returns false, whatever the view does, so the event is never reported as
	 * consumed.
	 */
	public boolean keyDown(int keycode) {
		registeredViews.get(this.activeView).keyDown(keycode);
		return false;
	}

	public boolean keyTyped(char character) {
		registeredViews.get(this.activeView).keyTyped(character);
		return false;
	}

	public boolean keyUp(int keycode) {
		registeredViews.get(this.activeView).keyUp(keycode);
		return false;
	}
	
	public boolean scrolled(float amountX, float amountY) {
		registeredViews.get(this.activeView).scrolled(amountX, amountY);
		return false;
	}

	/**
	 * Passes the event through to the active IView instance.
	 * @return Always {@code false}.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		registeredViews.get(this.activeView).touchDown(screenX, screenY, pointer, button);
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		registeredViews.get(this.activeView).touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		registeredViews.get(this.activeView).mouseMoved(screenX, screenY);
		return false;
	}
	
	
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		registeredViews.get(this.activeView).touchUp(screenX, screenY, pointer, button);
		return false;
	}
	
}

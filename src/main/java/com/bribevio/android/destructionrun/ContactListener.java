/*
 * Turns Box2D collision impulses on bricks into points, sounds and destruction flags for the
 * running game. Only postSolve acts; the other callbacks are empty.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.bribevio.android.destructionrun.objects.Brick;
import com.bribevio.android.destructionrun.view.Game;

public class ContactListener implements com.badlogic.gdx.physics.box2d.ContactListener {
	private Game game;
	private long concreteMovingLastPlay = 0;

	public ContactListener(final Game g) {
		game = g;
	}

	@Override
	public void beginContact(Contact contact) {
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();

		// Body A is checked first, so when both bodies are bricks only A is scored.
		if(a.getUserData() != null && a.getUserData() instanceof Brick) { 
			brickForces((Brick)a.getUserData(), contact, impulse);
		}
		else if(b.getUserData() != null && b.getUserData() instanceof Brick) {
			brickForces((Brick)b.getUserData(), contact, impulse);
		}		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}
	
	/**
	 * Both thresholds test the first normal impulse, so a hit above 20000 passes both and earns 1
	 * plus 100 points. Bricks at x 0 or less are ignored. The concrete sound plays at most once
	 * per 500 ms. The brick is only flagged here because Box2D forbids removing bodies during a
	 * step callback.
	 */
	private void brickForces(Brick brick, Contact contact, ContactImpulse impulse) {
		if(impulse.getNormalImpulses()[0] > 5000 && brick.body.getPosition().x > 0) {
			if(DestructionRunApp.soundsOn) {
				if(System.currentTimeMillis() - concreteMovingLastPlay > 500) {
					Assets.sndConcreteMoving.play(0.4f);
					concreteMovingLastPlay = System.currentTimeMillis();
				}
			}
			game.addPoints(1);
		}
		
		if(impulse.getNormalImpulses()[0] > 20000 && brick.body.getPosition().x > 0) {
			if(DestructionRunApp.soundsOn) Assets.sndStoneImpact1.play();
			brick.destroy = true;
			game.addPoints(100);
		}
		
	}
}

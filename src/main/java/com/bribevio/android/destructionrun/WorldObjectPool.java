/*
 * Keeps a fixed set of reusable world objects of one class, all created up front in the same
 * world. get() lends out the first object behind the camera, render() draws all of them, and
 * restart() parks them at x -100.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.bribevio.android.destructionrun.objects.WorldObject;

public class WorldObjectPool {
	private final Camera camera;
    private final Array<WorldObject> objects;
     
    public WorldObjectPool(final Camera _camera, final World world, final int poolSize, final Class<?> worldObjectClass) {
    	camera = _camera;
    	objects = new Array<WorldObject>();
        for (int i = 0; i < poolSize; i++){
        	WorldObject t = null;
            try {
                    // The class needs an accessible no-argument constructor. If it fails, t stays
                    // null and the t.world line below throws.
                    t = (WorldObject)worldObjectClass.newInstance();
            } catch (InstantiationException e1) {
                    e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
            }
            t.world = world;
            t.create();
            objects.add(t);        	
        }
    }
     
    public WorldObject get() {
    	WorldObject obj = null;

    	// An object is free when x plus outOfSightDistance lies left of camera x minus viewport
    	// width. For example, camera 200 with width 128 gives 72, so an object at x 50 with
    	// distance 10 qualifies. Bodyless objects use position instead. The method returns null if
    	// none qualifies, and the object stays in the pool.
    	for (WorldObject o : objects){
	         // reuse an object that has fallen far enough behind the camera
    		if((o.body != null && o.body.getPosition().x + o.outOfSightDistance < camera.position.x - camera.viewportWidth) || 
    				(o.body == null && o.position != null && o.position.x + o.outOfSightDistance < camera.position.x - camera.viewportWidth)) 
    		{
    			obj = o;
    			break;
    		}
    			
        }	
    	return obj;
    }
    
    public void render(SpriteBatch batch) {
    	for (WorldObject o : objects) {
    		o.render(batch);
    	}
    }
    
    public void restart() {
    	for (WorldObject o : objects) {
    		if(o.body != null) o.body.setTransform(-100, 0, 0);
    		if(o.body == null && o.position != null) o.position.x = -100;
    	}
    }
 
}

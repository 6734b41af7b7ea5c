/*
 * Desktop entry point: opens a 1280 by 800 window and runs the game with a request handler whose
 * showAds ignores every request.
 */
package com.bribevio.android.destructionrun;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopStarter {
        public static void main(String[] args) {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setTitle("DestructionRun");
                config.setWindowedMode(1280, 800);
                new Lwjgl3Application(new DestructionRunApp(new Handler()), config);
        }

        private static class Handler implements IActivityRequestHandler {

			@Override
			public void showAds(boolean shown) {
			}


        }
}

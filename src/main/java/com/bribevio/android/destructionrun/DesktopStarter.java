package com.bribevio.android.destructionrun;

import com.badlogic.gdx.backends.jogl.JoglApplication;

/**
 * Desktop entry point with a 1280x800 window.
 */
public class DesktopStarter {
        public static void main(String[] agrs) {
                new JoglApplication(new DestructionRunApp(new Handler()), "DestructionRun", 1280, 800, false);
        }

        /**
         * Desktop handler, where showing ads is a no-op.
         */
        private static class Handler implements IActivityRequestHandler {

			@Override
			public void showAds(boolean shown) {
			}


        }
}

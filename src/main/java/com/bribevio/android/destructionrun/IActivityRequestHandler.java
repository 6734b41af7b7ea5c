package com.bribevio.android.destructionrun;

/** 
 * Handler for platform specific tasks, such as showing ads.
 */
public interface IActivityRequestHandler {
        /**
         * Called with true to show ads and false to hide them.
         */
        public void showAds(boolean show);
}

/*
 * Starts the game on the splash screen and gives the framework a fixed image size of 1136 by 640.
 */
package com.zaldalin.trapezoid;

import com.zaldalin.framework.Screen;
import com.zaldalin.framework.impl.AndroidGame;

public class Entry extends AndroidGame {

    @Override
    public Screen getStartScreen() { return new SplashScreen(this); }

    @Override
    public int getImageHeight() {
        return 640;
    }

    @Override
    public int getImageWidth() {
        return 1136;
    }

}

package com.zaldalin.framework;

import android.content.SharedPreferences;

/**
 * What a screen asks of the running game: its parts, the current screen, frames, activities and
 * ads.
 */
public interface Game {
    Graphics getGraphics();

    Audio getAudio();

    /** The app's default shared preferences, the store that the settings screen writes. */
    SharedPreferences getPreferences();

    /** Pauses and disposes the current screen, resumes the new one and asks for a frame. */
    void setScreen(Screen screen);

    /** Asks for a frame from any thread: the screen's present, then the frame shown. */
    void render();

    /** True stretches the frame over the whole view. */
    void setIsWidescreen(boolean isWidescreen);

    /**
     * Starts the given activity class by an explicit intent.
     */
    void startActivity(Class<?> activity);

    /**
     * stringId names a string resource that holds the ad unit to load.
     */
    void loadAd(int stringId);

    /**
     * Does nothing when no ad has finished loading.
     */
    void showAdIfLoaded();
}

/*
 * Activity base that, in onCreate, builds one RGB_565 frame buffer of the subclass's size and
 * shares it between the render view and the graphics, then creates audio, ads and the start screen
 * and shows the view. onResume resumes the screen before starting the loop thread, and onPause
 * joins that thread before pausing the screen, so no loop pass overlaps the pause. setScreen swaps
 * screens and asks for a frame.
 */
package com.zaldalin.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zaldalin.ads.AdService;
import com.zaldalin.framework.Audio;
import com.zaldalin.framework.Game;
import com.zaldalin.framework.Graphics;
import com.zaldalin.framework.Screen;

/**
 * The activity that runs a game: a full-screen view showing a frame buffer of getImageWidth() x
 * getImageHeight(), a game loop that updates the current screen, and the screen's touches.
 */
public abstract class AndroidGame extends Activity implements Game {
    private AndroidFastRenderView renderView;
    private Graphics graphics;
    private Audio audio;
    private AdService ads;
    /**
     * Volatile because the loop thread and the UI thread's touch handling read it while setScreen
     * may replace it.
     */
    private volatile Screen screen;

    public abstract Screen getStartScreen();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frameBuffer = Bitmap.createBitmap(getImageWidth(), getImageHeight(), Bitmap.Config.RGB_565);
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        audio = new AndroidAudio(getAssets());
        ads = new AdService();
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.resume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.pause();
        screen.pause();
        // Dispose runs only when the activity is finishing, not on an ordinary pause before a
        // later resume.
        if (isFinishing()) {
            screen.dispose();
        }
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void setScreen(Screen screen) {
        // The new screen is resumed before it is stored, so the loop and touches reach it only
        // once it is resumed; the frame request then draws it on the next loop pass.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
        render();
    }

    @Override
    public void render() {
        renderView.requestFrame();
    }

    @Override
    public void setIsWidescreen(boolean isWidescreen) {
        renderView.setWidescreen(isWidescreen);
    }

    @Override
    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public void loadAd(int stringId) {
        ads.load(getString(stringId));
    }

    @Override
    public void showAdIfLoaded() {
        ads.showIfLoaded();
    }
}

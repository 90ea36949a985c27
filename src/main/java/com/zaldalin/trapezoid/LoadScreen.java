/*
 * Loads every image and note sound into Assets, then hands over to PlayScreen once audio loading
 * reports completion. update works as a small state machine: the first call is skipped, the second
 * starts all loads, posts an ad request and sets loadingSounds, and each later call polls the
 * audio and redraws until loading is done. present draws only the loading image.
 */
package com.zaldalin.trapezoid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldalin.framework.Game;
import com.zaldalin.framework.Graphics;
import com.zaldalin.framework.Input;
import com.zaldalin.framework.Screen;

public class LoadScreen extends Screen {
    private boolean firstUpdate = true;
    private boolean loadingSounds = false;
    /**
     * handleMessage runs on the main looper, so loadAd is called on the main thread whichever
     * thread runs update.
     */
    private Handler requestAdHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            game.loadAd(R.string.ad_unit_id);
        }
    };

    public LoadScreen(Game g) {
        super(g);
        game.setIsWidescreen(true);
    }

    public void update(float deltaTime) {
        if(firstUpdate) {
            firstUpdate = false;
            return;
        }
        if(loadingSounds) {
            if (game.getAudio().loadingComplete()) {
                // PlayScreen is created only here, after every Assets field is assigned. Its
                // static note tables copy the Assets fields when the class is first initialized,
                // so creating it earlier would leave those entries null.
                game.setScreen(new PlayScreen(game));
            } else {
                game.render();
            }
            return;
        }
        game.showAdIfLoaded();
        Graphics g = game.getGraphics();
        // RGB565 is a 16-bit format without an alpha channel.
        Assets.good = g.newPixmap("good.png", Graphics.PixmapFormat.RGB565);
        Assets.loadscreen = g.newPixmap("loadscreen.png", Graphics.PixmapFormat.RGB565);
        Assets.panic = g.newPixmap("panic.png", Graphics.PixmapFormat.RGB565);
        Assets.show_controls = g.newPixmap("show_controls.png", Graphics.PixmapFormat.RGB565);
        Assets.show_labels = g.newPixmap("show_labels.png", Graphics.PixmapFormat.RGB565);
        Assets.show_tab = g.newPixmap("show_tab.png", Graphics.PixmapFormat.RGB565);
        Assets.show_tab_m = g.newPixmap("show_tab_m.png", Graphics.PixmapFormat.RGB565);
        Assets.skin = g.newPixmap("skin.png", Graphics.PixmapFormat.RGB565);
        Assets.skin_info = g.newPixmap("skin_info.png", Graphics.PixmapFormat.RGB565);
        Assets.skin_info_m = g.newPixmap("skin_info_m.png", Graphics.PixmapFormat.RGB565);
        Assets.thumbjam = g.newPixmap("thumbjam.png", Graphics.PixmapFormat.RGB565);
        Assets.touch_image = g.newPixmap("touch_image.png", Graphics.PixmapFormat.RGB565);
        // Completion of the sound loads is not checked here but through loadingComplete on later
        // updates.
        Assets.A2 = game.getAudio().newSound("A2.ogg");
        Assets.A3 = game.getAudio().newSound("A3.ogg");
        Assets.A4 = game.getAudio().newSound("A4.ogg");
        Assets.A5 = game.getAudio().newSound("A5.ogg");
        Assets.As4 = game.getAudio().newSound("As4.ogg");
        Assets.As5 = game.getAudio().newSound("As5.ogg");
        Assets.B2 = game.getAudio().newSound("B2.ogg");
        Assets.B3 = game.getAudio().newSound("B3.ogg");
        Assets.B4 = game.getAudio().newSound("B4.ogg");
        Assets.B5 = game.getAudio().newSound("B5.ogg");
        Assets.C4 = game.getAudio().newSound("C4.ogg");
        Assets.C5 = game.getAudio().newSound("C5.ogg");
        Assets.C6 = game.getAudio().newSound("C6.ogg");
        Assets.Cs3 = game.getAudio().newSound("Cs3.ogg");
        Assets.Cs4 = game.getAudio().newSound("Cs4.ogg");
        Assets.Cs5 = game.getAudio().newSound("Cs5.ogg");
        Assets.Cs6 = game.getAudio().newSound("Cs6.ogg");
        Assets.D3 = game.getAudio().newSound("D3.ogg");
        Assets.D4 = game.getAudio().newSound("D4.ogg");
        Assets.D5 = game.getAudio().newSound("D5.ogg");
        Assets.D6 = game.getAudio().newSound("D6.ogg");
        Assets.Ds5 = game.getAudio().newSound("Ds5.ogg");
        Assets.Ds6 = game.getAudio().newSound("Ds6.ogg");
        Assets.E3 = game.getAudio().newSound("E3.ogg");
        Assets.E4 = game.getAudio().newSound("E4.ogg");
        Assets.E5 = game.getAudio().newSound("E5.ogg");
        Assets.E6 = game.getAudio().newSound("E6.ogg");
        Assets.F4 = game.getAudio().newSound("F4.ogg");
        Assets.F5 = game.getAudio().newSound("F5.ogg");
        Assets.Fs3 = game.getAudio().newSound("Fs3.ogg");
        Assets.Fs4 = game.getAudio().newSound("Fs4.ogg");
        Assets.Fs5 = game.getAudio().newSound("Fs5.ogg");
        Assets.G3 = game.getAudio().newSound("G3.ogg");
        Assets.G4 = game.getAudio().newSound("G4.ogg");
        Assets.G5 = game.getAudio().newSound("G5.ogg");
        Assets.Gs4 = game.getAudio().newSound("Gs4.ogg");
        Assets.Gs5 = game.getAudio().newSound("Gs5.ogg");
        Assets.silence = game.getAudio().newSound("silence.ogg");
        // The ad request is posted to the main-looper handler rather than made directly from
        // update.
        requestAdHandler.sendEmptyMessage(0);
        // From the next update on, only the completion check above runs, so the loads start
        // exactly once.
        loadingSounds = true;
        game.render();
    }

    /**
     * Draws the loading image at the origin for every frame of this screen.
     */
    public void present(float deltaTime) {
        game.getGraphics().drawPixmap(Assets.loadscreen, 0, 0);
    }

    public void pause() { }
    public void resume() { }
    public void dispose() { }
    public void onTouch(Input.TouchEvent event) { }
    public void onTouchCompletes() { }
}

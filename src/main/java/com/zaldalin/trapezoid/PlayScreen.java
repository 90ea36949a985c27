/*
 * Plays the instrument screen: each touch is mapped to one of 35 string ids, and that id picks a
 * note from one of two tables together with a left and right volume pair. onTouch handles toolbar
 * taps, new string touches, slides and rolls, keeps per-pointer and per-string state in static
 * arrays, and schedules delayed redraws and ad timers through main-looper handlers. present reads
 * preferences every frame to choose images and keeps the tuning field in step with them.
 * Preferences are loaded on construction and on resume, and pause and dispose stop every sound.
 */
package com.zaldalin.trapezoid;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldalin.framework.Game;
import com.zaldalin.framework.Graphics;
import com.zaldalin.framework.Input;
import com.zaldalin.framework.Screen;
import com.zaldalin.framework.Sound;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayScreen extends Screen {

    private enum TUNING {STANDARD, MICHIGAN}

    /**
     * Static, so the selected tuning outlives a PlayScreen instance. loadPreferences, the tuning
     * button and every present call set it from the "tuning" preference.
     */
    private static TUNING tuning;
    private static final float HIGH_VOLUME = 1.0f;
    private static final float MEDIUM_VOLUME = 0.5f;
    private static final float LOW_VOLUME = 0.2f;
    /**
     * Indexed by the button id from StringCoordinates.findClosestButton: 35 entries in rows of 12,
     * 12 and 11, matched by the rows of the volume tables. The Sound references are copied when
     * PlayScreen is first initialized, so LoadScreen must assign them before that.
     */
    private static final Sound[] standardTuningSounds = {
		    Assets.D6,
		    Assets.C6,
            Assets.B5,
            Assets.A5,
            Assets.G5,
            Assets.Fs5,
            Assets.E5,
            Assets.D5,
            Assets.Cs5,
            Assets.B4,
            Assets.A4,
            Assets.Gs4,
            Assets.Gs5,
            Assets.F5,
            Assets.E5,
            Assets.D5,
            Assets.C5,
            Assets.B4,
            Assets.A4,
            Assets.G4,
            Assets.Fs4,
            Assets.E4,
            Assets.D4,
            Assets.Cs4,
            Assets.Ds5,
            Assets.As4,
            Assets.A4,
            Assets.G4,
            Assets.F4,
            Assets.E4,
            Assets.D4,
            Assets.C4,
            Assets.B3,
            Assets.A3,
            Assets.G3};
    /**
     * Pans by row: ids 0 to 11 play at 1.0 left and 0.2 right, ids 12 to 23 at 0.5 on both sides,
     * and ids 24 to 34 at 0.2 left and 1.0 right. These values are used only in Stereo mode.
     */
    private static final float[] leftVolume = {
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME};
    private static final float[] rightVolume = {
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            LOW_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            MEDIUM_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME,
            HIGH_VOLUME};

    /**
     * Has the same length and row layout as the standard table. The first 24 entries are
     * identical, and only ids 24 to 34 give different notes.
     */
    private static final Sound[] michiganTuningSounds = {
            Assets.D6,
            Assets.C6,
            Assets.B5,
            Assets.A5,
            Assets.G5,
            Assets.Fs5,
            Assets.E5,
            Assets.D5,
            Assets.Cs5,
            Assets.B4,
            Assets.A4,
            Assets.Gs4,
            Assets.Gs5,
            Assets.F5,
            Assets.E5,
            Assets.D5,
            Assets.C5,
            Assets.B4,
            Assets.A4,
            Assets.G4,
            Assets.Fs4,
            Assets.E4,
            Assets.D4,
            Assets.Cs4,
            Assets.G4,
            Assets.F4,
            Assets.E4,
            Assets.D4,
            Assets.C4,
            Assets.B3,
            Assets.A3,
            Assets.G3,
            Assets.Fs3,
            Assets.E3,
            Assets.D3};

    /**
     * Holds the id of the last string sounded, or -1 after allStop. present marks that string for
     * 6000 ms after its lastNoteTime.
     */
    private static int lastPressedButton = -1;
    private static final int NUM_TOUCH_POINTERS = 10;
    /**
     * Maps each pointer index to the string it last sounded, or -1 when it has none. Pointer
     * indexes must stay below 10 to fit the array.
     */
    private static final int[] touchPointerToButtonId = new int[NUM_TOUCH_POINTERS];
    /**
     * These arrays store the per-string time and x of the last sound, read by the roll check in
     * onTouch and the highlight timeout in present. They are sized by the standard table, which is
     * as long as the Michigan one.
     */
    private static final long[] lastNoteTime = new long[standardTuningSounds.length];
    private static final int[] lastNoteX = new int[standardTuningSounds.length];
    /**
     * The minimum horizontal travel, in pixels, before a drag on the same string sounds it again;
     * a value of 0 turns re-triggering off.
     */
    private static int rollSensitivity = 0;
    private static String audioBalance = "Stereo";

    /**
     * Holds the touches drawn as markers. Each add schedules exactly one head removal 250 ms
     * later, so with equal delays the oldest marker leaves first. The copy-on-write list lets
     * present iterate while the handler removes entries.
     */
    List<Input.TouchEvent> recentTouches = Collections.synchronizedList(new CopyOnWriteArrayList<Input.TouchEvent>());
    /**
     * All handlers here run on the main looper and use message code 0, so removeMessages(0)
     * cancels a pending timer before a new delay is set.
     */
    private final Handler requestAdHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            game.loadAd(R.string.ad_unit_id);
        }
    };
    private final Handler showAdHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            game.showAdIfLoaded();
        }
    };
    private final Handler removeTouchGraphicHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            recentTouches.remove(0);
            game.render();
        }
    };
    /**
     * Posted 6500 ms after each note, just past the 6000 ms highlight window in present, so a
     * redraw drops the marker without further input.
     */
    private final Handler renderHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            game.render();
        }
    };

    /**
     * Each toolbar button has a drawing position (DISPLAY) and a separate 70 by 60 hit box. The
     * right-hand boxes start at 1066 so that they end at the 1136 image width.
     */
    private static final int LABEL_BUTTON_DISPLAY_X = 10;
    private static final int LABEL_BUTTON_DISPLAY_Y = 10;
    private static final int LABEL_BUTTON_X = 0;
    private static final int LABEL_BUTTON_Y = 0;
    private static final int LABEL_BUTTON_WIDTH = 70;
    private static final int LABEL_BUTTON_HEIGHT = 60;

    private static final int TUNING_BUTTON_DISPLAY_X = 10;
    private static final int TUNING_BUTTON_DISPLAY_Y = 60;
    private static final int TUNING_BUTTON_X = 0;
    private static final int TUNING_BUTTON_Y = 60;
    private static final int TUNING_BUTTON_WIDTH = 70;
    private static final int TUNING_BUTTON_HEIGHT = 60;

    private static final int INFO_BUTTON_DISPLAY_X = 1091;
    private static final int INFO_BUTTON_DISPLAY_Y = 60;
    private static final int INFO_BUTTON_X = 1066;
    private static final int INFO_BUTTON_Y = 60;
    private static final int INFO_BUTTON_WIDTH = 70;
    private static final int INFO_BUTTON_HEIGHT = 60;

    private static final int STOP_BUTTON_DISPLAY_X = 1086;
    private static final int STOP_BUTTON_DISPLAY_Y = 10;
    private static final int STOP_BUTTON_X = 1066;
    private static final int STOP_BUTTON_Y = 0;
    private static final int STOP_BUTTON_WIDTH = 70;
    private static final int STOP_BUTTON_HEIGHT = 60;

    /**
     * Resets the shared static pointer and string state, then loads preferences. It then requests
     * an ad at once and calls showAdIfLoaded now and again after 10 s.
     */
    public PlayScreen(Game g) {
        super(g);
        game.setIsWidescreen(true);
        for (int i = 0; i < NUM_TOUCH_POINTERS; ++i) {
            touchPointerToButtonId[i] = -1;
        }
        for (int i = 0; i < lastNoteTime.length; ++i) {
            lastNoteTime[i] = System.currentTimeMillis();
        }
        loadPreferences();
        requestAdHandler.sendEmptyMessage(0);
        showAdHandler.sendEmptyMessage(0);
        showAdHandler.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Any stored tuning other than "Standard" selects Michigan. roll_sensitivity is stored as a
     * string and defaults to 40 px; Integer.parseInt throws NumberFormatException on a non-numeric
     * value.
     */
    private void loadPreferences() {
        if (game.getPreferences().getString("tuning", "Standard").equals("Standard")) {
            PlayScreen.tuning = TUNING.STANDARD;
        } else {
            PlayScreen.tuning = TUNING.MICHIGAN;
        }
        PlayScreen.rollSensitivity = Integer.parseInt(game.getPreferences().getString("roll_sensitivity", "40"));
        PlayScreen.audioBalance = game.getPreferences().getString("audio_balance", "Stereo");
    }

    /**
     * Takes the note for buttonId from the current tuning's table, calls stop and then play on it.
     * In Stereo mode the note is panned by its row; any other audio_balance value plays it at 1.0.
     * buttonId must be in the range 0 to 34.
     */
    private static void simButtonDown(int buttonId) {
        Sound sound;
        if (PlayScreen.tuning == TUNING.STANDARD) {
            sound = standardTuningSounds[buttonId];
        } else {
            sound = michiganTuningSounds[buttonId];
        }
        sound.stop();
        if (audioBalance.equals("Stereo")) {
            sound.play(leftVolume[buttonId], rightVolume[buttonId]);
        } else {
            sound.play(HIGH_VOLUME);
        }
    }

    /**
     * Clears the highlight by resetting lastPressedButton, then stops every sound in both tables,
     * skipping entries that were null when the tables were built.
     */
    private static void allStop() {
        lastPressedButton = -1;
        for (int i = 0, len = standardTuningSounds.length; i < len; i++) {
            if (standardTuningSounds[i] != null)
                standardTuningSounds[i].stop();
        }
        for (int i = 0, len = michiganTuningSounds.length; i < len; i++) {
            if (michiganTuningSounds[i] != null)
                michiganTuningSounds[i].stop();
        }
    }

    /**
     * Nothing changes per frame; drawing is driven by the game.render() calls in onTouch and in
     * the handlers.
     */
    public void update(float deltaTime) {
    }

    /**
     * Draws the background, the highlight, the touch markers and then the toolbar icons, so each
     * later layer is painted over the earlier ones.
     */
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        // The tuning preference is reread every frame, and the end of this method copies it into
        // the static tuning field.
        String tuningPref = game.getPreferences().getString("tuning", "Standard");
        if (game.getPreferences().getBoolean("show_labels", false)) {
            if (tuningPref.equals("Standard")) {
                g.drawPixmap(Assets.skin_info, 0, 0);
            } else {
                g.drawPixmap(Assets.skin_info_m, 0, 0);
            }
        } else {
            g.drawPixmap(Assets.skin, 0, 0);
        }
        long now = System.currentTimeMillis();
        if (game.getPreferences().getBoolean("show_touches", false)) {
            // The highlight shows only while the last string sounded less than 6000 ms ago. For
            // example, a note at t = 0 is marked through t = 5999 and is gone by the redraw at t =
            // 6500.
            if (PlayScreen.lastPressedButton >= 0 && (now - lastNoteTime[PlayScreen.lastPressedButton] < 6000)) {
                if (PlayScreen.tuning == TUNING.STANDARD) {
                    // Placed 30 px left of and above the string's label point, which comes from
                    // the StringCoordinates functions for the current tuning.
                    g.drawPixmap(Assets.good, 
                            StringCoordinates.labelX(PlayScreen.lastPressedButton) - 30, 
                            StringCoordinates.labelY(PlayScreen.lastPressedButton) - 30,
                            60,
                            60,
                            0,
                            0,
                            160,
                            160);
                } else {
                    g.drawPixmap(Assets.good,
                            StringCoordinates.labelXM(PlayScreen.lastPressedButton) - 30,
                            StringCoordinates.labelYM(PlayScreen.lastPressedButton) - 30,
                            60,
                            60,
                            0,
                            0,
                            160,
                            160);
                }
            }
        }
        for (Input.TouchEvent event : recentTouches) {
            // Each marker is offset by 35 px on each axis from the touch point.
            g.drawPixmap(Assets.touch_image, event.x - 35, event.y - 35);
        }
        g.drawPixmap(Assets.show_labels, LABEL_BUTTON_DISPLAY_X, LABEL_BUTTON_DISPLAY_Y);
        g.drawPixmap(Assets.show_controls, INFO_BUTTON_DISPLAY_X, INFO_BUTTON_DISPLAY_Y);
        g.drawPixmap(Assets.panic, STOP_BUTTON_DISPLAY_X, STOP_BUTTON_DISPLAY_Y);
        if (tuningPref.equals("Standard")) {
            g.drawPixmap(Assets.show_tab, TUNING_BUTTON_DISPLAY_X, TUNING_BUTTON_DISPLAY_Y); // Display STANDARD TAB
            PlayScreen.tuning = TUNING.STANDARD;
        } else {
            g.drawPixmap(Assets.show_tab_m, TUNING_BUTTON_DISPLAY_X, TUNING_BUTTON_DISPLAY_Y); // Display MICHIGAN TAB
            PlayScreen.tuning = TUNING.MICHIGAN;
        }
    }

    /**
     * The test is strict on every edge: for x = 0 and width 70, only event.x values 1 to 68 hit.
     * Between the label box (y 0) and the tuning box (y 60), rows 59 and 60 therefore fall through
     * to the string lookup.
     */
    private static boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        return event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1;
    }

    public void pause() {
        allStop();
    }

    /**
     * Rereads the preferences so that values changed while the screen was paused take effect, then
     * asks for a new ad.
     */
    public void resume() {
        loadPreferences();
        requestAdHandler.sendEmptyMessage(0);
    }

    public void dispose() {
        allStop();
    }

    public void onTouchCompletes() { }

    /**
     * Toolbar buttons react only to a new touch; a drag over them falls through to the strings.
     * A new touch first pushes the ad timers back.
     */
    public void onTouch(Input.TouchEvent event) {
        // type 0 is a new touch, type 2 a drag, type 1 releases the pointer
        if (event.type == 0 || event.type == 2) {
            if (event.type == 0) {
                // Runs on every new touch. If the touch then sounds a string, the longer delays
                // set at the end of onTouch replace these.
                resetAdCountdown();
                // The toggle only writes the preference and redraws; present reads show_labels
                // directly each frame.
                if (inBounds(event, LABEL_BUTTON_X, LABEL_BUTTON_Y, LABEL_BUTTON_WIDTH, LABEL_BUTTON_HEIGHT)) {
                    boolean initial_setting = game.getPreferences().getBoolean("show_labels", false);
                    SharedPreferences.Editor editor = game.getPreferences().edit();
                    editor.putBoolean("show_labels", !initial_setting);
                    editor.apply();
                    game.render();
                    return;
                }
                if (inBounds(event, TUNING_BUTTON_X, TUNING_BUTTON_Y, TUNING_BUTTON_WIDTH, TUNING_BUTTON_HEIGHT)) {
                    String newTuning;
                    if (game.getPreferences().getString("tuning", "Standard").equals("Standard")) {
                        PlayScreen.tuning = TUNING.MICHIGAN;
                        newTuning = "Michigan";
                    } else {
                        PlayScreen.tuning = TUNING.STANDARD;
                        newTuning = "Standard";
                    }
                    SharedPreferences.Editor editor = game.getPreferences().edit();
                    editor.putString("tuning", newTuning);
                    editor.apply();
                    // All sounds are stopped because ids 24 to 34 map to different notes in each
                    // tuning.
                    allStop();
                    game.render();
                    return;
                }
                if (inBounds(event, INFO_BUTTON_X, INFO_BUTTON_Y, INFO_BUTTON_WIDTH, INFO_BUTTON_HEIGHT)) {
                    allStop();
                    // The pending ad request is dropped before Settings opens; resume posts a new
                    // one.
                    requestAdHandler.removeMessages(0);
                    game.startActivity(Settings.class);
                    return;
                }
                if (inBounds(event, STOP_BUTTON_X, STOP_BUTTON_Y, STOP_BUTTON_WIDTH, STOP_BUTTON_HEIGHT)) {
                    allStop();
                    game.render();
                    return;
                }
            }
            // A negative id means the touch is not near any string, and the pointer mapping is
            // left unchanged.
            int buttonId = StringCoordinates.findClosestButton(event.x, event.y);
            if (buttonId < 0) {
                return;
            }
            long now = System.currentTimeMillis();
            if (event.type == 2) {
                // A drag sounds only when its pointer is mapped to a string, so a touch that began
                // on a toolbar button or away from the strings stays silent while dragging.
                if (touchPointerToButtonId[event.pointer] >= 0) {
                    if (touchPointerToButtonId[event.pointer] != buttonId) {
                        simButtonDown(buttonId);
                        game.render();
                    } else {
                        // On the same string, a roll needs sensitivity above 0, at least 60 ms
                        // since the last sound, and horizontal travel of at least rollSensitivity
                        // from where the string last sounded. With 40, a note at x = 500 repeats
                        // at x = 540 or 460 but not at 530.
                        if (rollSensitivity == 0) {
                            return;
                        }
                        if (now - lastNoteTime[buttonId] < 60) {
                            return;
                        }
                        if (Math.abs(event.x - lastNoteX[buttonId]) < rollSensitivity) {
                            return;
                        }
                        simButtonDown(buttonId);
                        game.render();
                    }
                } else {
                    return;
                }
            } else {
                simButtonDown(buttonId);
                game.render();
            }
            // Every sounded note records the pointer mapping, the highlight and the roll
            // reference, then adds a marker removed after 250 ms and schedules a redraw after 6500
            // ms.
            touchPointerToButtonId[event.pointer] = buttonId;
            PlayScreen.lastPressedButton = buttonId;
            lastNoteX[buttonId] = event.x;
            lastNoteTime[buttonId] = now;
            recentTouches.add(event);
            removeTouchGraphicHandler.sendEmptyMessageDelayed(0, 250);
            renderHandler.sendEmptyMessageDelayed(0, 6500);
            // A played note moves the ad request to 50 s and the ad display to 60 s, replacing any
            // earlier timers of either kind.
            requestAdHandler.removeMessages(0);
            requestAdHandler.sendEmptyMessageDelayed(0, 50000);
            showAdHandler.removeMessages(0);
            showAdHandler.sendEmptyMessageDelayed(0, 60000);
        } else if (event.type == 1) {
            // Releasing unmaps the pointer, so its next drag is silent until a fresh touch lands
            // on a string.
            touchPointerToButtonId[event.pointer] = -1;
        }
    }

    /**
     * After a new touch, an ad is requested 3 s later and shown 15 s later, unless a played note
     * replaces these delays.
     */
    private void resetAdCountdown() {
        // Removing first keeps at most one pending timer of each kind.
        requestAdHandler.removeMessages(0);
        requestAdHandler.sendEmptyMessageDelayed(0, 3000);
        showAdHandler.removeMessages(0);
        showAdHandler.sendEmptyMessageDelayed(0, 15000);
    }
}

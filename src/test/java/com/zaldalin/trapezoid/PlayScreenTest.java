/*
 * Plays the board through touches given in the 1136x640 frame and compares LoadingSoundPool's
 * record of plays, each a note asset's offset with its left and right volumes, with the expected
 * notes. Other checks read the preferences, the streams still playing, the started activity and
 * the pixels drawn.
 */
package com.zaldalin.trapezoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Playing the strings, the toolbar and the touch feedback. */
public class PlayScreenTest extends AppTest {
    /**
     * The shared static record, emptied by start.
     */
    private static final List<String> PLAYS = LoadingSoundPool.PLAYS;

    @Test
    public void tapPlaysTheStringPannedByItsColumn() {
        start();
        tap(300, 20);
        // Only the down plays, so there is one entry; column 300 gives left 1 and right 0.2.
        assertEquals(Arrays.asList(play("D6", 1, 0.2f)), PLAYS);
    }

    @Test
    public void tapOffEveryStringPlaysNothing() {
        start();
        tap(1100, 600);
        tap(1000, 20);
        assertTrue(PLAYS.isEmpty());
    }

    @Test
    public void dragPlaysEachNewStringOfEachPointer() {
        start();
        touch(MotionEvent.ACTION_DOWN, 300, 20);
        // A pointer-down reports only the pointer at the action index, here pointer 1 at 580,
        // which adds Gs5; pointer 0 is not reported again.
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 300, 20}, new int[] {1, 580, 20});
        // A move reports every pointer: pointer 0 reaches a new string, C6, while pointer 1 stays
        // on Gs5 and plays nothing.
        touch(MotionEvent.ACTION_MOVE, 0, new int[] {0, 300, 70}, new int[] {1, 580, 20});
        touch(MotionEvent.ACTION_POINTER_UP, 0, new int[] {0, 300, 70}, new int[] {1, 580, 20});
        // With pointer 0 lifted, pointer 1 alone moves onto F5.
        touch(MotionEvent.ACTION_MOVE, 0, new int[] {1, 580, 70});
        assertEquals(Arrays.asList(play("D6", 1, 0.2f), play("Gs5", 0.5f, 0.5f),
                play("C6", 1, 0.2f), play("F5", 0.5f, 0.5f)), PLAYS);
    }

    @Test
    public void dragBegunOffTheStringsStaysSilentUntilANewTouch() {
        start();
        tap(300, 20);
        // A drag that starts off the strings plays nothing while it crosses them; only the next
        // down plays again.
        touch(MotionEvent.ACTION_DOWN, 1100, 600);
        touch(MotionEvent.ACTION_MOVE, 300, 70);
        touch(MotionEvent.ACTION_MOVE, 300, 20);
        assertEquals(1, PLAYS.size());
        touch(MotionEvent.ACTION_UP, 300, 70);
        tap(300, 70);
        assertEquals(play("C6", 1, 0.2f), PLAYS.get(1));
    }

    @Test
    public void rollReplaysAStringAfter60msAndPastTheSensitivity() throws InterruptedException {
        start();
        touch(MotionEvent.ACTION_DOWN, 300, 20);
        touch(MotionEvent.ACTION_MOVE, 341, 20);
        assertEquals(1, PLAYS.size());
        Thread.sleep(70);
        touch(MotionEvent.ACTION_MOVE, 339, 20);
        assertEquals(1, PLAYS.size());
        touch(MotionEvent.ACTION_MOVE, 341, 20);
        assertEquals(2, PLAYS.size());

        // Sensitivity 0 is written, and the pause and resume let the screen read it, so the later
        // move to 400 after 60 ms adds no play.
        entry.getPreferences().edit().putString("roll_sensitivity", "0").commit();
        controller.pause().resume();
        Thread.sleep(70);
        touch(MotionEvent.ACTION_MOVE, 400, 20);
        assertEquals(2, PLAYS.size());
    }

    @Test
    public void toolbarFlipsLabelsAndTuningStopsNotesAndOpensSettings() {
        start();
        tap(35, 30);
        assertTrue(entry.getPreferences().getBoolean("show_labels", false));
        waitFor("labels", () -> screenPixel(600, 300) == assetPixel("skin_info.png", 600, 300));

        touch(MotionEvent.ACTION_DOWN, 800, 20);
        // The tuning tap, with a note held at 800, leaves no stream playing.
        tap(35, 90);
        assertEquals("Michigan", entry.getPreferences().getString("tuning", null));
        assertTrue(LoadingSoundPool.PLAYING.isEmpty());
        waitFor("Michigan labels and tab", () -> screenPixel(600, 300) == assetPixel("skin_info_m.png", 600, 300)
                && screenPixel(14, 64) == assetPixel("show_tab_m.png", 2, 2));
        tap(800, 20);
        assertEquals(Arrays.asList(play("Ds5", 0.2f, 1), play("G4", 0.2f, 1)), PLAYS);

        touch(MotionEvent.ACTION_DOWN, 800, 20);
        // The tap at 1100, 30 also stops the held note.
        tap(1100, 30);
        assertTrue(LoadingSoundPool.PLAYING.isEmpty());

        tap(1100, 90);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void touchesShowForAQuarterSecondAndTheLastNoteIsMarked() {
        start();
        entry.getPreferences().edit().putBoolean("show_touches", true).commit();
        tap(300, 20);
        int touchImage = assetPixel("touch_image.png", 0, 0);
        waitFor("the touch and the marker", () -> screenPixel(300, 20) == touchImage
                && screenPixel(436, 18) == assetPixel("good.png", 80, 80));
        // Advancing the main looper's clock by 250 ms lets the touch image time out while the
        // marker stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor("the touch gone", () -> screenPixel(300, 20) != touchImage);
        assertEquals(assetPixel("good.png", 80, 80), screenPixel(436, 18));
    }
}

package com.zaldalin.trapezoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.zaldalin.framework.Sound;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Start, ads, and pause and resume. */
public class StartTest extends AppTest {
    @Test
    public void startShowsTheBoardWithItsButtons() {
        start();
        // Frame and asset pixels match at each button.
        assertEquals(assetPixel("panic.png", 2, 2), screenPixel(1090, 14));
        assertEquals(assetPixel("show_tab.png", 2, 2), screenPixel(14, 64));
    }

    @Test
    public void loadScreenWaitsUntilEverySoundIsLoaded() throws InterruptedException {
        start();
        // Assets.silence is replaced once the load screen asks for it again.
        Sound silence = Assets.silence;
        entry.setScreen(new LoadScreen(entry));
        // silence is the last sound asked for; loads are reported only when the main looper runs.
        for (int i = 0; i < 2000 && Assets.silence == silence; i++) {
            Thread.sleep(5);
        }
        // The main looper has not run, so no load is reported and the load screen stays current.
        Thread.sleep(300);
        assertEquals(LoadScreen.class, entry.getCurrentScreen().getClass());
        // waitFor runs the looper, which reports the loads.
        waitFor("the board", () -> entry.getCurrentScreen() instanceof PlayScreen);
    }

    @Test
    public void adsAreLoadedAndShownOnTheirTimers() {
        start();
        // One ad is shown at start.
        assertEquals(1, adsShown());
        // Off every string: a touch only puts the ad timers back, to a show 15 s later.
        tap(1100, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(1, adsShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, adsShown());
        // A note puts the show 60 s after it; moving on the string and letting go keep that.
        touch(MotionEvent.ACTION_DOWN, 300, 20);
        touch(MotionEvent.ACTION_MOVE, 301, 20);
        touch(MotionEvent.ACTION_UP, 301, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(2, adsShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, adsShown());
    }

    private static long adsShown() {
        // Counts the show messages that AdService logs.
        return ShadowLog.getLogsForTag("AdService").stream()
                .filter(log -> log.msg.equals("ad shown for stand-in-ad-unit")).count();
    }

    @Test
    public void pauseStopsNotesAndResumeReadsThePreferences() {
        start();
        touch(MotionEvent.ACTION_DOWN, 300, 20);
        // A held note is playing.
        assertFalse(LoadingSoundPool.PLAYING.isEmpty());
        controller.pause();
        // Pausing stops every playing note.
        assertTrue(LoadingSoundPool.PLAYING.isEmpty());
        entry.getPreferences().edit().putString("audio_balance", "Mono").commit();
        controller.resume();
        LoadingSoundPool.PLAYS.clear();
        tap(300, 20);
        // Mono plays both sides at full volume.
        assertEquals(play("D6", 1, 1), LoadingSoundPool.PLAYS.get(0));
    }
}

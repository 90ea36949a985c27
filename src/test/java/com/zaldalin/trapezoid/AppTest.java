package com.zaldalin.trapezoid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts Entry in Robolectric and drives it as a user would: touches, frames and sounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected ActivityController<Entry> controller;
    protected Entry entry;

    /** Opens the app and waits until the board is drawn. */
    protected void start() {
        // The records are static and shared across pools and tests, so each start clears them.
        LoadingSoundPool.PLAYS.clear();
        LoadingSoundPool.PLAYING.clear();
        // setup runs create, start and resume, and resume starts the game loop.
        controller = Robolectric.buildActivity(Entry.class).setup();
        entry = controller.get();
        // The board counts as drawn once the view shows the skin's pixel at 600, 20.
        waitFor("the board", () -> entry.getCurrentScreen() instanceof PlayScreen
                && screenPixel(600, 20) == assetPixel("skin.png", 600, 20));
    }

    @After
    public void close() {
        if (controller != null) {
            // Pausing joins the game loop thread before the activity is destroyed.
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds, while the game loop runs on. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Tasks on the main looper, such as sound load reports and invalidates, run only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the game loop time for more passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no " + what);
    }

    /** A touch of one pointer, at x and y of the 1136x640 frame, through the view. */
    protected void touch(int action, int x, int y) {
        // Pointer id 0 at index 0, the only pointer.
        touch(action, 0, new int[] {0, x, y});
    }

    /** A touch of several pointers, each given as its id, x and y of the frame. */
    protected void touch(int action, int pointerIndex, int[]... pointers) {
        View view = view();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            // The centre of frame pixel x, scaled to the whole view. The 0.5 keeps the truncation
            // in onTouchEvent on pixel x, since frame x 300 goes back to 300.5 and then to 300.
            coords[i].x = (pointers[i][1] + 0.5f) * view.getWidth() / 1136f;
            coords[i].y = (pointers[i][2] + 0.5f) * view.getHeight() / 640f;
        }
        long now = SystemClock.uptimeMillis();
        // The pointer index goes into the action's upper bits, as pointer down and pointer up
        // need.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now,
                action | (pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected View view() {
        // The content frame, whose size is that of the render view it holds.
        return entry.findViewById(android.R.id.content);
    }

    /** The colour the screen shows at x and y of the frame. */
    protected int screenPixel(int x, int y) {
        View view = view();
        // Frame pixel to view pixel. With a 2272-wide view, frame x 600 reads view pixel 1200.
        return drawn(view).getPixel(x * view.getWidth() / 1136, y * view.getHeight() / 640);
    }

    /** What the view shows. */
    protected static Bitmap drawn(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /** The colour of an image asset at x and y, as the game loads it. */
    protected int assetPixel(String asset, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as RGB565, as the game decodes it, so the colours compare with what the view
        // shows.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = entry.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in, null, options).getPixel(x, y);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** How a play of the note is recorded, e.g. play("A4", 1, 0.2f). */
    protected String play(String note, float left, float right) {
        try (AssetFileDescriptor descriptor = entry.getAssets().openFd(note + ".ogg")) {
            // The start offset tells the assets apart and matches the key that LoadingSoundPool
            // records. Volumes print as floats, so 1 prints as 1.0.
            return descriptor.getStartOffset() + " " + left + " " + right;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

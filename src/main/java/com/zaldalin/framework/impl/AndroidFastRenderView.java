package com.zaldalin.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zaldalin.framework.Input;
import com.zaldalin.framework.Screen;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the frame buffer, runs the game loop off the UI thread and turns the view's touches into
 * TouchEvents in the frame's pixels.
 */
class AndroidFastRenderView extends View implements Runnable {
    /** About 60 passes of the loop a second. */
    private static final long PASS_MILLIS = 16;

    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final Rect frameRect = new Rect();
    /**
     * Starts true, so the loop's first pass draws a frame.
     */
    private final AtomicBoolean frameRequested = new AtomicBoolean(true);
    /**
     * Read on every pass; false ends the loop after its current pass.
     */
    private volatile boolean running;
    /**
     * Set from any thread and read on the UI thread by onDraw and onTouchEvent.
     */
    private volatile boolean widescreen;
    private Thread loop;

    AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    void setWidescreen(boolean widescreen) {
        this.widescreen = widescreen;
        postInvalidate();
    }

    void requestFrame() {
        frameRequested.set(true);
    }

    /** Starts the loop, with a frame for what may have changed while it was paused. */
    void resume() {
        // Asked for before the loop starts, so its first pass presents.
        requestFrame();
        running = true;
        loop = new Thread(this, "game loop");
        // A daemon, so the loop never keeps the process alive.
        loop.setDaemon(true);
        loop.start();
    }

    void pause() {
        // join waits out the current pass, so once pause returns no update or present is running.
        running = false;
        try {
            loop.join();
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        long last = System.nanoTime();
        while (running) {
            long now = System.nanoTime();
            // Nanoseconds to seconds, so a 16 ms pass gives about 0.016.
            float deltaTime = (now - last) / 1000000000f;
            last = now;
            // update runs on every pass, whether or not a frame is drawn.
            game.getCurrentScreen().update(deltaTime);
            // Cleared before present, so a frame asked for during present is drawn on the next pass.
            if (frameRequested.getAndSet(false)) {
                // Locked against onDraw, which reads the buffer on the UI thread.
                synchronized (frameBuffer) {
                    game.getCurrentScreen().present(deltaTime);
                }
                // Redraws the view from the UI thread.
                postInvalidate();
            }
            try {
                Thread.sleep(PASS_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop.
                return;
            }
        }
    }

    /** Where the frame stands on the view: all of it when widescreen, else at its own size. */
    private Rect frameRect() {
        // Otherwise the frame sits at the top left, one view pixel for each frame pixel.
        if (widescreen) {
            frameRect.set(0, 0, getWidth(), getHeight());
        } else {
            frameRect.set(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        }
        return frameRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (frameBuffer) {
            // A null source rectangle scales the whole buffer into frameRect.
            canvas.drawBitmap(frameBuffer, null, frameRect(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Move and cancel carry every pointer. The other actions concern only the pointer at the
        // action index.
        boolean all = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL;
        // Up, pointer up and cancel all give type 1.
        int type = action == MotionEvent.ACTION_MOVE ? 2
                : action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? 0 : 1;
        Rect rect = frameRect();
        Screen screen = game.getCurrentScreen();
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (!all && i != event.getActionIndex()) {
                continue;
            }
            Input.TouchEvent touch = new Input.TouchEvent();
            touch.type = type;
            touch.pointer = event.getPointerId(i);
            // View pixels become frame pixels, truncated. With a 2272-wide widescreen view and a
            // 1136-wide frame, view x 600 gives 300.
            touch.x = (int) ((event.getX(i) - rect.left) * frameBuffer.getWidth() / rect.width());
            touch.y = (int) ((event.getY(i) - rect.top) * frameBuffer.getHeight() / rect.height());
            screen.onTouch(touch);
        }
        // Called once per motion event, after all of its touches.
        screen.onTouchCompletes();
        return true;
    }
}

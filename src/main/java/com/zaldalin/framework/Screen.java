package com.zaldalin.framework;

/**
 * One screen of the game. update runs on every pass of the game loop, present draws a frame, and
 * touches arrive on the UI thread.
 */
public abstract class Screen {
    /**
     * The game that owns this screen, for its graphics, audio, preferences and screen changes.
     */
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    /**
     * deltaTime is the seconds since the last pass, on the game loop thread.
     */
    public abstract void update(float deltaTime);

    /**
     * Runs holding the frame buffer's lock, and only on a pass that was asked for a frame.
     */
    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void onTouch(Input.TouchEvent event);

    /** Called once after all the touches of one motion event. */
    public abstract void onTouchCompletes();
}

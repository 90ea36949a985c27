package com.zaldalin.framework;

public interface Sound {
    /**
     * Volumes run from 0 to 1, with both channels alike.
     */
    void play(float volume);

    /**
     * Each play replaces the stream that stop ends.
     */
    void play(float leftVolume, float rightVolume);

    /** Stops what the last play started. */
    void stop();
}

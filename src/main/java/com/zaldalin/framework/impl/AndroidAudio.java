/*
 * Loads sounds from asset descriptors into one shared SoundPool and hands back Sound objects that
 * keep the pool's sound id. newSound counts each request and the pool's load listener counts each
 * successful load, so loadingComplete is a plain comparison of the two counters.
 */
package com.zaldalin.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.zaldalin.framework.Audio;
import com.zaldalin.framework.Sound;

import java.io.IOException;

/**
 * Loads the sounds into one SoundPool, with a stream for each of the 10 pointers. The pool reports
 * each load on the main looper.
 */
class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(10).build();
    private int requested;
    /**
     * Volatile because the listener writes it while loadingComplete may read it from another
     * thread.
     */
    private volatile int loaded;

    AndroidAudio(AssetManager assets) {
        this.assets = assets;
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            // Only status 0, a successful load, is counted; after a failed load, loaded stays
            // behind requested and loadingComplete returns false.
            if (status == 0) {
                loaded++;
            }
        });
    }

    @Override
    public Sound newSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            requested++;
            return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    @Override
    public boolean loadingComplete() {
        // With nothing requested, 0 equals 0 and loading counts as complete.
        return loaded == requested;
    }

    private static class AndroidSound implements Sound {
        private final SoundPool soundPool;
        private final int soundId;
        private volatile int streamId;

        AndroidSound(SoundPool soundPool, int soundId) {
            this.soundPool = soundPool;
            this.soundId = soundId;
        }

        @Override
        public void play(float volume) {
            play(volume, volume);
        }

        @Override
        public void play(float leftVolume, float rightVolume) {
            streamId = soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1);
        }

        @Override
        public void stop() {
            // Stops only the stream of this sound's latest play; earlier streams keep playing.
            soundPool.stop(streamId);
        }
    }
}

package com.zaldalin.trapezoid;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test-scope host fix: Robolectric's SoundPool never finishes loading an asset, and it gives every
 * play the same stream. This shadow reports each load on the main looper, and keeps, across pools,
 * each play by the asset's start offset in the resource apk, and the streams still playing.
 */
@Implements(SoundPool.class)
public class LoadingSoundPool extends ShadowSoundPool {
    /** One play: the asset's start offset and the volumes. */
    public static final List<String> PLAYS = new CopyOnWriteArrayList<>();
    /**
     * Streams that have started and not yet been stopped.
     */
    public static final Set<Integer> PLAYING = ConcurrentHashMap.newKeySet();
    /**
     * Starts at 1, so each play gets its own id and none gets 0, which SoundPool uses for a failed
     * play.
     */
    private static final AtomicInteger streams = new AtomicInteger(1);
    /**
     * Maps this pool's sound ids to the asset's start offset.
     */
    private final Map<Integer, String> keys = new ConcurrentHashMap<>();

    @Implementation
    protected synchronized int load(AssetFileDescriptor descriptor, int priority) {
        // A path of its own for each load, so that each load is reported once.
        String path = descriptor.getStartOffset() + "#" + keys.size();
        // The superclass load by path gives the sound id.
        int soundId = load(path, priority);
        keys.put(soundId, String.valueOf(descriptor.getStartOffset()));
        // Reported later on the main looper, so a load finishes only once the test runs that
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Uses the same lock as load, so a report never interleaves with a load.
            synchronized (this) {
                notifyPathLoaded(path, true);
            }
        });
        return soundId;
    }

    @Implementation
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
        // Keyed by start offset, in the same form as AppTest.play builds.
        PLAYS.add(keys.get(soundId) + " " + left + " " + right);
        int stream = streams.getAndIncrement();
        PLAYING.add(stream);
        return stream;
    }

    @Implementation
    protected void stop(int streamId) {
        PLAYING.remove(streamId);
    }
}

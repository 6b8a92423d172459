package com.ixratia.boss.data.audio;

import com.ixratia.db.prefs.MmkvStore;

/**
 * The position each audio was left at, by audio id, kept across starts so playback goes on from
 * there.
 */
public final class AudioPositionCache {

    private static final String SPACE = "audio_position";

    private AudioPositionCache() {
    }

    /**
     * The saved position in ms, or 0 when none was saved.
     */
    public static long getPosition(int audioId) {
        return MmkvStore.get(SPACE).get(String.valueOf(audioId), 0L);
    }

    public static void savePosition(int audioId, long position) {
        MmkvStore.get(SPACE).put(String.valueOf(audioId), position).commit();
    }
}

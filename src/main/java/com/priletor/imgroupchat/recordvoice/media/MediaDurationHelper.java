package com.priletor.imgroupchat.recordvoice.media;

import android.media.MediaMetadataRetriever;

/**
 * The length of a media file, read from its metadata.
 */
public class MediaDurationHelper {
    private static final MediaDurationHelper INSTANCE = new MediaDurationHelper();

    public static MediaDurationHelper getInstance() {
        return INSTANCE;
    }

    /** The duration in milliseconds; 0 when the file has none that can be read. */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

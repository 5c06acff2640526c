// Stand-in for android-video-trimmer's TrimmerUtils (com.gowtham.library.utils): a video's duration and size,
// read with MediaMetadataRetriever (0 when unknown).
package com.gowtham.library.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class TrimmerUtils {

    /** Duration in seconds. */
    public static long getDuration(Activity context, Uri uri) {
        return read(context, uri, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000;
    }

    /** {width, height} in pixels. */
    public static int[] getVideoWidthHeight(Activity context, Uri uri) {
        return new int[]{(int) read(context, uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                (int) read(context, uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)};
    }

    private static long read(Activity context, Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Long.parseLong(value);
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

// Stand-in for android-video-trimmer's TrimVideo (com.gowtham.library.utils): starts the trimmer activity
// for a result and reads the trimmed file's path from that result.
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.gowtham.library.ui.ActVideoTrimmer;

public class TrimVideo {
    public static final int VIDEO_TRIMMER_REQ_CODE = 324;
    public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";

    public static ActivityBuilder activity(String uri) {
        return new ActivityBuilder(uri);
    }

    public static String getTrimmedVideoPath(Intent intent) {
        return intent.getStringExtra(TRIMMED_VIDEO_PATH);
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(String uri) {
            intent.putExtra(ActVideoTrimmer.EXTRA_URI, uri);
        }

        /**
         * Ignores the option, so the trimmed file keeps the source encoding; the library uses it
         * to compress the output.
         */
        public ActivityBuilder setCompressOption(CompressOption option) {
            return this;
        }

        public ActivityBuilder setDestination(String destination) {
            intent.putExtra(ActVideoTrimmer.EXTRA_DESTINATION, destination);
            return this;
        }

        /**
         * Ignores the trim type, so only the bounds from setMinToMax reach the trimmer; in the
         * library the trim type decides which bounds apply.
         */
        public ActivityBuilder setTrimType(TrimType trimType) {
            return this;
        }

        public ActivityBuilder setMinToMax(long min, long max) {
            intent.putExtra(ActVideoTrimmer.EXTRA_MIN, min).putExtra(ActVideoTrimmer.EXTRA_MAX, max);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, ActVideoTrimmer.class);
            activity.startActivityForResult(intent, VIDEO_TRIMMER_REQ_CODE);
        }
    }
}

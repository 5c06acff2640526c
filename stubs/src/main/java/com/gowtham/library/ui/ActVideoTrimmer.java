// Stand-in for android-video-trimmer's trimmer screen (com.gowtham.library.ui.ActVideoTrimmer): the user
// enters the start and end second; the part in between is copied (no re-encoding) with MediaExtractor and
// MediaMuxer into the destination folder, and its path is returned as TrimVideo.TRIMMED_VIDEO_PATH.
package com.gowtham.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gowtham.library.utils.TrimVideo;
import com.gowtham.library.utils.TrimmerUtils;

import java.io.File;
import java.nio.ByteBuffer;

public class ActVideoTrimmer extends Activity {
    public static final String EXTRA_URI = "trim_video_uri", EXTRA_DESTINATION = "trim_destination",
            EXTRA_MIN = "trim_min", EXTRA_MAX = "trim_max";

    private EditText start, end;

    /**
     * Builds two plain number fields for the start and end second and an OK button, instead of the
     * library's video preview and range seek bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = Uri.parse(getIntent().getStringExtra(EXTRA_URI));
        long duration = TrimmerUtils.getDuration(this, uri);
        long max = getIntent().getLongExtra(EXTRA_MAX, duration);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        start = field("0");
        end = field(String.valueOf(Math.min(duration, max)));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> trim(uri));
        layout.addView(start);
        layout.addView(end);
        layout.addView(done);
        setContentView(layout);
    }

    private EditText field(String value) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(value);
        return field;
    }

    private void trim(Uri uri) {
        long from = parse(start), to = parse(end);
        long min = getIntent().getLongExtra(EXTRA_MIN, 0), max = getIntent().getLongExtra(EXTRA_MAX, Long.MAX_VALUE);
        if (to - from < Math.max(min, 1) || to - from > max) {
            Toast.makeText(this, "Keep between " + min + " and " + max + " seconds", Toast.LENGTH_SHORT).show();
            return;
        }
        File out = new File(getIntent().getStringExtra(EXTRA_DESTINATION), "trimmed_video_" + System.currentTimeMillis() + ".mp4");
        try {
            cut(uri, out, from * 1_000_000, to * 1_000_000);
        } catch (Exception e) {
            out.delete();
            Toast.makeText(this, "Cannot trim this video: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(TrimVideo.TRIMMED_VIDEO_PATH, Uri.fromFile(out).toString()));
        finish();
    }

    private static long parse(EditText field) {
        try {
            return Long.parseLong(field.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void cut(Uri uri, File out, long fromUs, long toUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(this, uri, null);
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int[] tracks = new int[extractor.getTrackCount()];
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
        }
        muxer.start();
        extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(4 * 1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= toUs) {
            info.offset = 0;
            info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - fromUs);
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}

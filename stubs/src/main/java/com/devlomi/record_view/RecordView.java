// Stand-in for record-view's RecordView (com.devlomi.record_view): shown while a RecordButton is held, with
// the elapsed time and a slide-to-cancel hint; reports the gesture to its OnRecordListener.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A hidden row of a chronometer and a slide hint, shown from start until the first cancel or
 * finish. The recording flag makes only the first of these report. A finish under 1000 ms reports
 * onLessThanSecond.
 */
public class RecordView extends LinearLayout {
    private final Chronometer chronometer;
    private OnRecordListener listener;
    private long startTime;
    private boolean recording;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        chronometer = new Chronometer(context);
        TextView hint = new TextView(context);
        hint.setText("< Slide to cancel");
        hint.setPadding(24, 0, 0, 0);
        addView(chronometer);
        addView(hint);
        setVisibility(GONE);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    void start() {
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        chronometer.setBase(startTime);
        chronometer.start();
        setVisibility(VISIBLE);
        if (listener != null) listener.onStart();
    }

    void cancel() {
        if (!stop()) return;
        if (listener != null) listener.onCancel();
    }

    void finish() {
        if (!stop()) return;
        long time = SystemClock.elapsedRealtime() - startTime;
        if (listener == null) return;
        if (time < 1000) listener.onLessThanSecond();
        else listener.onFinish(time);
    }

    private boolean stop() {
        if (!recording) return false;
        recording = false;
        chronometer.stop();
        setVisibility(GONE);
        return true;
    }
}

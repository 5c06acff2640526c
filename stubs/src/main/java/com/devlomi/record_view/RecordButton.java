// Stand-in for record-view's RecordButton (com.devlomi.record_view): a microphone button; holding it records
// through its RecordView (press = start, release = finish, slide left = cancel), or with listenForRecord off
// it acts as a plain button.
package com.devlomi.record_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Handles touches for a record button. With listenForRecord on and a RecordView set, a press
 * starts the RecordView and a release finishes it. A leftward slide past a third of the view's
 * width, or a system cancel, cancels it. Otherwise a release only calls the click listener, and
 * the touch is not consumed.
 */
public class RecordButton extends ImageButton {
    public interface OnRecordClickListener {
        void onClick(View v);
    }

    private RecordView recordView;
    private boolean listenForRecord = true;
    private OnRecordClickListener clickListener;
    private float downX;

    public RecordButton(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) setImageResource(android.R.drawable.ic_btn_speak_now);
        setOnTouchListener((v, event) -> {
            if (!listenForRecord || recordView == null) {
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) clickListener.onClick(v);
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    recordView.start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downX - event.getRawX() > recordView.getWidth() / 3f) recordView.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    recordView.finish();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recordView.cancel();
                    break;
            }
            return true;
        });
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setListenForRecord(boolean listenForRecord) {
        this.listenForRecord = listenForRecord;
    }

    public boolean isListenForRecord() {
        return listenForRecord;
    }

    public void setOnRecordClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

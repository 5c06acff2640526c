// Stand-in for record-view's OnRecordListener (com.devlomi.record_view): the steps of one hold-to-record gesture.
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}

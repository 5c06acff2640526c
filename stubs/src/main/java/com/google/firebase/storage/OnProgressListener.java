// Stand-in for Firebase Storage's OnProgressListener (not served here).
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public interface OnProgressListener<ProgressT> {
    void onProgress(@NonNull ProgressT snapshot);
}

// Stand-in for Firebase ML Vision's cloud text recognizer. Recognition ran on Google's servers, which cannot be
// reached here, so processImage() fails like an unreachable service (the app shows its failure message).
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {
    private final FirebaseVisionCloudTextRecognizerOptions options;

    public FirebaseVisionTextRecognizer(FirebaseVisionCloudTextRecognizerOptions options) { this.options = options; }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        TaskCompletionSource<FirebaseVisionText> source = new TaskCompletionSource<>();
        source.setException(new FirebaseException("Cloud text recognition is unavailable: no connection to the service"));
        return source.getTask();
    }
}

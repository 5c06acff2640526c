// Stand-in for Firebase ML Vision's entry point: hands out the cloud text recognizer.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    private FirebaseVision() {}

    public static FirebaseVision getInstance() { return INSTANCE; }

    public FirebaseVisionTextRecognizer getCloudTextRecognizer(FirebaseVisionCloudTextRecognizerOptions options) {
        return new FirebaseVisionTextRecognizer(options);
    }
}

// Stand-in for Firebase ML Vision's cloud text recognizer options: the language hints.
package com.google.firebase.ml.vision.text;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionCloudTextRecognizerOptions {
    final List<String> languageHints;

    private FirebaseVisionCloudTextRecognizerOptions(List<String> languageHints) { this.languageHints = languageHints; }

    public static class Builder {
        private List<String> hints = new ArrayList<>();

        public Builder setLanguageHints(List<String> hints) {
            this.hints = new ArrayList<>(hints);
            return this;
        }

        public FirebaseVisionCloudTextRecognizerOptions build() { return new FirebaseVisionCloudTextRecognizerOptions(hints); }
    }
}

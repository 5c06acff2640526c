// Stand-in for Firebase ML Vision's FirebaseVisionText: recognized text.
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {
    private final String text;

    FirebaseVisionText(String text) { this.text = text; }

    public String getText() { return text; }
}

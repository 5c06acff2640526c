// Stand-in for Firebase ML Vision's FirebaseVisionImage: the image file to recognize.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;

public class FirebaseVisionImage {
    private final Uri uri;

    private FirebaseVisionImage(Uri uri) { this.uri = uri; }

    public static FirebaseVisionImage fromFilePath(Context context, Uri imageUri) throws IOException {
        return new FirebaseVisionImage(imageUri);
    }
}

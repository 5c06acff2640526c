/*
 * Adapts an RxJava Consumer to the destination image upload. The constructor captures the storage
 * handle, storage path, view, activity, upload file name, source file, city and dialog. Each
 * emitted value is cast to File and passed, together with all of them, to the static
 * DestinationsActivity.uploadDestinationImage.
 */
package com.belrizo.belrizo.ui.utils.destinations.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.storage.FirebaseStorage;
import com.belrizo.belrizo.model.Cities;

import io.reactivex.functions.Consumer;

import java.io.File;

public final class UploadDestinationImageConsumer implements Consumer {
    public final FirebaseStorage firebaseStorage;
    public final String routeFireStorage;
    public final View view;
    public final DestinationsActivity destinationsActivity;
    public final String nameFileUploaded;
    public final File file;
    public final Cities cities;
    public final AlertDialog alertDialog;

    public UploadDestinationImageConsumer(FirebaseStorage firebaseStorage, String routeFireStorage, View view, DestinationsActivity destinationsActivity, String nameFileUploaded, File file, Cities cities, AlertDialog alertDialog) {
        this.firebaseStorage = firebaseStorage;
        this.routeFireStorage = routeFireStorage;
        this.view = view;
        this.destinationsActivity = destinationsActivity;
        this.nameFileUploaded = nameFileUploaded;
        this.file = file;
        this.cities = cities;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer type lets any object through, so this cast throws ClassCastException if
        // the stream emits anything but a File; the emitted file goes last, after the captured
        // one.
        DestinationsActivity.uploadDestinationImage(this.firebaseStorage, this.routeFireStorage, this.view, this.destinationsActivity, this.nameFileUploaded, this.file, this.cities, this.alertDialog, (File) obj);
    }
}

// Stand-in for Firebase Storage's StorageReference (not served here): one object path of the in-memory bucket.
// Uploads read the whole Uri at once; download URLs are file: Uris of a fresh copy of the bytes.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(part);
        }
        return new StorageReference(storage, p.toString());
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    @NonNull
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        // Firebase Storage uploads in the background over the network, but this stub reads the
        // whole Uri and stores it before returning, so the task comes back already finished.
        byte[] bytes;
        try (InputStream in = open(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return new UploadTask(null, new StorageException(StorageException.ERROR_UNKNOWN, "Could not read " + uri, e));
        }
        synchronized (storage) {
            storage.objects.put(path, bytes);
        }
        return new UploadTask(new UploadTask.TaskSnapshot(bytes.length), null);
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new FileInputStream(uri.getPath());
        Context c = FirebaseStorage.appContext();
        InputStream in = c == null ? null : c.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    /** Fails (object not found / too large) like the service; otherwise the stored bytes. */
    @NonNull
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        byte[] bytes = stored();
        if (bytes == null) source.setException(notFound());
        else if (bytes.length > maxDownloadSizeBytes)
            source.setException(new StorageException(StorageException.ERROR_UNKNOWN, "the maximum allowed buffer size was exceeded.", null));
        else source.setResult(bytes.clone());
        return source.getTask();
    }

    /** Writes the stored bytes to the file; fails if there is no object here. */
    @NonNull
    public FileDownloadTask getFile(@NonNull File destination) {
        byte[] bytes = stored();
        if (bytes == null) return new FileDownloadTask(null, notFound());
        try (OutputStream out = new FileOutputStream(destination)) {
            out.write(bytes);
        } catch (IOException e) {
            return new FileDownloadTask(null, new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
        }
        return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(bytes.length), null);
    }

    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        byte[] bytes = stored();
        if (bytes == null) {
            source.setException(notFound());
            return source.getTask();
        }
        // Firebase Storage gives an https URL for the object, but this stub writes a copy under
        // the download directory and returns that copy's file: Uri.
        File copy = new File(FirebaseStorage.downloadDir(), path);
        copy.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(copy)) {
            out.write(bytes);
            source.setResult(Uri.fromFile(copy));
        } catch (IOException e) {
            source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
        }
        return source.getTask();
    }

    private byte[] stored() {
        synchronized (storage) {
            return storage.objects.get(path);
        }
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }

    @NonNull
    @Override
    public String toString() {
        // The bucket name is fixed in this stub, unlike Firebase, which uses the app's own bucket.
        return "gs://local-bucket/" + path;
    }
}

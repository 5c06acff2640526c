// Stand-in for MXMediaPicker (tech.mingxi.mediapicker): opens the system document picker for media and reads
// the picked files back from the activity result.
package tech.mingxi.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.models.ResultItem;

public class MXMediaPicker {
    private static final MXMediaPicker INSTANCE = new MXMediaPicker();
    private Context context;

    public static MXMediaPicker getInstance() {
        return INSTANCE;
    }

    /** Opens the picker for files of the given MIME types (all media when none). */
    public void pick(Activity activity, int requestCode, boolean multiple, String... mimeTypes) {
        context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.length > 0 ? mimeTypes : new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked files, or null when the picker was cancelled. */
    public List<ResultItem> getSelectedItems(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        List<ResultItem> items = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) items.add(item(clip.getItemAt(i).getUri()));
        } else if (data.getData() != null) {
            items.add(item(data.getData()));
        }
        return items;
    }

    private ResultItem item(Uri uri) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
            } catch (RuntimeException ignored) {
            }
        }
        return new ResultItem(uri.toString(), path);
    }
}

/*
 * Lists files whose path ends in a given extension by querying the external MediaStore files
 * table, newest rows first. Each matching row's path becomes a File, from which the path, size and
 * name stored in YQFileInfo are taken. A null cursor or no matches gives an empty list.
 */
package app.file.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalravia.logicprocessor.model.common.YQFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileQuery {
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Descending _ID puts the most recently indexed files first.
     */
    private static final String SORT_ORDER = MediaStore.Files.FileColumns._ID + " DESC";
    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.DISPLAY_NAME
    };

    public List<YQFileInfo> findFilesByType(Context context, String type) {
        List<YQFileInfo> fileList = new ArrayList<>();
        // The extension goes in as a bound argument rather than being joined into the SQL. For
        // example, type "pdf" becomes "%.pdf", which matches any path ending in .pdf.
        String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE ?)";
        String[] selectionArgs = new String[]{"%." + type};
        Cursor cursor = context.getContentResolver()
                .query(FILES_URI, PROJECTION, selection, selectionArgs, SORT_ORDER);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The column index is looked up by name and throws if DATA is absent from the
                    // result.
                    int id = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    String filePath = cursor.getString(id);
                    File tempFile = new File(filePath);
                    YQFileInfo YQFileInfo = new YQFileInfo();
                    YQFileInfo.setPath(tempFile.getPath());
                    // Size comes from the file on disk, and File.length returns 0 when the file no
                    // longer exists.
                    YQFileInfo.setSize(tempFile.length());
                    YQFileInfo.setName(tempFile.getName());
                    fileList.add(YQFileInfo);
                }
            }
            cursor.close();
        }
        return fileList;
    }
}

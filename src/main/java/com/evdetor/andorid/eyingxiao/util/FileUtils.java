/*
 * Turns a picked image Uri into a filesystem path so the caller can read the file directly.
 */
package com.evdetor.andorid.eyingxiao.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * File path of a picked Uri: file:// as is; a media document or a content:// Uri through the
     * media store's data column. null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id has the form "kind:number", e.g. "image:42" becomes the images
            // table's Uri with 42 appended. An id without ':' makes split[1] throw, and a
            // non-numeric part makes parseLong throw.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any kind other than image or audio is looked up among videos.
            Uri base = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            uri = ContentUris.withAppendedId(base, Long.parseLong(split[1]));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only the DATA column is asked for, so the path is column 0.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // A row whose DATA value is null also yields null.
                        return cursor.getString(0);
                    }
                } finally {
                    // The cursor is closed in finally, so the early return does not leak it.
                    cursor.close();
                }
            }
        }
        // Reached for other schemes, for documents of other providers, and for queries with no
        // row.
        return null;
    }
}

/*
 * Turns a Uri from a picker into a file-system path. getPath sorts the Uri by kind. Document Uris
 * are decoded by getDocumentPath from their authority and document id. File Uris give their own
 * path, and other content Uris, like the download and media rows a document id leads to, are
 * looked up by queryData in the MediaStore _data column. Any kind it does not handle yields null.
 */
package com.galteria.education.teacher.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of a Uri returned by a picker (ACTION_GET_CONTENT / camera / gallery).
 */
public class UriUtils {

    /**
     * Only these three document providers are decoded; a document from any other authority yields
     * null.
     */
    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_DOCUMENTS = "com.android.providers.downloads.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * "file" Uris give their path, "content" Uris the media store's _data column; document Uris
     * (API 19+) are first mapped to the storage, download or media entry behind them. Returns
     * null when no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris also use the content scheme, so they must be recognised before the generic
        // content branch below; DocumentsContract exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reached only from getPath, after its API 19 check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if (EXTERNAL_STORAGE_DOCUMENTS.equals(authority)) {
            // "primary:DCIM/a.mp4" is DCIM/a.mp4 on the primary storage.
            String[] split = docId.split(":", 2);
            // The split limit of 2 keeps any further colons inside the path; ids on a volume other
            // than primary yield null.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (DOWNLOADS_DOCUMENTS.equals(authority)) {
            // A raw: id carries the full path itself, so stripping the prefix is enough.
            if (docId.startsWith("raw:")) {
                return docId.substring("raw:".length());
            }
            // Any other id is taken as a numeric row of the public downloads table; a non-numeric
            // id yields null instead of an exception.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryData(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (MEDIA_DOCUMENTS.equals(authority)) {
            // "video:42" is row 42 of the video table.
            String[] split = docId.split(":", 2);
            Uri contentUri = null;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // Only image, video and audio ids are looked up, by _id; any other type, or an id with
            // no colon, yields null.
            if (contentUri != null && split.length > 1) {
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // A failed query, such as one without a _data column, is logged and gives null.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

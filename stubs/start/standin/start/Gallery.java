/*
 * Part of the start (see Phone), and the tests' phone too: the phone's media store, a stand-in for Android's.
 */
package standin.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files on the phone, newest first (only pictures for the images table), row n at .../n; a file handed to the
 * camera (Android scans a file:// camera output of an app built for API 22) comes back as is; an inserted row is a
 * new picture's file, for the camera to write.
 */
public class Gallery extends ContentProvider {

    /** The rows' files, oldest first. */
    public static final List<String> files = new ArrayList<String>();

    /** The phone's media store, holding these files from now on. */
    public static void install(File... onThePhone) {
        files.clear();
        for (File file : onThePhone) {
            files.add(file.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * The phone reads the file at path as a video of this length, with a frame at 0 and where getFrameAtTime()
     * without a time looks (1 us in Robolectric's retriever).
     */
    public static void video(String path, int millis) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF3A6EA5);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
    }

    /** The phone reads a video file it has no length for (one answered, put or played) as 5 s long, with a frame. */
    public static void video(String path) {
        video(path, 5000);
    }

    /** The file of a row's content URI. */
    public static String path(Uri row) {
        return files.get(Integer.parseInt(row.getLastPathSegment()) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        if (uri.getLastPathSegment().matches("\\d+")) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), path(uri)});
            return cursor;
        }
        boolean images = uri.getPathSegments().contains("images");
        for (int i = files.size() - 1; i >= 0; i--) {
            if (!images || files.get(i).matches("(?i).*\\.(jpe?g|png|gif|bmp|webp)")) {
                cursor.addRow(new Object[]{i + 1, files.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + (files.size() + 1) + ".jpg");
        files.add(picture.getAbsolutePath());
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

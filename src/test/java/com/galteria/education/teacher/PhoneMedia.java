package com.galteria.education.teacher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media store: its images (as MultiImageSelectorActivity reads them) are the files given to install;
 * a file handed to the camera (Android scans a file:// camera output of an app built for API 22) comes back as is;
 * an inserted row (a camera's target) names a new file in taken, and a query on the row answers it.
 */
public class PhoneMedia extends ContentProvider {

    public static List<File> images = Arrays.asList();
    public static List<File> taken = new ArrayList<File>();

    public static void install(File... gallery) {
        images = Arrays.asList(gallery);
        taken = new ArrayList<File>();
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        if (uri.getLastPathSegment().matches("\\d+")) {
            cursor.addRow(new Object[]{taken.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAbsolutePath()});
            return cursor;
        }
        for (File image : images) {
            cursor.addRow(new Object[]{image.getAbsolutePath()});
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
        taken.add(new File(getContext().getCacheDir(), "DCIM/IMG_" + taken.size() + ".png"));
        return ContentUris.withAppendedId(uri, taken.size());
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

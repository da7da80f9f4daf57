package com.galteria.education.teacher.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用工具类：尺寸换算、版本号、文件打开、MD5
 */
public class AppUtil {

    /** Columns of the module grids on the School and Classes tabs. */
    private static final int GRID_COLUMNS = 3;

    /**
     * dp to pixels, rounded to the nearest pixel (callers cast to int).
     */
    public static float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Lays the module grid out in three columns with a 1 dp gap and returns the height of one
     * cell: a square cell, but no taller than a third of the given height.
     */
    public static int setGridViewAttr(Context context, GridView gridView, int height, int width) {
        int space = (int) dip2px(context, 1);
        gridView.setNumColumns(GRID_COLUMNS);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        int cellWidth = (width - space * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
        int cellHeight = (height - space * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
        return Math.min(cellWidth, cellHeight);
    }

    /**
     * Writes the bitmap to the path, as PNG when the name ends in ".png" and as JPEG otherwise.
     * Missing folders are created.
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * versionName of the installed app, e.g. "1.0.0"; "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The numeric part of the installed app's versionName, e.g. "1.2.3" for "1.2.3-beta"; the
     * whole name if it holds no number.
     */
    public static String getVersionNumber(Context context) {
        String versionName = getVersionName(context);
        Matcher versionMatcher = Pattern.compile("\\d+(\\.\\d+)*").matcher(versionName);
        return versionMatcher.find() ? versionMatcher.group() : versionName;
    }

    /**
     * Opens a flash (swf) course in the browser: a web address as it is, anything else as a local
     * file.
     */
    public static void readHtml(Context context, String path) {
        Uri uri = path.startsWith("http://") || path.startsWith("https://")
                ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(uri, "text/html");
        start(context, intent);
    }

    /**
     * Opens a local file with an app that handles its type, found from the extension.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        start(context, intent);
    }

    /**
     * Office types are named here; other extensions go through MimeTypeMap, any type if unknown.
     */
    static String getMimeType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.equals("doc")) {
            return "application/msword";
        } else if (ext.equals("docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (ext.equals("ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if (ext.equals("pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, the same value as LoginActivity.md5, e.g. "123456"
     * gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
            hex.append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}

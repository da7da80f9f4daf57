package com.galteria.education.teacher.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a downloaded file.
 */
public class FileOpenUtil {

    /**
     * Installs the apk at the given path. Callers start it from a Service, hence NEW_TASK.
     */
    public static Intent getApkFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }
}

package com.galteria.education.teacher.utils;

import android.content.Context;
import android.content.Intent;

import com.galteria.education.teacher.utils.play.PlayVideoActivity;

import java.io.File;

/**
 * Opens downloaded course and resource files.
 */
public class FileUtils {

    /**
     * Opens a local document (doc, docx, ppt, pptx) with an installed viewer.
     */
    public static void opneLocalFile(String path, Context context) {
        AppUtil.openFile(context, new File(path));
    }

    /**
     * Plays a local video in PlayVideoActivity, which closes when the video ends.
     */
    public static void openLocalVideo(String path, Context context, String title) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("videoUrl", path);
        intent.putExtra("justPlay", true);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

package com.galteria.education.teacher.utils.update;

import android.content.Context;

/**
 * The progress-notification download of {@link NotifyUtil}, for the third-party apps that
 * {@link DownloadApkService} fetches; each app uses its own notification id.
 */
public class NotifyApkUtil extends NotifyUtil {

    public NotifyApkUtil(Context context, int id) {
        super(context, id);
    }
}

/*
 * Checks for a newer app release and offers to download it. check asks the shared UpgradeModle for
 * upgrade info. When a single UpgradeInfo arrives, compare reads the installed version name and,
 * if it differs from the server's, shows a confirm dialog. Confirming starts DownLoadService with
 * the download URL. Server and HTTP errors, and list results, are ignored.
 */
package com.galteria.education.teacher.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.UpgradeInfo;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.UpgradeModle;
import com.galteria.education.teacher.utils.update.DownLoadService;

import java.util.List;

public class UpgradeUtil {
    private static final String TAG = "UpgradeUtil";

    /**
     * One model instance is shared by every check call.
     */
    static UpgradeModle upgradeModle =new UpgradeModle();
    /**
     *
     * @param activity
     * @param showProgress 是否弹出progress
     */
    public  static void check(final Activity activity, boolean showProgress) {
        // Only the single-object onSuccess does anything. A null info is skipped with no dialog.
        Callback<UpgradeInfo> callback = new  Callback<UpgradeInfo>(){

            @Override
            public void onSuccess(List<UpgradeInfo> upgradeInfo) {

            }

            @Override
            public void onSuccess(UpgradeInfo upgradeInfo) {
                if(upgradeInfo!=null){
                    compare(activity,upgradeInfo);
                }
            }

            @Override
            public void onServerError(int code, String msg) {

            }

            @Override
            public void onHttpError(String msg) {

            }
        };
        // The activity is passed both to the model and, through the callback, to compare as the
        // dialog's context.
        upgradeModle.upgrade(callback,activity);
    }

    /**
     * True for null, empty or whitespace-only text. For example, "  " counts as empty.
     */
    public static  boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
    private static void compare(final Context context,final UpgradeInfo info){
        final String version= AppUtil.getVersionName(context);
        // Uses plain string inequality, not an ordering. A server version of "1.0" against an
        // installed "1.1" still prompts. A blank installed version never prompts.
        if(!isEmpty(version)&& !version.equals(info.version)){
            new AlertDialog.Builder(context)
                    .setTitle("版本更新")
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage("有新版本，是否更新？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, DownLoadService.class);
                                    // DownLoadService reads the URL under the extra key
                                    // "download_url".
                                    intent.putExtra("download_url", info.url);
                                    context.startService(intent);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }
}

/*
 * Stand-in for Mob ShareSDK's OnekeyShare module (cn.sharesdk.onekeyshare, not served here): a
 * dialog listing the platforms; the one picked shares the title and image and a toast tells the
 * outcome.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Lists two platforms in an AlertDialog and shares the title as the text, whereas the real
 * OnekeyShare keeps a separate text set through setText.
 */
public class OnekeyShare {

    private static final String[] PLATFORM_NAMES = {SinaWeibo.NAME, WechatMoments.NAME};
    private static final String[] PLATFORM_LABELS = {"新浪微博", "微信朋友圈"};

    private String title;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Opens the platform list; needs an activity context.
     */
    public void show(final Context context) {
        ShareSDK.initSDK(context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, PLATFORM_NAMES[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(final Context context, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(title);
        params.setImageUrl(imageUrl);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            // Never called here, as the stub Platform.share always ends in onComplete; real shares
            // can fail.
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
            }
        });
        platform.share(params);
    }
}

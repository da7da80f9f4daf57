/*
 * Full-screen picture browser that reads a list of image URLs and a start index from the launching
 * intent. It pages through them with a ViewPager whose pages each load their image through Glide,
 * and lets the user share the current image to Weibo or WeChat Moments. A share click stores the
 * pager's current item in pos and opens a popup, and the chosen platform method then reads
 * imageUrls.get(pos). imageUrls is filled once in getData before the adapter is set, and the
 * adapter reads it live for both its count and its page URLs.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.DPUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailPicActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created fresh in getData and only appended to there; its size decides whether the pager gets
     * an adapter at all.
     */
    ArrayList<String> imageUrls;
    @Bind(R.id.iv_pic)
    ImageView iv_pic;
    private AlertDialog dia;
    /**
     * Start page taken from the intent extra "index", 0 when the extra is absent.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pic);
        ButterKnife.bind(this);
        // The pager is shown and the single-image view hidden, so every picture is displayed
        // through pager pages.
        viewPager.setVisibility(View.VISIBLE);
        iv_pic.setVisibility(View.GONE);
        // getData must run after ButterKnife.bind, because it calls viewPager.setAdapter on the
        // bound field.
        getData();
    }

    public void getData() {
        imageUrls = new ArrayList<>();

        ArrayList<String> picUrl = getIntent().getStringArrayListExtra("picUrl");
        index = getIntent().getIntExtra("index", 0);
        // A missing "picUrl" extra leaves imageUrls empty, which leads to the toast branch below
        // instead of a pager with zero pages.
        if (picUrl != null) {
            imageUrls.addAll(picUrl);
        }
        Log.e("tag", "imageUrls " + imageUrls.size());
        if (imageUrls.size() > 0) {
            viewPager.setAdapter(new ViewPagerAdapter());
            // ViewPager clamps the item to the adapter's range, so an index of 5 with 3 URLs opens
            // the last page.
            viewPager.setCurrentItem(index);
        } else {
            Toast.makeText(this,"图片获取错误",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.iv_share, R.id.shareLl})
    public void shareClick(View v) {
        // pos is also rewritten by instantiateItem whenever the pager builds a page, including
        // neighbours of the visible one. It is therefore reset from getCurrentItem just before
        // showing the popup whose share buttons read it.
        pos = viewPager.getCurrentItem();
        showDialog();
    }

    public void showDialog()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog,null);
        // The popup is 300 by 280 dp, converted to pixels through DPUtil; setOutsideTouchable
        // together with a non-null background drawable lets a touch outside close it.
        final PopupWindow popupWindow = new PopupWindow(view,
                DPUtil.dip2px(this,300),DPUtil.dip2px(this,280));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //获取屏幕尺寸
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        int xPos = windowManager.getDefaultDisplay().getWidth()/2
                - popupWindow.getWidth()/2;
        Log.e("coder","xPos:"+xPos);
        // Half the display height minus half the popup width, used as the upward offset from the
        // bottom edge: a 1920-pixel display and a 900-pixel-wide popup give 960 - 450 = 510.
        int yPos = windowManager.getDefaultDisplay().getHeight()/2- popupWindow.getWidth()/2;
        popupWindow.showAtLocation(viewPager,Gravity.BOTTOM,0,yPos);
        ImageView cancel = (ImageView)view.findViewById(R.id.iv_cancel);
        ImageView sina = (ImageView)view.findViewById(R.id.sina_share);
        ImageView weixin = (ImageView)view.findViewById(R.id.weixin_share);
        // Each popup button dismisses the popup after acting; the share buttons start the share
        // first, which relies on pos already being set by shareClick.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        sina.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                shareWeiBo();
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                shareWechatMoments();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dia.dismiss();
                break;
            case R.id.sina_share:
                shareWeiBo();
                dia.dismiss();
                break;
            case R.id.weixin_share:
                shareWechatMoments();
                dia.dismiss();
                break;

        }
    }

    private void shareWeiBo() {
        // ShareSDK is initialised on every share before the platform is fetched, and the image is
        // passed to the platform as its URL from imageUrls at pos.
        ShareSDK.initSDK(this);
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
        sp.setImageUrl(imageUrls.get(pos));
        Platform weibo = ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        // All three callbacks are empty, so success, error or cancel of the share gives no
        // feedback on this screen.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行分享
        weibo.share(sp);
    }

    /**
     * Same steps as shareWeiBo, using the WechatMoments platform and its own ShareParams type.
     */
    private void shareWechatMoments() {
        ShareSDK.initSDK(this);
        cn.sharesdk.wechat.moments.WechatMoments.ShareParams sp = new cn.sharesdk.wechat.moments.WechatMoments.ShareParams();
        sp.setImageUrl(imageUrls.get(pos));
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行分享
        wechatMoments.share(sp);
    }

    /**
     * Index into imageUrls of the image to share; written both by shareClick and by
     * instantiateItem.
     */
    private int pos;

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the list live; it is filled before the adapter is created and is not changed
            // afterwards.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so a page matches its
            // key only by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added; pages are not reused, so returning to
            // an image inflates and loads it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            pos = position;
            // Inflated with a null parent and then added by hand, because the pager expects the
            // view to be in the container before it is returned as the key.
            View view = LayoutInflater.from(DetailPicActivity.this).inflate(R.layout.item_viewpager_image, null);
            container.addView(view);
            final ImageView img = (ImageView) view.findViewById(R.id.img);
            final View viewById = view.findViewById(R.id.progressBar);
            // The custom target hides the progress bar when a loaded drawable reaches setResource
            // or when the load fails.
            Glide.with(DetailPicActivity.this).load(imageUrls.get(position)).error(R.mipmap.test).into(new ImageViewTarget<GlideDrawable>(img) {
                @Override
                protected void setResource(GlideDrawable glideDrawable) {
                    viewById.setVisibility(View.GONE);
                    img.setImageDrawable(glideDrawable);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // super.onLoadFailed puts the R.mipmap.test error drawable into img, and the
                    // spinner is hidden afterwards.
                    super.onLoadFailed(e, errorDrawable);
                    viewById.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                }

                @Override
                public void setRequest(Request request) {
                    super.setRequest(request);
                }
            });
            // Returning the page view makes it the key that isViewFromObject and destroyItem
            // receive.
            return view;
        }

    }
}

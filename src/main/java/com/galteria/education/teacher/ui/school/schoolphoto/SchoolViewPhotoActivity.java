/*
 * Shows a swipeable gallery of school photos passed in by Intent extras, with a like toggle and a
 * share panel. onCreate binds views, reads the URLs, photo details and starting index through
 * getData, builds the pager and shows the like state of the opening page. Page changes keep
 * position and the like count and icon in step with the current photo, and the like and share
 * actions act on photoList at that position. urlList and photoList are indexed in parallel, so
 * both must hold the same photos in the same order.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.PhotoDetail;
import com.galteria.education.teacher.ui.school.schoolphoto.presenter.SchoolViewPhotoPresenter;
import com.galteria.education.teacher.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SchoolViewPhotoActivity extends JcBaseActivity<SchoolViewPhotoPresenter> implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewPager)
    IndexViewPager viewPager;
    ArrayList<String> urlList = new ArrayList<>();// Url集合
    @Bind(R.id.viewGroup)
    LinearLayout group;
    /**
     * One small indicator view per URL, created and added to group in onCreate.
     */
    private ImageView[] tips;
    private ImageView[] mImageViews;
    public ArrayList<PhotoDetail> photoList = new ArrayList<>();
    @Bind(R.id.iv_like)
    ImageView iv_like;//喜欢图标
    @Bind(R.id.tv_num_like)
    TextView tv_num_like;//喜欢数
    /**
     * Index of the photo on screen; it starts from the intent's position extra and is updated in
     * onPageSelected, and the like and share actions read it.
     */
    public int position = 0;
    @Bind(R.id.shareRl)
    RelativeLayout shareRl;
    @Bind(R.id.shareLl)
    LinearLayout shareLl;
    public boolean isCanShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_view_photo);
        // Binding must come before getData, because getData calls showShare, which touches the
        // bound shareLl.
        ButterKnife.bind(this);
        getData();
        // Sized from urlList, so group gets one 10x10 px view per photo; with an empty list
        // nothing is added.
        tips = new ImageView[urlList.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            group.addView(imageView);
        }
        mImageViews = new ImageView[urlList.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(this);
            Glide.with(this).load(urlList.get(i)).error(R.drawable.item07).into(mImageViews[i]);
        }
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        // Selecting a non-zero page fires onPageSelected, which fills in the like count and icon.
        // Page 0 is already current after setAdapter, so no callback comes and the values are set
        // here directly; this needs photoList to be non-empty, or get(0) throws.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        } else {
            setTv_num_like(photoList.get(position));
            setIv_like(photoList.get(position).isLike);
        }

    }
    /**
     * 获取数据
     */
    public void getData() {
        // Clearing first keeps a repeated call from appending the same photos twice. A missing
        // photoUrl or photoData extra gives null, and addAll then throws.
        urlList.clear();
        photoList.clear();
        urlList.addAll(getIntent().getStringArrayListExtra("photoUrl"));
        photoList.addAll((Collection<PhotoDetail>) getIntent().getSerializableExtra("photoData"));
        this.position = getIntent().getIntExtra("position", 0);
        // isCanShare is always false here, so showShare leaves shareLl at the visibility set in
        // the layout.
        isCanShare = false;
        Log.e("urlSize:", urlList.size() + "");
        showShare(isCanShare);
    }

    /**
     * 判断是否显示分享按钮
     */
    private void showShare(boolean isCanShare) {
        if (isCanShare) {
            shareLl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_share, R.id.iv_cancel, R.id.sina_share, R.id.weixin_share})
    public void action(View view) {
        // Opening the share panel turns off pager swiping through setScanScroll(false) so the
        // photo under the panel cannot change; cancel, and the back key in onKeyDown, undo both
        // steps together.
        switch (view.getId()) {
            case R.id.iv_share:
                shareRl.setVisibility(View.VISIBLE);
                viewPager.setScanScroll(false);
                break;
            case R.id.iv_cancel:
                shareRl.setVisibility(View.GONE);
                viewPager.setScanScroll(true);
                break;
            case R.id.sina_share:
                shareWeiBo();
                break;
            case R.id.weixin_share:
                shareWechatMoments();
                break;
        }
    }

    /**
     * 微博分享
     */
    private void shareWeiBo() {
        // The SDK is initialised on each share. The image sent is the current photo's photourl,
        // and only success shows feedback; errors and cancellation are ignored.
        ShareSDK.initSDK(this);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("测试分享的文本");
        sp.setImageUrl(photoList.get(position).photourl);// 网络图片
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weibo.share(sp);
    }

    /**
     * 微信分享
     */
    private void shareWechatMoments() {
        ShareSDK.initSDK(this);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText("有什么想说的...");
        sp.setImageUrl(photoList.get(position).photourl);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechatMoments.share(sp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("当前的位置", position + "");
        setTv_num_like(photoList.get(position));
        setIv_like(photoList.get(position).isLike);
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 重置喜欢数
     */
    public void setTv_num_like(PhotoDetail data) {
        // Concatenating with an empty string makes the count text; passing the int straight to
        // setText would be read as a string resource id.
        tv_num_like.setText(data.praisecount + "");
    }

    /**
     * 喜欢事件
     */
    @OnClick({R.id.likell, R.id.iv_like})
    public void isLikeClick(View view) {
        // Both tap targets lead to the same toggle.
        switch (view.getId()) {
            case R.id.likell:
            case R.id.iv_like:
                likeOrDislike();
                break;
        }
    }

    /**
     * 取消喜欢或喜欢
     */
    private void likeOrDislike() {
        // Only the photoId goes to the presenter; this method does not change the count or icon
        // itself, and setTv_num_like and setIv_like are public so other code can refresh them.
        mPersenter.likeOrDislike(photoList.get(position).photoId);
    }

    /**
     * 设置爱心样式
     */
    public void setIv_like(int isLike) {
        // 0 shows ic_dianzan_b; any other value, such as 1, shows ic_dianzan_a.
        if (isLike == 0) {
            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_dianzan_b));
        } else {
            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_dianzan_a));
        }
    }

    /**
     * Pages over urlList; each page's key object is its own inflated view, which is why
     * isViewFromObject compares by identity and destroyItem casts the key back to a View.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null parent and added to the container by hand; the page's progress
            // bar stays visible until Glide reports a result.
            View view = LayoutInflater.from(SchoolViewPhotoActivity.this).inflate(R.layout.item_viewpager_image, null);
            container.addView(view);
            final ImageView img = (ImageView) view.findViewById(R.id.img);
            final View viewById = view.findViewById(R.id.progressBar);

            // The progress bar is hidden when a loaded drawable arrives through setResource or when the load fails.
            Glide.with(SchoolViewPhotoActivity.this).load(urlList.get(position)).error(R.mipmap.test).into(new ImageViewTarget<GlideDrawable>(img) {

                @Override
                protected void setResource(GlideDrawable glideDrawable) {
                    viewById.setVisibility(View.GONE);
                    img.setImageDrawable(glideDrawable);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // super puts the error drawable on img before the progress bar is hidden.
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

            return view;
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the share panel is open only closes it and turns swiping back on, consuming
        // the key so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && shareRl.getVisibility() == View.VISIBLE) {
            shareRl.setVisibility(View.GONE);
            viewPager.setScanScroll(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows a swipeable gallery of the images passed in the launching intent's "image" extra, with
 * share and save actions for the page on view. init turns each attachment into a display string in
 * list and a flag in listSD: true for a local file, false for a remote URL. Both lists share their
 * indexes with the pager positions. The nested adapter loads each page's string through the shared
 * ImageLoader singleton, which it configures itself. On each page change downLoader shows the save
 * button only for remote images, and downImage fetches that URL into a file named by its MD5 under
 * the external storage's saveImage folder.
 */
package com.galteria.education.teacher.utils.imagebrowse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.widget.HeaderView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadViewPagerActivity extends BaseActivity {
    /**
     * viewPager当前页
     */
    private int page = 0;
    /**
     * viewPager适配器
     */
    private SamplePagerAdapter adapter;
    private Button downImage;
    /**
     * 组件
     */
    private HeaderView headView;
    /**
     * 数据结构
     */
    List<String> list = new ArrayList<String>();
    List<Boolean> listSD = new ArrayList<Boolean>();
    /**
     * Attachments read from the intent extra; init walks them once to fill list and listSD.
     */
    ArrayList<Accessory> image;
    /**
     * Set by downImage to the current page's string just before the download starts.
     */
    String imageUrl;
    /**
     * 保存图片
     */
    HttpUtils http;
    /**
     * Handle of the latest download started by downImage; each save replaces it.
     */
    HttpHandler handler;
    Bitmap bitmap;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before downLoader, which reads listSD. Also fills list before the adapter is
        // built from it.
        init();
        ShareSDK.initSDK(mContext);
        setContentView(R.layout.activity_view_pager);
        downImage = (Button) findViewById(R.id.activity_view_pager_save);
        // The cast needs the view_pager element in the layout to be a HackyViewPager, or it throws
        // ClassCastException.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        headView = (HeaderView) findViewById(R.id.head_view);
        headView.setShare(true);
        headView.setOnShareClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listSD.get(mViewPager.getCurrentItem())) {
                    showShare(list.get(mViewPager.getCurrentItem()).substring(list.get(mViewPager.getCurrentItem()).indexOf("file:///"), list
                            .get(mViewPager.getCurrentItem()).length()));
                } else {
                    showShare(list.get(mViewPager.getCurrentItem()));
                }
            }
        });

        // The adapter keeps this same list object rather than a copy, so init must fill it first.
        // Its constructor also sets up the global ImageLoader.
        adapter = new SamplePagerAdapter(this, list);

        mViewPager.setAdapter(adapter);
        // page comes from the intent's "page" extra, and it defaults to 0 when that extra is
        // absent.
        mViewPager.setCurrentItem(page);
        // Needs downImage and mViewPager, so it must come after findViewById. Runs after
        // setCurrentItem so that it reads the starting page.
        downLoader();
        // Visibility of the save button depends on whether the newly selected item is remote, so
        // it is checked again on every page change.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                downLoader();
            }
        });
        initData();
    }

    private void init() {
        http = new HttpUtils();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("image")) {
                image = intent.getParcelableArrayListExtra("image");
                int size = image.size();
                for (int i = 0; i < size; ++i) {
                    Accessory access = image.get(i);
                    if (access != null) {
                        if (access.getoType() == Accessory.OperationType.INVARIANT) {
                            list.add(access.getUrl());
                            Log.e("url", access.getUrl());
                            listSD.add(false);
                        } else if (access.getoType() == Accessory.OperationType.ADD || access.getoType() == Accessory.OperationType.MODIFY) {
                            list.add("file:///" + access.getUrl());
                            listSD.add(true);
                        }
                    }
                }
                // Read only when the image extra is present; otherwise the pager starts at 0.
                page = intent.getIntExtra("page", 0);

            }
        }
    }

    /* 保存图片按钮显示或隐藏的 */
    public void downLoader() {
        // The bounds check covers an empty gallery, where getCurrentItem returns 0 but listSD has
        // no entry. Each call for a remote page sets a new click listener on downImage, which
        // replaces the previous one.
        int current = mViewPager.getCurrentItem();
        if (current < listSD.size()) {
            if (!listSD.get(current)) {
                downImage.setVisibility(View.VISIBLE);
                downImageOnclick();
            } else {
                downImage.setVisibility(View.GONE);
            }
        }

    }

    /* 保存图片的执行函数 */
    public void downImageOnclick() {

        // The listener reads the pager position when it is clicked, not when it is set.
        downImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downImage();
                Log.e("dianji", "dianji");
            }
        });
    }

    /**
     * The file name is the MD5 of the full URL, so the same URL always maps to the same path and a
     * repeat save meets the existing file. When external storage is not mounted, the method only
     * shows a toast.
     */
    public void downImage() {
        int current = mViewPager.getCurrentItem();
        imageUrl = list.get(current);
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String fileName = MD5Util.getMD5(imageUrl);
                final String path = Environment.getExternalStorageDirectory().getPath() + "/saveImage/" + fileName + ".jpg";
                final File file = new File(path);

                // The two flags are xUtils' autoResume, which is on, and autoRename, which is off.
                // The callback reports the result to the user by toast.
                handler = http.download(imageUrl, path, true, false, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.e("onLoading", "onLoading");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.e("haode", "downloaded:" + responseInfo.result.getPath());
                        showCustomToast("保存图片成功！");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("onFailure", msg);
                        // A resumed request refused with 416 while the target file is present is
                        // reported as "already exists", because a repeat save of the same URL lands
                        // on the same path.
                        if (file.exists() && error.getExceptionCode() == 416) {
                            showCustomToast("图片已经存在！");
                        } else {
                            showCustomToast("保存图片失败！");
                        }

                    }
                });
            } else {
                showCustomToast("sd卡不存在，请重新确认！");
            }

        } catch (Exception e) {
            // Any exception while starting the download is only printed, and the user gets no
            // toast.
            e.printStackTrace();
        }
    }

    /**
     * Opens the one-key share dialog for a single image, given as a remote URL or a file URI.
     */
    protected void showShare(String url) {
        OnekeyShare oks = new OnekeyShare();
        // 分享图片的URL
        oks.setImageUrl(url);

        oks.setTitle(this.getString(R.string.share));

        oks.setTitle("好校通分享");

        oks.show(mContext);
    }

    /**
     * Inflates a new zoomable PhotoView for each page and removes it again in destroyItem.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        public interface Share {
            void setShare(String path, boolean isPath);
        }

        /**
         * After construction this refers to the activity's list, so getCount follows that list's
         * size.
         */
        List<String> paths = new ArrayList<String>();

        Context context;
        DisplayImageOptions options;
        private LayoutInflater inflater;

        public SamplePagerAdapter(Context context, List<String> paths) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.paths = paths;
            init();
        }

        /**
         * Initialises the process-wide ImageLoader singleton with these options. The disk cache
         * sits under the app's own imageloader/Cache folder with no size limit, and its files are
         * named by the MD5 of the URI. LIFO order loads the most recently requested page first.
         */
        private void init() {
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and EXIF orientation
            // is respected. The stub, empty and error drawables cover loading, an empty path and a
            // failed load.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(4)).displayer(new FadeInBitmapDisplayer(350, true, true, false)).build();
            ImageLoaderConfiguration config = null;
            // 获取到缓存的目录地址
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
            // 创建配置ImageLoader
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(5)
                    .defaultDisplayImageOptions(options)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                    .writeDebugLogs().build();

            ImageLoader.getInstance().init(config);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = (PhotoView) inflater.inflate(R.layout.activity_simple, null).findViewById(R.id.iv_photo);
            // displayImage needs an initialised ImageLoader, so the adapter sets it up again here
            // if it is not.
            if (!ImageLoader.getInstance().isInited()) {
                init();
            }
            ImageLoader.getInstance().displayImage(paths.get(position), photoView);

            // The returned view is itself the page key, so isViewFromObject compares by identity
            // and destroyItem casts the object back to View.
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    private long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB;
    }

    @Override
    protected void initData() {
    }

}

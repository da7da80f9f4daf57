/*
 * Shows the photos of one album in a grid and lets the user refresh, open a full-size viewer, add
 * photos from the gallery or camera, and delete a selection. The album arrives as the "photo"
 * extra, and its albumId drives the presenter calls. The grid reads mPhotoDetails, which is kept
 * in step with the presenter's data list that the viewer receives. Edit mode follows the tv_edit
 * label. 编辑 (Edit) shows checkboxes and the delete bar and hides the add icon, while Cancel or
 * Back reverses this. onActivityResult uploads picked or captured files, or takes the updated list
 * back from the viewer.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.PicDetailAdapter;
import com.galteria.education.teacher.bean.PhotoDetail;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.school.schoolphoto.presenter.SchoolPhotoDetailPresenter;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SchoolPhotoDetailActivity extends JcBaseActivity<SchoolPhotoDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.tv_header_title)
    protected TextView headView;
    /**
     * Replaced in getData by the album passed in the intent.
     */
    private SchoolPhoto mPhoto = new SchoolPhoto();
    @Bind(R.id.swipe_container_detail)
    SwipeRefreshLayout swipe_container_detail;
    @Bind(R.id.content_view_detail)
    GridView gridview;
    @Bind(R.id.iv_add_pic)
    ImageView iv_add_pic;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.delrl)
    RelativeLayout delrl;
    @Bind(R.id.delete_ensure)
    View delete;
    /**
     * This is the list instance handed to the adapter. It is always changed in place with clear
     * and addAll, then the adapter is notified.
     */
    private ArrayList<PhotoDetail> mPhotoDetails;
    private PicDetailAdapter picDetailAdapter;
    /**
     * Request code for the photo viewer that toViewPhoto opens.
     */
    private static final int SHOW_DETAIL = 1004;
    public int albumId;
    /**
     * Read from the intent, defaulting to false, and only forwarded to the photo viewer.
     */
    private boolean isCanShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_photo_detail);

        mPhotoDetails = new ArrayList<PhotoDetail>();
        picDetailAdapter = new PicDetailAdapter(this,mPhotoDetails);
        gridview.setAdapter(picDetailAdapter);
        // The adapter is attached before getData, so bindAdapter has a list to fill when results
        // arrive.
        getData();
        setListener();
    }
    @OnClick(R.id.back)
    public void back()
    {
        finish();
    }

    private  void setListener()
    {
        swipe_container_detail.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_container_detail.setOnRefreshListener(this);
        //给GridView设置监听
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看大图
                String url = mPersenter.data.get(position).photourl;
                Log.e("url:",url);
                toViewPhoto(position);
            }
        });
    }

    /**
     * Hands the viewer the presenter's URL list, its full data list and the tapped position.
     * SHOW_DETAIL routes the result back to onActivityResult.
     */
    private void toViewPhoto(int position) {
        Intent intent = new Intent(this,SchoolViewPhotoActivity.class);
        intent.putExtra("photoUrl",mPersenter.urlList);
        intent.putExtra("photoData",mPersenter.data);
        intent.putExtra("position",position);
        intent.putExtra("isCanShare",isCanShare);
        startActivityForResult(intent, SHOW_DETAIL);
    }

    private void getData()
    {
        // The caller must supply the "photo" extra, because its albumId and albumDesc are read
        // immediately.
        mPhoto = (SchoolPhoto) getIntent().getSerializableExtra("photo");
        isCanShare = getIntent().getBooleanExtra("isCanShare",false);
        albumId = mPhoto.albumId;

        headView.setText(mPhoto.albumDesc);
        // An albumId of -1 skips the initial detail request.
        if(albumId !=-1)
        {
            mPersenter.getPhotoDetail();
        }
    }
    /**
     * Copies the results into the adapter's own list rather than swapping lists.
     */
    public void bindAdapter(ArrayList<PhotoDetail> data)
    {

        mPhotoDetails.clear();
        mPhotoDetails.addAll(data);
        picDetailAdapter.notifyDataSetChanged();
    }
    @OnClick(R.id.tv_edit)
    public void acitonClick(View v)
    {
        // Appending "" turns the label's CharSequence into a String for the comparison.
        String label = tv_edit.getText()+"";
        if(label.equals("编辑"))
        {

            // changeStatus receives the old label. Here it is 编辑, which turns the checkboxes on.
            // In the else branch it is the other label, which turns them off.
            changeStatus(label);

            tv_edit.setText("取消");
            iv_add_pic.setVisibility(View.GONE);
            delrl.setVisibility(View.VISIBLE);

        }else
        {

            // Clears the selection so nothing stays chosen after leaving edit mode.
            picDetailAdapter.clearChoose();
            changeStatus(label);
            tv_edit.setText("编辑");
            iv_add_pic.setVisibility(View.VISIBLE);
            delrl.setVisibility(View.GONE);
        }

    }

    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed() {
        // A visible delete bar means edit mode, so Back leaves edit mode instead of closing the
        // screen. Passing "" to changeStatus hides the checkboxes because it is not 编辑.
        if(delrl.getVisibility() == View.VISIBLE)
        {
            mPersenter.dismissDialog();
            changeUi();
            changeStatus("");
        }else {
            super.onBackPressed();
        }
    }

    /**
     * 恢复状态
     */
    public void changeUi()
    {
        tv_edit.setText("编辑");
        iv_add_pic.setVisibility(View.VISIBLE);
        delrl.setVisibility(View.GONE);
        picDetailAdapter.clearChoose();
    }

    /**
     * 从相册选择
     */
    private final int SELECT_PICTURE = 1002;
    /**
     * Opens the multi-image picker with mSelectPath as the preselection. The result arrives under
     * SELECT_PICTURE.
     */
    public void selectPic()
    {
        MultiImageSelector selector = MultiImageSelector.create(SchoolPhotoDetailActivity.this);
        selector.origin(mSelectPath);
        selector.multi();
        selector.start(this, SELECT_PICTURE);

    }

    /**
     * 拍照
     */
    private  final  int  SELECT_CAMER = 1003;
    private File photoFile;

    /**
     * The camera writes to a fixed educationpic/photo.jpg on external storage, so each capture
     * overwrites the last. photoFile is kept for the SELECT_CAMER result.
     */
    public void startCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String folderPath = Environment.getExternalStorageDirectory()
                .toString() + "/educationpic";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        photoFile = new File(folder, "photo.jpg");
        Uri mOutPutFileUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(intent, SELECT_CAMER);


    }
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * A reusable buffer passed to addPhoto and cleared right after each call.
     */
    private List<File> files = new ArrayList<File>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag","onActivityResult");
        if(resultCode == RESULT_OK && requestCode == SELECT_PICTURE)
        {
            // The picker's "select_result" paths replace mSelectPath, and each path becomes a File
            // for upload.
            mSelectPath= data.getStringArrayListExtra("select_result");
            for (int i = 0; i < mSelectPath.size(); i++) {
                files.add(new File(mSelectPath.get(i)));
            }
            mPersenter.addPhoto(albumId,"",files);
            files.clear();
            mSelectPath.clear();
        }else if(resultCode == RESULT_OK && requestCode == SELECT_CAMER)
        {

            // The camera result carries no data here, so the file path saved by startCamera is
            // used.
            files.add(photoFile);
            mPersenter.addPhoto(albumId,"",files);
            files.clear();
            mSelectPath.clear();
        }else if(resultCode == RESULT_OK && requestCode == SHOW_DETAIL)
        {
            // The viewer returns its current list as "photoLists". The presenter's data is
            // replaced first, then copied into the adapter's list.
            mPersenter.data.clear();
            mPersenter.data.addAll((Collection<? extends PhotoDetail>) data.getSerializableExtra("photoLists"));
            mPhotoDetails.clear();
            mPhotoDetails.addAll(mPersenter.data);
            picDetailAdapter.notifyDataSetChanged();
        }
        else if(resultCode == RESULT_OK)
        {
            showToast("获取失败,请重新选择需要上传的照片");
        }
    }
    /**
     * 修改stauts 展示checkbox
     * @param label
     */
    private  void  changeStatus(String label)
    {
        // Sets showChoose on every item: true only when the label is 编辑, false for any other
        // label, including "".
        for (int i = 0; i < mPhotoDetails.size(); i++)
        {
            if (label.equals("编辑")) {
                mPhotoDetails.get(i).showChoose = true;

            } else {
                mPhotoDetails.get(i).showChoose = false;
            }
        }
        picDetailAdapter.notifyDataSetChanged();
    }
    @OnClick({R.id.iv_add_pic,R.id.delete_ensure})
    public void actionClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_add_pic:
                mPersenter.showPopwindow(tv_edit);
                break;
            case R.id.delete_ensure:
                // Deletion needs a non-empty grid and at least one chosen id. Both failures show
                // the same prompt.
                if(mPhotoDetails !=null && mPhotoDetails.size() > 0){
                    String ids =  getIds();
                    Log.e("tag","ids" + ids);
                    if(TextUtils.isEmpty(ids))
                    {
                        showToast("请选择图片之后再删除");
                    }else
                    {
                        mPersenter.showDeleteAlubmDialog(ids);
                    }

                }else
                {
                    showToast("请选择图片之后再删除");
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        mPersenter.getPhotoDetail();
    }
    public void stopRefresh()
    {
        swipe_container_detail.setRefreshing(false);
    }

    /**
     * Joins the photoId of each chosen item with commas, so chosen ids 5, 8 and 12 give "5,8,12".
     * An empty choice gives "", which the caller treats as nothing chosen. A null adapter returns
     * null, which TextUtils.isEmpty also treats as empty.
     */
    public String getIds()
    {
        if(picDetailAdapter == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int  i=0; i < picDetailAdapter.getChoose().size(); i++)
        {
            if(i == picDetailAdapter.getChoose().size()-1)
            {
                sb.append(picDetailAdapter.getChoose().get(i).photoId+"");
            }else
            {
                sb.append(picDetailAdapter.getChoose().get(i).photoId + ",");

            }
        }
        return  sb.toString();
    }
}

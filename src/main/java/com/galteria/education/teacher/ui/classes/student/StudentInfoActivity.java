/*
 * Shows one student's details and lets a teacher edit and resubmit them. init reads the student
 * id, mode and position from the Intent, asks the presenter to load the student and sets edit or
 * read-only mode, and the presenter later hands the loaded record to updateUI, which replaces the
 * working bean. Gender, birthday and class pickers write each choice both to its field and to the
 * bean, with class names taken from the teacher's cached class list. A new head photo arrives
 * through onActivityResult, from the gallery picker or from camera capture followed by cropping,
 * and the confirmation dialog sends it with the bean to upLoadInfo.
 */
package com.galteria.education.teacher.ui.classes.student;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.StudentInfoBean;
import com.galteria.education.teacher.ui.classes.student.presenter.StudentInfoPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.CircleImageView;
import com.galteria.education.teacher.widget.HeaderView;
import com.pickerview.OptionsPopupWindow;
import com.pickerview.TimePopupWindow;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentInfoActivity extends JcBaseActivity<StudentInfoPresenter> {

    @Bind(R.id.titleview)
    HeaderView titleview;
    @Bind(R.id.student_info_option)
    TextView student_info_option;
    @Bind(R.id.iv_student_info_head)
    CircleImageView iv_student_info_head;
    @Bind(R.id.et_student_info_name)
    EditText et_student_info_name;
    @Bind(R.id.et_student_info_sex)
    TextView et_student_info_sex;
    @Bind(R.id.et_student_info_age)
    TextView et_student_info_age;
    @Bind(R.id.et_student_info_class)
    TextView et_student_info_class;
    @Bind(R.id.et_student_info_parent)
    EditText et_student_info_parent;
    @Bind(R.id.et_student_info_phone)
    EditText et_student_info_phone;

    /**
     * Working copy that the pickers edit and save sends; init creates an empty one and updateUI
     * replaces it with the loaded record.
     */
    private StudentInfoBean bean;
    private boolean isEdit = false;
    /**
     * From the "stuId" extra, -1 when absent; sent as a string to the presenter's load call and
     * written into the bean on save.
     */
    private int studentId;
    public String birthday;            //生日
    private TimePopupWindow timePop;
    private OptionsPopupWindow genderPop;
    /**
     * Gender labels for the picker: index 0 is "男", index 1 is "女".
     */
    private ArrayList<String> optionsItems = new ArrayList<>();
    private OptionsPopupWindow mPopupWindow;              //弹出的popwindow
    /**
     * Parallel to optionList: the class picker's index i maps to the name optionList.get(i) and
     * the id mClassesList.get(i).classesId.
     */
    private List<Classes> mClassesList = new ArrayList<>();
    private ArrayList<String> optionList = new ArrayList<>();

    /**
     * Index of the last class picked, -1 until a pick is made; studentPos comes from the
     * "position" extra, 0 when absent.
     */
    public int position = -1;
    public int studentPos = -1;

    /**
     * Request codes for the gallery picker and the camera; the crop step uses the literal 3.
     */
    private static final int SELECT_PICTURE = 1001;
    private static final int SELECT_CAMER = 1002;

    private int SCALE = 2;

    /**
     * Holds at most one image to upload: each result branch clears it before adding a file.
     */
    List<File> files = new ArrayList<>();
    /**
     * Passed back to the picker through origin so it can show the previous selection.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);

        // Order matters: getData must fill optionList before setPopwindow gives it to the class
        // picker.
        init();
        setGender();
        setAge();
        getData();

        setPopwindow();
    }

    private void setPopwindow() {
        //Popwindow设置
        mPopupWindow = new OptionsPopupWindow(this);
        // optionList is filled by getData, which onCreate calls first.
        mPopupWindow.setPicker(optionList);
        mPopupWindow.setSelectOptions(0);
        mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes both parallel lists, so the chosen id and the shown name come
                // from the same class.
                position = options1;
                bean.classesId = mClassesList.get(position).classesId;
                et_student_info_class.setText(optionList.get(options1));
            }
        });
    }

    @OnClick(R.id.iv_student_info_head)
    public void updataHead() {
        // Delegates to the presenter, using the option button as the anchor view.
        mPersenter.showPopwindow(student_info_option);
    }

    private void getData() {
        mClassesList.clear();
        // The clear calls keep repeated calls from appending duplicates to either list.
        mClassesList.addAll(ShareData.getTeacherClasses().classesList);

        optionList.clear();
        for (int i = 0; i < mClassesList.size(); i++) {
            optionList.add(mClassesList.get(i).classesName);
        }
    }

    //选择性别
    private void setGender() {
        genderPop = new OptionsPopupWindow(this);
        optionsItems.add("男");
        optionsItems.add("女");

        genderPop.setPicker(optionsItems);
        genderPop.setSelectOptions(0);
        genderPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                et_student_info_sex.setText(optionsItems.get(options1));
                bean.sex = setSex(optionsItems.get(options1)) + "";
            }
        });
    }

    /**
     * Maps a label to the code stored in the bean: "女" gives 0, and anything else, including "男"
     * or empty text, gives 1; picking index 1 therefore sets bean.sex to "0".
     */
    private int setSex(String sexStr) {
        int sex = 1;
        if ("女".equals(sexStr)) {
            sex = 0;
        }
        return sex;
    }

    /**
     * Returns "女" only for code 1; every other code yields "男".
     */
    private String getSex(int sex) {
        String sexStr = "男";
        if (sex == 1) {
            sexStr = "女";
        }
        return sexStr;
    }


    //选择年龄
    public void setAge() {
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePop.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Nothing changes when the picker delivers no date.
                if (date != null) {
                    // Stores the full timestamp from getTime, while the field shows only the whole
                    // years from DateUtil.getAge against the current date.
                    birthday = getTime(date);
                    Date nowData = new Date();
                    Log.e("birthday", birthday);
                    bean.birthday = birthday;

                    et_student_info_age.setText(DateUtil.getAge(nowData, date) + "岁");
                }
            }
        });
    }

    private void init() {
        bean = new StudentInfoBean();
        // Missing extras fall back to -1 for the id, false for edit mode and 0 for the position.
        studentId = getIntent().getIntExtra("stuId", -1);
        isEdit = getIntent().getBooleanExtra("type", false);
        studentPos = getIntent().getIntExtra("position", 0);
        // The load request goes out before the mode is set; its result comes back through
        // updateUI.
        mPersenter.getData(studentId + "");

        iv_student_info_head.setClickable(false);

        // A false "type" extra also hides the option button in setFalse, so a read-only screen
        // offers no way into edit mode.
        if (isEdit) {
            setTrue();
        } else {
            setFalse();
        }
    }

    public void updateUI(StudentInfoBean bean) {
        this.bean = bean;
        titleview.setTitle(bean.studentName);
        Glide.with(this).load(bean.photo).error(R.mipmap.testphoto).into(iv_student_info_head);

        et_student_info_name.setText(bean.studentName);
        // Server codes "0" and "1" become "女" and "男"; any other value is shown as it is.
        et_student_info_sex.setText("0".equals(bean.sex) ? "女" : "1".equals(bean.sex) ? "男" : bean.sex);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (bean.birthday != null) {
                // Keeps the leading yyyy-MM-dd part, so the stored birthday must be at least 10
                // characters long.
                String bitstr = bean.birthday.substring(0, 10);
                Date bir = sdf.parse(bitstr);
                int age = DateUtil.getAge(new Date(), bir);
                et_student_info_age.setText(age + "岁");
            } else {
                et_student_info_age.setText("暂无信息");
            }
        } catch (ParseException e) {
            Log.i("error", e.toString());
        }
        et_student_info_class.setText(bean.className);

        StringBuffer nameSb = new StringBuffer();
        StringBuffer phoneSb = new StringBuffer();
        // Joins parents with newlines and no trailing newline, so two parents give "A\nB" in the
        // name field and the matching numbers in the phone field.
        for (int i = 0; i < bean.parentList.size(); i++) {
            if (i == bean.parentList.size() - 1) {
                nameSb.append(bean.parentList.get(i).realname);
                phoneSb.append(bean.parentList.get(i).mobile);
            } else {
                nameSb.append(bean.parentList.get(i).realname + "\n");
                phoneSb.append(bean.parentList.get(i).mobile + "\n");
            }

        }
        // With an empty parent list both fields keep their existing text.
        if (!TextUtils.isEmpty(nameSb.toString())) {
            et_student_info_parent.setText(nameSb.toString());
        }
        if (!TextUtils.isEmpty(phoneSb.toString())) {
            et_student_info_phone.setText(phoneSb.toString());
        }
    }

    @OnClick({R.id.student_info_option, R.id.et_student_info_sex, R.id.et_student_info_age, R.id.et_student_info_class})
    public void optionClick(View v) {
        switch (v.getId()) {
            case R.id.student_info_option:

                // The button text doubles as the mode flag: "编辑" enters edit mode, and any other
                // text saves.
                if (student_info_option.getText().equals("编辑")) {
                    setTrue();
                } else {
                    // Copies the typed values into the bean; birthday and class were already
                    // written by their pickers.
                    bean.studentId = studentId;
                    bean.studentName = et_student_info_name.getText().toString().trim();
                    bean.sex = setSex(et_student_info_sex.getText().toString().trim()) + "";
                    Log.e("tag", "------------------bean " + bean.sex);
                    // An empty name stops the save before the confirmation dialog appears.
                    if (TextUtils.isEmpty(bean.studentName)) {
                        showToast("学生名字不能为空");
                        return;
                    }

                    showDia();
                }
                break;

            case R.id.et_student_info_sex:
                genderPop.showAtLocation(et_student_info_sex, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.et_student_info_age:
                timePop.showAtLocation(et_student_info_age, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.et_student_info_class:
                mPopupWindow.showAtLocation(et_student_info_class, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void showDia() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("温馨提示");
        ad.setMessage("你将修改学生信息");
        ad.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes null rather than an empty list when no new photo was chosen.
                if (files.size() > 0) {
                    mPersenter.upLoadInfo(bean, files);
                } else {
                    mPersenter.upLoadInfo(bean, null);
                }

            }
        });
        ad.setButton2("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * Time转Sting
     */
    public static String getTime(Date date) {
        // Produces text such as "yyyy-MM-dd HH:mm:ss" with every part zero-padded; updateUI later
        // reads back only the first 10 characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Parent and phone fields keep whatever enabled state they already had.
     */
    public void setTrue() {
        iv_student_info_head.setClickable(true);
        student_info_option.setText("保存");
        isEdit = true;

        et_student_info_name.setEnabled(true);
        et_student_info_age.setEnabled(true);
        et_student_info_sex.setEnabled(true);
        et_student_info_class.setEnabled(true);
    }

    public void setFalse() {
        iv_student_info_head.setClickable(false);
        student_info_option.setText("编辑");
        // Hiding the button removes the only control that calls setTrue from a click.
        student_info_option.setVisibility(View.GONE);
        isEdit = false;

        et_student_info_name.setEnabled(false);
        et_student_info_age.setEnabled(false);
        et_student_info_sex.setEnabled(false);
        et_student_info_class.setEnabled(false);
        et_student_info_parent.setEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String picPath = null;

        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            files.clear();
            // "select_result" holds the chosen paths; the loop keeps the last one, and the picker
            // runs in single mode so there is normally one.
            mSelectPath = data.getStringArrayListExtra("select_result");

            for (int i = 0; i < mSelectPath.size(); i++) {
                picPath = mSelectPath.get(i);
            }
            Glide.with(StudentInfoActivity.this).load(picPath).error(R.mipmap.testphoto).into(iv_student_info_head);
            files.add(new File(picPath));
        }

        // 相机-开始裁剪
        if (requestCode == SELECT_CAMER && resultCode == RESULT_OK) {
            // Sends the captured image to the crop activity, which writes back to the same uri;
            // request code 3 marks its result.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uriImageview, "image/*");
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImageview);
            startActivityForResult(intent, 3);
        }
        // 返回裁剪结果
        if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                files.clear();
                // Decodes the cropped image from uriImageview, closing the stream in finally, then
                // saves a copy as temp.jpg on external storage, overwriting any earlier one, and
                // queues that copy for upload.
                InputStream in = getContentResolver().openInputStream(uriImageview);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                iv_student_info_head.setImageBitmap(bitmap);

                String path = Environment.getExternalStorageDirectory() + File.separator + "temp.jpg";
                AppUtil.saveBitmapFile(bitmap, path);
                files.add(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败");
            }
        }
    }

    public void choseHeadImageFromCameraCapture() {
        // Names the photo after the current time, deletes any file of that name and creates an
        // empty one for the camera to write into.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String str = formate.format(curDate);
        Log.e("拍照---->", Environment.getExternalStorageDirectory() + str + ".jpg");

        File outputFile = new File(Environment.getExternalStorageDirectory(), str + ".jpg");
        path1 = Environment.getExternalStorageDirectory() + "/" + str + ".jpg";
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // uriImageview must survive until both the camera and crop results arrive, since
        // onActivityResult reads it in each step.
        uriImageview = Uri.fromFile(outputFile);
        uriImageview = uriImageview;

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImageview);

        startActivityForResult(intent, SELECT_CAMER);
    }

    public void selectPic() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Preselects the previous paths, allows one image and reports back under SELECT_PICTURE.
        selector.origin(mSelectPath);
        selector.single();
        selector.start(this, SELECT_PICTURE);
    }

    public void updataHeadView(String imagePath) {
        // Loads with no error placeholder and leaves files untouched, so the shown image is not
        // queued for upload.
        Glide.with(StudentInfoActivity.this).load(imagePath).into(iv_student_info_head);

    }

    private String path1;

    /**
     * Shared by the camera capture, the crop request and the crop result.
     */
    private Uri uriImageview;
    private File photoFile;

}

/*
 * Shows the teacher's profile and lets it be edited and saved together with a new avatar. onCreate
 * builds the gender and date pickers, then asks the presenter to load the profile, which
 * setInformation writes into the views. The top button moves mState from view mode (0) to edit
 * mode (1). A second tap asks for confirmation and hands picPath to the presenter's
 * updataInformation, and updateSuccess switches back to view mode. The avatar opens a chooser only
 * in edit mode: gallery picks return as request 1, and camera shots return as request 2 and are
 * then cropped as request 3; onActivityResult records the final file in picPath.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.UserInformation;
import com.galteria.education.teacher.ui.presenter.PerInformationPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.widget.HeaderView;
import com.pickerview.OptionsPopupWindow;
import com.pickerview.TimePopupWindow;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PerInformationActivity extends JcBaseActivity<PerInformationPresenter> {

    @Bind(R.id.header_user_name)
    HeaderView header_user_name;
    @Bind(R.id.updata_information)
    TextView tv_updata_information;
    @Bind(R.id.et_username)
    EditText username;
    @Bind(R.id.et_user_gender)
    TextView user_gender;
    @Bind(R.id.et_userage_information)
    TextView user_age;
    @Bind(R.id.et_user_mail)
    EditText user_mail;
    @Bind(R.id.et_user_phone)
    EditText user_phone;
    @Bind(R.id.iv_user)
    ImageView iv_user;
    /**
     * Labels shown by the gender picker, which reports an index into this list; setGender appends
     * to it, and onCreate calls setGender once.
     */
    private ArrayList<String>optionsItems = new ArrayList<>();
    /**
     * Set from the date picker as "yyyy-MM-dd HH:mm:ss" or from the loaded profile as
     * "yyyy-MM-dd"; while it is null, getBirthday falls back to the age text.
     */
    public String birthday;
    Handler handler = new Handler();
    /**
     * Last gallery selection, passed back to the selector as its origin so the previous pick shows
     * as selected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * File Uri made for a camera shot: the camera writes to it, the crop reads and overwrites it,
     * and request 3 decodes it.
     */
    private Uri uriImageview;
    private String path1;
    /**
     * Path of the avatar to upload with the next save; null means no new picture.
     */
    private String picPath;
    /**
     * 0 is view mode and 1 is edit mode.
     */
    private int mState = 0;
    Bitmap bmp = null;


    private OptionsPopupWindow genderPop;
    private TimePopupWindow timePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_information);
        // Both popups must exist before action can show them, so they are built here, before any
        // click can arrive.
        setAge();
        setGender();
        mPersenter.getUserInformation();
    }

    private void setGender() {
        genderPop = new OptionsPopupWindow(this);
        optionsItems.add("男");
        optionsItems.add("女");
        genderPop.setPicker(optionsItems);
        // Index 0 is the first label, so that one is preselected.
        genderPop.setSelectOptions(0);
        genderPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index into optionsItems; the other two columns are not used by
                // this one-column picker.
                user_gender.setText(optionsItems.get(options1));
            }
        });
    }

    public void setAge() {
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Selectable years run from 1900 to 2016.
        timePop.setRange(1900, 2016);
        timePop.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date != null) {
                    // Keeps the picked date as a full timestamp string and shows the age computed
                    // from it against now, followed by 岁.
                    birthday = getTime(date);
                    Date nowData = new Date();
                    Log.e("birthday",birthday);
                    user_age.setText(DateUtil.getAge(nowData, date) + "岁");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.updata_information, R.id.iv_user, R.id.et_user_gender, R.id.et_userage_information})
    public void action(View v) {
        switch (v.getId()) {
            case R.id.updata_information:
                // The first tap in view mode only unlocks the fields and relabels the button;
                // nothing is sent.
                if (mState == 0) {
                    setClickEnable(true);
                } else {
                    // Cancelling the dialog leaves mState at 1, so the screen stays editable until
                    // updateSuccess runs.
                    new AlertDialog.Builder(this).
                            setTitle("温馨提示").
                            setMessage("您将修改个人信息").
                            setPositiveButton("确定修改", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPersenter.updataInformation(picPath);
                                }
                            }).
                            setNegativeButton("取消", null).
                            show();
                }

                break;
            case R.id.iv_user:

                // Tapping the avatar in view mode is ignored.
                if (mState == 1) {
                    showPopUser();
                }
                break;
            case R.id.et_user_gender:
                // Both pickers appear at the bottom of the window; username only supplies the
                // anchor view.
                genderPop.showAtLocation(username,Gravity.BOTTOM,0,0);
                break;
            case R.id.et_userage_information:
                timePop.showAtLocation(username,Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * Only gender, age and mail are toggled here; name and phone keep whatever enabled state the
     * layout gives them.
     */
    private void setClickEnable(boolean enable) {
        if (enable) {
            mState = 1;
            tv_updata_information.setText("保存");
            user_gender.setEnabled(true);
            user_age.setEnabled(true);
            user_mail.setEnabled(true);
        } else {
            mState = 0;
            tv_updata_information.setText("修改");
            user_gender.setEnabled(false);
            user_age.setEnabled(false);
            user_mail.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ramon", requestCode + "resultCode:" + resultCode);
        // Cleared on every result, so a cancelled or failed pick leaves no stale path for the next
        // save.
        picPath = null;
        // Request codes are 1 for gallery, 2 for camera and 3 for crop.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            mSelectPath = data.getStringArrayListExtra("select_result");
            // The loop leaves the last selected path in picPath; the selector runs in single mode,
            // so that is normally the only one.
            for (int i = 0; i < mSelectPath.size(); i++) {
                picPath = mSelectPath.get(i);
            }
            Glide.with(this).load(picPath).into(iv_user);
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera has written the full image to uriImageview; the crop reads that Uri and
            // writes its output back over it.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uriImageview, "image/*");
            intent.putExtra("scale", true);
            //将剪切的图片保存到目标Uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImageview);
            startActivityForResult(intent, 3);
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                // The cropped file is decoded from uriImageview, and the stream is closed in
                // finally even if decoding throws.
                InputStream in = getContentResolver().openInputStream(uriImageview);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                iv_user.setImageBitmap(bitmap);
                // A copy is saved as temp.jpg in external storage, and that path, not the camera
                // file, becomes picPath; any failure shows a toast and leaves picPath null.
                String path = Environment.getExternalStorageDirectory() + File.separator + "temp.jpg";
                AppUtil.saveBitmapFile(bitmap, path);
                picPath = path;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败");
            }

        }

    }

    public EditText getUsername() {
        return username;
    }

    public TextView getUser_gender() {
        return user_gender;
    }

    public TextView getUser_age() {
        return user_age;
    }

    public EditText getUser_mail() {
        return user_mail;
    }

    public EditText getUser_phone() {
        return user_phone;
    }

    /**
     * Returns the picked or loaded birthday. If there is none, the value is built from the current
     * date and the age field; with an empty age it is null, so the save asks for a birthday.
     */
    public String getBirthday() {
        if (birthday != null) {
            return birthday;
        } else {
            Date date = new Date();
            String temp = getBirthday(date);
            return temp;

        }

    }

    public void setInformation(UserInformation information) {
        username.setText(information.username);
        user_gender.setText(information.sex);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the first ten characters are read, as yyyy-MM-dd; a null or shorter value
            // clears the age and leaves the birthday field as it was.
            if (information.birthday != null && information.birthday.length() >= 10) {
                String bitstr = information.birthday.substring(0, 10);
                // birthday is set before parsing, so on a parse failure the string is kept, the
                // age text stays unchanged and the error is only logged.
                birthday = bitstr;
                Date bir = sdf.parse(bitstr);
                int age = DateUtil.getAge(new Date(), bir);
                user_age.setText(age + "岁");
            } else {
                user_age.setText("");
            }
        } catch (ParseException e) {
            Log.i("ramon", e.toString());
        }
        user_mail.setText(information.email);
        user_phone.setText(information.phoneNum);

        // The photo is loaded only for a non-empty URL; a load error shows the testphoto drawable
        // instead.
        if (information.photo != null && !information.photo.equals("")) {
            Glide.with(PerInformationActivity.this).load(information.photo).error(getResources().getDrawable(R.mipmap.testphoto)).into(iv_user);
        }

    }

    /**
     * Formats down to seconds as "yyyy-MM-dd HH:mm:ss"; it is static, so it needs no instance.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Rebuilds a birthday from the age text: "30岁" loses its suffix and becomes 30, which is
     * subtracted from date.getYear(). The result joins that year with getMonth, getDay, hours and
     * minutes, with no zero padding. An empty age returns null, and text that is not a number
     * makes parseInt throw.
     */
    private String getBirthday(Date date) {
        int hours;
        int minutes;
        Calendar cal = Calendar.getInstance();
        String ageText = user_age.getText().toString().replace("岁", "");
        if (ageText.length() == 0) {
            return null;
        }
        int age = Integer.parseInt(ageText);
        int birthday = date.getYear() - age;
        int month = date.getMonth();
        int day = date.getDay();
        hours = date.getHours();
        minutes = date.getMinutes();
        String b = birthday + "-" + month + "-" + day + " " + hours + ":" + minutes;
        return b;

    }

    public void showPopUser() {
        View view = ((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background is set so the focusable window closes on an outside tap; the screen behind
        // is dimmed to half and restored by the dismiss listener.
        window.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerInformationActivity.this, 1f);
            }
        });

        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_normal.setText("从手机相册选择");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option dismisses the popup first, which also restores the background alpha,
                // and then starts its picker.
                window.dismiss();
                choseHeadImageFromGallery();
            }
        });
        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("拍一张");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                choseHeadImageFromCameraCapture();
            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND on every call; passing
     * 1f brings back full opacity.
     */
    @Override
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void choseHeadImageFromGallery() {
        // Single-choice selector that preselects the previous pick; its result comes back as
        // request 1.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.origin(mSelectPath);
        selector.single();
        selector.start(PerInformationActivity.this, 1);
    }

    public void choseHeadImageFromCameraCapture() {
        // The file name is the current time down to the second, so two shots in the same second
        // reuse one name.
        SimpleDateFormat formate = new SimpleDateFormat(
                "yyyy年MM月dd日HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());
        String dateStr = formate.format(curDate);
        Log.e("拍照---->", Environment.getExternalStorageDirectory()
                + dateStr + ".jpg");
        File outputFile = new File(
                Environment.getExternalStorageDirectory(), dateStr
                + ".jpg");
        path1 = Environment.getExternalStorageDirectory()
                + "/" + dateStr + ".jpg";
        try {
            // An existing file with that name is replaced by a new empty one; a failure here is
            // only printed, and the capture still starts.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a field because onActivityResult needs it for the crop and decode steps, which
        // run after this method returns.
        uriImageview = Uri.fromFile(outputFile);
        uriImageview = uriImageview;

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImageview);
        startActivityForResult(intent, 2);
    }

    /**
     * setClickEnable(false) also sets mState to 0, relabels the button and locks the fields again.
     */
    public void updateSuccess() {
        mState = 0;
        setClickEnable(false);
    }


}

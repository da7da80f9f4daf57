/*
 * Shows a growth section whose content area R.id.contact_content holds one child fragment at a
 * time, chosen from a spinner of menu codes. initData fills the spinner from two paired string
 * arrays, keeping only the codes that checkGrowupMenu allows, then initContent places a
 * LifeFragment as the starting content. Selecting a spinner item sets mChooseId, shows or hides
 * the add button by user type and rights, and creates the matching fragment if needed;
 * switchContent then hides the current fragment and adds or shows the new one. The add button
 * opens an activity chosen by mChooseId, and results for request codes 4 and 5 are handed to the
 * evaluate and score fragments.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.utils.Session;

import java.util.ArrayList;

/**
 * 成长页面
 */
@SuppressLint("ValidFragment")
public class GrowupFragment extends BaseFragment {

    /** 添加数据控件 */
    private ImageView addImv;
    /** 选择控件 */
    Spinner sp_growup;
    /** growupFragment碎片 */
    protected GrowupFragment mGrowupFragment;
    /** lifeFragment碎片 */
    protected LifeFragment mLifeFragment;
    /** footpringFragment碎片 */
    protected FooterprintFragment mFooterprintFragment;
    /** morningCheckFragment碎片 */
    protected MorningCheckFragment mMorningCheckFragment;
    /** healthFragment碎片 */
    protected HealthFragment mHealthFragment;
    /** evaluateFragment碎片 */
    protected EvaluateFragment mEvaluateFragment;
    /** scoreFragment碎片 */
    protected ScoreFragment mScoreFragment;
    /** 健康常识碎片 */
    protected HealthCommonSenseFragment mHelthCommonSenseFragment;
    /** 健康提醒碎片 */
    protected HealthRemindFragment mHelthRemindFragment;
    /** 选择的下拉菜单 */
    protected int mChooseId = 0;
    /**
     * Fragment currently visible in R.id.contact_content. switchContent hides it before showing
     * another, so it must already be set by initContent before the first switch.
     */
    private Fragment mContent;
    /**
     * The application, activity and context passed here are kept by BaseFragment and reused when
     * building each child fragment. The ValidFragment suppression is needed because the class has
     * no default constructor.
     */
    public GrowupFragment(BaseApplication mApplication, Activity mActivity, Context mContext) {
        super(mApplication, mActivity, mContext);

    }

    /**
     * Adds the LifeFragment directly, without hiding anything, because nothing is shown yet. It
     * records it as mContent so later switches have a fragment to hide.
     */
    protected void initContent(){

        mLifeFragment = new LifeFragment(mApplication, mActivity, mContext);
        // 设置默认的第一个fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contact_content, mLifeFragment);
        transaction.commit();
        mContent = mLifeFragment;

   }
    /**
     * Replaces whatever fills the container with the given fragment, which removes the old view
     * instead of hiding it. It does not update mContent.
     */
    protected void changeContent(Fragment fragment){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.contact_content, fragment);

        transaction.commit();
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_growup, container, false);

        addImv = (ImageView) mView.findViewById(R.id.newsfeedpublish_add);

        // findViewById must run before setListener, because the spinner listener dereferences
        // sp_growup. initData runs last, so the listener is already attached when the adapter and
        // selection are set.
        ButterKnife.bind(this, mView);
        findViewById();
        setListener();
        initData();
        return mView;
    }
    /**
     * 定义
     */
    private void findViewById() {
        sp_growup = (Spinner) mView.findViewById(R.id.sp_growup);
    }

    /**
     * 设置监听
     */
    private void setListener() {

        addImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Case 1 (footprint) has no branch, so a click there does nothing. Cases 4 and 5
                // start activities for a result so that onActivityResult can refresh the matching
                // fragment.
                switch (mChooseId) {
                    case 0:
                        GrowupFragment.this.startActivity(LifeAddActivity.class);
                        break;
                    case 2:
                        GrowupFragment.this.startActivity(HealthRemindActivity.class);
                        break;
                    case 3:
                        GrowupFragment.this.startActivity(HealthCommonSenseActivity.class);
                        break;
                    case 4:
                        // 添加本周评估
                        Intent intent4 = new Intent(mContext, EvaluateAddActivity.class);
                        startActivityForResult(intent4, 4);
                        break;
                    case 5:
                        // 添加成绩
                        Intent intent = new Intent(mContext, ScoreAddActivity.class);
                        startActivityForResult(intent, 5);
                        break;
                    case 6:
                        GrowupFragment.this.startActivity(HealthCommonSenseAddActivity.class);
                        break;
                    case 7:
                        GrowupFragment.this.startActivity(HealthRemindAddActivity.class);
                        break;

                }

            }
        });
        sp_growup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The selected code is compared against the same strings that checkGrowupMenu
                // filters on. A code matching no branch leaves mChooseId, the add button and the
                // content unchanged.
                String str = getSelSpinnerVal(sp_growup);
                if(str.equals("LIFE_SKETCH")){
                    mChooseId = 0;
                    // For LIFE_SKETCH the add button shows only for user type 2 with INSERT rights
                    // on it. A type 2 user without that right has the button hidden.
                    if(Session.getUser().getUserTypeId()==Session.USER_TYPE_PATRIARCH){
                        if(checkMunuOperate("LIFE_SKETCH","INSERT")){
                            addImv.setVisibility(View.VISIBLE);
                        }else{
                            addImv.setVisibility(View.GONE);
                        }
                    }else{
                        addImv.setVisibility(View.GONE);
                    }
                    if (mLifeFragment != null) {
                        // Unlike the other branches, a newly built LifeFragment here is only
                        // stored and not switched to.
                        switchContent(mLifeFragment);
                    } else {
                        mLifeFragment = new LifeFragment(mApplication, mActivity, mContext);
                    }

                }else if(str.equals("FOOTPRINT")){
                    mChooseId = 1;
                    addImv.setVisibility(View.GONE);
                    if (mFooterprintFragment != null) {
                        switchContent(mFooterprintFragment);
                    } else {
                        mFooterprintFragment = new FooterprintFragment(mApplication, mActivity, mContext);
                        switchContent(mFooterprintFragment);
                    }
                }else if(str.equals("MORNING_CHECH")){
                    mChooseId = 2;
                    addImv.setVisibility(View.GONE);
                    if (mMorningCheckFragment != null) {
                        switchContent(mMorningCheckFragment);
                    } else {
                        mMorningCheckFragment = new MorningCheckFragment(mApplication, mActivity, mContext);
                        switchContent(mMorningCheckFragment);
                    }
                }else if(str.equals("HEALTHY_INFO")){
                    mChooseId = 3;
                    addImv.setVisibility(View.GONE);
                    if (mHealthFragment != null) {
                        switchContent(mHealthFragment);
                    } else {
                        mHealthFragment = new HealthFragment(mApplication, mActivity, mContext);
                        switchContent(mHealthFragment);
                    }
                }else if(str.equals("WEEK_EVALUATE")){
                    // Teacher users see the add button for weekly evaluation only with INSERT
                    // rights on WEEK_EVALUATE. All other users have it hidden.
                    if(Session.getUser().getUserTypeId()==Session.USER_TYPE_TEACHER
                            && checkMunuOperate("WEEK_EVALUATE","INSERT")){
                        addImv.setVisibility(View.VISIBLE);
                    }else{
                        addImv.setVisibility(View.GONE);
                    }
                    mChooseId = 4;
                    if (mEvaluateFragment != null) {
                        switchContent(mEvaluateFragment);
                    } else {
                        mEvaluateFragment = new EvaluateFragment(mApplication, mActivity, mContext);
                        switchContent(mEvaluateFragment);
                    }
                }else if(str.equals("SCORE")){
                    // SCORE and HEALTH_KNOWLEDGE show the add button to teachers without a rights
                    // check, while HEALTH_REMIND shows it to user type patriarch.
                    if(Session.getUser().getUserTypeId()==Session.USER_TYPE_TEACHER){

                        addImv.setVisibility(View.VISIBLE);

                    }else{
                        addImv.setVisibility(View.GONE);
                    }
                    mChooseId = 5;
                    if (mScoreFragment != null) {
                        switchContent(mScoreFragment);
                    } else {
                        mScoreFragment = new ScoreFragment(mApplication, mActivity, mContext);
                        switchContent(mScoreFragment);
                    }
                }else if(str.equals("HEALTH_KNOWLEDGE")){
                    if(Session.getUser().getUserTypeId()==Session.USER_TYPE_TEACHER){
                        addImv.setVisibility(View.VISIBLE);
                    }else{
                        addImv.setVisibility(View.GONE);
                    }

                    mChooseId = 6;
                    if (mHelthCommonSenseFragment != null) {
                        switchContent(mHelthCommonSenseFragment);
                    } else {
                        mHelthCommonSenseFragment = new HealthCommonSenseFragment(mApplication,
                                mActivity, mContext);
                        switchContent(mHelthCommonSenseFragment);
                    }
                }else if(str.equals("HEALTH_REMIND")){
                    if(Session.getUser().getUserTypeId()==Session.USER_TYPE_PATRIARCH){
                        addImv.setVisibility(View.VISIBLE);
                    }else{
                        addImv.setVisibility(View.GONE);
                    }

                    mChooseId = 7;
                    if (mHelthRemindFragment != null) {
                        switchContent(mHelthRemindFragment);
                    } else {
                        mHelthRemindFragment = new HealthRemindFragment(mApplication, mActivity, mContext);
                        switchContent(mHelthRemindFragment);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



    }

    @Override
    protected void initData() {

        // Codes and display labels are paired by index, so growup_value must have at least as many
        // entries as growup. For example, item[2] is shown with value[2] as its code.
        String[] value = getResources().getStringArray(R.array.growup_value);
        String[] item = getResources().getStringArray(R.array.growup);
        ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();

        for (int i = 0; i < item.length; i++) {
            // Items whose code fails checkGrowupMenu are left out, so spinner positions do not
            // line up with array indexes. The code, not the position, drives onItemSelected.
            if(checkGrowupMenu(value[i])){
                SpinnerItem mi = new SpinnerItem(value[i], item[i]);
                list.add(mi);
            }
        }

        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
                BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, list);

        sp_growup.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The second argument turns off the selection animation. initContent then sets the
        // starting content to the LifeFragment.
        sp_growup.setSelection(0, false);
        initContent();
    }
    /**
     * Returns false for any code not listed. FOOTPRINT additionally needs user type patriarch, so
     * a teacher never gets that entry even if checkMenu would allow it. Every other listed code
     * depends only on checkMenu.
     */
    private boolean checkGrowupMenu(String childMenuCode){
        boolean flag = false;
        if(childMenuCode.equals("LIFE_SKETCH")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("FOOTPRINT")){
            if(Session.getUser().getUserTypeId()==Session.USER_TYPE_PATRIARCH){
                flag = checkMenu(childMenuCode);
            }
        }else if(childMenuCode.equals("MORNING_CHECH")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("HEALTHY_INFO")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("WEEK_EVALUATE")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("SCORE")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("HEALTH_KNOWLEDGE")){
            flag = checkMenu(childMenuCode);
        }else if(childMenuCode.equals("HEALTH_REMIND")){
            flag = checkMenu(childMenuCode);
        }
        return flag;
    }
    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {


        if (mGrowupFragment != null) {
            transaction.hide(mGrowupFragment);
        }

        if (mScoreFragment != null) {
            transaction.hide(mScoreFragment);
        }

        if (mEvaluateFragment != null) {
            transaction.hide(mEvaluateFragment);
        }

        if (mFooterprintFragment != null) {
            transaction.hide(mFooterprintFragment);
        }

        if (mHealthFragment != null) {
            transaction.hide(mHealthFragment);
        }

        if (mLifeFragment != null) {
            transaction.hide(mLifeFragment);
        }

        if (mMorningCheckFragment != null) {
            transaction.hide(mMorningCheckFragment);
        }
        if(mHelthCommonSenseFragment!=null){
            transaction.hide(mHelthCommonSenseFragment);
        }
        if(mHelthRemindFragment!=null){
            transaction.hide(mHelthRemindFragment);
        }
    }
  /**
   * 切换显示的Fragment
   * @param to 要跳转的Fragment
   */
  public void switchContent(Fragment to) {
        // Selecting the section already shown does nothing. Otherwise each fragment is added to
        // the container once and afterwards only hidden and shown, so its view and state survive
        // switching back and forth.
        if (mContent != to) {
          FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Adding an already-added fragment a second time would fail, which is why the isAdded
            // check decides between add and show.
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(mContent).add(R.id.contact_content, to).commit();
                // 隐藏当前的fragment，add下一个到Activity中
                mContent = to;
            } else {
                transaction.hide(mContent).show(to).commit();
                // 隐藏当前的fragment，显示下一个

                mContent = to;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose extras contain the key "true" trigger a refresh. A cancelled or empty
        // result is ignored.
        if (data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("true")) {
                // Request codes 4 and 5 are sent only while mChooseId is 4 or 5. The branches that
                // set those ids also create mEvaluateFragment and mScoreFragment, so the matching
                // fragment exists when its result arrives.
                switch (requestCode) {
                    case 4:
                        mEvaluateFragment.result(requestCode, resultCode, data);
                        break;
                    case 5:
                        mScoreFragment.result(requestCode, resultCode, data);
                        break;
                }

            }
        }
    }
}

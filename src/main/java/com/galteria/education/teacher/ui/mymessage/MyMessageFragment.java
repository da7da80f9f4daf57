/*
 * Menu tab that inflates its layout, binds its views and turns each of eight menu taps into the
 * launch of a matching screen. action switches on the tapped view's id and passes the chosen
 * activity class to toActivity, which starts it from the host activity with an explicit intent and
 * no extras. initData is the hook onCreateView calls after binding, and it is empty here.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.mymessage.contacts.AddressListActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.HealthRecordActivity;
import com.galteria.education.teacher.ui.mymessage.lifesketch.LifesketchActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.MotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.MyResourceActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaluationActivity;

/**
 * Android recreates fragments through the no-argument constructor; Home builds the tab with the
 * three-argument one, which lint's ValidFragment check flags.
 */
@SuppressLint("ValidFragment")
public class MyMessageFragment extends BaseFragment{
    @Bind(R.id.message_board)
    LinearLayout message_board;
    public MyMessageFragment() {
    }

    /**
     * Passes all three values straight to the BaseFragment constructor.
     */
    public MyMessageFragment(BaseApplication application, Activity mActivity, Context mContext) {
        super(application, mActivity, mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here would give it a parent twice.
        mView = inflater.inflate(R.layout.fragment_mymessage, container, false);

        // Binding uses mView as the source, so it must come after inflation.
        ButterKnife.bind(this,mView);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.setting,R.id.my_resource,R.id.message_board,R.id.life_sketch,R.id.weekly_evaluation,R.id.health_record,R.id.mothers_helper,R.id.contact_list})
    public void action(View v){
        // Ids outside the eight cases match no case and nothing starts; each case starts exactly
        // one screen.
        switch(v.getId()){
            case R.id.setting:
                // Logs at error level with tag setting before opening the settings screen.
                Log.e("setting","12");
                toActivity(SettingActivity.class);
                break;
            case R.id.my_resource:
                    toActivity(MyResourceActivity.class);
                break;
            case R.id.message_board:
                    toActivity(ClassesFindMessageActivity.class);
                break;
            case R.id.life_sketch:
                toActivity(LifesketchActivity.class);
                break;
            case R.id.weekly_evaluation:
                toActivity(WeeklyEvaluationActivity.class);
                break;
            case R.id.health_record:
                    toActivity(HealthRecordActivity.class);
                break;
            case R.id.mothers_helper:
                    toActivity(MotherHelperActivity.class);
                break;
            case R.id.contact_list:
                    toActivity(AddressListActivity.class);
                break;
        }

    }
    /**
     * No intent flags are set, so how clss launches is left to its manifest settings.
     */
    public void toActivity(Class<?> clss){
        Intent intent = new Intent();
        intent.setClass(getActivity(), clss);
        startActivity(intent);
    }
}

/*
 * Shows a filterable list of scores and lets teachers with delete permission remove one. Loading
 * runs as a chain of web service calls. Creating the view requests terms and fills the class
 * spinner from the session user. The term reply fills the term spinner and requests subjects, and
 * a successful subject reply fills the subject spinner and calls initData, which creates the list
 * and adapter and sends the first score query. loadData rereads every filter on each call, while
 * isRefresh, scoreList and deleteTarget are shared by the requests and their reply handlers.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.Score;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.Subject;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.model.WorkTerm;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 对应是成绩
 */
@SuppressLint("ValidFragment")
public class ScoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ActionSheet.ActionSheetListener{

	@Bind(R.id.list)
	ListView list;

	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;
	@Bind(R.id.sv_no_content)
	LinearLayout sv_no_content;

	@Bind(R.id.sp_choose_class)
	Spinner sp_choose_class;
	@Bind(R.id.sp_choose_term)
	Spinner sp_choose_term;
	@Bind(R.id.sp_choose_subject)
	Spinner sp_choose_subject;
	@Bind(R.id.et_input_name)
	EditText et_input_name;
	@Bind(R.id.btn_score_search)
	TextView btn_score_search;
	/**
	 * Last class filter read from the class spinner; loadData, initSpinner and getClassId
	 * overwrite it.
	 */
	private String classId;

	/**
	 * True when the next score reply should replace the list instead of adding to it; search and
	 * onRefresh set it, and the first non-empty reply clears it.
	 */
	private boolean isRefresh = true;
	protected int index_ = 0;
	/**
	 * Created only in initData; until then loadData returns without sending a query.
	 */
	protected List<Score> scoreList;
	protected ListAdapter mAdapter;

	/**
	 * Handles the subject reply, the last link of the startup chain. Because success calls
	 * initData, which sends the score query, initData runs again on each successful subject reply
	 * and replaces scoreList and the adapter each time.
	 */
	private BaseWebservice.OnCallbackListener onFindSubjectListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			switch (state) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					// A null reply or the text "null" leaves the switch with no toast, so the
					// subject spinner and the score list stay as they were.
					if (result == null || result.equals("null")) {
						break;
					} else {
						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<Subject>>() {
						}.getType();
						Result<Subject> schoolInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						// If isSuccess is false, nothing is shown and initData is not called, so
						// no score query is sent.
						if (schoolInfo.isSuccess()) {
							ArrayList<Subject> subjectList = schoolInfo
									.getData();
							initSubject(subjectList);
							initData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("获取课程信息出错，请重试");
				}
			default:
				break;
			}
		}
	};

	/**
	 * Handles the term reply. loadSubject is called before the state is checked, so the subject
	 * request, and with it the score query, goes ahead even when the term request failed.
	 */
	private BaseWebservice.OnCallbackListener onFindTermListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			loadSubject();

			switch (state) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					if (result == null || result.equals("null")) {
						break;
					} else {
						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<WorkTerm>>() {
						}.getType();
						Result<WorkTerm> schoolInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						if (schoolInfo.isSuccess()) {
							ArrayList<WorkTerm> termList = schoolInfo.getData();
							// The term list is kept in the static BaseApplication.workTermList as
							// well as shown in the spinner.
							BaseApplication.workTermList = termList;
							initTerms(termList);
						}
					}
				} catch (Exception e) {
					// Parse errors here are only logged; the subject request has already been
					// sent.
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	};
	/**
	 * Term filter; starts empty and is set from the term spinner by initTerms and loadData.
	 */
	private String termId = "";
	private String subjectId;

	@SuppressLint("ValidFragment")
	public ScoreFragment(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_growup_score, container,
				false);
		ButterKnife.bind(this, mView);
		// This loading dialog is dismissed when the subject reply arrives, not by the term reply.
		showLoadingDialog();
		loadTerm();
		// initSpinner reads only the session user, so the class spinner is filled at once while
		// the term request is still pending.
		initSpinner();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				Intent intent = new Intent(getActivity(), ScoreEditActivity.class);
				// position indexes scoreList directly, because the adapter shows rows in list
				// order.
				intent.putExtra("score", scoreList.get(position));
				startActivityForResult(intent, 0);
			}
		});
		
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the edit screen started above. Its return reruns the whole term,
		// subject and score load chain and rebuilds the class spinner, whatever the result code.
		if(requestCode == 0){
			loadTerm();
			initSpinner();
		}
	}

	private void loadSubject() {
		requestWebService("ISubjectService",
				"findSchoolSubject",
				new Object[] { Session.getUser().getSchoolId()+"",Session.getUser().getUserId()+"" },
				onFindSubjectListener);
	}

	/**
	 * Adds a single extra button, at index 0, which onOtherButtonClick treats as delete.
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true)
				.setListener(this)
				.show();

	}

	@OnClick(R.id.btn_score_search)
	public void search(View v){
		isRefresh = true;
		loadData(true);
	}

	/**
	 * Does nothing until initData has run, since scoreList and mAdapter are created there. The filters
	 * are reread from the spinners and the name box on every call.
	 */
	private void loadData(boolean showLoad){
		if(scoreList == null || mAdapter == null){
			return;
		}
		if(showLoad){
			showLoadingDialog();
		}

		// The list is emptied before the request is sent, so old rows disappear even if the reply
		// fails.
		scoreList.clear();
		mAdapter.notifyDataSetChanged();

		classId =  getSelSpinnerVal(sp_choose_class);
		termId =  getSelSpinnerVal(sp_choose_term);
		subjectId = getSelSpinnerVal(sp_choose_subject);
		studentName = et_input_name.getText().toString();
		int userTypeId = Session.getUser().getUserTypeId();
		int userId = Session.getUser().getUserId();
		// Arguments go in this order: user type, user id, term, class, subject and student name.
		requestWebService("IScoreService", "findScore", new Object[] {
			userTypeId, userId,termId,classId,subjectId,studentName
		}, onFindScoreListener);
	}

	private void loadTerm() {
		requestWebService("ITermService", "findTermBySchoolId",
				new Object[] { Session.getUser().getSchoolId() + "","", "" },
				onFindTermListener);
	}

	protected void initSubject(ArrayList<Subject> subjectList) {

		// With no subjects the spinner is left untouched, but the reply handler still calls
		// initData afterwards.
		if(subjectList == null || subjectList.size() == 0){
			showCustomToast("获取课程信息出错，请重试");
			return;
		}

		ArrayList<SpinnerItem> items = new ArrayList<>();

		// The first entry, labelled as all subjects, has an empty id, and selecting index 0 below
		// makes it the default subject filter.
		SpinnerItem item1 = new SpinnerItem("", "全部");
		items.add(item1);
		for (Subject wt : subjectList) {
			SpinnerItem item = new SpinnerItem(wt.getSubjectId(),
					wt.getSubjectName());
			items.add(item);
		}
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
				getActivity(), R.layout.spinner_item, R.id.spinner_text,
				items);
		sp_choose_subject.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		sp_choose_subject.setSelection(0, false);
		subjectId = getSelSpinnerVal(sp_choose_subject);
	}

	private void initTerms(ArrayList<WorkTerm> termList) {

		// Terms get no leading all entry, so the first term returned becomes the default filter.
		if(termList == null || termList.size() == 0){
			showCustomToast("获取学期信息出错，请重试");
			return;
		}

		ArrayList<SpinnerItem> items = new ArrayList<>();

		for (WorkTerm wt : termList) {
			SpinnerItem item = new SpinnerItem(wt.getTermId(),
					wt.getTermName());
			items.add(item);
		}
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
				getActivity(), R.layout.spinner_item, R.id.spinner_text,
				items);
		sp_choose_term.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		sp_choose_term.setSelection(0, false);
		termId = getSelSpinnerVal(sp_choose_term);
	}

	private void initSpinner() {
		SysUser user = Session.getUser();
		//家长查询
		if(user.getUserTypeId() == Session.USER_TYPE_PATRIARCH){
			List<Student> students = user.getStudentList();
			ArrayList<SpinnerItem> items = new ArrayList<>();
			if(students == null || students.size() == 0){
				showCustomToast("获取小孩信息出错，请重试");
				return;
			}
			for (Student stu : students) {
				SpinnerItem item = new SpinnerItem(stu.getClassesId(),
						stu.getStudentName());
				items.add(item);
			}
			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
					BaseApplication.getInstance(), R.layout.spinner_item,
					R.id.spinner_text, items);
			sp_choose_class.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			sp_choose_class.setSelection(0, false);
		}else{
			List<Classes> classes = user.getClassesList();
			// With no classes the spinner keeps whatever adapter it already had.
			if(classes == null || classes.size() == 0){
				showCustomToast("获取班级信息出错，请重试");
				return;
			}
			ArrayList<SpinnerItem> items = new ArrayList<>();
			for (Classes cla : classes) {
				SpinnerItem item = new SpinnerItem(cla.getClassesId(),
						cla.getClassesName());
				items.add(item);
			}
			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
					getActivity(), R.layout.spinner_item, R.id.spinner_text,
					items);
			sp_choose_class.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			sp_choose_class.setSelection(0, false);
			classId = getSelSpinnerVal(sp_choose_class);
		}



	}

	@Override
	protected void initData() {
			swipe_container.setColorScheme(android.R.color.holo_blue_light,
					android.R.color.holo_red_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_green_light);
		// The pull-to-refresh listener is registered only here, so pulling does nothing before the
		// first successful subject reply.
		swipe_container.setOnRefreshListener(this);
		scoreList = new ArrayList<>();
		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		loadData(true);
	}

	String studentName = "";
	/**
	 * Handles the score reply. Example with isRefresh true: a reply of three scores shows the
	 * list, hides the empty view, clears scoreList, sets isRefresh to false and then adds the
	 * three scores. An empty reply instead shows the empty view and clears the list. With
	 * isRefresh false, new rows are appended to the existing ones.
	 */
	private BaseWebservice.OnCallbackListener onFindScoreListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			// Both loading indicators are stopped before the state is checked, so they also end
			// when the request fails.
			swipe_container.setRefreshing(false);

			switch (state) {
				case -1:
					showCustomToast("网络连接失败");
					break;
				case 0:
					showCustomToast("网络连接失败");
					break;
				case 1:
					try {
						if (result == null || result.equals("null")) {
							break;
						} else {
							JSONObject jo = new JSONObject(result.toString());
							Type typeOfDest = new TypeToken<List<Score>>() {
							}.getType();
							Result<Score> morningCheckInfo = WebserviceTools
									.getBeanList(jo, typeOfDest,false);
							if (morningCheckInfo.isSuccess()) {
								ArrayList<Score> morningCheckList = morningCheckInfo
										.getData();

								if(Tools.isEmpty(morningCheckList) && isRefresh){
									sv_no_content.setVisibility(View.VISIBLE);
									scoreList.clear();
									mAdapter.notifyDataSetChanged();
									// This break leaves the switch, so loadMorningCheck is
									// skipped; the list view's own visibility is not changed on
									// this path.
									break;
								}

								if(isRefresh){
									list.setVisibility(View.VISIBLE);
									sv_no_content.setVisibility(View.GONE);

									//下拉刷新清空数据
									scoreList.clear();
									isRefresh = false;
								}
								loadMorningCheck(morningCheckList);
							}else{
								showCustomToast("加载信息出错，请稍后再试");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				default:
					break;
			}
		}
	};
	/**
	 * Appends the new scores and redraws; the caller decides whether scoreList was cleared first.
	 */
	protected void loadMorningCheck(List<Score> newsList_) {
		scoreList.addAll(newsList_);
		mAdapter.notifyDataSetChanged();
	}

	protected class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scoreList.size();
		}

		@Override
		public Object getItem(int position) {
			return scoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_growup_score_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_growup_score_name);
				holder.term = (TextView) convertView
						.findViewById(R.id.tv_growup_score_term);
				holder.subject = (TextView) convertView
						.findViewById(R.id.tv_growup_score_subject);
				holder.rank = (TextView) convertView
						.findViewById(R.id.tv_growup_score_rank);
				holder.score = (TextView) convertView
						.findViewById(R.id.tv_growup_score_score);
				holder.action = (ImageView) convertView.findViewById(R.id.score_action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Score result = (Score) getItem(position);

			holder.name.setText(result.getStudentName());
			holder.term.setText(result.getTermName());
			holder.subject.setText(result.getSubjectName() + "：");
			holder.rank.setText(result.getRank() + "名");
			holder.score.setText(result.getScore() + "分");

			// The delete icon is shown only to teachers for whom checkMunuOperate allows SCORE
			// DELETE. The else branch hides it again, because a reused row may still show the icon
			// from an earlier score.
			if(Session.getUser().getUserTypeId() == Session.USER_TYPE_TEACHER && checkMunuOperate("SCORE", "DELETE")){
				holder.action.setVisibility(View.VISIBLE);
				holder.action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showActionSheet();
						// deleteTarget is set right after the sheet is shown; the sheet's buttons
						// are handled later, so they see this row's score.
						deleteTarget = result;
					}
				});
			}else{
				holder.action.setVisibility(View.GONE);
			}


			return convertView;
		}

		class ViewHolder {
			ImageView action;
			TextView name;
			TextView term;
			TextView subject;
			TextView rank;
			TextView score;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh runs the same query as the search button, using the filters currently
		// shown.
		isRefresh = true;
		loadData(true);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}
	/**
	 * The score whose delete icon was clicked. The dialog and the delete reply use it, so a reload
	 * in between does not shift them.
	 */
	private Score deleteTarget;
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index){
			case 0:
				showAlertDialog("提示", "是否要删除该成绩？", "是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								dialog.dismiss();
								Score score = deleteTarget;
								deleteScore(score);
							}
						}, "否", null);
				break;

		}
	}

	/**
	 * Handles the delete reply. On success the score is removed from the shown list locally,
	 * without running the query again; on failure the list is unchanged.
	 */
	private BaseWebservice.OnCallbackListener onDeleteScoreListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			switch (state) {
				case -1:
					showCustomToast("网络连接失败");
					break;
				case 0:
					showCustomToast("网络连接失败");
					break;
				case 1:
					try {
						if (result == null || result.equals("null")) {
							break;
						} else {
							JSONObject jo = new JSONObject(result.toString());
							// getBoolean throws if the key is missing, and the catch below only
							// logs the error.
							boolean isSuccess = jo.getBoolean("isSuccess");
							if (isSuccess) {
								dismissLoadingDialog();
								showCustomToast("删除成功");
								scoreList.remove(deleteTarget);
								mAdapter.notifyDataSetChanged();
							}else{
								showCustomToast("删除出错，请重试");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				default:
					break;
			}
		}
	};

	private void deleteScore(Score score) {
		// Sends the user id, the user name and the score's id.
		requestWebService("IScoreService", "deleteScoreLog", new Object[] {
				Session.getUser().getUserId(), Session.getUser().getUserName(), score.getScoreId()}, onDeleteScoreListener);
	}

	/**
	 * Reloads the scores only when the returned extras contain the key "true"; a null intent or
	 * one without extras does nothing.
	 */
	public void result(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			if (bundle.containsKey("true")) {
				loadData(true);
			}
		}
	}

	/**
	 * Rereads the class spinner on every call and stores the value in classId before returning it.
	 */
	public String getClassId() {
		classId =  getSelSpinnerVal(sp_choose_class);
		return classId;
	}
}

/*
 * Shows a paged list of life-sketch entries for one student, filtered by an optional start and end
 * date, and lets the sender of an entry delete it. loadData checks the dates, resolves the student
 * id from the launching intent and asks the remote service for the next page.
 * onFindHealthCSListener parses the reply and either replaces the list (after a search or
 * pull-to-refresh, both of which reset isRefresh and currentPage) or appends to it through
 * loadMorningCheck. evaluateList is the backing list shared by ListAdapter, the item click handler
 * and the delete flow. The delete field carries the chosen row position from its action icon,
 * through the action sheet and confirmation dialog, to the delete callback.
 */
package com.galteria.education.teacher.ui.growup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Life;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LifeStudentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {
	@Bind(R.id.headerView)
	protected HeaderView headerView;
	@Bind(R.id.life_start_time_et)
	protected EditText startEt;
	@Bind(R.id.life_end_time_et)
	protected EditText endEt;
	@Bind(R.id.swipe_container)
	protected SwipeRefreshLayout swipe;
	@Bind(R.id.list)
	protected AutoLoadListView list;
	@Bind(R.id.sv_no_content)
	protected LinearLayout noContentLayout;
	
	private TimePopupWindow pwTime;
	private TextView textView;
	/**
	 * Next page to request. Starts at 1 and advances each time a request is sent, so it already
	 * points past the page just asked for. It steps back when the request fails.
	 */
	private int currentPage = 1;
	/**
	 * When true, the next successful page clears evaluateList before adding rows. It turns false
	 * once a non-empty first page arrives, so later pages loaded by scrolling are appended.
	 */
	private boolean isRefresh = true;
	/**
	 * Filled lazily by initLoadData from the launching intent; while it stays empty, every load
	 * stops with an error toast.
	 */
	private String studentId;
	/**
	 * Adapter position of the row whose action icon was last tapped; the confirm dialog reads it
	 * to pick the entry, and the delete callback reads it to remove that entry.
	 */
	protected int delete;
	protected ListAdapter mAdapter;
	protected List<Life> evaluateList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_student);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	protected void initData() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes evaluateList directly, which lines up with the rows because
				// getCount and getItem read the same list.
				Life life = evaluateList.get(position);
				bundle.putParcelable("life", life);
				startActivity(LifeAddActivity.class,bundle);
			}
		});
		
		// Called by the list when scrolling reaches the footer; it requests the page currentPage
		// already points to, without the loading dialog.
		list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {

			@Override
			public void onLoadNext() {
				loadData(false);
				
			}
		});
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);// 时间选择器
		// Writes the picked date into whichever date field last gained focus, or clears that field
		// when no date comes back.
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				textView.setText(date == null ? "" : DateUtil
						.date2String(date));
			}
		});
		headerView.setOnAddClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(LifeAddActivity.class);
			}
		});
		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		loadData(true);
	}
	
	@OnClick({ R.id.life_start_time_et, R.id.life_end_time_et,
		R.id.life_search })
	protected void click(View view) {
		switch (view.getId()) {
		case R.id.life_start_time_et:
			pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());// 显示时间选择器
			break;
		case R.id.life_end_time_et:
			pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());// 显示时间选择器
			break;
		case R.id.life_search:
			// Search restarts paging: page 1 is requested and its reply replaces the current rows
			// instead of being appended.
			isRefresh = true;
			currentPage = 1;
			loadData(true);
			break;
		default:
			break;
		}
	}

	@OnFocusChange(R.id.life_start_time_et)
	protected void startTimeFocusChange(EditText view, boolean hasFocus) {
		if (hasFocus) {
			pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
			// Remembering the focused field lets the single shared picker know which EditText to
			// fill.
			textView = startEt;
		}
	}
	
	@OnFocusChange(R.id.life_end_time_et)
	protected void endTimeFocusChange(EditText view, boolean hasFocus) {
		if (hasFocus) {
			pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
			textView = endEt;
		}
	}
	
	private void loadData(boolean showLoad) {
		initLoadData();
		String begin = startEt.getText().toString().trim();
		String end = endEt.getText().toString().trim();
		// The dates are compared only when both are filled; a blank date skips the check and is
		// sent as an empty string. Returning here happens before currentPage++, so no page number
		// is used up.
		if(!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end) && !DateUtil.contrastDate(begin, end)){
			showCustomToast("开始时间不能大于结束时间");
			swipe.setRefreshing(false);
			return;
		}
		if(TextUtils.isEmpty(studentId)){
			showCustomToast("获班学生数据出错");
			swipe.setRefreshing(false);
			return;
		}
		if(showLoad){
			showLoadingDialog("正在加载...");
		}
		// currentPage++ sends the current value and then advances it; for example, a fresh search
		// sends 1 and leaves currentPage at 2. The page size 10 must match the threshold in
		// loadMorningCheck, which treats a short page as the last one.
		requestWebService("LifeSketchServiceImpl", "findLifeSketchListByStudentId", 
				new Object[] {
					studentId,
					begin,
					end,
					currentPage++,
					10
		}, onFindHealthCSListener);
	}
	
	private void initLoadData(){
		// Only the student id is taken from the Life passed under "life"; the + "" turns whatever
		// getStudentId returns into a String.
		if(TextUtils.isEmpty(studentId)){
			Intent intent = getIntent();
			if(intent != null && intent.getExtras() != null){
				if(intent.getExtras().containsKey("life")){
					Life life = intent.getParcelableExtra("life");
					studentId = life.getStudentId()+"";
				}
			}
		}
	}
	
	private BaseWebservice.OnCallbackListener onFindHealthCSListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int state) {
			swipe.setRefreshing(false);
			dismissLoadingDialog();
			// States -1 and 0 are both treated as a failed connection. Each undoes the page
			// advance made by loadData so a retry asks for the same page; for example, a failed
			// request for page 3 leaves currentPage back at 3.
			switch (state) {
			case -1:
				currentPage--;
				showCustomToast("网络连接失败");
				break;
			case 0:
				currentPage--;
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					// A reply that is the text "null" is ignored like a missing one, so the list
					// and currentPage stay as they were.
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<Life>>() {
						}.getType();
						Result<Life> evaluateInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						if (evaluateInfo.isSuccess()) {
							// This local list shadows the field, which is why the field is reached
							// through LifeStudentActivity.this below.
							ArrayList<Life> evaluateList = evaluateInfo
									.getData();
							// An empty first page shows the empty-state layout and clears the old
							// rows, and isRefresh stays true so the next result still replaces the
							// list. An empty later page falls through to loadMorningCheck, which
							// ends paging.
							if (Tools.isEmpty(evaluateList) && isRefresh) {
								noContentLayout.setVisibility(View.VISIBLE);
								LifeStudentActivity.this.evaluateList.clear();
								mAdapter.notifyDataSetChanged();
								return;
							}
							if (isRefresh) {
								list.setVisibility(View.VISIBLE);
								noContentLayout.setVisibility(View.GONE);
								LifeStudentActivity.this.evaluateList.clear();
								isRefresh = false;
							}
							loadMorningCheck(evaluateList);
						} else {
							if (Tools.isEmpty(evaluateInfo.getMessage()))
								showCustomToast("加载信息出错，请稍后再试");
							else
								showCustomToast(evaluateInfo.getMessage());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	protected class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return evaluateList.size();
		}

		@Override
		public Object getItem(int position) {
			return evaluateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a view is inflated and its children cached in a ViewHolder only
			// when convertView is null; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_life_item, null);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView
						.findViewById(R.id.life_photo);
				holder.time = (TextView) convertView
						.findViewById(R.id.life_time);
				holder.name = (TextView) convertView
						.findViewById(R.id.life_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.life_content);
				holder.action = (ImageView) convertView.findViewById(R.id.life_action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Life mContent = evaluateList.get(position);
			holder.name.setText(mContent.getStudentName());
			holder.time.setText(mContent.getCreateTime());
			holder.content.setText(mContent.getContent());
			// The action icon is shown only when the logged-in user sent this entry and holds the
			// LIFE_SKETCH DELETE right. The else branch matters because a recycled row may still
			// show an icon left over from another entry.
			if(Session.getUser().getUserId() == mContent.getSendId() && checkMunuOperate("LIFE_SKETCH", "DELETE")){
				holder.action.setVisibility(View.VISIBLE);
				holder.action.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						showActionSheet();
						delete = position;
					}
				});
			}else
				holder.action.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			ImageView photo,action;
			TextView time, name, content;
		}
	}

	protected void loadMorningCheck(List<Life> lifeList) {
		// Fewer than 10 entries, the page size requested in loadData, sets the footer to TheEnd
		// and stops paging. A full page sets it to Idle so scrolling can ask for more; for
		// example, 7 rows end paging and 10 keep it going.
		if (lifeList.size() < 10) {
			list.setState(LoadingFooter.State.TheEnd);
		} else {
			list.setState(LoadingFooter.State.Idle);
		}
		evaluateList.addAll(lifeList);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh resets paging the same way search does but skips the loading dialog; the
		// swipe indicator is cleared in the callback.
		isRefresh = true;
		currentPage = 1;
		loadData(false);
	}
	
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the only non-cancel button, the delete entry added in showActionSheet.
		// Deletion waits for a yes in the confirmation dialog, and choosing no does nothing.
		switch (index) {
		case 0:
			showAlertDialog("提示", "是否要删除该剪影？", "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Life life = evaluateList.get(delete);
							deleteLife(life);
						}
					}, "否", null);
			break;
		default:
			break;
		}
	}
	
	public void showActionSheet() {
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true).setListener(this)
				.show();
	}
	
	private void deleteLife(Life lifes) {
		// Sends the current user's name, the entry's newId and the user id, the last two as
		// strings. The list position is not sent; it stays in delete for the callback.
		requestWebService("LifeSketchServiceImpl", "deleteLifeSketchByNewIdAndUserIdLog", 
				new Object[] {
					Session.getUser().getUserName(),
					lifes.getNewId()+"",
					Session.getUser().getUserId()+""
		}, onDeleteLifeListener);
	}
	
	private BaseWebservice.OnCallbackListener onDeleteLifeListener = new BaseWebservice.OnCallbackListener() {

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
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						// On success the row is removed locally at the stored position instead of
						// reloading, so currentPage and the remaining rows are left as they were.
						if (jo.getBoolean("isSuccess")) {
							dismissLoadingDialog();
							showCustomToast("删除成功");
							evaluateList.remove(delete);
							mAdapter.notifyDataSetChanged();
						} else {
							showCustomToast("删除出错，请重试");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}

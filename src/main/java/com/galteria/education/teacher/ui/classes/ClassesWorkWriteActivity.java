/*
 * Edits one day of a class timetable made of eight lesson slots: four morning slots (shangxia 1)
 * and four afternoon slots (shangxia 2), each filled from the school's subject list. initData
 * reads the DayWork, class, term, dates and weekday from the Intent and starts the subject
 * request, and loadView fills the fields. The subject list arrives later in onFindSubjectListener,
 * and until it does, tapping a slot does nothing. Picking a subject writes its name into the
 * slot's text and its id into the slot's tag. The header's send button runs updateWork, which
 * turns each non-empty slot into a JSON object and posts the batch. On a successful reply the
 * activity returns RESULT_OK and finishes.
 */
package com.galteria.education.teacher.ui.classes;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.DayWork;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.Shangwu;
import com.galteria.education.teacher.model.Subject;
import com.galteria.education.teacher.model.WorkClass;
import com.galteria.education.teacher.model.WorkTerm;
import com.galteria.education.teacher.model.Xiawu;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;
import com.pickerview.OptionsPopupWindow;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is kept in fields: the bound views, lists filled by web service callbacks, and
 * values read from the Intent.
 */
public class ClassesWorkWriteActivity extends BaseActivity {

	@Bind(R.id.et_classes_work_class)
	EditText et_classes_work_class;
	
	@Bind(R.id.et_classes_work_term)
	EditText et_classes_work_term;
	
	@Bind(R.id.et_classes_work_time_start)
	EditText et_classes_work_time_start;
	
	@Bind(R.id.et_classes_work_time_end)
	EditText et_classes_work_time_end;
	
	@Bind(R.id.et_classes_work_week)
	EditText et_classes_work_week;
	
	@Bind(R.id.et_classes_work_morning_1)
	EditText et_classes_work_morning_1;
	
	@Bind(R.id.et_classes_work_morning_2)
	EditText et_classes_work_morning_2;
	
	@Bind(R.id.et_classes_work_morning_3)
	EditText et_classes_work_morning_3;

	@Bind(R.id.et_classes_work_morning_4)
	EditText et_classes_work_morning_4;
	
	@Bind(R.id.et_classes_work_afternoon_1)
	EditText et_classes_work_afternoon_1;
	
	@Bind(R.id.et_classes_work_afternoon_2)
	EditText et_classes_work_afternoon_2;
	
	@Bind(R.id.et_classes_work_afternoon_3)
	EditText et_classes_work_afternoon_3;
	
	@Bind(R.id.et_classes_work_afternoon_4)
	EditText et_classes_work_afternoon_4;
	
	@Bind(R.id.headerview)
	HeaderView headerView;
	
	/**
	 * Each list stays null until its callback receives a successful reply. The matching picker
	 * method does nothing while its list is null.
	 */
	ArrayList<Subject> subjectList=null;
	ArrayList<WorkClass> classList=null;
	ArrayList<WorkTerm> termList=null;
	/**
	 * weekIndex is set by the week picker, while weekindex is read from the Intent and is the
	 * value sent as weekDay. classIndex and termIndex are set by their pickers. classesId and
	 * termId come from the Intent and are what the save request sends.
	 */
	int classIndex,subjectIndex,termIndex,weekIndex,termId,classesId,weekindex;
	/**
	 * 查询科目 
	 */
	private BaseWebservice.OnCallbackListener onFindSubjectListener = new BaseWebservice.OnCallbackListener() {
		// Codes -1 and 0 both show the same failure toast, and 1 means a reply arrived. Any other
		// code only closes the dialog. Parse errors are printed and swallowed, which leaves
		// subjectList unchanged.
		public void onCallback(Object result, int stateCode) {
			dismissLoadingDialog();
			switch (stateCode) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					// The reply may be the literal text null, which is handled the same as no
					// reply.
					if (result != null && !result.equals("null")) {
						
						JSONObject jo = new JSONObject(result.toString());
						// The anonymous TypeToken subclass keeps the generic type List<Subject> at
						// run time, which a plain class literal cannot, so getBeanList knows to
						// build Subject objects.
						Type typeOfDest = new TypeToken<List<Subject>>() {}
								.getType();
						Result<Subject> schoolInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						// Only a reply that reports success replaces the list. A failed reply
						// leaves the previous value, which is null on first load.
						if (schoolInfo.isSuccess()) {
							subjectList = schoolInfo.getData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * 查询学期 
	 */
	private BaseWebservice.OnCallbackListener onFindTermListener = new BaseWebservice.OnCallbackListener() {
		// Same handling as the subject listener, but the parsed list goes into termList, which
		// chooseTerm reads.
		public void onCallback(Object result, int stateCode) {
			dismissLoadingDialog();
			switch (stateCode) {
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
						Type typeOfDest = new TypeToken<List<WorkTerm>>() {}
								.getType();
						Result<WorkTerm> schoolInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						if (schoolInfo.isSuccess()) {
							termList = schoolInfo.getData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * 查询班级 
	 */
	private BaseWebservice.OnCallbackListener onFindClassListener = new BaseWebservice.OnCallbackListener() {
		// Same handling again, storing the parsed list into classList for chooseClass.
		public void onCallback(Object result, int stateCode) {
			dismissLoadingDialog();
			switch (stateCode) {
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
						Type typeOfDest = new TypeToken<List<WorkClass>>() {}
								.getType();
						Result<WorkClass> schoolInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						if (schoolInfo.isSuccess()) {
							classList = schoolInfo.getData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * 保存课表
	 */
	private BaseWebservice.OnCallbackListener onWriteNewsListener = new BaseWebservice.OnCallbackListener() {
		// Handles the batch save reply. Success requires a boolean isSuccess field set to true. If
		// that field is missing, getBoolean throws and the catch only prints the error, so the
		// screen stays open with no toast.
		public void onCallback(Object result, int stateCode) {
			dismissLoadingDialog();
			switch (stateCode) {
			case -1:
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;
			case 0:
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						System.out.println(jo.toString());
						if (jo.getBoolean("isSuccess") == true) {
							showCustomToast("编辑成功");
							// The result code is set before finish so that the calling screen
							// receives RESULT_OK.
							setResult(RESULT_OK);
							finish();
						}else{
							dismissLoadingDialog();
							// A false flag shows an error toast and keeps the screen open, so the
							// user can send again.
							showCustomToast("删除出错，请重试");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
				}
				break;
			default:
				dismissLoadingDialog();
				break;
			}
		}
	};
	
	
	
	/**
	 * Order matters here. The layout must be set before bind looks up its views, bind must run
	 * before setListener touches headerView, and initData comes last because loadView writes into
	 * the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_work_write);
		ButterKnife.bind(this);
		setListener();
		initData();
	}
	
	
	/**
	 * Only the eight lesson slots open a picker. Taps on the class, term, date and week fields
	 * reach the default case and do nothing.
	 */
	@OnClick({R.id.et_classes_work_class,R.id.et_classes_work_term,R.id.et_classes_work_time_start,R.id.et_classes_work_time_end,R.id.et_classes_work_week,
		R.id.et_classes_work_morning_1,R.id.et_classes_work_morning_2,R.id.et_classes_work_morning_3,R.id.et_classes_work_morning_4,
		R.id.et_classes_work_afternoon_1,R.id.et_classes_work_afternoon_2,R.id.et_classes_work_afternoon_3,R.id.et_classes_work_afternoon_4})
	public void action(View v) {
		switch (v.getId()) {
		  case R.id.et_classes_work_morning_1:		
		  case R.id.et_classes_work_morning_2:		
		  case R.id.et_classes_work_morning_3:		
		  case R.id.et_classes_work_morning_4:
		  case R.id.et_classes_work_afternoon_1:
		  case R.id.et_classes_work_afternoon_2:
		  case R.id.et_classes_work_afternoon_3:
		  case R.id.et_classes_work_afternoon_4:
			   chooseSubject((EditText)v);
			 break;
		default:
			break;
		}
	}


	/**
	 * The name list is built in the same order as subjectList, so one picker position indexes both
	 * lists. The name goes into the field text and the id into the field's tag, which
	 * contructUpdateLessonJson uses in preference to the stored lesson.
	 */
	private void chooseSubject(final EditText et) {
		if(subjectList!=null){
			OptionsPopupWindow pwOptions = new OptionsPopupWindow(ClassesWorkWriteActivity.this);//条件选择器  
	        ArrayList<String> subjectNameList=new ArrayList<String>();
	        for(Subject subject:subjectList){
	        	subjectNameList.add(subject.getSubjectName());
	        }
	        final ArrayList<String> ss= subjectNameList;
	        pwOptions.setPicker(subjectNameList, null, null, false);  
	        pwOptions.setLabels(null, null, null); 
	        pwOptions.setSelectOptions(0, 0, 0);  
	        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {   
	            @Override  
	            public void onOptionsSelect(int options1, int option2, int options3) {
	                // Example: with subjects A (id 5) and B (id 7), choosing position 1 sets the
	                // text to B and the tag to 7.
	                String tx = ss.get(options1);
	                et.setText(tx);
	                et.setTag(Integer.valueOf(subjectList.get(options1).getSubjectId()));
	            }  
	        });  
	        pwOptions.showAtLocation(et,Gravity.BOTTOM, 0,0);
		}
	}
	
	/**
	 * Shows the names from classList, then records the chosen position in classIndex and the name
	 * in the class field. classesId, which the save request sends, keeps its value from the
	 * Intent.
	 */
	private void chooseClass() {
		if(classList!=null){
			OptionsPopupWindow pwOptions = new OptionsPopupWindow(ClassesWorkWriteActivity.this);//条件选择器  
	        ArrayList<String> classNameList=new ArrayList<String>();
	        for(WorkClass subject:classList){
	        	classNameList.add(subject.getClassesName());
	        }
	        final ArrayList<String> ss= classNameList;
	        pwOptions.setPicker(classNameList, null, null, false);  
	        pwOptions.setLabels(null, null, null); 
	        pwOptions.setSelectOptions(0, 0, 0);  
	        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {   
	            @Override  
	            public void onOptionsSelect(int options1, int option2, int options3) {
	                //返回的分别是三个级别的选中位置  
	            	classIndex=options1;
	                String tx = ss.get(options1);
	                et_classes_work_class.setText(tx);
	            }  
	        });  
	        pwOptions.showAtLocation(et_classes_work_class,Gravity.BOTTOM, 0,0);
	        
		}
	}
	
	/**
	 * Works the same way as chooseClass, for terms: termIndex and the term field change, but
	 * termId does not.
	 */
	private void chooseTerm() {
		if(termList!=null){
			OptionsPopupWindow pwOptions = new OptionsPopupWindow(ClassesWorkWriteActivity.this);//条件选择器  
	        ArrayList<String> termNameList=new ArrayList<String>();
	        for(WorkTerm subject:termList){
	        	termNameList.add(subject.getTermName());
	        }
	        final ArrayList<String> ss= termNameList;
	        pwOptions.setPicker(termNameList, null, null, false);  
	        pwOptions.setLabels(null, null, null); 
	        pwOptions.setSelectOptions(0, 0, 0);  
	        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {   
	            @Override  
	            public void onOptionsSelect(int options1, int option2, int options3) {
	                //返回的分别是三个级别的选中位置  
	            	termIndex=options1;
	                String tx = ss.get(options1);
	                et_classes_work_term.setText(tx);
	            }  
	        });  
	        pwOptions.showAtLocation(et_classes_work_term, Gravity.BOTTOM,0,0);
		}
	}

	
	/**
	 * Offers the seven weekdays, Monday at position 0 through Sunday at 6, without any web
	 * request. The chosen position goes into weekIndex, while the weekDay sent on save still comes
	 * from weekindex.
	 */
	private void chooseWeek() {
		ArrayList<String> str = new ArrayList<String>();
		OptionsPopupWindow pwOptions = new OptionsPopupWindow(
				ClassesWorkWriteActivity.this);// 条件选择器

		str.add("星期一");
		str.add("星期二");
		str.add("星期三");
		str.add("星期四");
		str.add("星期五");
		str.add("星期六");
		str.add("星期日");
		final ArrayList<String> ss=str;
		pwOptions.setPicker(str, null, null, false);
        pwOptions.setLabels(null, null, null);
        pwOptions.setSelectOptions(0, 0, 0);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {   
            @Override  
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置  
            	weekIndex=options1;
                String tx = ss.get(options1);
                et_classes_work_week.setText(tx);
            }  
        });  
        pwOptions.showAtLocation(et_classes_work_week, Gravity.BOTTOM,0,0);
	}
	

	/**
	 * Opens no picker itself. It replaces the start field's click listener, so later taps open a
	 * year-month-day picker that starts at today. A chosen date is formatted by DateUtil.getTime,
	 * and a null date clears the field.
	 */
	private void chooseStartTime() {
		final TimePopupWindow pwTime = new TimePopupWindow(ClassesWorkWriteActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				et_classes_work_time_start.setText(date == null ? "" :DateUtil.getTime(date));
			}
		});
		et_classes_work_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pwTime.showAtLocation(et_classes_work_time_start, Gravity.BOTTOM,0,0,new Date());
            }
        });
	}
	

	/**
	 * Same as chooseStartTime, for the end field.
	 */
	private void chooseEndTime() {
		final TimePopupWindow pwTime = new TimePopupWindow(ClassesWorkWriteActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				et_classes_work_time_end.setText(date == null ? "" :DateUtil.getTime(date));
			}
		});
		et_classes_work_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pwTime.showAtLocation(et_classes_work_time_end, Gravity.BOTTOM,0,0,new Date());
            }
        });
	}
	
	
	/**
	 * The header's send button is the only trigger for saving.
	 */
	protected void setListener() {
		headerView.setOnSendClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateWork();
				
			}
		});
	}
	
	private void loadSubject(){
			// The school id is passed as a string argument, and the reply goes to
			// onFindSubjectListener, which fills subjectList.
			requestWebService("ISubjectService", "findSchoolSubject",
				new Object[] {
					Session.getUser().getSchoolId() + "" },
					onFindSubjectListener);
	}
	
	/**
	 * Set once in initData from the Intent. Both loadView and the save request read it, the save
	 * to find the stored lesson for each slot.
	 */
	DayWork daywork=null;
	protected void updateWork() {
		// A null array means building failed, so nothing is sent. If every slot is empty, the
		// array is empty and the request still goes out with the text [].
		JSONArray json=contructUpdateLessonJson();
		if(json==null){
			showCustomToast("保存出错，请重试");
			return;
		}
		// The arguments are the user id as a string, the user name, and the lesson array as JSON
		// text.
		requestWebService("LessonServiceImpl", "batchSaveOrUpdateLessonLog",
				new Object[] { Session.getUser().getUserId()+"",Session.getUser().getUserName(),json.toString()},
				onWriteNewsListener);
	}

	/**
	 * Builds one lesson object per non-empty slot, checking morning 1 to 4 and then afternoon 1 to
	 * 4. Every object shares classesId, termId, weekDay and the date range, and they differ in
	 * shangxia, section, lessonId and subjectId. Example: text only in morning 2 and afternoon 1
	 * gives two objects, (shangxia 1, section 2) and then (shangxia 2, section 1).
	 */
	private JSONArray contructUpdateLessonJson() {
		JSONObject jsondaywork=new JSONObject();
		JSONArray jsonArr=new JSONArray();
		try {
			// If any slot throws, the outer catch returns null and nothing is sent. Missing
			// nested lists are treated as having no stored lessons.
			List<Shangwu> shangwus=daywork.getShangwus()!=null?daywork.getShangwus().getShangwus():null;
			List<Xiawu> xiawus=daywork.getXiawus()!=null?daywork.getXiawus().getXiawus():null;
			if(Tools.isNotEmpty(et_classes_work_morning_1.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				// shangxia is sent as the string 1 for morning and 2 for afternoon, while section
				// is sent as a number.
				json.put("shangxia", "1");
				json.put("weekDay", weekindex);
				// Only the text before the first space of each date field is sent, so a value X Y
				// sends X. An empty field sends an empty string, because split returns one empty
				// element.
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 1);
				try {
					// lessonId comes from the stored lesson whose section matches the slot. If
					// there is none, the inner catch sends "" instead.
					json.put("lessonId", findShangwu(shangwus, 1).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				// A tag set by chooseSubject wins. With no tag, the subject is taken from the
				// stored lesson with the same section. If there is none, the outer catch ends the
				// whole build.
				if(et_classes_work_morning_1.getTag()==null){
					json.put("subjectId", Integer.valueOf(findShangwu(shangwus, 1).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_morning_1.getTag());
				}
				jsonArr.put(json);
			}
			// Morning slots 2 to 4 repeat slot 1, each with its own section number and field.
			if(Tools.isNotEmpty(et_classes_work_morning_2.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "1");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 2);
				try {
					json.put("lessonId", findShangwu(shangwus, 2).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_morning_2.getTag()==null){
					json.put("subjectId", Integer.valueOf(findShangwu(shangwus, 2).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_morning_2.getTag());
				}
				jsonArr.put(json);
			}
			if(Tools.isNotEmpty(et_classes_work_morning_3.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "1");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 3);
				try {
					json.put("lessonId", findShangwu(shangwus, 3).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_morning_3.getTag()==null){
					json.put("subjectId", Integer.valueOf(findShangwu(shangwus, 3).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_morning_3.getTag());
				}
				jsonArr.put(json);
			}
			if(Tools.isNotEmpty(et_classes_work_morning_4.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "1");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 4);
				try {
					json.put("lessonId", findShangwu(shangwus, 4).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_morning_4.getTag()==null){
					json.put("subjectId", Integer.valueOf(findShangwu(shangwus, 4).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_morning_4.getTag());
				}
				jsonArr.put(json);
			}
			// Afternoon slots use shangxia 2 and look up stored lessons in xiawus with findXiawu.
			if(Tools.isNotEmpty(et_classes_work_afternoon_1.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "2");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 1);
				try {
					json.put("lessonId", findXiawu(xiawus, 1).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_afternoon_1.getTag()==null){
					json.put("subjectId", Integer.valueOf(findXiawu(xiawus, 1).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_afternoon_1.getTag());
				}
				jsonArr.put(json);
			}
			if(Tools.isNotEmpty(et_classes_work_afternoon_2.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "2");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 2);
				try {
					json.put("lessonId", findXiawu(xiawus, 2).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_afternoon_2.getTag()==null){
					json.put("subjectId", Integer.valueOf(findXiawu(xiawus, 2).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_afternoon_2.getTag());
				}
				jsonArr.put(json);
			}
			if(Tools.isNotEmpty(et_classes_work_afternoon_3.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "2");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 3);
				try {
					json.put("lessonId", findXiawu(xiawus, 3).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_afternoon_3.getTag()==null){
					json.put("subjectId", Integer.valueOf(findXiawu(xiawus, 3).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_afternoon_3.getTag());
				}
				jsonArr.put(json);
			}
			if(Tools.isNotEmpty(et_classes_work_afternoon_4.getText().toString())){
				JSONObject json=new JSONObject();
				json.put("classesId", classesId);
				json.put("termId",termId);
				json.put("shangxia", "2");
				json.put("weekDay", weekindex);
				json.put("beginTime", et_classes_work_time_start.getText().toString().split(" ")[0]);
				json.put("endTime", et_classes_work_time_end.getText().toString().split(" ")[0]);
				json.put("section", 4);
				try {
					json.put("lessonId", findXiawu(xiawus, 4).getLessonId());
				} catch (Exception e) {
					json.put("lessonId", "");
				}
				if(et_classes_work_afternoon_4.getTag()==null){
					json.put("subjectId", Integer.valueOf(findXiawu(xiawus, 4).getSubjectId()));
				}else{
					json.put("subjectId", (Integer)et_classes_work_afternoon_4.getTag());
				}
				jsonArr.put(json);
			}
			
		} catch (Exception e) {
			// Any failure that a slot's own handling does not catch drops the whole batch, for
			// example a slot that has text but no tag and no stored lesson for its section.
			e.printStackTrace();
			return null;
		}

		return jsonArr;
	}

	/**
	 * Returns the first non-null entry whose section equals the argument, or null when the list is
	 * null or has no match. Callers then fail on the null, and their catch blocks turn that into
	 * an empty lessonId or an aborted build.
	 */
	private Shangwu findShangwu(List<Shangwu> list, int section) {
		if (list != null) {
			for (Shangwu s : list) {
				if (s != null && section == s.getSection()) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as findShangwu, over the afternoon list.
	 */
	private Xiawu findXiawu(List<Xiawu> list, int section) {
		if (list != null) {
			for (Xiawu x : list) {
				if (x != null && section == x.getSection()) {
					return x;
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Display text read from the Intent. loadView copies it into the header fields, and it is not
	 * read again.
	 */
	String classesName,classesTerm,starttime,endtime,week;

	@Override
	protected void initData() {
		// The DayWork extra must be present, because loadView and the save both dereference it; if
		// the extra is missing, they throw.
		daywork=(DayWork) getIntent().getSerializableExtra("daywork");
		// The subject request starts before the other extras are read. Its reply arrives later
		// through the callback, so subjectList can still be null when loadView runs.
		loadSubject();
		classesName = getIntent().getStringExtra("classesname");
		classesTerm = getIntent().getStringExtra("termsname");
		// Missing ids and a missing week index default to -1 and are sent unchanged on save.
		classesId = getIntent().getIntExtra("classesid", -1);
		termId = getIntent().getIntExtra("termsid", -1);
		starttime = getIntent().getStringExtra("startdate");
		// The end date is read under the key endstart.
		endtime = getIntent().getStringExtra("endstart");
		week = getIntent().getStringExtra("week");
		weekindex=getIntent().getIntExtra("weekindex", -1);
		
		
		loadView(daywork);
	}

	/**
	 * Fills the header fields and puts each stored lesson's subject name into the slot for its
	 * section. Null entries and sections other than 1 to 4 are skipped, and a later entry with the
	 * same section overwrites an earlier one. Tags are left unset, so slots the user does not
	 * change keep their stored subject when saved.
	 */
	private void loadView(DayWork daywork) {
		et_classes_work_class.setText(classesName);
		et_classes_work_term.setText(classesTerm);
		et_classes_work_time_start.setText(starttime);
		et_classes_work_time_end.setText(endtime);
		et_classes_work_week.setText(week);
		if(daywork.getShangwus()!=null){
			List<Shangwu> shangwus=daywork.getShangwus().getShangwus();
			if(shangwus!=null&&shangwus.size()>0){
				for(Shangwu s:shangwus){
					if(s!=null){
						if(1==s.getSection()){
							et_classes_work_morning_1.setText(s.getSubjectName());
						}else if(2==s.getSection()){
							et_classes_work_morning_2.setText(s.getSubjectName());
						}else if(3==s.getSection()){
							et_classes_work_morning_3.setText(s.getSubjectName());
						}else if(4==s.getSection()){
							et_classes_work_morning_4.setText(s.getSubjectName());
						}
					}
				}
			}
		}
		if(daywork.getXiawus()!=null){
			List<Xiawu> xiawus=daywork.getXiawus().getXiawus();
			if(xiawus!=null&&xiawus.size()>0){
				for(Xiawu x:xiawus){
					if(x!=null){
						if(1==x.getSection()){
							et_classes_work_afternoon_1.setText(x.getSubjectName());
						}else if(2==x.getSection()){
							et_classes_work_afternoon_2.setText(x.getSubjectName());
						}else if(3==x.getSection()){
							et_classes_work_afternoon_3.setText(x.getSubjectName());
						}else if(4==x.getSection()){
							et_classes_work_afternoon_4.setText(x.getSubjectName());
						}
					}
				}
			}
		}
	}

	
}

/*
 * Screen for creating a new student life record, or for viewing and then editing an existing one
 * passed in the "life" intent extra. initData picks the mode: create mode fills the student
 * spinner, while modify mode loads the record's attachments into the AccessoryView and keeps the
 * text read-only until the add button is pressed. Submitting goes through uploadFile. If the
 * AccessoryView holds new files, they are uploaded first; onUploadDone stores the returned
 * attachment ids in picIds, and the handler then calls writeSchoolNews or modifySchoolNews. Each
 * web-service callback closes the loading dialog and, on success, finishes with RESULT_OK.
 */
package com.galteria.education.teacher.ui.growup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.model.Life;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.UploadUtil;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AccessoryView;
import com.galteria.education.teacher.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布校园新闻类
 */
public class LifeAddActivity extends BaseActivity implements UploadUtil.OnUploadMoreProcessListener {

	@Bind(R.id.et_life_add_content)
	EditText contentEt;

	@Bind(R.id.life_add_av)
	AccessoryView aView;

	@Bind(R.id.headerview)
	HeaderView headview;
	
	@Bind(R.id.life_add_student_spin)
	Spinner studentSpin;

	/** 上传的图片返回的ID集合 **/
	private List<String> picIds = new ArrayList<String>();
	/** 是否为修改 **/
	private boolean modify = false;
	/**
	 * Class id of the selected student as a string, set only by the spinner's selection listener;
	 * it stays null until a selection has fired.
	 */
	private String classId;
	

	private static final int TO_UPLOAD_FILE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_add);
		// Binding has to happen before setListener and initData, because both of them dereference
		// the bound views.
		ButterKnife.bind(this);
		setListener();
		initData();
	}



	/**
	 * 设置监听事件
	 */
	private void setListener() {
		headview.setSubmit(true);
		headview.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadFile();
			}
		});

		headview.setOnAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches a read-only record into edit mode: the add button is hidden, submit is
				// shown, the accessory view accepts additions and the text becomes editable.
				headview.setShowAdd(false);
				headview.setSubmit(true);
				aView.setAdd(true, false);
				contentEt.setFocusable(true);
				contentEt.setFocusableInTouchMode(true);
			}
		});
		
		studentSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position n maps to the nth student because initSpinner builds the adapter from
				// this same list, in the same order.
				List<Student> studens = Session.getUser().getStudentList();
				
				classId = studens.get(position).getClassesId()+"";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("sdfsdf");
			}
			
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The presence of the "life" extra is the only thing that selects modify mode; without it
		// the screen creates a new record.
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("life")) {
			modify = true;
			headview.setTitle("剪影详情");
			Life life = intent.getParcelableExtra("life");
			
			studentSpin.setVisibility(View.GONE);
			// Only the user who sent the record gets the add button, which is the sole way into
			// edit mode.
			if (Session.getUser().getUserId() == life.getSendId()) {
				headview.setShowAdd(true);
			} else {
				headview.setShowAdd(false);
			}
			
			headview.setSubmit(false);
			aView.setAdd(false, false);
			contentEt.setText(life.getContent());
			contentEt.setFocusable(false);
			contentEt.setFocusableInTouchMode(false);
			showLoadingDialog("正在加载数据...");
			requestWebService(
					"LifeSketchServiceImpl",
					"findLifeSketchDetailByNewId",
					new Object[] { "" + life.getNewId() },
					onNewsDetailListener);
		}else {
			studentSpin.setVisibility(View.VISIBLE);
			initSpinner();
		}
		
	}

	private BaseWebservice.OnCallbackListener onNewsDetailListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object object, int state) {
			dismissLoadingDialog();
			// States -1 and 0 both count as a network failure; only state 1 parses the reply, and
			// any other state does nothing.
			switch (state) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					if (object != null) {
						// A reply of the literal text "null" is handled like no reply, and nothing
						// is shown.
						if (!object.equals("null")) {
							JSONObject jo = new JSONObject(object.toString());
							boolean isSuccess = jo.getBoolean("isSuccess");
							if (isSuccess) {
								Accessory music = new Accessory();
								Accessory video = new Accessory();
								ArrayList<Accessory> pics = new ArrayList<Accessory>();
								JSONArray array = jo.getJSONObject("data").getJSONArray("attachList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject file = array.getJSONObject(i);
									// Audio and video each reuse one Accessory, so a later entry
									// of the same type overwrites an earlier one. Every image gets
									// its own Accessory appended to pics.
									if (file.getString("attachmentType").equals("AUDIO")) {
										music.setType(Accessory.Type.MUSIC);
										music.setoType(Accessory.OperationType.INVARIANT);
										music.setNewFile(false);
										music.setId(""+file.getInt("attachmentId"));
										music.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
									} else if(file.getString("attachmentType").equals("VIDEO")) {
										video.setType(Accessory.Type.VIDEO);
										video.setoType(Accessory.OperationType.INVARIANT);
										video.setNewFile(false);
										video.setId(""+file.getInt("attachmentId"));
										video.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
									} else if(file.getString("attachmentType").equals("IMAGE")) {
										Accessory picAccessory = new Accessory();
										picAccessory.setType(Accessory.Type.PICTURE);
										picAccessory.setoType(Accessory.OperationType.INVARIANT);
										picAccessory.setNewFile(false);
										picAccessory.setId(""+file.getInt("attachmentId"));
										picAccessory.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
										pics.add(picAccessory);
									}
								}
								// music and video are passed even when no entry matched, in which
								// case they are blank Accessory objects.
								aView.setData(music, video, pics,false);
							} else {
								showCustomToast("获取数据失败，请重试");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	

	/**
	 * 发布校园新闻
	 */
	private void writeSchoolNews() {
		SysUser user = Session.getUser();
		int userId = user.getUserId();
		String content = contentEt.getText().toString();
		StringBuffer sb = new StringBuffer();
		// Joins the ids with commas and no trailing comma: ["12","15"] becomes "12,15", and an
		// empty list becomes "".
		for (int i = 0; i < picIds.size(); i++) {
			sb.append(picIds.get(i));
			if (i + 1 != picIds.size()) {
				sb.append(",");
			}
		}
		// The user id is sent twice and "3" is a fixed value. classId can still be null here if
		// the spinner never reported a selection.
		requestWebService("LifeSketchServiceImpl", "sendLifeSketchForStudentLog", new Object[] { "" + userId, Session.getUser().getUserName(), "3", 
				 "" + user.getUserId(), classId, getSelSpinnerVal(studentSpin),content, sb.toString() },
				onWriteNewsListener);
	}

	private BaseWebservice.OnCallbackListener onWriteNewsListener = new BaseWebservice.OnCallbackListener() {
		
		@Override
		public void onCallback(Object object, int state) {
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
					if (object != null) {
						if (!object.equals("null")) {
							JSONObject jo = new JSONObject(object.toString());
							boolean isSuccess = jo.getBoolean("isSuccess");
							if (isSuccess) {
								dismissLoadingDialog();
								showCustomToast("发布成功");
								setResult(RESULT_OK);
								finish();
							} else {
								showCustomToast("发布出错，请重试");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("发布出错，请重试");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 修改校园新闻
	 */
	private void modifySchoolNews() {
		SysUser user = Session.getUser();
		String content = contentEt.getText().toString();
		
		if (TextUtils.isEmpty(content)) {
			showCustomToast("请输入剪影内容");
			return;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < picIds.size(); i++) {
			sb.append(picIds.get(i));
			if (i + 1 != picIds.size()) {
				sb.append(",");
			}
		}
		
		StringBuffer sbBuffer = new StringBuffer();
		// Ids of attachments removed in the accessory view are joined the same way and sent as the
		// last argument.
		for (int i = 0; i < aView.getDeleteId().size(); i++) {
			sbBuffer.append(aView.getDeleteId().get(i));
			if (aView.getDeleteId().size() != i + 1) {
				sbBuffer.append(",");
			}
		}
		// This is reached only in modify mode, where initData has already found the "life" extra.
		Life life = getIntent().getParcelableExtra("life");
		requestWebService(
				"LifeSketchServiceImpl",
				"modifyLifeSketchByNewIdAndUserIdLog",
				new Object[] { Session.getUser().getUserName(), "" + life.getNewId(),"" + user.getUserId(), content, sb.toString(),sbBuffer.toString() },
				onModifyListener);
	}

	private BaseWebservice.OnCallbackListener onModifyListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object object, int state) {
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
					if (object != null) {
						if (!object.equals("null")) {
							JSONObject jo = new JSONObject(object.toString());
							boolean isSuccess = jo.getBoolean("isSuccess");
							if (isSuccess) {
								dismissLoadingDialog();
								showCustomToast("修改成功");
								setResult(RESULT_OK);
								finish();
							} else {
								showCustomToast("修改出错，请重试");
							}
						}
					}
				} catch (Exception e) {
					dismissLoadingDialog();
					showCustomToast("修改出错，请重试");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to aView, and super is not called.
		aView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 服务端返回的上传多个新闻图片的ID集合
	 * 
	 * @param list
	 */
	private void initPicId(List<String> list) {
		try {
			if (picIds != null) {
				picIds.clear();
			}
			// list.toString() gives "[e1, e2]", so entries that are JSON object texts form a JSON
			// array. For example, [{"isSuccess":true,"objBean":7},{"isSuccess":false}] leaves
			// picIds as ["7"].
			JSONArray jArray = new JSONArray(list.toString());
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				if (jObject.getBoolean("isSuccess")) {
					picIds.add(jObject.getInt("objBean") + "");
				}
			}
		} catch (Exception e) {
			// A parse error stops the loop, so picIds keeps only the ids added before the failure.
			e.printStackTrace();
		}
	}

	private void uploadFile() {
		// The text is trimmed first, so content that is only whitespace is rejected before
		// anything is uploaded.
		String txt = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(txt)) {
			showCustomToast("请输入内容");
			return;
		}

		// The params list holds one map per attachment category, not one per file. For example,
		// two pictures and one audio clip give three paths and two maps, AUDIO then IMAGE.
		// Categories are always added in the order audio, video, image.
		List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
		List<String> pathsList = new ArrayList<String>();

		List<String> musicList = aView.getVoice();
		if (musicList.size() != 0) {
			pathsList.addAll(musicList);
			Map<String, String> params = new HashMap<String, String>();
			params.put("lifeSketchId", "-1");
			params.put("attachType", "AUDIO");
			paramsList.add(params);
		}

		List<String> videoList = aView.getVideo();
		if (videoList.size() != 0) {
			pathsList.addAll(videoList);
			Map<String, String> params = new HashMap<String, String>();
			params.put("lifeSketchId", "-1");
			params.put("attachType", "VIDEO");
			paramsList.add(params);
		}

		List<String> picList = aView.getpicsFile();
		if (picList.size() != 0) {
			pathsList.addAll(picList);
			Map<String, String> params = new HashMap<String, String>();
			params.put("lifeSketchId", "-1");
			params.put("attachType", "IMAGE");
			paramsList.add(params);
		}
		// The dialog is dismissed later, either by the web-service callbacks or by the UPLOAD_ERR
		// branch of the handler.
		showLoadingDialog("正在操作...");

		// With no new files, the record request is sent at once, with picIds as it stands (empty
		// unless an earlier upload filled it).
		if (pathsList.size() == 0) {
			if (!modify) {
				writeSchoolNews();
			} else {
				modifySchoolNews();
			}
		} else {
			String[] array = pathsList.toArray(new String[pathsList.size()]);
			String fileKey = "pic";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			// Registering this activity routes onUploadDone into initPicId, which is what fills
			// picIds.
			uploadUtil.setOnUploadMoreProcessListener(this);
			StringBuffer sbBuffer = new StringBuffer();
			for (int i = 0; i < aView.getDeleteId().size(); i++) {
				sbBuffer.append(aView.getDeleteId().get(i));
				if (aView.getDeleteId().size() != i + 1) {
					sbBuffer.append(",");
				}
			}
			uploadUtil.uploadFiles(array, fileKey, Settings.getWSEndPointPro() + "/servlet/LifeSketchUploadServlet", paramsList, new StringCallback() {

				@Override
				public void onError(Call call, Exception e) {
					// Failure goes through the handler so that it is handled in handleMessage on
					// the thread that owns the handler.
					handler.sendEmptyMessage(UPLOAD_ERR);
				}

				@Override
				public void onResponse(String response) {
					// Shows the raw server response, then continues through the handler to the
					// record request.
					Toast.makeText(LifeAddActivity.this, response.toString() + "", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(UPLOAD_SUCC);
				}
			});
		}
	}

	/** 文件上传成功 **/
	protected static final int UPLOAD_SUCC = 2;
	/** 文件上传失败 **/
	protected static final int UPLOAD_ERR = -1;

	/**
	 * The handler is created during field initialisation of the activity, so it uses that thread's
	 * looper. UPLOAD_SUCC continues with the create or modify request, and UPLOAD_ERR ends the
	 * operation with a toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_ERR:
				dismissLoadingDialog();
				showCustomToast("操作失败,请重试");
				break;
			case UPLOAD_SUCC:
				if (!modify) {
					writeSchoolNews();
				} else {
					modifySchoolNews();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

	@Override
	public void onUploadDone(int responseCode, List<String> message) {
		// Of the four upload-listener methods, only this one has a body.
		initPicId(message);
	}

	@Override
	public void onUploadFail(int responseCode, List<String> messageSucc, String message) {

	}
	
	/**
	 * 初始化适配器
	 */
	private void initSpinner() {
		List<Student> students = Session.getUser().getStudentList();
		// Create mode needs a student to choose from, so a null or empty list shows a toast and
		// closes the screen.
		if (students != null && students.size() != 0) {
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
			for (Student stu : students) {
				// Each item pairs the student's id with their name, in the same order as the
				// session list.
				SpinnerItem item= new SpinnerItem(stu.getStudentId(), stu.getStudentName());
				items.add(item);
			}
			
			ArrayAdapter<SpinnerItem> adapter =  new ArrayAdapter<SpinnerItem>(this,R.layout.spinner_item,R.id.spinner_text,items);
			studentSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Preselects the first student without animation.
			studentSpin.setSelection(0, false);
		} else {
			showCustomToast("获取学生出错，请重试");
			finish();
		}
	}
}

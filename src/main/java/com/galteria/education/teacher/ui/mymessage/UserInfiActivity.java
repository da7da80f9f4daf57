/*
 * Profile screen for the session user. It shows the user's photo, signature, real name, phone and
 * email, and keeps the text fields read-only until the header's add button unlocks them. Tapping
 * the photo opens an action sheet for camera, gallery or viewing. A picked image is recorded in
 * accessoryPhoto with an ADD or MODIFY type. On submit, the form is validated. If the photo
 * changed, it goes up as a multipart upload whose listener callbacks post to the handler;
 * otherwise a Volley POST carries only the text fields. Either success path copies the form into
 * the session user and locks the fields again.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.CircleBitmapDisplayer;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.UploadUtil;
import com.galteria.education.teacher.utils.imagebrowse.ImageLoadViewPagerActivity;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.HeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfiActivity extends BaseActivity implements ActionSheet.ActionSheetListener, UploadUtil.OnUploadMoreProcessListener {

	protected HeaderView headerview;
	protected ImageView photo;
	protected EditText signature;
	protected EditText realname;
	protected EditText phone;
	protected EditText email;

	private DisplayImageOptions options;
	/**
	 * Holds the current photo location and its operation type: a server URL at start, or a local
	 * file path after a pick. uploadFile and checkModify read the type to decide whether a file
	 * upload is needed.
	 */
	private Accessory accessoryPhoto = new Accessory();

	/**
	 * TACK_PHOTO and PICK_PHOTO are activity request codes. UPLOAD_ERR and UPLOAD_SUCC are handler
	 * message codes. The two groups are matched in different places, so equal values do not clash.
	 */
	public static final int TACK_PHOTO = 1;
	public static final int PICK_PHOTO = 2;
	private static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_ERR = -1;
	protected static final int UPLOAD_SUCC = 2;

	private boolean showAdd = false;

	/**
	 * uri is set either by takePhoto, as a new MediaStore row, or by the gallery result.
	 * photoBackHandler resolves it to path.
	 */
	private String path;
	private Uri uri;

	/**
	 * Filled by initPicId from the upload reply. Its first entry becomes the user's stored photo.
	 */
	private List<String> picIds = new ArrayList<String>();

	JsonObjectRequest jsonObjRequest;
	private RequestQueue mVolleyQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVolleyQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_message_user_info);
		headerview = (HeaderView) findViewById(R.id.headerview);
		photo = (ImageView) findViewById(R.id.user_info_photo);
		signature = (EditText) findViewById(R.id.user_info_et_signature);
		realname = (EditText) findViewById(R.id.user_info_et_realname);
		phone = (EditText) findViewById(R.id.user_info_et_phone);
		email = (EditText) findViewById(R.id.user_info_et_email);

		// Must run before initData, because displayImage in initData reads the options field.
		initImageLoader();

		initData();

		setListener();

	}

	@Override
	protected void initData() {
		SysUser user = Session.getUser();

		// The photo URL is the service endpoint, a slash and the stored photo path.
		ImageLoader.getInstance().displayImage(Settings.getWSEndPointPro() + "/" + user.getUserPhoto(), photo, options);
		signature.setText(user.getSignature());
		realname.setText(user.getRealname());
		phone.setText(user.getMobile());
		email.setText(user.getEmail());
		setEditTextStatus(signature, false);
		setEditTextStatus(realname, false);
		setEditTextStatus(phone, false);
		setEditTextStatus(email, false);

		// The URL stored here always contains at least "/", so it is never empty. showPic
		// therefore offers the third "view" option from the start, and the first gallery pick is
		// typed MODIFY.
		accessoryPhoto.setNewFile(false);
		accessoryPhoto.setUrl(Settings.getWSEndPointPro() + "/" + user.getUserPhoto());
	}

	private void setListener() {

		// Edit mode: the header swaps its add button for submit, and all four text fields become
		// editable.
		headerview.setOnAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				headerview.setShowAdd(false);
				headerview.setSubmit(true);
				setEditTextStatus(signature, true);
				setEditTextStatus(realname, true);
				setEditTextStatus(phone, true);
				setEditTextStatus(email, true);
				showAdd = true;
			}
		});
		headerview.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadFile();
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty URL offers camera and gallery only; otherwise "view picture" is added
				// as a third entry.
				showPic(TextUtils.isEmpty(accessoryPhoto.getUrl()));
			}
		});
	}

	private void initImageLoader() {

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.user_info_user_bg).showImageForEmptyUri(R.drawable.user_info_user_bg)
				.showImageOnFail(R.drawable.user_info_user_bg).build();

	}

	/**
	 * Both focus flags are set together, so a locked field can gain focus neither by touch nor by
	 * other means.
	 */
	private void setEditTextStatus(EditText et, boolean b) {
		et.setFocusable(b);
		et.setFocusableInTouchMode(b);
	}

	public void showPic(boolean show) {
		// The order of the entries is fixed, because onOtherButtonClick maps index 0 to camera, 1
		// to gallery and 2 to viewing.
		showBottom(show ? new String[] { "拍照", "从相册中选取" } : new String[] { "拍照", "从相册中选取", "查看图片" });
	}

	public void showBottom(String[] str) {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(str)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
			case 0:
				takePhoto();
				break;
			case 1:
				pickPhoto("image/*", PICK_PHOTO);
				break;
			case 2:
				lookPic();
				break;
		}
	}

	private void takePhoto() {

		// The camera writes into a new external MediaStore row, so mounted external storage is
		// required.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// The inserted row's uri is kept in the field, because photoBackHandler reads the
			// image back from it rather than from the camera's result intent.
			uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, TACK_PHOTO);
		} else {
			showCustomToast("内存卡不存在");
		}

	}

	private void pickPhoto(String type, int backCode) {
		Intent intent = new Intent();
		intent.setType(type); // 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, backCode);
	}

	private void lookPic() {
		if (TextUtils.isEmpty(accessoryPhoto.getUrl())) {
			showCustomToast("请选择图片");
		} else {
			// The viewer receives a one-element list, opens at page 0, and does not show its own
			// add control.
			Intent intent = new Intent(this, ImageLoadViewPagerActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<Accessory> picList = new ArrayList<Accessory>();
			picList.add(accessoryPhoto);
			bundle.putParcelableArrayList("image", picList);
			bundle.putInt("page", 0);
			bundle.putBoolean("showAdd", false);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the current photo is left unchanged.
		if (resultCode == RESULT_OK) {
			photoBackHandler(requestCode, data);
		}
	}

	private void photoBackHandler(int requestCode, Intent data) {
		// Only gallery picks take the uri from the returned intent; camera results reuse the uri
		// saved by takePhoto.
		if (requestCode == PICK_PHOTO) {
			if (data == null) {
				showCustomToast("选择图片文件出错");
				return;
			}
			uri = data.getData();
			if (uri == null) {
				showCustomToast("选择图片文件出错");
				return;
			}
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		// The DATA column query turns a content uri into a file path. If the query returns null,
		// path keeps whatever an earlier pick left in it.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			// The cursor is closed here only below API 14; on other versions it is left to the
			// activity's managed-cursor handling.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}
		// Only these five suffixes are accepted. For example, "/sdcard/a.JPEG" or a .gif falls
		// through to the "wrong file" toast.
		if (path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG"))) {
			// Picking the same path again is rejected, so the type is not changed for an unchanged
			// photo.
			if (!TextUtils.isEmpty(accessoryPhoto.getUrl()) && accessoryPhoto.getUrl().equals(path)) {
				showCustomToast("选择的照片已存在");
			} else {
				if (TextUtils.isEmpty(accessoryPhoto.getUrl())) {
					accessoryPhoto.setoType(Accessory.OperationType.ADD);
				} else {
					accessoryPhoto.setoType(Accessory.OperationType.MODIFY);
				}
				ImageLoader.getInstance().displayImage("file:///" + path, photo, options);
				accessoryPhoto.setUrl(path);
			}
		} else {
			showCustomToast("选择图片文件不正确");
		}
	}

	private void uploadFile() {
		// Signature and real name are required. Phone and email are optional, but when filled,
		// phone must be exactly 11 characters and email must pass Tools.isEmail.
		if (TextUtils.isEmpty(signature.getText().toString().trim())) {
			showCustomToast("请输入签名");
		} else if (TextUtils.isEmpty(realname.getText().toString().trim())) {
			showCustomToast("请输入真实姓名");
		} else if (!TextUtils.isEmpty(phone.getText().toString().trim()) && phone.getText().toString().trim().length() != 11) {
			showCustomToast("请输入正确的手机号");
		} else if (!TextUtils.isEmpty(email.getText().toString().trim()) && !Tools.isEmail(email.getText().toString().trim())) {
			showCustomToast("请输入正确的邮箱");
		} else if (!checkModify()) {
			showCustomToast("请修改信息");
		} else {
			showLoadingDialog("正在操作...");
			String[] path = { accessoryPhoto.getUrl() };
			String filename = "pic";

			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", "" + Session.getUser().getUserId());
			params.put("signature", signature.getText().toString().trim());
			params.put("mobile", phone.getText().toString().trim());
			params.put("email", email.getText().toString().trim());

			UploadUtil uploadUtil = UploadUtil.getInstance();
			// The listener is registered on the shared UploadUtil before uploading, so results
			// arrive through onUploadDone and onUploadFail. The StringCallback passed below does
			// nothing.
			uploadUtil.setOnUploadMoreProcessListener(this);
			// 上传文件
			if (accessoryPhoto.getoType() == Accessory.OperationType.MODIFY || accessoryPhoto.getoType() == Accessory.OperationType.ADD) {
				uploadUtil.uploadFiles(path, filename, Settings.getWSEndPointPro() + "/servlet/PersonalInfoUpdateServlet", params,
						new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
							}

							@Override
							public void onResponse(String response) {
							}
						});
			} else {
				// With no new photo, only the text fields are sent, through Volley.
				makeSampleHttpRequest();
			}
		}
	}

	/**
	 * Returns true if the photo is typed ADD or MODIFY, or if any field's trimmed text differs
	 * from the session user. For example, a session mobile of "" and a typed 11-digit phone makes
	 * it true.
	 */
	private boolean checkModify() {
		return (accessoryPhoto.getoType() == Accessory.OperationType.MODIFY) || (accessoryPhoto.getoType() == Accessory.OperationType.ADD)
				|| !Session.getUser().getSignature().equals(signature.getText().toString().trim())
				|| !Session.getUser().getRealname().equals(realname.getText().toString().trim())
				|| (TextUtils.isEmpty(Session.getUser().getMobile()) && !TextUtils.isEmpty(phone.getText().toString().trim()))
				|| (!TextUtils.isEmpty(Session.getUser().getMobile()) && TextUtils.isEmpty(phone.getText().toString().trim()))
				|| !Session.getUser().getMobile().equals(phone.getText().toString().trim())
				|| (TextUtils.isEmpty(Session.getUser().getEmail()) && !TextUtils.isEmpty(email.getText().toString().trim()))
				|| (!TextUtils.isEmpty(Session.getUser().getEmail()) && TextUtils.isEmpty(email.getText().toString().trim()))
				|| !Session.getUser().getEmail().equals(email.getText().toString().trim());
	}

	@Override
	public void onUploadFail(int responseCode, List<String> messageSucc, String message) {
		// The outcome is posted to the handler, so the dialog and toast are handled in
		// handleMessage on the thread that created the handler.
		handler.sendEmptyMessage(UPLOAD_ERR);
	}

	@Override
	public void onUploadDone(int responseCode, List<String> message) {
		// picIds is filled before the message is sent, so the handler sees the parsed ids.
		initPicId(message);
		handler.sendEmptyMessage(UPLOAD_SUCC);
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPLOAD_ERR:
					dismissLoadingDialog();
					showCustomToast("操作失败,请重试");
					break;
				case UPLOAD_SUCC:
					dismissLoadingDialog();
					// An upload that finishes but yields no successful id is still reported as a
					// failed update, and the session is left unchanged.
					if (picIds.size() == 0) {
						showCustomToast("更新失败");
						return;
					}
					showCustomToast("更新成功");
					accessoryPhoto.setNewFile(false);
					// Resetting the type to INVARIANT makes the next submit without a new photo
					// take the Volley path and not upload again.
					accessoryPhoto.setoType(Accessory.OperationType.INVARIANT);
					Session.getUser().setUserPhoto(picIds.get(0));
					Session.getUser().setSignature(signature.getText().toString().trim());
					Session.getUser().setRealname(realname.getText().toString().trim());
					Session.getUser().setMobile(phone.getText().toString().trim());
					Session.getUser().setEmail(email.getText().toString().trim());

					headerview.setShowAdd(true);
					headerview.setSubmit(false);
					setEditTextStatus(signature, false);
					setEditTextStatus(realname, false);
					setEditTextStatus(phone, false);
					setEditTextStatus(email, false);
					showAdd = false;
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void initPicId(List<String> message) {
		try {
			if (picIds != null) {
				picIds.clear();
			}
			// List.toString joins the elements as "[a, b]", which parses as a JSON array when each
			// element is a JSON object string. Only entries whose isSuccess is true add their
			// objBean value. Because the list was cleared first, a parse failure leaves it empty,
			// and the handler then reports failure.
			JSONArray jArray = new JSONArray(message.toString());
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				if (jObject.getBoolean("isSuccess")) {
					picIds.add(jObject.getString("objBean"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用Volley发送POST请求，更新个人信息（不含头像）。
	 */
	private void makeSampleHttpRequest() {

		String url = Settings.getWSEndPointPro() + "/servlet/PersonalInfoUpdateServlet";
		Uri.Builder builder = Uri.parse(url)
				.buildUpon();

		// The fields are sent as query parameters on a POST whose JSON body is null.
		builder.appendQueryParameter("userId", "" + Session.getUser().getUserId());
		builder.appendQueryParameter("signature", signature.getText().toString().trim());
		builder.appendQueryParameter("mobile", phone.getText().toString().trim());
		builder.appendQueryParameter("email", email.getText().toString().trim());

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (!response.getBoolean("isSuccess")) {
						dismissLoadingDialog();
						showCustomToast("修改失败");
					} else {
						dismissLoadingDialog();
						showCustomToast("修改成功");
						// On success, the session user and the form are updated and relocked as in
						// the upload path, but the stored photo is left as it is.
						Session.getUser().setSignature(signature.getText().toString().trim());
						Session.getUser().setRealname(realname.getText().toString().trim());
						Session.getUser().setMobile(phone.getText().toString().trim());
						Session.getUser().setEmail(email.getText().toString().trim());

						headerview.setShowAdd(true);
						headerview.setSubmit(false);
						setEditTextStatus(signature, false);
						setEditTextStatus(realname, false);
						setEditTextStatus(phone, false);
						setEditTextStatus(email, false);
						showAdd = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only closes the dialog and shows no message.
				dismissLoadingDialog();
			}

		};

		jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), (JSONObject) null, listener, errorListener);
		// Sets a 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also
		// waits 5000 ms.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		mVolleyQueue.add(jsonObjRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatching when the screen is destroyed. The check guards against a
		// queue that was never created.
		if (mVolleyQueue != null) {
			mVolleyQueue.stop();
		}
		super.onDestroy();
	}

}

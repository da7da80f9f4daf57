/*
 * Shows an action sheet for capturing or picking a picture, audio clip or video, then returns the
 * chosen file's path to the caller. The caller's intent sets the media kind and whether a delete
 * entry is offered. Both are resolved once into fields and reused by the sheet builders, the MIME
 * filter and the result check. A sheet button starts a capture or picker activity, and
 * onActivityResult passes a successful result to doPhoto. doPhoto resolves the URI to a path and
 * returns it under KEY_PHOTO_PATH in the caller's intent. Dismissing the sheet or touching the
 * screen finishes the activity.
 */
package com.galteria.education.teacher.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Toast;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.ActionSheet;

public class SelectFileActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

	// 拍照上传
	public static final int TACK_PHOTO = 0x01;
	// 选择相册
	public static final int PICK_PHOTO = 0x02;
	/**
	 * Extra key under which the resolved path is returned in the result intent.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	// 拍音频
	public static final int TACK_VOICE = 0x03;
	// 选择音频
	public static final int PICK_VOICE = 0x04;

	// 拍视频
	public static final int TACK_VIDEO = 0x05;
	// 选择视频
	public static final int PICK_VIDEO = 0x06;

	// 调用时，传入的类型值（1为图片、2为语音、3为视频）
	public static final String FILETYPE = "fileType";
	// 调用时候，传入的处理内容（1新建，2为修改）
	public static final String HANDLE = "handle";

	/**
	 * Media kind. toString yields the numeric code, so PIC prints "0", while the FILETYPE extra
	 * uses 1 to 3 for the same kinds.
	 */
	public static enum Type {
		PIC(0), MUSIC(1), VIDEO(2);
		private int nCode;

		private Type(int _nCode) {
			this.nCode = _nCode;
		}

		@Override
		public String toString() {
			return String.valueOf(nCode);
		}
	}

	/**
	 * Decides whether the sheet offers a delete entry: MODIFY adds a third button. toString yields
	 * the code as text.
	 */
	public static enum Handle {
		NEW(0), MODIFY(1);
		private int nCode;

		private Handle(int _nCode) {
			this.nCode = _nCode;
		}

		@Override
		public String toString() {
			return String.valueOf(nCode);
		}
	}

	/**
	 * Content URI of the captured or picked item. It is set before launching the camera in
	 * takePhoto and read back in doPhoto, so it must keep its value between the two.
	 */
	private Uri uri;
	private String path;

	private Type type;
	private Handle handle;

	/**
	 * Caller's intent, cached on first use. It is also the intent handed to setResult, carrying
	 * the path extra.
	 */
	private Intent lastIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		initData();
	}

	@Override
	protected void initData() {
		// Type and handle must be resolved before initShow, which branches on both.
		ininType();
		initHandle();
		initShow();
	}

	/**
	 * Maps the FILETYPE extra 1, 2 and 3 to PIC, MUSIC and VIDEO. A missing extra or any other
	 * value, such as 7, falls back to PIC. It only runs while type is null, so repeated calls keep
	 * the first result.
	 */
	private void ininType() {
		if (type == null) {
			if (lastIntent == null) {
				lastIntent = getIntent();
			}
			if (lastIntent != null && lastIntent.getExtras() != null
					&& lastIntent.getExtras().containsKey(FILETYPE)) {
				int fileType = lastIntent.getIntExtra(FILETYPE, -1);
				switch (fileType) {
				case 1:
					type = Type.PIC;
					break;
				case 2:
					type = Type.MUSIC;
					break;
				case 3:
					type = Type.VIDEO;
					break;
				default:
					type = Type.PIC;
					break;
				}
			} else {
				type = Type.PIC;
			}
		}
	}

	/**
	 * Maps the HANDLE extra 1 to NEW and 2 to MODIFY. A missing extra or any other value gives
	 * NEW.
	 */
	private void initHandle() {
		if (handle == null) {
			if (lastIntent == null) {
				lastIntent = getIntent();
			}
			if (lastIntent != null && lastIntent.getExtras() != null
					&& lastIntent.getExtras().containsKey(HANDLE)) {
				int handleType = lastIntent.getIntExtra(HANDLE, -1);
				switch (handleType) {
				case 1:
					handle = Handle.NEW;
					break;
				case 2:
					handle = Handle.MODIFY;
					break;
				default:
					handle = Handle.NEW;
					break;
				}
			} else {
				handle = Handle.NEW;
			}
		}
	}

	private void initShow() {
		if (type == Type.PIC) {
			showPic();
		} else if (type == Type.MUSIC) {
			showMusic();
		} else if (type == Type.VIDEO) {
			showVideo();
		}
	}

	/**
	 * Title order matters here and in showMusic and showVideo: onOtherButtonClick treats index 0
	 * as capture, 1 as pick and 2 as delete.
	 */
	public void showPic() {
		String[] titles = null;
		if (handle == Handle.NEW) {
			titles = new String[] { "拍照", "从相册中选取" };
		} else {
			titles = new String[] { "拍照", "从相册中选取", "删除相片" };
		}
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(titles)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	public void showMusic() {
		String[] titles = null;
		if (handle == Handle.NEW) {
			titles = new String[] { "录音", "选择音频" };
		} else {
			titles = new String[] { "录音", "选择音频", "删除录音" };
		}
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(titles)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	public void showVideo() {
		String[] titles = null;
		if (handle == Handle.NEW) {
			titles = new String[] { "录制视频", "选择视频" };
		} else {
			titles = new String[] { "录制视频", "选择视频", "删除视频" };
		}
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(titles)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * 调用相机摄像
	 */
	private void takePhoto() {
		// Camera capture needs mounted external storage. Otherwise a toast is shown and nothing is
		// launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting an empty row into the image store yields a URI that EXTRA_OUTPUT hands to
			// the camera as its save target. doPhoto later queries this same URI for the file
			// path.
			uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, TACK_PHOTO);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType(initSelectType());
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_PHOTO);
	}

	private String initSelectType() {
		ininType();
		if (type == null) {
			return "image/*";
		} else if (type == Type.PIC) {
			return "image/*";
		} else if (type == Type.MUSIC) {
			return "audio/*";
		} else if (type == Type.VIDEO) {
			return "video/*";
		} else {
			return "image/*";
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself closes it without a result.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are processed. A cancelled capture or picker leaves no result
		// set.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择图片后，获取图片的路径
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {
		// A camera photo uses the URI already stored by takePhoto. Every other request reads it
		// from the returned intent, and a missing intent or URI stops with a toast.
		if (requestCode != TACK_PHOTO) // 从相册中选取，或录制的音视频
		{
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			uri = data.getData();
			if (uri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}

		String[] pojo = { MediaStore.Images.Media.DATA };
		// Asks the provider for the DATA column holding the file path. If no cursor comes back and
		// the URI has the file scheme, its path is used directly.
		Cursor cursor = managedQuery(uri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			path = cursor.getString(columnIndex);

			cursor.close();
		} else if ("file".equals(uri.getScheme())) { // 录音返回的是文件路径
			path = uri.getPath();
		}

		// A null path is rejected for every kind. For pictures, only .png, .PNG, .jpg and .JPG
		// endings pass, so photo.jpeg or photo.Jpg is refused. Audio and video accept any non-null
		// path.
		if (path == null
				|| (type == Type.PIC && !path.endsWith(".png") && !path.endsWith(".PNG")
						&& !path.endsWith(".jpg") && !path.endsWith(".JPG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		} else {
			// The path goes back inside the caller's own intent, so that intent's original extras
			// are returned as well.
			lastIntent.putExtra(KEY_PHOTO_PATH, path);
			setResult(RESULT_OK, lastIntent);
			finish();
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		finish();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index follows the title order in the show methods. Index 2 only exists in MODIFY
		// mode.
		switch (index) {
		// 拍照或者录音
		case 0: {
			newFile();
		}
			break;
		// 从相册中选择，或者从音频中选择
		case 1: {
			selectFile();
		}
			break;
		// 删除照片或者录音
		case 2: {
			deleteFile();
		}
			break;

		default:
			break;
		}
	}

	private void newFile() {
		if (type == Type.PIC) {// 拍照
			takePhoto();
		} else if (type == Type.MUSIC) {// 拍音频
			takeMusic();
		} else if (type == Type.VIDEO) {// 拍视频
			takeVideo();
		}
	}

	private void selectFile() {
	}

	private void deleteFile() {
	}

	private void takeMusic() {
		// 进入录音界面
		Intent voice = new Intent(this, VoiceActivity.class);
		// The recorder screen's result also goes through doPhoto. It must therefore return a data
		// URI, either a media-store URI or a file-scheme one.
		startActivityForResult(voice, TACK_VOICE);
	}

	private void takeVideo() {
		// The system video recorder's result URI arrives through data.getData() in doPhoto.
		Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30 * 1000);// 30s
		startActivityForResult(videoIntent, TACK_VIDEO);
	}

}

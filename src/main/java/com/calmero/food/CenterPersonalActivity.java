/*
 * Edits the logged-in user's profile: it fills the name, age, gender, hometown, description and
 * signature fields from ConstantData.loginUser, lets the user take or pick a photo, crops and
 * uploads it, and submits the text fields through UserService. For the photo, the action sheet
 * picks a source and onOtherButtonClick creates the target file. onActivityResult then chains the
 * capture or pick into a square crop, and UploadPersonalPhoto posts the file. The cropped bitmap
 * is kept in the static MyApplication.person_icon, which showInfo reads first, and PIC_STATUS
 * records a pending or uploaded photo change. Saving runs UpdatePersonalInfoTask, which on success
 * writes the values back to the shared login user, posts a sticky "flushpersoninfo" event and
 * closes the screen.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.ImplChangePInfo;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.HttpClientUtils;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.alratro.food.view.WheelView;
import com.alratro.food.adapter.AbstractWheelTextAdapter;

import org.simple.eventbus.EventBus;

/**
 * Profile editing screen and listener for the photo-source action sheet; all mutable state lives
 * in instance fields shared by the click handlers, activity results and the two background tasks.
 */
@SuppressLint("ResourceAsColor")
public class CenterPersonalActivity extends FragmentActivity implements
		ActionSheet.ActionSheetListener {
	private ImageView imgbtn_p_left;
	private TextView tv_p_center, tv_p_right;
	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell camera, gallery
	 * and crop results apart.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_WITH_DATA = 3024;
	private static final int PHOTO_ZOOM = 3025;
	public static Handler mHandler = new Handler() {
		public static final int changeFlag = 1001;


		@Override
		public void handleMessage(Message msg) {
		}
	};
	private String mPhotoPath = "";
	/**
	 * Target file for the camera output and for the re-encoded crop; it is replaced each time a
	 * photo source is chosen.
	 */
	private File mPhotoFile = null;
	/**
	 * One-element array handed to HttpClientUtils.postForm; it also lets UploadPersonalPhoto
	 * delete the uploaded file after success.
	 */
	private File[] files = new File[1];
	private LoginUser info_login_user;
	private CircleImageView info_pic;
	private EditText info_name;
	private EditText info_age;
	private TextView btn_choose_done;
	private TextView tv_cancle;
	private TextView tv_choose_gender;
	private WheelView wv_gender;
	private RelativeLayout rl_head;
	private EditText info_hometown;
	private EditText info_introduce;
	private EditText info_signture;
	private CustomProgressDialog dialog_change_info;
	private Gson gson = new Gson();
	private String tmp_et_age;
	/**
	 * Set by saveInfo when a submit is needed and never cleared in this class, so once set, later
	 * saves submit again.
	 */
	private boolean INFO_STATUS = false;
	/**
	 * True from the moment a photo source is chosen until a result is cancelled or an upload
	 * fails; the back button uses it to decide whether to upload again.
	 */
	private boolean PIC_STATUS = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center_personal);
		rl_head = (RelativeLayout) findViewById(R.id.rl_change_photo_head);

		info_pic = (CircleImageView) findViewById(R.id.iv_center_p_photo);
		info_name = (EditText) findViewById(R.id.et_center_p_name_content);
		info_age = (EditText) findViewById(R.id.et_center_p_age_content);
		info_hometown = (EditText) findViewById(R.id.et_center_p_hometown_content);
		info_introduce = (EditText) findViewById(R.id.et_center_p_introduce_content);
		info_signture = (EditText) findViewById(R.id.et_center_p_signture_content);
		tv_choose_gender = (TextView) findViewById(R.id.tv_center_p_gender_content);
		// Must be read before showInfo, which fills the views from this user.
		info_login_user = ConstantData.loginUser;

		showInfo();
		initTitle();
		rl_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showActionSheet();
			}
		});
		tv_choose_gender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hintKbTwo();
				// The dialog is shown before its window content is replaced, because an
				// AlertDialog builds its own content when first shown and would overwrite a layout
				// set earlier.
				final AlertDialog dialog = new AlertDialog.Builder(
						CenterPersonalActivity.this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_choose_gender);
				// Pixel padding that narrows the dialog by 100 on each side.
				window.getDecorView().setPadding(100, 0, 100, 0);
				btn_choose_done = (TextView) window
						.findViewById(R.id.btn_choose_gender);
				tv_cancle = (TextView) window.findViewById(R.id.tv_cancel);
				wv_gender = (WheelView) window.findViewById(R.id.wheelview01);
				wv_gender.setWheelBackground(android.R.color.white);
				wv_gender.setShadowColor(android.R.color.white, android.R.color.white,
						android.R.color.white);
				wv_gender.setViewAdapter(new GenderAdapter(
						CenterPersonalActivity.this));
				// The wheel always starts on the first entry, whatever gender is currently
				// displayed.
				wv_gender.setCurrentItem(0);

				btn_choose_done.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Wheel index 0 maps to the first adapter entry and any other index to the
						// second. This must stay in step with GenderAdapter.genders.
						tv_choose_gender.setText(wv_gender.getCurrentItem() == 0 ? "男"
								: "女");
						dialog.dismiss();
					}
				});
				tv_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		info_age.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (info_age.getText().toString().trim().equals("")) {
					info_age.setHint("请输入年龄");
				} else {
					int tmp_int_age = Integer.parseInt(info_age.getText()
							.toString().trim());
					if (tmp_int_age <= 0) {
						Toast.makeText(CenterPersonalActivity.this, "请填写正确的年龄...",
								Toast.LENGTH_SHORT).show();
						info_age.setText("");
						info_age.setHint("请输入年龄");
					} else if (tmp_int_age >= 100) {
						Toast.makeText(CenterPersonalActivity.this, "请填写正确的年龄...",
								Toast.LENGTH_SHORT).show();
						info_age.setText("");
						info_age.setHint("请输入年龄");
					}
				}
			}
		});
	}

	/**
	 * Decides whether to submit and, if so, starts UpdatePersonalInfoTask with every field
	 * trimmed. A pending photo, any empty field or any field that differs from the stored user
	 * sets INFO_STATUS, so an empty field always triggers a submit.
	 */
	private void saveInfo() {

		String et_name = info_name.getText().toString().trim();
		String et_age = info_age.getText().toString().trim();
		String tv_gender = tv_choose_gender.getText().toString().trim();
		String et_home = info_hometown.getText().toString().trim();
		String et_description = info_introduce.getText().toString().trim();
		String et_signture = info_signture.getText().toString().trim();

		if (info_login_user != null) {
			if (PIC_STATUS) {
				INFO_STATUS = true;
			}
			if (et_name.equals("")) {
				INFO_STATUS = true;
			} else {
				if (!et_name.equals(info_login_user.getHync())) {
					INFO_STATUS = true;
				}
			}
			if (et_age.equals("")) {
				System.out.println("进来laaaaaaaa");
				INFO_STATUS = true;
			} else {
				if (!et_age.equals(info_login_user.getAge())) {
					INFO_STATUS = true;
				}
			}
			if (tv_gender.equals("")) {
				INFO_STATUS = true;
			} else {
				if (!tv_gender.equals(info_login_user.getSex())) {
					INFO_STATUS = true;
				}
			}
			if (et_home.equals("")) {
				INFO_STATUS = true;
			} else {
				if (!et_home.equals(info_login_user.getHometown())) {
					INFO_STATUS = true;
				}
			}
			if (et_description.equals("")) {
				INFO_STATUS = true;
			} else {
				if (!et_description.equals(info_login_user
						.getPersonalDescription())) {
					INFO_STATUS = true;
				}
			}
			if (et_signture.equals("")) {
				INFO_STATUS = true;
			} else {
				if (!et_signture.equals(info_login_user.getSignature())) {
					INFO_STATUS = true;
				}
			}
			if (INFO_STATUS) {
				// Argument order is token, age, description, signature, name, gender, hometown and
				// must match the indexes read in UpdatePersonalInfoTask.doInBackground.
				new UpdatePersonalInfoTask()
						.execute(ConstantData.TOKEN, et_age, et_description,
								et_signture, et_name, tv_gender, et_home);
			} else {
				Toast.makeText(
						CenterPersonalActivity.this,
						"您没有进行任何编辑，如需退出请按返回键 ^_^",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CenterPersonalActivity.this, "请检查网络或重新登录...",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The avatar comes first from the cached MyApplication.person_icon, then from the user's URL,
	 * and falls back to a placeholder when the URL is empty. Each text field shows the stored
	 * value when it is non-empty and a hint otherwise.
	 */
	private void showInfo() {
		if (info_login_user != null) {
			if (MyApplication.person_icon != null) {
				info_pic.setImageBitmap(MyApplication.person_icon);
			} else {
				if (TextUtils.isEmpty(info_login_user.getHttpHytxPath())) {
					info_pic.setImageResource(R.drawable.weijiazai);
				} else {
					PhotoUtils.loadPersonImage(
							info_login_user.getHttpHytxPath(), info_pic);
				}
			}
			if (TextUtils.isEmpty(info_login_user.getHync())) {
				info_name.setHint("请输入昵称");
			} else {
				info_name.setText(info_login_user.getHync());
			}
			if (TextUtils.isEmpty(info_login_user.getAge())) {
				info_age.setHint("请输入年龄");
			} else {
				info_age.setText(info_login_user.getAge());
			}
			if (TextUtils.isEmpty(info_login_user.getSex())) {
				tv_choose_gender.setHint("请输入性别");
			} else {
				tv_choose_gender.setText(info_login_user.getSex());
			}
			if (TextUtils.isEmpty(info_login_user.getHometown())) {
				info_hometown.setHint("请输入家乡");
			} else {
				info_hometown.setText(info_login_user.getHometown());
			}
			if (TextUtils.isEmpty(info_login_user.getPersonalDescription())) {
				info_introduce.setHint("请输入个人说明");
			} else {
				info_introduce.setText(info_login_user.getPersonalDescription());
			}
			if (TextUtils.isEmpty(info_login_user.getSignature())) {
				info_signture.setHint("有什么想说给附近的朋友听？");
			} else {
				info_signture.setText(info_login_user.getSignature());
			}
		} else {
			Toast.makeText(CenterPersonalActivity.this, "网络错误，请重新登录...",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void initTitle() {
		imgbtn_p_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		tv_p_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_p_right = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		imgbtn_p_left.setVisibility(View.VISIBLE);
		tv_p_center.setText("个人资料");
		tv_p_right.setVisibility(View.VISIBLE);
		tv_p_right.setText("保存");
		// Back button: with a photo change pending, it starts one more upload and closes without
		// waiting for it. Otherwise it posts the sticky refresh event so listeners reload the
		// profile.
		imgbtn_p_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PIC_STATUS) {
					new UploadPersonalPhoto().execute("");
					finish();
				} else {
					System.out
							.println("----CenterPersonalActivity 个人资料没有改动，直接退出 ----");
					EventBus.getDefault().postSticky("", "flushpersoninfo");
					finish();
				}
			}
		});
		// The save button only runs saveInfo; the screen closes after a successful update.
		tv_p_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});
	}

	private void init() {

	}

	public void showActionSheet() {
		// The action sheet style is applied to the activity theme before the sheet is built.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("照相机拍照", "从相册中选取")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The file is created before the camera or gallery is opened, so that the camera and the
		// later crop can write to it. PIC_STATUS is set before any result comes back, and cleared
		// when the camera, gallery or crop is cancelled.
		mPhotoPath = Environment.getExternalStorageDirectory() + "/hhj/Cache/"
				+ getPhotoFileName();
		mPhotoFile = new File(mPhotoPath);
		if (!mPhotoFile.exists()) {
			try {
				mPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Index 0 is the first other-button title (camera) and index 1 the second (gallery); the
		// cancel button does not reach this branch.
		if (index == 0) {
			PIC_STATUS = true;
			takePhotoFromCamera();
		} else if (index == 1) {
			PIC_STATUS = true;
			takePhotoFromLocal();
		}
	}

	private void takePhotoFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size image into mPhotoFile, so its result intent carries
			// no data and the crop reads from the file instead.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
		}
	}

	private void takePhotoFromLocal() {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PHOTO_WITH_DATA);
	}

	/**
	 * Builds a name from the current time (year, month, day, an underscore, then hours, minutes
	 * and seconds) plus ".jpg", so files created within the same second share a name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 150 by 150 pixels. "return-data"
	 * makes the cropped bitmap come back in the result extras under "data", where onActivityResult
	 * reads it.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);	
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, from camera, gallery or crop, cancels the pending photo change.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				startPhotoZoom(Uri.fromFile(mPhotoFile));
				break;
			case PHOTO_WITH_DATA:
				// A gallery pick returns a content URI in the intent, unlike the camera, which
				// wrote to mPhotoFile.
				if (data != null)
					startPhotoZoom(data.getData());
				break;
			case PHOTO_ZOOM:
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Stored in the shared static so showInfo, here or on a later visit, shows the
					// new avatar before any upload finishes.
					MyApplication.person_icon = (Bitmap) extras.getParcelable("data");
					info_pic.setImageBitmap(MyApplication.person_icon);
					try {
						// The 150 by 150 crop is re-encoded as JPEG at quality 100 over
						// mPhotoFile, replacing the full-size capture, so the upload sends the
						// cropped image. Write errors are ignored and the upload still starts.
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(mPhotoFile));
						MyApplication.person_icon.compress(Bitmap.CompressFormat.JPEG,
								100, bos);
						bos.close();
					} catch (Exception e) {

					}
					new UploadPersonalPhoto().execute("");
				}
				break;
			}
		} else {
			PIC_STATUS = false;
		}
	}

	/**
	 * Uploads mPhotoFile to the user's avatar upload URL in the background and updates the shared
	 * photo state on the UI thread.
	 */
	class UploadPersonalPhoto extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// On success the local cache file is deleted. On failure the cached bitmap is dropped,
			// so showInfo falls back to the server image.
			if (result) {
				PIC_STATUS = true;
				if (files[0].exists()) {
					files[0].delete();
				}
			} else {
				MyApplication.person_icon = null;
				PIC_STATUS = false;
			}
		}

		/**
		 * Loops until postForm returns true or 10 attempts are used. The counter is incremented
		 * before the call, so a thrown exception also uses up an attempt. For example, failures on
		 * attempts 1 to 3 followed by a success on the 4th return true, and ten failures return
		 * false.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;

			String upload_url = "";
			int i = 0;
			// Retry the upload up to 10 times.
			while (!success) {
				if (i < 10) {
					// The URL is read again from ConstantData.loginUser on every attempt.
					upload_url = ConstantData.loginUser
							.getHttpHytxUploadServerUrl();
					try {
						files[0] = mPhotoFile;
						i++;
						success = HttpClientUtils.postForm(upload_url, files);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			return success;
		}
	}

	/**
	 * Wheel adapter with two fixed entries whose order defines the index mapping used by the
	 * gender dialog's done button.
	 */
	private class GenderAdapter extends AbstractWheelTextAdapter {
		String genders[] = { "男", "女" };

		protected GenderAdapter(Context context) {
			// Each item inflates city_textview and puts its text into the tv_text1 view.
			super(context, R.layout.city_textview, 0);
			setItemTextResource(R.id.tv_text1);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// Must equal the length of genders, or getItemText reads past the array.
			return 2;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return genders[index];
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the edited profile to the server. The submitted values are kept in fields so
	 * onPostExecute can copy them into the login user once the server accepts them.
	 */
	class UpdatePersonalInfoTask extends AsyncTask<String, Void, String> {
		private String token;
		private String age;
		private String explain;
		private String signature;
		private String sex;
		private String hync;
		private String hometown;

		@Override
		protected String doInBackground(String... params) {
			token = params[0];
			age = params[1];
			explain = params[2];
			signature = params[3];
			hync = params[4];
			sex = params[5];
			hometown = params[6];
			return UserService.changePersonInfo(token, age, explain, signature,
					hync, sex, hometown);
		}

		@Override
		protected void onPreExecute() {
			// Shows a progress dialog for the duration of the request; onPostExecute cancels it.
			dialog_change_info = CustomProgressDialog.createDialog(CenterPersonalActivity.this);
			dialog_change_info.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog_change_info != null
					&& dialog_change_info.isShowing()) {
				dialog_change_info.cancel();
			}
			// "Net_Error" is the string UserService returns for a network failure; any other
			// result is parsed as JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(CenterPersonalActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					ImplChangePInfo impl_c_info = gson.fromJson(result,
							ImplChangePInfo.class);
					String msg = impl_c_info.getMessage();
					// Success is compared as the string "true". If parsing fails or a field is
					// missing, the exception lands in the catch below and shows a network toast.
					if (impl_c_info.getSuccess().equals("true")) {
						info_login_user.setAge(age);
						info_login_user.setSignature(signature);
						info_login_user.setHync(hync);
						info_login_user.setSex(sex);
						info_login_user.setHometown(hometown);
						info_login_user.setPersonalDescription(explain);
						// The shared login user is updated only after the server accepts the
						// change, so other screens never see unsaved values.
						ConstantData.loginUser = info_login_user;
						System.out.println("---个人资料 修改后将值赋给全局loginUser 测试age---"
								+ ConstantData.loginUser.getAge());
						EventBus.getDefault().postSticky("",
								"flushpersoninfo");
						finish();
					} else {
						Toast.makeText(CenterPersonalActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					System.out.println(e.toString());
					Toast.makeText(CenterPersonalActivity.this,
							"网络异常，请检查网络！！！", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Hides the soft keyboard of the focused view, but only when the input method is active and a
	 * focused view with a window token exists.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}

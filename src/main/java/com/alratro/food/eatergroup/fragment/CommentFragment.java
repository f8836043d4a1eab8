/*
 * Lets the user write a post and attach either pictures or a single video, then saves the post
 * locally and hands it to an upload service. Attachments come in through an action sheet: pictures
 * return through onActivityResult, while the video path, its thumbnail, crop requests and crop
 * results arrive as EventBus events. All of these paths share selectedPicture, the list shown in
 * the grid. That list holds picture paths or, in video mode, one video path, with isImage telling
 * the two apart. Publishing runs on a worker thread that compresses pictures, calls insertData to
 * store and announce a Dynamic, posts "cleardata" to reset the screen, and then starts
 * UploadDynamicService.
 */
package com.alratro.food.eatergroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.adapter.SelectedPicAdapter;
import com.alratro.food.adapter.SelectedVideoAdapter;
import com.alratro.food.eatergroup.EaterGroupActivity;
import com.alratro.food.eatergroup.SelectPictureActivity;
import com.alratro.food.eatergroup.VideoActivity;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.UploadDynamicService;
import com.alratro.food.utils.BitmapHelper;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.utils.HttpClientUtils;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CommentFragment extends Fragment implements ActionSheet.ActionSheetListener {
	/**
	 * onActivityResult acts only on this request code; the video picker is started with 22, which
	 * it does not check.
	 */
	private static final int REQUEST_PICK = 2;
	private EaterGroupActivity eater_activity;
	private View view;
	private GridView gridview_eater_select_photo;
	private TextView title_center;
	private TextView title_right;
	private ImageView title_left;
	private SelectedPicAdapter adapter;
	private EditText et_eater_discuss;
	private SelectedVideoAdapter video_adapter;
	/**
	 * The grid's current adapter wraps this list, so changes only show after notifyDataSetChanged
	 * or after a new adapter is set. The publishing thread also reads it.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private String videothumb_path;
	/**
	 * Set by the action sheet choice. The publish button uses it to decide between picture and
	 * video publishing.
	 */
	private boolean isImage = true;
	/**
	 * count and isCompress are shared by the compressAllPic worker threads. count is only changed
	 * while holding the mpaths lock, and isCompress is volatile so the polling loop sees the
	 * workers' write.
	 */
	int count = 0;
	volatile boolean isCompress = true;
	/**
	 * Grid position of the picture being cropped. open_editpage sets it and update_grid uses it.
	 */
	private int select_position;
	private CustomProgressDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EaterGroupActivity, or this cast throws ClassCastException.
		eater_activity = (EaterGroupActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_eater_comment, null);
		gridview_eater_select_photo = (GridView) view
				.findViewById(R.id.gridview_eater_select_photo);
		initTitle();
		adapter = new SelectedPicAdapter(getActivity(), selectedPicture);
		gridview_eater_select_photo.setAdapter(adapter);
		// Setting the height to the screen width makes the picture grid area square.
		gridview_eater_select_photo.getLayoutParams().height = ScreenUtils
				.getScreenWidth(getActivity());
		et_eater_discuss = (EditText) view.findViewById(R.id.et_eater_discuss);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every time the fragment is shown again the draft is wiped. Both adapters are refreshed
		// because either one may be wrapping the cleared list.
		if (!hidden) {
			if (selectedPicture != null) {
				selectedPicture.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (video_adapter != null) {
				video_adapter.notifyDataSetChanged();
			}
			if (et_eater_discuss != null) {
				et_eater_discuss.setText("");
			}
		}
	}

	@Override
	public void onResume() {
		System.out.println("调用onResume");
		// Registering for sticky events as well lets "video" and "update_selectpage" events that
		// were posted while the fragment was not resumed be delivered now.
		EventBus.getDefault().register(this);
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initTitle() {
		title_left = (ImageView) view
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		title_center = (TextView) view
				.findViewById(R.id.tv_include_topcontainer_center);
		title_right = (TextView) view
				.findViewById(R.id.tv_include_topcontainer_right);
		title_left.setVisibility(View.GONE);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eater_activity.finish();
			}
		});
		title_center.setText("发表动态");
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("发布");
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A post is refused only when the text is empty and nothing is attached; text
				// alone or attachments alone are enough.
				if (TextUtils.isEmpty(et_eater_discuss.getText().toString())
						&& selectedPicture.size() <= 0) {
					Toast.makeText(getActivity(), "请填写要发布的内容", Toast.LENGTH_SHORT).show();
				} else {
					showLoadDialog();
					// Publishing runs off the main thread because compressAllPic blocks until
					// every picture is compressed.
					new Thread(new Runnable() {
						@Override
						public void run() {
							ArrayList<String> videos = new ArrayList<String>();
							// The list always has exactly one element, the thumbnail path. That
							// path may be null in picture mode, where insertData never reads it.
							videos.add(videothumb_path);
							// An empty selection (text only) is published as pictures, even after
							// a video was chosen and then published or removed.
							if (isImage || selectedPicture.isEmpty()) {
								publish(et_eater_discuss.getText().toString(),
										selectedPicture, videos, true,
										new ArrayList<String>());
							} else {
								System.out.println("进来发布视频啦");
								// The video branch publishes a copy of the list rather than the
								// live field.
								ArrayList<String> content_pics = new ArrayList<String>();
								if (selectedPicture != null) {
									for (int i = 0; i < selectedPicture.size(); i++) {
										content_pics.add(selectedPicture.get(i));
									}
								}
								publish(et_eater_discuss.getText().toString(),
										content_pics, videos, isImage,
										new ArrayList<String>());
							}
						}
					}).start();
				}
			}
		});
	}

	private void switchfragment() {
		EaterGroupActivity activity = (EaterGroupActivity) getActivity();
		activity.switchFragment(1);
		activity.checkedHome();
	}

	/**
	 * 上传图片集合
	 */
	class Upload extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Form files keyed uploadPic_i or uploadVideo_i, with uploadVideo_i_thumb alongside each
		 * video. The map stays null when nothing is attached.
		 */
		Map<String, File> maps_pic = null;
		Map<String, String> maps = null;

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread. On success the draft is cleared the same way clear() does
			// it, but without switching fragments.
			if (result) {
				Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
				selectedPicture.clear();
				et_eater_discuss.setText("");
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Thread.currentThread().setName("上传图片县城");
			boolean success = false;
			// Cloning takes a snapshot, so edits to selectedPicture during the upload do not
			// change the loop below.
			ArrayList<String> paths = (ArrayList<String>) selectedPicture
					.clone();
			maps = new HashMap<String, String>();
			maps.put("token", ConstantData.TOKEN);
			maps.put("rzBt", "");
			maps.put("rzNr", et_eater_discuss.getText().toString());

			if (paths != null && paths.size() > 0) {
				int size = paths.size();
				maps_pic = new HashMap<String, File>();
				if (isImage) {
					// 图片
					for (int i = 0; i < size; i++) {
						// Each picture is compressed into the thumbnail cache, and the returned
						// file is what gets uploaded, not the original.
						String path = BitmapHelper.compressBitmap(
								getActivity(), paths.get(i), 432, 768, false,
								MyApplication.imagethumbCacheFile
										.getAbsolutePath());
						File file = new File(path);
						maps_pic.put("uploadPic_" + i, file);
					}
				} else {
					// 视频
					for (int i = 0; i < size; i++) {
						File file = new File(paths.get(i));
						maps_pic.put("uploadVideo_" + i, file);
						// Every video entry is paired with the same thumbnail file.
						maps_pic.put("uploadVideo_" + i + "_thumb", new File(
								videothumb_path));
					}
				}
			}
			try {
				// Any exception leaves success false, so onPostExecute shows the failure toast.
				success = HttpClientUtils.postForm(
						"http://203.0.113.10:8079/hhj/skq/hhjRz/fabiaoRz.do",
						maps, maps_pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}
	}

	/**
	 * 发布
	 * 
	 * @param content
	 * @param content_pics
	 * @param content_vedio
	 * @param upload_images
	 * @param mpaths
	 */
	private void publish(String content, ArrayList<String> content_pics,
			ArrayList<String> content_vedio, boolean upload_images,
			ArrayList<String> mpaths) {
		/**
		 * 先插入本地数据库
		 */
		Dynamic dynamic = null;
		// In picture mode the compressed copies in mpaths are recorded rather than the originals.
		// In video mode the path is recorded as selected.
		if (upload_images) {
			compressAllPic(content_pics, mpaths);
			System.out.println(mpaths.size() + "压缩图片后的张数");
			dynamic = insertData(mpaths, content_vedio, content, upload_images);
		} else {
			if (content_pics !=null) {
				// In this branch the list is non-empty, because the caller only takes the video
				// route when selectedPicture has items.
				System.out.println(content_pics.get(0)+"视频地址");
			}
			dynamic = insertData(content_pics, content_vedio, content,
					upload_images);
		}
		// Posted after insertData has saved the post and sent "insert". The subscriber closes the
		// dialog, switches tabs and resets the draft.
		EventBus.getDefault().post("", "cleardata");
		/**
		 * 开启动态上传服务
		 */
		UploadDynamicService.upload(dynamic);
	}

	/**
	 * 清除数据
	 * 
	 * @param s
	 */
	@Subscriber(tag = "cleardata")
	private void clear(String s) {
		if (dialog != null) {
			dialog.cancel();
		}
		// Switches the activity to fragment index 1 and checks its home tab.
		switchfragment();
		if (selectedPicture != null) {
			selectedPicture.clear();
		}
		et_eater_discuss.setText("");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 压缩全部图片
	 * 
	 * @param paths
	 * @param mpaths
	 */
	private void compressAllPic(final ArrayList<String> paths,
			final ArrayList<String> mpaths) {
		// One thread is started per picture. Each thread reads its index back from its name,
		// compresses that picture and appends the result under the mpaths lock. The calling thread
		// polls every 10 ms until the last worker clears isCompress. For example, with 3 pictures
		// the threads are named "0", "1" and "2"; whichever finishes third raises count to 3 and
		// ends the wait. Results are added in the order they finish, not the order they were
		// selected.
		final int size = paths.size();
		isCompress = true;
		count = 0;
		// 如果选中有图片
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// If compression throws, the path stays empty but is still added and
						// counted, so the wait always ends.
						String path = "";
						int p = Integer.parseInt(Thread.currentThread()
								.getName());
						try {
							path = BitmapHelper.compressBitmap(getActivity(),
									paths.get(p), 432, 768, false,
									MyApplication.imagethumbCacheFile
											.getAbsolutePath());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 多个压缩线程共享计数和结果集合
						synchronized (mpaths) {
							count++;
							System.out.println(path + "::::");
							System.out.println(count + "::::这是count的值    这是size的"
									+ size);
							mpaths.add(path);
							if (size <= count) {
								isCompress = false;
							}
						}
					}
				});
				// The name must be set before start(), because run() parses it to choose its path.
				thread.setName(String.valueOf(i));
				thread.start();
			}
			// 在压缩完成之前一直阻塞
			while (isCompress) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 插入本地数据库
	 * 
	 * @param selectedPicture
	 * @param selectedVideoimage
	 * @param content
	 * @param upload_images
	 */
	private Dynamic insertData(
			ArrayList<String> selectedPicture,
			ArrayList<String> selectedVideoimage, String content,
			boolean upload_images) {
		// Builds the post record. The id is the current millisecond time plus a suffix, and it is
		// reused as both the id and the rzId of every child entry. Pictures become one Rztp each,
		// with the same file URI for the small and large address. A video becomes a single Rzsp
		// built from index 0 of both lists. The record is then stored in the upload database and
		// announced with "insert".
		Dynamic danamic = new Dynamic();
		String id = new Date().getTime() + "_dynamic";
		danamic.setId(id);
		danamic.setFbSj(DateUtil.DateToString(new Date()));
		danamic.setHttpErpicPath(ConstantData.loginUser.getHttpErpicPath());
		danamic.setHttpHytxPath(ConstantData.loginUser.getHttpHytxPath());
		danamic.setRzNr(content);
		danamic.setForUpload(true);
		danamic.setYhNc(ConstantData.loginUser.getHync());
		if (upload_images) {
			if (selectedPicture != null) {
				List<Rztp> lists = new ArrayList<Rztp>();
				for (int i = 0; i < selectedPicture.size(); i++) {
					Rztp rztp = new Rztp();
					rztp.setRzId(id);
					rztp.setId(id);
					rztp.setXtpDz("file://" + selectedPicture.get(i));
					rztp.setDtpDz("file://" + selectedPicture.get(i));
					lists.add(rztp);
				}
				danamic.setRztp(lists);
			}
		} else {
			// 视频
			if (selectedPicture != null) {
				List<Rzsp> lists = new ArrayList<Rzsp>();
				Rzsp rzsp = new Rzsp();
				rzsp.setId(id);
				rzsp.setRzId(id);
				rzsp.setSpDz("file://" + selectedPicture.get(0));
				System.out.println("视频地址" + selectedPicture.get(0));
				System.out.println("缩略图地址" + selectedVideoimage.get(0));
				rzsp.setSltDz("file://" + selectedVideoimage.get(0));
				lists.add(rzsp);
				danamic.setRzsp(lists);
			}
		}
		danamic.setYhId(ConstantData.loginUser.getId());
		danamic.setYhXm(ConstantData.loginUser.getHyxm());
		// 保存到本地数据库
		Hhj_DbUtils.saveUploadDynamic(ConstantData.upload_db, danamic);
		// 发送insert信号，刷新数据
		EventBus.getDefault().post(danamic, "insert");
		return danamic;
	}

	/**
	 * 打开选择图片的页面
	 */
	private void startSelectPicActivity() {
		Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
		// Tells the picker how many pictures are already chosen.
		intent.putExtra("intent_selected_num", selectedPicture.size());
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Results are appended to the current selection rather than replacing it.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK) {
			// 选中的图片
			ArrayList<String> add_selectedPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			if (add_selectedPicture != null) {
				selectedPicture.addAll(add_selectedPicture);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 分享到视频(视频地址)
	 * 
	 * @param url
	 */
	@Subscriber(tag = "video")
	private void update_video(String url) {
		// Removing the sticky event keeps it from being delivered again the next time onResume
		// registers. The selection is then replaced by the single video path, shown through a
		// video adapter.
		EventBus.getDefault().removeStickyEvent(String.class, "video");
		selectedPicture.clear();
		selectedPicture.add(url);
		video_adapter = new SelectedVideoAdapter(getActivity(), selectedPicture);
		gridview_eater_select_photo.setAdapter(video_adapter);
	}

	/**
	 * 视频缩略图地址
	 * 
	 * @param url
	 */
	@Subscriber(tag = "videothumb_path")
	private void update_video_thumb(String url) {
		System.out.println("接收到消息了。。。。。");
		// Stored for the publish button, which puts it into the one-element videos list.
		videothumb_path = url;
	}

	/**
	 * 显示选择器
	 */
	public void showActionSheet() {
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(),
				getFragmentManager());
		builder.setCancelButtonTitle("取消");
		// Once anything is selected only the photo option is offered, so a video cannot be added
		// to existing pictures. This changes the index mapping that onOtherButtonClick relies on.
		if (selectedPicture != null && selectedPicture.size() > 0) {
			builder.setOtherButtonTitles("照片");
		} else {
			builder.setOtherButtonTitles("视频", "照片");
		}
		builder.setCancelableOnTouchOutside(true).setListener(this);
		builder.show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// With a selection, index 0 is the photo option. Without one, index 0 is video and index 1
		// is photo.
		if (selectedPicture != null && selectedPicture.size() > 0) {
			if (index == 0) {
				isImage = true;
				startSelectPicActivity();
			}
		} else {
			if (index == 1) {
				isImage = true;
				startSelectPicActivity();
			}
			if (index == 0) {
				isImage = false;
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				startActivityForResult(intent, 22);
			}
		}
	}

	/******************* 图片处理 *******************/
	/**
	 * 打开选图界面
	 * 
	 * @param s
	 */
	@Subscriber(tag = "open_selectpage")
	private void open_selectpage(String s) {
		showActionSheet();
	}

	/**
	 * 更新图片(消息 原位置 新位置)
	 * 
	 * @param s
	 */
	@Subscriber(tag = "update_selectpage")
	private void update_grid(SparseArray<Uri> s) {
		System.out.println("接收到信息了哦");
		// The sticky event is removed so it is handled only once. The grid then gets a new adapter
		// instead of a refresh.
		EventBus.getDefault().removeStickyEvent(SparseArray.class,
				"update_selectpage");
		System.out.println("取出" + select_position + "::::" + s.valueAt(0).toString());
		// The cropped path replaces the picture at select_position.
		selectedPicture.set(select_position, s.valueAt(0).getPath());
		adapter = new SelectedPicAdapter(getActivity(), selectedPicture);
		gridview_eater_select_photo.setAdapter(adapter);
	}

	/**
	 * 打开编辑页面(消息即地址)
	 * 
	 * @param s
	 */
	@Subscriber(tag = "open_editpage")
	private void open_editpage(SparseArray<Uri> s) {
		System.out.println(s.valueAt(0)+"这是url");
		// The key is the grid position to replace later, and the value is the image to crop.
		select_position = s.keyAt(0);
		beginCrop(s.valueAt(0));
	}

	/**
	 * The crop output goes to a cache file named by the time to the second, so two crops within
	 * the same second share a name. The crop is started on the host activity, not on this
	 * fragment.
	 */
	private void beginCrop(Uri source) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = new File(MyApplication.cachePath, timeStamp);
		Uri outputUri = Uri.fromFile(mediaFile);
		new Crop(source).output(outputUri).asSquare().start(getActivity());
	}

	/**
	 * 保存bitmap到本地
	 * 
	 * @param bmp
	 * @return
	 */
	private String saveBitmap2file(Bitmap bmp) {
		// Writes the bitmap as a quality-100 JPEG temp file in the thumbnail cache. It returns the
		// file path, or an empty string when compress reports failure.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		File thumbFile = null;
		try {
			thumbFile = File.createTempFile("IMG_thumb", ".JPEG",
					MyApplication.imagethumbCacheFile);
		} catch (IOException e1) {
		}
		try {
			stream = new FileOutputStream(thumbFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp.compress(format, quality, stream) ? thumbFile
				.getAbsolutePath() : "";
	}
	/**
	 * The dialog is created once and reused. clear() cancels it after publishing.
	 */
	private void showLoadDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(getActivity());
		}
		dialog.show();
	}
}

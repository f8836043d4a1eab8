/*
 * Backs a feed list of Dynamic posts. getView recycles or inflates a row for each post and binds
 * the author avatar, name, text, relative publish time, a media grid, a like grid and a comment
 * list. It also wires row taps to the detail, profile, image viewer, video player and upload
 * actions. One PopupWindow, built in the constructor, serves every row: opening it from a row
 * stores that row's post in do_dynamic, and its complain, like and comment handlers read that
 * field. Deleting goes through an ActionSheet whose target is kept in the id and position fields
 * until delrzForPhoneAyskTask removes the row after a successful server reply.
 */
package com.alratro.food.eatergroup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.adapter.EaterHomeRecomandAdapter;
import com.alratro.food.eatergroup.ComplaintsActivity;
import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.ImagePagerActivity;
import com.alratro.food.eatergroup.RecommandInfoActivity;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.service.UploadDynamicService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.ExpandableTextView;
import com.alratro.food.view.ListViewForScrollView;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;
import org.simple.eventbus.EventBus;

/**
 * Implements ActionSheetListener so the delete sheet opened by showActionSheet reports back to
 * onDismiss and onOtherButtonClick on this same instance.
 */
@SuppressLint("NewApi")
public class EaterHomeAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {
	/**
	 * Held by reference, as given to the constructor; a successful delete removes from it
	 * directly, and getCount treats null as an empty list.
	 */
	private List<Dynamic> lists;
	private Context context;
	/**
	 * Needed by ActionSheet.createBuilder to show the delete confirmation.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Avatar display options built once in the constructor and also handed to each row's like-grid
	 * adapter.
	 */
	private DisplayImageOptions options;
	private String url = "http://203.0.113.10:8079/cmspf/_uploadFiles/hhj/%E5%8D%95%E5%93%81/20150804/c8c67742a81b491480d1f83ee0cc9437/61d6647c30b441aba3c91b3bd25ef2ed.jpg";
	/**
	 * Returns the live backing list, so a caller's changes show after notifyDataSetChanged.
	 */
	public List<Dynamic> getLists() {
		return lists;
	}

	private PopupWindow popupWindow;
	/**
	 * Labels inside the shared popup; tv_praise is relabelled for each row by
	 * initDataPopuptWindow.
	 */
	TextView tv_tousu;
	TextView tv_praise;
	TextView tv_recomand;
	/**
	 * Created lazily by showLoadDialog before a delete and cancelled when the delete task returns.
	 */
	private CustomProgressDialog dialog;

	public EaterHomeAdapter(Context context, List<Dynamic> lists,
			FragmentManager fragmentManager) {
		super();
		this.lists = lists;
		this.context = context;
		this.fragmentManager = fragmentManager;
		// 将 context 注册到 EventBus
		EventBus.getDefault().register(context);
		// Every load state (loading, empty URI, failure) falls back to the same default avatar,
		// and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang_moren) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.touxiang_moren)//
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.touxiang_moren) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				// 图片压缩

				.considerExifParams(true)
				.build();
		// The popup and its labels exist before any row's more button can be tapped.
		initPopuptWindow();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a row is removed.
		return position;
	}

	/**
	 * Listeners and child adapters are reassigned on every call, so each handler closes over this
	 * call's dynamic and holder; a recycled row therefore never acts on the post it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Dynamic dynamic = lists.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eaterhome_listviewadapterview, null);
			holder = new ViewHolder();
			holder.gridview_priase = (GridView) convertView
					.findViewById(R.id.gridview_priase);
			holder.gridview = (GridView) convertView
					.findViewById(R.id.gridview);
			holder.ll_raisecontainer = convertView
					.findViewById(R.id.ll_raisecontainer);
			holder.line = convertView.findViewById(R.id.line);
			holder.ll_more_container = convertView
					.findViewById(R.id.ll_more_container);
			holder.tv_more = (ImageView) convertView.findViewById(R.id.tv_more);
			holder.tv_publish_time = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			holder.tv_gridview_title = (TextView) convertView
					.findViewById(R.id.tv_gridview_title);
			holder.tv_gridview_content = (ExpandableTextView) convertView
					.findViewById(R.id.tv_gridview_content);
			holder.rl_recomand_container_more = convertView
					.findViewById(R.id.rl_recomand_container_more);
			holder.iv_icon_title = (CircleImageView) convertView
					.findViewById(R.id.iv_icon_title);
			holder.iv_recomand_more = (TextView) convertView
					.findViewById(R.id.iv_recomand_more);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.lv = (ListViewForScrollView) convertView
					.findViewById(R.id.lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The button shows only on posts whose author id equals the logged-in user's id, and it is
		// hidden when nobody is logged in.
		if (ConstantData.loginUser != null) {
			if (dynamic.getYhId().equals(ConstantData.loginUser.getId())) {
				holder.tv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.tv_delete.setVisibility(View.GONE);
			}
		} else {
			holder.tv_delete.setVisibility(View.GONE);
		}
		// One button doubles as a status: "Uploading..." while loading, "Tap to upload" for a post
		// awaiting upload, otherwise "Delete". Loading is checked first, so an upload in progress
		// is not restarted.
		if (dynamic.isLoading()) {
			holder.tv_delete.setText("上传中...");
		} else if (dynamic.isForUpload()) {
			holder.tv_delete.setText("点击上传");
		} else {
			holder.tv_delete.setText("删除");
		}
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dynamic.isLoading()) {
					Toast.makeText(context, "动态正在拼命发布上传中", Toast.LENGTH_SHORT)
							.show();
				} else if (dynamic.isForUpload()) {
					// Marks the post loading and refreshes before starting the thread, so the
					// label switches at once and a second tap only shows the toast.
					dynamic.setLoading(true);
					notifyDataSetChanged();

					new Thread(new Runnable() {
						@Override
						public void run() {
							// The upload runs off the UI thread; no result is handled in this
							// adapter.
							UploadDynamicService.upload(dynamic);
						}
					}).start();
				} else {
					showActionSheet(dynamic.getId(), position);// delete
																// dynamic
				}
			}
		});
		// 头像 点击之后进去显示个人信息细节
		holder.iv_icon_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a minimal user from the post's author fields, leaving the other fields
				// empty, for the profile screen.
				SimpleUser user = new SimpleUser(dynamic.getYhId(),
						dynamic.getYhNc(), "", dynamic.getHttpHytxPath(), "",
						"", "", "", "");
				Intent intent_show_info = new Intent(context,
						EaterShowUserInfoActivity.class);
				intent_show_info.putExtra("personInfoIsClickable", true);
				intent_show_info.putExtra("simpleUser", user);
				context.startActivity(intent_show_info);
			}
		});
		final List<Recomand> recomands = dynamic.getRzpl();
		final List<Priase> priases = dynamic.getRzdz();
		final List<Rzsp> rzsps = dynamic.getRzsp();
		final List<Rztp> rztps = dynamic.getRztp();
		// New child adapters on each bind, because a recycled grid may have shown another post.
		EaterHomePriaseAdapter adapter = new EaterHomePriaseAdapter(context,
				priases, options);
		EaterHomeContentAdapter contentAdapter = new EaterHomeContentAdapter(context,
				rzsps, rztps);
		holder.gridview_priase.setAdapter(adapter);
		holder.gridview.setAdapter(contentAdapter);
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 打开图片查看器
				if (rzsps != null && rzsps.size() > 0) {
					playVideo(context, rzsps.get(0).getSpDz());
				} else {
					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					intent.putExtra("image_index", position);
					if (rztps != null) {
						ArrayList<String> urls = new ArrayList<String>();
						for (int i = 0; i < rztps.size(); i++) {
							urls.add(rztps.get(i).getDtpDz());
						}
						intent.putStringArrayListExtra("image_urls", urls);
						context.startActivity(intent);
					}
				}
			}
		});
		// The container is only an anchor: it stays invisible and only its screen position is
		// used.
		holder.ll_more_container.setVisibility(View.INVISIBLE);
		holder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous target; initDataPopuptWindow then sets it to this row's post
				// and updates the like label.
				do_dynamic = null;
				int[] location = new int[2];
				holder.ll_more_container.getLocationOnScreen(location);
				initDataPopuptWindow(dynamic);
				// Measuring with UNSPECIFIED gives the popup's natural width before it is shown,
				// so its right edge can meet the anchor's left x. For example, an anchor at x=600
				// with a popup width of 240 places the popup at x=360, at the anchor's y.
				popupWindow_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				popupWindow.showAtLocation(holder.ll_more_container,
						Gravity.NO_GRAVITY,
						location[0] - popupWindow_view.getMeasuredWidth(), location[1]);
			}
		});
		holder.iv_recomand_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						RecommandInfoActivity.class);
				intent.putExtra("id", dynamic.getId());
				// The sticky event under tag "Dynamic" lets the detail activity receive the whole
				// post after it starts, while only the id goes in the intent.
				EventBus.getDefault().postSticky(dynamic, "Dynamic");
				context.startActivity(intent);
			}
		});
		MyApplication.imageLoader.displayImage(dynamic.getHttpHytxPath(),
				holder.iv_icon_title, options);
		holder.tv_gridview_title.setText(dynamic.getYhNc().trim());
		holder.tv_gridview_content.setText(dynamic.getRzNr().trim());
		// The more-comments link shows only when exactly three comments came with the post; any
		// other count hides it.
		if (recomands != null && recomands.size() == 3) {
			holder.rl_recomand_container_more.setVisibility(View.VISIBLE);
		} else {
			holder.rl_recomand_container_more.setVisibility(View.GONE);
		}
		EaterHomeRecomandAdapter recomandadapter = new EaterHomeRecomandAdapter(
				context, recomands, false);

		holder.lv.setAdapter(recomandadapter);
		if (priases != null && priases.size() > 0) {
			holder.ll_raisecontainer.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.ll_raisecontainer.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		// With no comments the divider is hidden whatever the like state, so it shows only when
		// the post has both likes and comments.
		if (recomands != null && recomands.size() > 0) {
		} else {
			holder.line.setVisibility(View.GONE);
		}
		holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Posts [post id, comment id, commenter nickname] under tag "recomand" for a
				// subscriber elsewhere; the popup's comment action posts the same shape with the
				// last two empty.
				Recomand recomand = recomands.get(position);
				String[] s = { dynamic.getId(), recomand.getId(),
						recomand.getPlYhNc() };

				EventBus.getDefault().post(s, "recomand");
			}
		});

		// The publish time is parsed and shown as relative text in the Chinese locale, with spaces
		// stripped; it is set as the hint, not the text.
		PrettyTime pt_zh = new PrettyTime(new Locale("zh"));
		String time = pt_zh.format(DateUtil.stringToDate(dynamic.getFbSj()));
		holder.tv_publish_time.setHint(time.replaceAll(" ", ""));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A post with no server id is still being published, so the detail screen is
				// refused.
				if (TextUtils.isEmpty(dynamic.getId())) {
					Toast.makeText(context, "动态正在拼命发布上传中，暂不能查看详情",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							RecommandInfoActivity.class);
					intent.putExtra("id", dynamic.getId());
					EventBus.getDefault().postSticky(dynamic, "Dynamic");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Stores the target id and row index in fields, because the sheet's callbacks receive only the
	 * sheet and a button index. The context theme is set before building so the sheet uses the
	 * iOS7 style.
	 */
	public void showActionSheet(String id, int position) {
		this.id = "";
		this.id = id;
		this.position = -1;
		this.position = position;
		context.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(context, fragmentManager)
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	private String id;
	private int position = -1;

	/**
	 * A delete already started has received id's value as its execute argument, so clearing id
	 * here affects only later reads; position is left for the delete task.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		// 也就是 当 切换活动 或者关闭相关的  actionsheet 会执行。 
		 id = "";
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		System.out.println("进来了！");
		new delrzForPhoneAyskTask().execute(id);
	}

	/**
	 * setAction replaces the action given to the constructor, so any app that handles ACTION_VIEW
	 * for video/mp4 may open the URL; startActivity throws ActivityNotFoundException if none does.
	 */
	private void playVideo(Context context, String path) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		it.setAction(Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri data = Uri.parse(path);
		// 以 mp4 类型播放视频
		it.setDataAndType(data, "video/mp4");
		context.startActivity(it);
	}

	/**
	 * Caches a row's views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		GridView gridview;
		GridView gridview_priase;
		View ll_raisecontainer;
		ImageView tv_praise_tips;
		TextView tv_delete;
		View line;
		TextView tv_publish_time;
		TextView tv_gridview_title;
		ExpandableTextView tv_gridview_content;
		ListViewForScrollView lv;
		CircleImageView iv_icon_title;
		TextView iv_recomand_more;
		View rl_recomand_container_more;
		View ll_more_container;
		ImageView tv_more;
	}

	/**
	 * Creates the dialog once and shows it only if it is not already showing.
	 */
	private void showLoadDialog() {
		if (dialog == null)
			dialog = CustomProgressDialog.createDialog(context);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The post whose popup is open; all popup handlers read it, and dzForPhoneAyskTask copies it
	 * when the task is created.
	 */
	private Dynamic do_dynamic;

	private void initDataPopuptWindow(Dynamic dynamic) {
		do_dynamic = dynamic;
		boolean isPraise = do_dynamic.isDz();
		if (isPraise) {
			tv_praise.setText("已赞");
		} else {
			tv_praise.setText("赞");
		}
	}

	View popupWindow_view;

	/**
	 * Handlers read do_dynamic at tap time, so the popup must be shown only after
	 * initDataPopuptWindow has set it.
	 */
	protected void initPopuptWindow() {
		popupWindow_view = LayoutInflater.from(context).inflate(
				R.layout.item_priase, null, false);
		tv_tousu = (TextView) popupWindow_view.findViewById(R.id.tv_tousu);
		tv_praise = (TextView) popupWindow_view.findViewById(R.id.tv_praise);
		tv_recomand = (TextView) popupWindow_view
				.findViewById(R.id.tv_recomand);
		tv_tousu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (do_dynamic.isLoading()) {
					Toast.makeText(context, "动态正在拼命发布上传中，暂不能进行投诉",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							ComplaintsActivity.class);
					intent.putExtra("id", do_dynamic.getId());
					context.startActivity(intent);
				}
				popupWindow.dismiss();
			}
		});
		tv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the id and the negated like state, so a liked post is unliked and an
				// unliked one is liked.
				popupWindow.dismiss();
				if (do_dynamic.isLoading()) {
					Toast.makeText(context, "动态正在拼命发布上传中，暂不能进行赞",
							Toast.LENGTH_SHORT).show();
				} else {
					new dzForPhoneAyskTask().execute(do_dynamic.getId(),String.valueOf(!do_dynamic.isDz()));
				}
			}
		});

		tv_recomand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (do_dynamic.isLoading()) {
					Toast.makeText(context, "动态正在拼命发布上传中，暂不能进行评论",
							Toast.LENGTH_SHORT).show();
				} else {
					String[] s = { do_dynamic.getId(), "", "" };
					EventBus.getDefault().post(s, "recomand");
				}
				popupWindow.dismiss();
			}
		});
		// Focusable, so the popup takes input focus while it is shown.
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Touches that reach the popup's own view, outside its clickable labels, close it;
		// returning false leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * params[0] is the post id and params[1] is "true" or "false", the like state being requested.
	 */
	class dzForPhoneAyskTask extends AsyncTask<String, Void, String> {
		 boolean isDz;
		 // The praised item, taken when the task is made, so the answer updates it and not a row
		 // whose popup was opened in the meantime.
		 Dynamic dynamic = do_dynamic;
		@Override
		protected String doInBackground(String... params) {
			 // Parsed in the background; onPostExecute runs afterwards and reads the same value.
			 isDz = Boolean.parseBoolean(params[1]);
			return EaterGroupService.dzForPhone(
					ConstantData.TOKEN, params[0], isDz);
		}

		@Override
		protected void onPostExecute(String result) {
			// On the "Net_Error" marker nothing is shown; any other result is parsed as JSON, and
			// a parse failure is only printed.
			boolean netError = result.equals("Net_Error");
			try {
				if (!netError) {
					JSONObject object = new JSONObject(result);
					String status = object.getString("success");

					if (!TextUtils.isEmpty(status) && status.equals("true")) {
						// On success the server change is mirrored locally rather than reloaded:
						// unliking removes the first like by the logged-in user, and liking
						// appends a like built from that user's profile with the current time.
						if (dynamic != null) {
							dynamic.setDz(isDz);
							List<Priase> lists = dynamic.getRzdz();
							if(!isDz){
								int p=-1;
								for(int i=0;i<lists.size();i++){
									Priase priase = lists.get(i);
									if(priase.getDzYhId().equals(ConstantData.loginUser.getId())){
										p=i;
										break;
									}
								}
								if(p!=-1){
									lists.remove(p);
								}
							}else{
								Priase priase = new Priase();
								priase.setDzYhId(ConstantData.loginUser.getId());
								priase.setDzYhXm(ConstantData.loginUser.getHyxm());
								priase.setHttpHytxPath(ConstantData.loginUser.getHttpHytxPath());
								priase.setRzId(dynamic.getId());
								priase.setHttpErpicPath(ConstantData.loginUser.getHttpErpicPath());
								priase.setDzYhNc(ConstantData.loginUser.getHync());
								priase.setDzRq(new Date().toLocaleString());
								lists.add(priase);
							}
						}
						notifyDataSetChanged();
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * params[0] is the server id of the post to delete.
	 */
	class delrzForPhoneAyskTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return EaterGroupService.delrzForPhone(ConstantData.TOKEN,
					params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The loading dialog closes first, whatever the outcome.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// Each failure path resets position to -1, so a stale index is not used by a later
			// reply.
			if (result.equals("Net_Error")) {
				position = -1;
				Toast.makeText(context, "删除失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject object = new JSONObject(result);
					String status = object.getString("success");

					if (!TextUtils.isEmpty(status) && status.equals("true")) {
						// The local database copy is removed first, and a failure there is only
						// printed so the row still goes. The row is then dropped by the index
						// stored in showActionSheet; for example, deleting row 2 of 5 leaves 4
						// rows and resets position to -1.
						if (position != -1) {
							try {
								Hhj_DbUtils.deleteDynamic(ConstantData.db,
										lists.get(position));
							} catch (Exception e) {
								e.printStackTrace();
							}
							lists.remove(position);// delete item from listview
							notifyDataSetChanged();
							position = -1;
						}
					} else {
						position = -1;
						Toast.makeText(context, "删除失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					position = -1;
					Toast.makeText(context, "删除失败，请检查网络！", Toast.LENGTH_LONG)
					.show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// Shows the dialog on the UI thread before the background request starts.
			showLoadDialog();
			super.onPreExecute();
		}
	}
}

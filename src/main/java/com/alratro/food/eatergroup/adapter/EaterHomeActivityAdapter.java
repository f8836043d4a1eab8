/*
 * Binds each Dynamic in the list to a row showing the author's avatar, name, text, relative
 * publish time, a media grid, a praise grid and a comment list, and reuses inflated rows through
 * ViewHolder tags. Tapping the row or its more-comments link posts the Dynamic as a sticky
 * EventBus event tagged "Dynamic" and opens RecommandInfoActivity. Every row shares one
 * PopupWindow, built in the constructor: a row's more button stores that row's Dynamic in
 * do_dynamic, and the popup's entries act on that field. Deleting and praising run in AsyncTasks
 * that change the shared data and call notifyDataSetChanged on success.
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
import com.alratro.food.eatergroup.ImagePagerActivity;
import com.alratro.food.eatergroup.RecommandInfoActivity;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.DateUtil;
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

@SuppressLint("NewApi")
public class EaterHomeActivityAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {

	/**
	 * Only the reference is kept, so removals and praise edits made here are seen by whoever
	 * supplied the list, including callers of getLists.
	 */
	private List<Dynamic> lists;
	private Context context;
	private DisplayImageOptions options;
	private String url = "http://203.0.113.10:8079/cmspf/_uploadFiles/hhj/%E5%8D%95%E5%93%81/20150804/c8c67742a81b491480d1f83ee0cc9437/61d6647c30b441aba3c91b3bd25ef2ed.jpg";
	private FragmentManager fragmentManager;
	private String id;
	/**
	 * Row index to remove after a successful delete; -1 means none, and every delete outcome
	 * resets it to -1.
	 */
	private int position = -1;
	/**
	 * Created by showLoadDialog on the first delete and reused for later ones.
	 */
	private CustomProgressDialog dialog;
	private PopupWindow popupWindow;
	View popupWindow_view;
	TextView tv_tousu;
	TextView tv_praise;
	TextView tv_recomand;
	/**
	 * Dynamic the shared popup acts on; set by initDataPopuptWindow when a row's more button is
	 * tapped, and read by the popup's listeners and by a new dzForPhoneAyskTask.
	 */
	private Dynamic do_dynamic;

	public EaterHomeActivityAdapter(Context context, List<Dynamic> lists,
			FragmentManager fragmentManager) {
		this.lists = lists;
		this.context = context;
		this.fragmentManager = fragmentManager;
		EventBus.getDefault().register(context);
		// The same avatar placeholder covers loading, empty URI and failure; RGB_565 uses two
		// bytes per pixel instead of ARGB_8888's four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang_moren)
				.showImageForEmptyUri(R.drawable.touxiang_moren)
				.showImageOnFail(R.drawable.touxiang_moren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		// The popup views must exist before any row's more button is tapped, because that click
		// sets tv_praise's text and shows popupWindow.
		initPopuptWindow();
	}

	public List<Dynamic> getLists() {
		return lists;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of an exception.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Dynamic dynamic = lists.get(position);

		ViewHolder vh = null;
		// Inflating with a null parent ignores the layout's root layout params; the holder is
		// stored as the tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eaterhome_listviewadapterview, null);
			vh = new ViewHolder();
			vh.gridview_priase = (GridView) convertView
					.findViewById(R.id.gridview_priase);
			vh.gridview = (GridView) convertView.findViewById(R.id.gridview);
			vh.ll_raisecontainer = convertView
					.findViewById(R.id.ll_raisecontainer);
			vh.line = convertView.findViewById(R.id.line);
			vh.ll_more_container = convertView
					.findViewById(R.id.ll_more_container);
			vh.tv_more = (ImageView) convertView.findViewById(R.id.tv_more);
			vh.tv_publish_time = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			vh.tv_gridview_title = (TextView) convertView
					.findViewById(R.id.tv_gridview_title);
			vh.tv_gridview_content = (ExpandableTextView) convertView
					.findViewById(R.id.tv_gridview_content);
			vh.rl_recomand_container_more = convertView
					.findViewById(R.id.rl_recomand_container_more);
			vh.iv_icon_title = (CircleImageView) convertView
					.findViewById(R.id.iv_icon_title);
			vh.iv_recomand_more = (TextView) convertView
					.findViewById(R.id.iv_recomand_more);
			vh.lv = (ListViewForScrollView) convertView.findViewById(R.id.lv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final List<Recomand> recomands = dynamic.getRzpl();
		final List<Priase> priases = dynamic.getRzdz();
		final List<Rzsp> rzsps = dynamic.getRzsp();
		final List<Rztp> rztps = dynamic.getRztp();
 
		// New child adapters are built on every bind, so a recycled row always shows the current
		// Dynamic's praises, media and comments rather than those of the row it last held.
		EaterHomePriaseAdapter adapter = new EaterHomePriaseAdapter(context,
				priases, options);
		adapter.canClick = false;
		EaterHomeContentAdapter contentAdapter = new EaterHomeContentAdapter(context,
				rzsps, rztps);

		vh.gridview_priase.setAdapter(adapter);
		vh.gridview.setAdapter(contentAdapter);
		// If the item has any Rzsp entry, every cell plays the first entry's path whichever cell
		// was tapped; otherwise all Rztp addresses go to ImagePagerActivity with the tapped index,
		// so tapping cell 2 of four images opens the pager on index 2 with four URLs.
		vh.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (rzsps != null && rzsps.size() > 0) {
					playVideo(context, rzsps.get(0).getSpDz());
				} else {

					if (rztps != null) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("image_index", position);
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

		// Invisible rather than gone, so the container keeps its place in the layout and has a
		// screen position the popup can anchor to.
		vh.ll_more_container.setVisibility(View.INVISIBLE);
		final ViewHolder holder = vh;
		vh.tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				do_dynamic = null;
				int[] location = new int[2];
				holder.ll_more_container.getLocationOnScreen(location);
				initDataPopuptWindow(dynamic);
				// Measuring with UNSPECIFIED gives the popup content its natural width before it
				// is shown, which the x offset below needs.
				popupWindow_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// The popup's right edge lines up with the container's left edge: a container at
				// x=900 and a popup 300 wide give x=600.
				popupWindow.showAtLocation(holder.ll_more_container,
						Gravity.NO_GRAVITY,
						location[0] - popupWindow_view.getMeasuredWidth(), location[1]);
			}
		});
		vh.iv_recomand_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(context, RecommandInfoActivity.class);
				intent.putExtra("id", dynamic.getId());
				// A sticky post stays available after the call, so RecommandInfoActivity can
				// collect the Dynamic once it starts; the id extra is sent alongside.
				EventBus.getDefault().postSticky(dynamic, "Dynamic");
				context.startActivity(intent);
			}
		});
		MyApplication.imageLoader.displayImage(dynamic.getHttpHytxPath(),
				vh.iv_icon_title, options);
		// Both getYhNc and getRzNr must be non-null, since trim is called on them directly.
		vh.tv_gridview_title.setText(dynamic.getYhNc().trim());
		System.out.println("日志内容::::"+dynamic.getRzNr().trim());
		vh.tv_gridview_content.setText(dynamic.getRzNr().trim());
		// The more-comments link shows only with exactly three comments; two or four hide it.
		if (recomands != null && recomands.size() == 3)
			vh.rl_recomand_container_more.setVisibility(View.VISIBLE);
		else
			vh.rl_recomand_container_more.setVisibility(View.GONE);

		EaterHomeRecomandAdapter recomandadapter = new EaterHomeRecomandAdapter(
				context, recomands, false);
		recomandadapter.canClick = false;
		vh.lv.setAdapter(recomandadapter);

		// The divider ends up visible only when both praises and comments exist: two praises and
		// no comments show the praise container but hide the line.
		if (priases != null && priases.size() > 0) {
			vh.ll_raisecontainer.setVisibility(View.VISIBLE);
			vh.line.setVisibility(View.VISIBLE);
		} else {
			vh.ll_raisecontainer.setVisibility(View.GONE);
			vh.line.setVisibility(View.GONE);
		}
		if (recomands == null || !(recomands.size() > 0)) {
			vh.line.setVisibility(View.GONE);
		}
		vh.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Posts the Dynamic id, the tapped comment's id and the commenter's nickname under
				// the "recomand" tag.
				Recomand recomand = recomands.get(position);
				String[] s = { dynamic.getId(), recomand.getId(),
						recomand.getPlYhNc() };
				EventBus.getDefault().post(s, "recomand");
			}
		});

		// A new zh-locale PrettyTime is built on every bind; spaces are stripped from the relative
		// phrase, which is set as the hint rather than the text.
		PrettyTime pt_zh = new PrettyTime(new Locale("zh"));

		String time = pt_zh.format(DateUtil.stringToDate(dynamic.getFbSj()));
		vh.tv_publish_time.setHint(time.replaceAll(" ", ""));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(context, RecommandInfoActivity.class);
				intent.putExtra("id", dynamic.getId());
				EventBus.getDefault().postSticky(dynamic, "Dynamic");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views so a recycled convertView skips repeated findViewById calls.
	 */
	class ViewHolder {
		GridView gridview;
		GridView gridview_priase;
		ImageView tv_more;
		TextView tv_publish_time;
		ListViewForScrollView lv;
		TextView tv_gridview_title;
		ExpandableTextView tv_gridview_content; // 日志内容获取
		ImageView tv_praise_tips;
		View ll_raisecontainer;
		View rl_recomand_container_more;
		View ll_more_container;
		CircleImageView iv_icon_title;
		TextView iv_recomand_more;
		View line;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		// Clears id on every dismissal, cancelled or not.
		id = "";
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Titles are checked at both index 0 and index 1, so either button order works; the title
		// equal to 投诉 opens ComplaintsActivity with id, the one equal to 删除 starts the delete
		// task, and any other index does nothing.
		String[] s = actionSheet.getOtherButtonTitles();
		if (index == 1) {

			if (s[1].equals("投诉")) {
				Intent intent = new Intent(context, ComplaintsActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			} else if (s[1].equals("删除")) {
				new delrzForPhoneAyskTask().execute(id);
			}
		}
		if (index == 0) {

			if (s[0].equals("投诉")) {
				Intent intent = new Intent(context, ComplaintsActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			} else if (s[0].equals("删除")) {
				new delrzForPhoneAyskTask().execute(id);
			}

		}

	}

	private void playVideo(Context context, String path) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		// ACTION_VIEW replaces the action string passed to the constructor, so any activity that
		// views video/mp4 can handle the intent.
		it.setAction(Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri data = Uri.parse(path);
		// setDataAndType sets both together, because setData alone would clear the type and
		// setType alone would clear the data.
		it.setDataAndType(data, "video/mp4");
		context.startActivity(it);
	}

	private void showLoadDialog() {
		if (dialog == null)
			dialog = CustomProgressDialog.createDialog(context);

		if (!dialog.isShowing())
			dialog.show();
	}

	class delrzForPhoneAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the id passed to execute.
			return EaterGroupService.delrzForPhone(ConstantData.TOKEN,
					params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			// The "Net_Error" string is checked before parsing, so a network failure skips JSON
			// handling and just shows a toast.
			if (result.equals("Net_Error")) {
				position = -1;
				Toast.makeText(context, "删除失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Success requires the "success" field to be the string "true"; a missing field throws
			// JSONException, which lands in the catch and shows the network toast.
			try {
				JSONObject object = new JSONObject(result);
				String success = object.getString("success");
				if (!TextUtils.isEmpty(success) && success.equals("true")) {
					Toast.makeText(context, "删除成功，管理人员将尽快处理！",
							Toast.LENGTH_SHORT).show();
					// Only a row index set beforehand is removed and refreshed; with -1 the list
					// stays as it is.
					if (position != -1) {
						lists.remove(position);
						notifyDataSetChanged();
						position = -1;
					}
				} else {
					position = -1;
					Toast.makeText(context, "删除失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				position = -1;
				Toast.makeText(context, "删除失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		}
	}

	private void initDataPopuptWindow(Dynamic dynamic) {
		do_dynamic = dynamic;
		// The label shows the current isDz state each time the popup opens.
		boolean isPraise = do_dynamic.isDz();
		if (isPraise)
			tv_praise.setText("已赞");
		else
			tv_praise.setText("赞");
	}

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
				Intent intent = new Intent(context, ComplaintsActivity.class);
				intent.putExtra("id", do_dynamic.getId());
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		tv_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then sends the inverted flag as a string; doInBackground parses
				// it back with Boolean.parseBoolean.
				popupWindow.dismiss();
				new dzForPhoneAyskTask().execute(do_dynamic.getId(),
						String.valueOf(!do_dynamic.isDz()));
			}
		});
		tv_recomand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same "recomand" tag as a comment tap, but with the comment id and
				// nickname left empty.
				String[] s = { do_dynamic.getId(), "", "" };

				EventBus.getDefault().post(s, "recomand");

				popupWindow.dismiss();
			}
		});
		// Built once and reused; the true argument makes it focusable while shown.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Any touch on the popup's content dismisses it; returning false leaves the event
		// unconsumed.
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

	// 点赞
	class dzForPhoneAyskTask extends AsyncTask<String, Void, String> {

		boolean isDz;
		// The praised item, taken when the task is made.
		Dynamic dynamic = do_dynamic;

		@Override
		protected String doInBackground(String... params) {
			// Parsed on the background thread and stored in the field so onPostExecute applies the
			// same value the server received.
			isDz = Boolean.parseBoolean(params[1]);
			return EaterGroupService.dzForPhone(ConstantData.TOKEN, params[0],
					isDz);
		}

		@Override
		protected void onPostExecute(String result) {

			// On a network error nothing changes and no message appears.
			if (result.equals("Net_Error")) {
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				String success = object.getString("success");
				if (!TextUtils.isEmpty(success) && success.equals("true")) {
					// The praised item is updated even if the popup was opened on another row in
					// the meantime.
					if (dynamic != null) {
						dynamic.setDz(isDz);
						List<Priase> lists = dynamic.getRzdz();
						// Unpraising removes the first entry whose getDzYhId equals the logged-in
						// user's id, and leaves the list unchanged if none matches; praising
						// appends a Priase filled from loginUser.
						if (!isDz) {
							int p = -1;
							for (int i = 0; i < lists.size(); i++) {
								Priase priase = lists.get(i);
								if (priase.getDzYhId().equals(
										ConstantData.loginUser.getId())) {
									p = i;
									break;
								}
							}
							if (p != -1)
								lists.remove(p);
						} else {
							Priase priase = new Priase();
							priase.setDzYhId(ConstantData.loginUser.getId());
							priase.setDzYhXm(ConstantData.loginUser.getHyxm());
							priase.setHttpHytxPath(ConstantData.loginUser
									.getHttpHytxPath());
							priase.setRzId(dynamic.getId());
							priase.setHttpErpicPath(ConstantData.loginUser
									.getHttpErpicPath());
							priase.setDzYhNc(ConstantData.loginUser.getHync());
							// The timestamp is the device's current time in its locale format.
							priase.setDzRq((new Date()).toLocaleString());
							lists.add(priase);
						}
					}

					// Runs on every successful response, even when dynamic is null.
					notifyDataSetChanged();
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

}

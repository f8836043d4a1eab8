/*
 * Lists nearby users with avatar, nickname, gender badge, age, signature, distance and an add
 * button. Distances come from an int array indexed by the same position as the list. Each bind
 * registers a one-shot layout listener that makes the avatar square, with a side equal to the
 * height of the row's right-hand block. Tapping add on an entry whose flag is "0" remembers that
 * entry and runs AddFriendTask, which calls EaterGroupService.addFriend with the token, the friend
 * id and an empty string. On a JSON success reply the entry's flag becomes "1" and the list
 * refreshes, so the button shows "已添加".
 */
package com.alratro.food.eatergroup.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.eatergroup.model.ImplEaterAddFriend;
import com.alratro.food.eatergroup.model.JsonEaterNearFriend;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.List;

public class EaterNearFriendAdapter extends BaseAdapter {
	private Context context;
	private List<JsonEaterNearFriend> list_near;
	private LayoutInflater inflater;

	/**
	 * Holder of the most recently bound row. It changes with every bind, so getView copies it into
	 * a final local for the layout callback.
	 */
	private ViewHolderNear vh_near;
	/**
	 * Set when add is tapped and read in onPostExecute. It is the entry whose flag becomes "1" on
	 * success.
	 */
	private JsonEaterNearFriend selected_tmp_near_friend;

	/**
	 * Parallel to list_near: arr_distance[i] is the figure shown for row i. An empty array blanks
	 * every distance.
	 */
	private int[] arr_distance;
	private CustomProgressDialog add_friend_dialog;
	private AddFriendTask add_task;
	/**
	 * Shared by all rows. Each layout callback overwrites it before using it.
	 */
	private int tmp_height = 0;

	public EaterNearFriendAdapter(List<JsonEaterNearFriend> list, Context cxt,
			int[] arr_dis) {
		this.context = cxt;
		this.list_near = list;
		this.inflater = LayoutInflater.from(context);

		this.arr_distance = arr_dis;
	}

	@Override
	public int getCount() {
		return list_near != null ? list_near.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_near.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and cache their view lookups in a holder tagged on the view.
		// Recycled rows fetch that holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_eater_near_friend,
					null);
			vh_near = new ViewHolderNear();
			vh_near.near_iv_pic = (CircleImageView) convertView
					.findViewById(R.id.iv_eater_near_friend_adapter_pic);
			vh_near.near_tv_nc = (TextView) convertView
					.findViewById(R.id.tv_eater_near_friend_adapter_hync);
			vh_near.near_iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_eater_near_friend_adapter_gender);
			vh_near.near_layout_gender_bg = convertView
					.findViewById(R.id.layout_eater_near_friend_adapter_gender);
			vh_near.near_tv_age = (TextView) convertView
					.findViewById(R.id.tv_eater_near_friend_adapter_age);
			vh_near.near_tv_signature = (TextView) convertView
					.findViewById(R.id.tv_eater_near_friend_adapter_signature);
			vh_near.near_tv_howfar = (TextView) convertView
					.findViewById(R.id.tv_eater_near_friend_adapter_km);
			vh_near.near_btn_add = (Button) convertView
					.findViewById(R.id.btn_eater_near_friend_adapter_add);
			vh_near.layout_center_height = convertView
					.findViewById(R.id.layout_eate_nearr_friend_adapter_right);

			convertView.setTag(vh_near);
		} else {
			vh_near = (ViewHolderNear) convertView.getTag();
		}

		// 每一行的监听器只调整本行的头像
		final ViewHolderNear holder = vh_near;
		ViewTreeObserver vto = holder.layout_center_height
				.getViewTreeObserver();
		// The listener removes itself on its first call, so it runs once per bind. It sets the
		// avatar's width and height to the block's measured height, so a 120 px block gives a
		// 120×120 avatar.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				holder.layout_center_height.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				tmp_height = holder.layout_center_height.getHeight();
				System.out.println("---- AAAA Near Friend Center Height ----"
						+ tmp_height);

				RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.near_iv_pic
						.getLayoutParams();
				lp.height = tmp_height;
				lp.width = tmp_height;
				holder.near_iv_pic.setLayoutParams(lp);
			}
		});

		final JsonEaterNearFriend tmp_near_friend = list_near.get(position);

		// An empty avatar path shows the default drawable instead of loading a URL.
		if (TextUtils.isEmpty(tmp_near_friend.getHttpHytxPath())) {
			vh_near.near_iv_pic.setImageResource(R.drawable.gerenzhongxin_moren);
		} else {
			String img_url = tmp_near_friend.getHttpHytxPath();

			PhotoUtils.loadPersonImage(img_url, vh_near.near_iv_pic);
		}

		if (TextUtils.isEmpty(tmp_near_friend.getHync())) {
			vh_near.near_tv_nc.setText("游客");
		} else {
			vh_near.near_tv_nc.setText(tmp_near_friend.getHync());
		}

		// An empty sex value and "男" both show the boy badge. Any other non-empty value shows the
		// girl badge.
		if (TextUtils.isEmpty(tmp_near_friend.getSex())) {
			vh_near.near_layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_boy);
			vh_near.near_iv_gender.setImageResource(R.drawable.boy);
		} else if (tmp_near_friend.getSex().equals("男")) {
			vh_near.near_layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_boy);
			vh_near.near_iv_gender.setImageResource(R.drawable.boy);
		} else {
			vh_near.near_layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_girl);
			vh_near.near_iv_gender.setImageResource(R.drawable.girl);
		}

		if (TextUtils.isEmpty(tmp_near_friend.getAge())) {
			vh_near.near_tv_age.setText("18");
		} else {
			vh_near.near_tv_age.setText(tmp_near_friend.getAge());
		}

		if (TextUtils.isEmpty(tmp_near_friend.getSignature())) {
			vh_near.near_tv_signature.setText("这家伙很懒，什么都没有留下...");
		} else {
			vh_near.near_tv_signature.setText(tmp_near_friend.getSignature());
		}

		// When the array is non-empty, position indexes it directly. For example, arr_distance[2]
		// = 350 shows "距离350米" on row 2.
		if (arr_distance.length == 0) {
			vh_near.near_tv_howfar.setText("");
		} else {
			vh_near.near_tv_howfar.setText("距离" + arr_distance[position] + "米");
		}

		// Flag "0" gives the "添加" label and unselected background. Any other value gives "已添加"
		// with the selected background.
		if (tmp_near_friend.getFlag().equals("0")) {
			vh_near.near_btn_add.setText("添加");
			vh_near.near_btn_add
					.setBackgroundResource(R.drawable.eater_btn_bg_corners_allow_un_select);
		} else {
			vh_near.near_btn_add.setText("已添加");
			vh_near.near_btn_add
					.setBackgroundResource(R.drawable.eater_btn_bg_corners_had_allowed_select);
		}

		vh_near.near_btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The captured entry's flag is checked again at click time, so tapping a row whose
				// flag is not "0" does nothing.
				if (tmp_near_friend.getFlag().equals("0")) {
					// 申请 加好友
					selected_tmp_near_friend = tmp_near_friend;
					add_task = new AddFriendTask();
					// The third argument, stored as sqFjxx, is always sent as an empty string
					// here.
					add_task.execute(ConstantData.TOKEN, tmp_near_friend.getId(), "");
				}
			}
		});

		return convertView;
	}

	class ViewHolderNear {
		public CircleImageView near_iv_pic;
		public TextView near_tv_nc;
		public View near_layout_gender_bg;
		public ImageView near_iv_gender;
		public TextView near_tv_age;
		public TextView near_tv_signature;
		public TextView near_tv_howfar;
		public Button near_btn_add;
		public View layout_center_height;
	}

	class AddFriendTask extends AsyncTask<String, Void, String> {
		/**
		 * These fields record the parameters, but the request is built from params directly.
		 */
		String token;
		String friend_id;
		String sqFjxx;

		@Override
		protected void onPreExecute() {
			// Each task creates a new progress dialog and replaces the reference to any earlier
			// one.
			add_friend_dialog = CustomProgressDialog.createDialog(context);
			add_friend_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			token = params[0];
			friend_id = params[1];
			sqFjxx = params[2];

			return EaterGroupService.addFriend(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			add_friend_dialog.cancel();
			// "Net_Error" only shows a network toast; nothing is parsed.
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Any exception from parsing, or from a null success value, is caught and printed.
				// In that case the flag and the list stay unchanged.
				try {
					Gson gson = new Gson();
					ImplEaterAddFriend impl_add_f = gson.fromJson(result,
							ImplEaterAddFriend.class);
					String add_msg = impl_add_f.getMessage();
					if (impl_add_f.getSuccess().equals("true")) {
						Toast.makeText(context, "添加好友成功...",
								Toast.LENGTH_SHORT).show();

						// 改变list内存中集合的已添加属性
						selected_tmp_near_friend.setFlag("1");
						// Rebinding the rows makes the button pick up the new flag.
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, add_msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

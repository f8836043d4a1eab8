/*
 * List adapter showing users returned by the server, each row with avatar, nickname, gender badge,
 * age, signature and an add-friend button. getView fills each field, falling back to fixed
 * defaults when a value is empty. Tapping the button on a row whose flag is "0" records that row's
 * item in selected_from_server and starts AddFriendTask, which shows a progress dialog, calls
 * EaterGroupService.addFriend off the main thread and parses the JSON reply with Gson. On success
 * the item's flag becomes "1" and the list is redrawn so the row shows as added.
 */
package com.alratro.food.eatergroup.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.eatergroup.model.ImplEaterAddFriend;
import com.alratro.food.eatergroup.model.JsonFriendFromServer;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.List;

public class EaterFriendFromServerAdapter extends BaseAdapter {

	private List<JsonFriendFromServer> list_from_server;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row most recently bound in getView and is also read by AddFriendTask
	 * after a request finishes.
	 */
	private ViewHolder vh;
	private Context context;
	private Gson gson = new Gson();
	/**
	 * The item whose add request is in flight; onPostExecute marks this one as added.
	 */
	private JsonFriendFromServer selected_from_server;
	private CustomProgressDialog add_friend_dialog;

	public EaterFriendFromServerAdapter(List<JsonFriendFromServer> list_from_server, Context context) {
		super();
		this.list_from_server = list_from_server;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return list_from_server != null ? list_from_server.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_from_server.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and looked up; recycled views reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_eater_add_friend_from_server, null);
			vh = new ViewHolder();
			vh.iv_from_server_pic = (CircleImageView) convertView
					.findViewById(R.id.iv_eater_add_friend_adapter_pic);
			vh.tv_from_server_name = (TextView) convertView.findViewById(R.id.tv_eater_add_friend_adapter_name);
			vh.layout_gender_bg = convertView.findViewById(R.id.layout_eater_add_friend_adapter_gender);
			vh.iv_from_server_gender = (ImageView) convertView.findViewById(R.id.iv_eater_add_friend_adapter_gender);
			vh.tv_from_server_age = (TextView) convertView.findViewById(R.id.tv_eater_add_friend_adapter_age);
			vh.tv_from_server_signature = (TextView) convertView
					.findViewById(R.id.tv_eater_add_friend_adapter_signature);
			vh.btn_from_server_add = (Button) convertView.findViewById(R.id.btn_eater_add_friend_add);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final JsonFriendFromServer from_server = (JsonFriendFromServer) getItem(position);

		// 头像
		if (TextUtils.isEmpty(from_server.getHttpHytxPath())) {
			// An empty avatar path shows the placeholder drawable instead of loading from the
			// network.
			vh.iv_from_server_pic.setImageResource(R.drawable.weijiazai);
		} else {
			PhotoUtils.loadPersonImage(from_server.getHttpHytxPath(), vh.iv_from_server_pic);
		}

		// 姓名
		if (TextUtils.isEmpty(from_server.getHync())) {
			// An empty nickname is shown as "游客".
			vh.tv_from_server_name.setText("游客");
		} else {
			vh.tv_from_server_name.setText(from_server.getHync());
		}

		// 性别样式
		if (TextUtils.isEmpty(from_server.getSex())) {
			// An empty gender uses the boy style.
			vh.layout_gender_bg.setBackgroundResource(R.drawable.eater_show_gender_boy);
			vh.iv_from_server_gender.setImageResource(R.drawable.boy);
		} else {
			// Only an exact "男" gets the boy style; any other non-empty value gets the girl style.
			if (from_server.getSex().equals("男")) {
				vh.layout_gender_bg.setBackgroundResource(R.drawable.eater_show_gender_boy);
				vh.iv_from_server_gender.setImageResource(R.drawable.boy);
			} else {
				vh.layout_gender_bg.setBackgroundResource(R.drawable.eater_show_gender_girl);
				vh.iv_from_server_gender.setImageResource(R.drawable.girl);
			}
		}

		// 年龄
		if (TextUtils.isEmpty(from_server.getAge())) {
			// An empty age is shown as "18".
			vh.tv_from_server_age.setText("18");
		} else {
			vh.tv_from_server_age.setText(from_server.getAge());
		}

		// 个性签名
		if (TextUtils.isEmpty(from_server.getSignature())) {
			// An empty signature is replaced by a fixed placeholder sentence.
			vh.tv_from_server_signature.setText("这家伙很懒什么都没有留下");
		} else {
			vh.tv_from_server_signature.setText(from_server.getSignature());
		}

		// 添加好友
		if (from_server.getFrom_server_flag().equals("0")) {
			// Flag "0" means not yet added; any other value shows the row as already added.
			vh.btn_from_server_add.setText("添加");
			vh.btn_from_server_add.setBackgroundResource(R.drawable.eater_btn_bg_corners_allow_un_select);
		} else {
			vh.btn_from_server_add.setText("已添加");
			vh.btn_from_server_add.setBackgroundResource(R.drawable.eater_btn_bg_corners_had_allowed_select);
		}

		// 添加 按钮点击
		vh.btn_from_server_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The flag is read again at tap time, so a row already marked added does not send
				// another request.
				if (from_server.getFrom_server_flag().equals("0")) {
					selected_from_server = from_server;
					// Arguments are the token, the target user's id and an empty third value, read
					// by position in doInBackground.
					new AddFriendTask().execute(new String[] { ConstantData.TOKEN, from_server.getId(), "" });
				}
			}
		});

		return convertView;
	}

	class AddFriendTask extends AsyncTask<String, Void, String> {

		String token;
		String friend_id;
		String sqFjxx;

		@Override
		protected void onPreExecute() {
			add_friend_dialog = CustomProgressDialog.createDialog(context);
			add_friend_dialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			if (add_friend_dialog != null && add_friend_dialog.isShowing()) {
				// Cancels the loading dialog whatever the outcome, before the result is inspected.
				add_friend_dialog.cancel();
			}
			add_friend_dialog.cancel();
			// "Net_Error" is the string the service call returns for a network failure; anything
			// else is treated as a JSON reply.
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// A reply Gson cannot parse, or one missing fields, throws into the catch
					// below, so the user sees no message.
					ImplEaterAddFriend impl_add_f = gson.fromJson(result, ImplEaterAddFriend.class);
					String add_msg = impl_add_f.getMessage();
					// Success is the string "true" in the reply; on failure the server's own
					// message is shown.
					if (impl_add_f.getSuccess().equals("true")) {
						Toast.makeText(context, "添加好友成功...", Toast.LENGTH_SHORT).show();
						// 更改好友服务器数据源
						selected_from_server.setFrom_server_flag("1");
						vh.btn_from_server_add.setClickable(false);
						vh.btn_from_server_add.setPressed(false);
						// Redraws the list so the changed flag is applied to the visible row.
						EaterFriendFromServerAdapter.this.notifyDataSetChanged();
					} else {
						Toast.makeText(context, add_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			token = params[0];
			friend_id = params[1];
			sqFjxx = params[2];
			// The call uses the params directly; the fields above only keep copies of them.
			return EaterGroupService.addFriend(params[0], params[1], params[2]);
		}

	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class ViewHolder {
		public CircleImageView iv_from_server_pic;
		public TextView tv_from_server_name;
		public View layout_gender_bg;
		public ImageView iv_from_server_gender;
		public TextView tv_from_server_age;
		public TextView tv_from_server_signature;
		public Button btn_from_server_add;
		public TextView tv_from_server_km;
		public View layout_center_height;
	}
}

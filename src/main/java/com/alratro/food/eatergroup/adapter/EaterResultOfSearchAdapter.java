/*
 * Lists user search results with avatar, name, gender badge, age, signature and an add button. The
 * button starts an AddFriendTask that calls EaterGroupService.addFriend, parses the reply with
 * Gson into ImplEaterAddFriend and, on success, marks the row as added and redraws. Progress is
 * shown through one dialog field shared by all tasks.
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
import com.alratro.food.eatergroup.model.JsonPersonSearchResult;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.List;

/**
 * 搜索好友的结果列表，每行可以添加好友
 */
public class EaterResultOfSearchAdapter extends BaseAdapter {

	private List<JsonPersonSearchResult> list_result;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One Gson instance is reused for every reply.
	 */
	private Gson gson = new Gson();
	private CustomProgressDialog add_friend_dialog;

	public EaterResultOfSearchAdapter(List<JsonPersonSearchResult> list_result, Context context) {
		super();
		this.list_result = list_result;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_result != null ? list_result.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_eater_add_friend_from_server, null);
			vh = new ViewHolder();
			vh.iv_pic = (CircleImageView) convertView.findViewById(R.id.iv_eater_add_friend_adapter_pic);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_eater_add_friend_adapter_name);
			vh.layout_gender_bg = convertView.findViewById(R.id.layout_eater_add_friend_adapter_gender);
			vh.iv_gender = (ImageView) convertView.findViewById(R.id.iv_eater_add_friend_adapter_gender);
			vh.tv_age = (TextView) convertView.findViewById(R.id.tv_eater_add_friend_adapter_age);
			vh.tv_signature = (TextView) convertView.findViewById(R.id.tv_eater_add_friend_adapter_signature);
			vh.btn_add = (Button) convertView.findViewById(R.id.btn_eater_add_friend_add);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The row's item is captured as final, so the click listener, reset on every bind for
		// recycled views, always refers to this position's result.
		final JsonPersonSearchResult result = (JsonPersonSearchResult) getItem(position);
		if (TextUtils.isEmpty(result.getHttpHytxPath())) {
			vh.iv_pic.setImageResource(R.drawable.weijiazai);
		} else {
			PhotoUtils.loadPersonImage(result.getHttpHytxPath(), vh.iv_pic);
		}
		vh.tv_name.setText(TextUtils.isEmpty(result.getHync()) ? "游客" : result.getHync());
		// Only the exact value 女 selects the girl style; any other value, or null, shows the boy
		// style.
		if ("女".equals(result.getSex())) {
			vh.layout_gender_bg.setBackgroundResource(R.drawable.eater_show_gender_girl);
			vh.iv_gender.setImageResource(R.drawable.girl);
		} else {
			vh.layout_gender_bg.setBackgroundResource(R.drawable.eater_show_gender_boy);
			vh.iv_gender.setImageResource(R.drawable.boy);
		}
		// A missing age falls back to 18, and a missing signature to a default line.
		vh.tv_age.setText(TextUtils.isEmpty(result.getAge()) ? "18" : result.getAge());
		vh.tv_signature.setText(TextUtils.isEmpty(result.getSignature()) ? "这家伙很懒什么都没有留下"
				: result.getSignature());
		// Flag 1 marks someone already added: the button shows 已添加 and its click does nothing. Any
		// other flag shows 添加.
		if ("1".equals(result.getFlag())) {
			vh.btn_add.setText("已添加");
			vh.btn_add.setBackgroundResource(R.drawable.eater_btn_bg_corners_had_allowed_select);
		} else {
			vh.btn_add.setText("添加");
			vh.btn_add.setBackgroundResource(R.drawable.eater_btn_bg_corners_allow_un_select);
		}
		vh.btn_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!"1".equals(result.getFlag())) {
					// The arguments are the token, the result id and an empty string, read back in
					// doInBackground as params 0, 1 and 2.
					new AddFriendTask(result).execute(ConstantData.TOKEN, result.getId(), "");
				}
			}
		});
		return convertView;
	}

	class AddFriendTask extends AsyncTask<String, Void, String> {
		private JsonPersonSearchResult result;

		AddFriendTask(JsonPersonSearchResult result) {
			this.result = result;
		}

		@Override
		protected void onPreExecute() {
			add_friend_dialog = CustomProgressDialog.createDialog(context);
			add_friend_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return EaterGroupService.addFriend(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String answer) {
			add_friend_dialog.cancel();
			// Net_Error shows the network toast and stops before Gson parsing.
			if (answer.equals("Net_Error")) {
				Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				ImplEaterAddFriend impl_add_f = gson.fromJson(answer, ImplEaterAddFriend.class);
				// On success the flag is set to 1 on the shared result object, so the redraw flips
				// the button to 已添加 and later clicks are ignored. A Gson or null error is only
				// printed.
				if (impl_add_f.getSuccess().equals("true")) {
					Toast.makeText(context, "添加好友成功...", Toast.LENGTH_SHORT).show();
					result.setFlag("1");
					notifyDataSetChanged();
				} else {
					// A success value other than true shows the server's message.
					Toast.makeText(context, impl_add_f.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the seven views of one row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView iv_pic;
		TextView tv_name;
		View layout_gender_bg;
		ImageView iv_gender;
		TextView tv_age;
		TextView tv_signature;
		Button btn_add;
	}
}

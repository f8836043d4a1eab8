/*
 * Shows pending friend requests with allow and refuse buttons. A click starts an AnswerTask that
 * calls EaterGroupService off the main thread. On a success reply, the request is dropped from the
 * shared list, the list is redrawn and FriendFragment is told the new count. The progress dialog
 * lives in one adapter field that each task creates before its call and cancels after it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.eatergroup.fragment.FriendFragment;
import com.alratro.food.eatergroup.model.JsonPersonCheckWhoRequest;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 好友请求列表：每行可以同意或拒绝，处理后从列表中移除并更新请求个数
 */
public class EaterRequestOfFriendAdapter extends BaseAdapter {

	private List<JsonPersonCheckWhoRequest> list_request;
	private Context context;
	private FriendFragment friend_frag;
	private LayoutInflater inflater;
	private CustomProgressDialog dialog;

	public EaterRequestOfFriendAdapter(List<JsonPersonCheckWhoRequest> list, Context context,
			FriendFragment frag) {
		super();
		this.list_request = list;
		this.context = context;
		this.friend_frag = frag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_request != null ? list_request.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_request.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_eater_friend_request, null);
			vh = new ViewHolder();
			vh.iv_pic = (CircleImageView) convertView.findViewById(R.id.iv_eater_friend_request_adapter_pic);
			vh.tv_nc = (TextView) convertView.findViewById(R.id.tv_eater_friend_request_adapter_hync);
			vh.tv_fjxx = (TextView) convertView.findViewById(R.id.tv_eater_friend_request_adapter_fjxx);
			vh.btn_allow = (Button) convertView.findViewById(R.id.btn_eater_friend_request_allow);
			vh.btn_refuse = (Button) convertView.findViewById(R.id.btn_eater_friend_request_refuse);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The item is read on each bind and captured as final, so the listeners below act on this
		// row's request. They are reassigned on every bind because row views are recycled.
		final JsonPersonCheckWhoRequest request = (JsonPersonCheckWhoRequest) getItem(position);
		// An empty avatar path shows the default drawable, an empty nickname shows 游客, and empty
		// extra text shows a default request line.
		if (TextUtils.isEmpty(request.getHttpHytxPath())) {
			vh.iv_pic.setImageResource(R.drawable.gerenzhongxin_moren);
		} else {
			PhotoUtils.loadPersonImage(request.getHttpHytxPath(), vh.iv_pic);
		}
		vh.tv_nc.setText(TextUtils.isEmpty(request.getHync()) ? "游客" : request.getHync());
		vh.tv_fjxx.setText(TextUtils.isEmpty(request.getSqFjxx()) ? "请求添加你为好友" : request.getSqFjxx());
		vh.btn_allow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AnswerTask(request, true).execute();
			}
		});
		vh.btn_refuse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AnswerTask(request, false).execute();
			}
		});
		return convertView;
	}

	/**
	 * 同意或拒绝一个好友请求
	 */
	class AnswerTask extends AsyncTask<Void, Void, String> {
		/**
		 * The request being answered and whether to allow it are fixed per task, so each click
		 * makes a new task.
		 */
		private JsonPersonCheckWhoRequest request;
		private boolean allow;

		AnswerTask(JsonPersonCheckWhoRequest request, boolean allow) {
			this.request = request;
			this.allow = allow;
		}

		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.createDialog(context);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			if (allow) {
				// Both calls send the global token and the request's Hyqqyzid; a refusal passes an
				// empty string as its third argument.
				return EaterGroupService.requestOfFriendAllow(ConstantData.TOKEN, request.getHyqqyzid());
			}
			return EaterGroupService.requestOfFriendRefuse(ConstantData.TOKEN, request.getHyqqyzid(), "");
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// The literal Net_Error reply is handled before parsing and only shows the network
			// toast.
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				// Only a success value equal to the string true removes the request. With three
				// requests, a success leaves two and the fragment receives 2. Any other value
				// shows the server's message, and a parse error shows the network toast.
				if (object.getString("success").equals("true")) {
					list_request.remove(request);
					notifyDataSetChanged();
					friend_frag.setRequestCount(list_request.size());
					Toast.makeText(context, allow ? "已同意" : "已拒绝", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ViewHolder {
		CircleImageView iv_pic;
		TextView tv_nc;
		TextView tv_fjxx;
		Button btn_allow;
		Button btn_refuse;
	}
}

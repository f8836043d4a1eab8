/*
 * Shows the user's friends in swipeable rows, each with avatar, nickname, gender badge, age and
 * signature, and defaults when a field is empty. Swiping reveals a delete button, and confirming
 * in a dialog runs DeleteFriendTask, which calls EaterGroupService.deleteFriend with the stored
 * token. On a JSON success reply the task removes the friend from the list, deletes the friend's
 * dynamics from the local database and drops the row from the swipe manager. It then either hands
 * an empty list to FriendFragment or refreshes the adapter, and posts an "updateDynamic" event on
 * EventBus. delete_convertView carries the confirmed row from the dialog to the task's completion.
 */
package com.alratro.food.eatergroup.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.google.gson.Gson;
import com.alratro.food.eatergroup.fragment.FriendFragment;
import com.alratro.food.eatergroup.model.ImplEaterDeleteFriend;
import com.alratro.food.eatergroup.model.JsonPersonFriendList;
import com.alratro.food.model.ConstantData;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.utils.PhotoUtils;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class EaterListOfFriendAdapter extends BaseSwipeAdapter {

	private Context context;

	private List<JsonPersonFriendList> friend_list;
	private LayoutInflater inflater;
	/**
	 * Set in the confirm handler and read in onPostExecute. It holds the row of the most recently
	 * confirmed deletion.
	 */
	private View delete_convertView; // 被删除的view
	/**
	 * Created lazily once, then reused by every delete task through showDeleteDialog.
	 */
	private CustomProgressDialog delete_dialog;

	private FriendFragment friend_frag;

	/**
	 * Leaves the list, inflater and fragment unset, so getCount reports zero rows.
	 */
	public EaterListOfFriendAdapter(Context cxt) {
		this.context = cxt;
	}

	public EaterListOfFriendAdapter(List<JsonPersonFriendList> list, Context cxt,
			FriendFragment frag) {
		this.context = cxt;
		this.friend_list = list;
		this.inflater = LayoutInflater.from(context);

		System.out.println("---EaterListOfFriendAdapter 中，带参数的构造函数执行了---");

		this.friend_frag = frag;

	}

	@Override
	public int getCount() {
		System.out.println("---EaterListOfFriendAdapter 中的getCount()执行了---");
		return friend_list != null ? friend_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		System.out.println("---EaterListOfFriendAdapter 中的getItem()执行了---");
		return friend_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		System.out.println("---EaterListOfFriendAdapter 中的getItemId()执行了---");
		return position;
	}

	/**
	 * The swipe adapter calls this for new and recycled rows alike. No holder caches the lookups,
	 * so every view is found and every field rewritten on each call.
	 */
	@Override
	public void fillValues(final int position, final View convertView) {
		CircleImageView iv_list_pic = (CircleImageView) convertView
				.findViewById(R.id.iv_eater_friend_list_adapter_pic);
		TextView tv_list_hyxm = (TextView) convertView
				.findViewById(R.id.tv_eater_friend_list_adapter_hyxm);
		RelativeLayout layout_gender_bg = (RelativeLayout) convertView
				.findViewById(R.id.layout_eater_friend_list_adapter_gender);
		ImageView iv_list_gender = (ImageView) convertView
				.findViewById(R.id.iv_eater_friend_list_adapter_gender);
		TextView tv_list_age = (TextView) convertView
				.findViewById(R.id.tv_eater_friend_list_adapter_age);
		TextView tv_list_introduce = (TextView) convertView
				.findViewById(R.id.tv_eater_friend_list_adapter_signature);
		Button btn_del = (Button) convertView
				.findViewById(R.id.btn_delete_friend);

		JsonPersonFriendList show = (JsonPersonFriendList) getItem(position);

		if (TextUtils.isEmpty(show.getHttpHytxPath())) {
			iv_list_pic.setImageResource(R.drawable.gerenzhongxin_moren);
		} else {
			String img_url = show.getHttpHytxPath();
			PhotoUtils.loadPersonImage(img_url, iv_list_pic);
		}

		if (TextUtils.isEmpty(show.getHync())) {
			tv_list_hyxm.setText("游客");
		} else {
			tv_list_hyxm.setText(show.getHync());
		}

		// An empty sex value and "男" both show the boy badge. Any other non-empty value shows the
		// girl badge.
		if (TextUtils.isEmpty(show.getSex())) {
			layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_boy);
			iv_list_gender.setImageResource(R.drawable.boy);
		} else if (show.getSex().equals("男")) {
			layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_boy);
			iv_list_gender.setImageResource(R.drawable.boy);
		} else {
			layout_gender_bg
					.setBackgroundResource(R.drawable.eater_show_gender_girl);
			iv_list_gender.setImageResource(R.drawable.girl);
		}

		// An empty age is shown as "18" rather than left blank.
		if (TextUtils.isEmpty(show.getAge())) {
			tv_list_age.setText("18");
		} else {
			tv_list_age.setText(show.getAge());
		}

		if (TextUtils.isEmpty(show.getSignature())) {
			tv_list_introduce.setText("这家伙很懒，什么都没有留下");
		} else {
			tv_list_introduce.setText(show.getSignature());
		}

		System.out.println("---好友Id---" + show.getId());

		// The listener captures this bind's position and convertView. friend_list.get(position) is
		// evaluated only on confirm, so it indexes the list as it stands at that moment.
		btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出对话框
				AlertDialog del_dialog = new AlertDialog.Builder(context)
						.setMessage("是否删除此好友？")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										delete_convertView = convertView;
										
										System.out
												.println("---要删除的好友Id---"
														+ friend_list
																.get(position)
																.getId());
										// The position travels as a string and doInBackground
										// parses it back. For example, position 3 is sent as "3"
										// and becomes location 3.
										new DeleteFriendTask()
												.execute(friend_list
														.get(position).getId(),
														position + "");
									}
								}).create();
				del_dialog.show();
			}
		});

		System.out
				.println("---EaterListOfFriendAdapter 中的fillValues()执行了---");
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated without a parent; fillValues populates it afterwards.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.listview_eater_friend_list, null);
		System.out
				.println("---EaterListOfFriendAdapter 中的generateView()执行了---");
		return convertView;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		System.out
				.println("---EaterListOfFriendAdapter 中的getSwipeLayoutResourceId()执行了---");
		// Tells the swipe library which view inside the row layout is the SwipeLayout it manages.
		return R.id.swipe_friend;

	}

	class DeleteFriendTask extends AsyncTask<String, Void, String> {

		private String meHaoyouId = "";
		/**
		 * Stays -1 until doInBackground parses it. onPostExecute runs after that step, so it
		 * always sees the parsed index.
		 */
		private int location = -1;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the network call starts.
			showDeleteDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			delete_dialog.cancel();
			// The literal "Net_Error" is treated as a network failure. Any other result is parsed
			// as ImplEaterDeleteFriend JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "删除好友失败，请检查网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				ImplEaterDeleteFriend impl_del = gson.fromJson(result,
						ImplEaterDeleteFriend.class);
				String del_msg = impl_del.getMessage();
				if (impl_del.getSuccess().equals("true")) {
					
					// Closes every open swipe row before the data shifts, so no row stays swiped
					// open over a different friend.
					mItemManger.closeAllItems();
					
					// 从本地数据库删除 对应的 好友的 动态
					String friendId = friend_list.get(location).getId();
					
					// The friend id is read before the list removal, because location indexes the
					// list as it was. The local delete runs only with a database handle and a
					// non-empty id.
					if (ConstantData.db != null && !TextUtils.isEmpty(friendId)) {
						System.out.println("进来删除了" + friendId);
						Hhj_DbUtils.deleteDynamic(ConstantData.db, friendId);
					} 
					
					// 更新UI
					friend_list.remove(location);
					// The cast requires the row's root view to be the SwipeLayout itself.
					mItemManger
							.removeShownLayouts((SwipeLayout) delete_convertView);
					// With no friends left, the fragment switches to its empty state instead of
					// the adapter refreshing.
					if (friend_list.size() == 0) {
						friend_frag.setFriendListViewWhenSizeZero();
					} else {
						notifyDataSetChanged();
					}
					
					// 通知修改动态信息
					EventBus.getDefault().post("", "updateDynamic");
					
					// Cleared so the adapter no longer holds the removed row's view.
					delete_convertView = null;
					System.out.println("---要删除的好友position---" + location);
				} else {
					Toast.makeText(context, del_msg, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			meHaoyouId = params[0];
			location = Integer.parseInt(params[1]);
			return EaterGroupService.deleteFriend(ConstantData.TOKEN,
					params[0]);
		}

	}

	/**
	 * The first call creates and shows the dialog. Later calls show it again only if it is hidden,
	 * so a showing dialog is never shown twice.
	 */
	private void showDeleteDialog() {
		if (delete_dialog == null) {
			delete_dialog = CustomProgressDialog.createDialog(context);
			delete_dialog.show();
		}
		if (!delete_dialog.isShowing()) {
			delete_dialog.show();
		}
	}
}

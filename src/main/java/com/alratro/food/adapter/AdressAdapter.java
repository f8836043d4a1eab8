/*
 * Binds delivery addresses to swipeable rows and handles selecting, editing, deleting and setting
 * a default. fillValues highlights the row whose id equals adressId, passes that row to the
 * hosting AdressesActivity and sticky-posts it as "selected_adress"; context must be that
 * activity. Delete and set-default run AsyncTasks that call PlaceService and share one progress
 * dialog through showDialog. On a JSON reply whose success is "true", they edit the adresses list
 * in place and refresh the list. If the affected address is the selected one, setActivityFlag
 * tells the activity.
 */
package com.alratro.food.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.service.PlaceService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.AdressesActivity;
import com.calmero.food.ModifyAdressActivity;
import com.calmero.food.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 选择收货地址的适配器
 */

@SuppressLint("NewApi")
public class AdressAdapter extends BaseSwipeAdapter {
	private Context context;
	private List<OrderAdress> adresses;// 地址列表数据
	/**
	 * Row chosen for deletion, recorded when the user confirms; it is removed from the swipe
	 * manager and cleared after a successful delete.
	 */
	private View delete_convertView;// 待删除的item
	/**
	 * Created lazily and shared by the delete and set-default tasks.
	 */
	private CustomProgressDialog deleteAdress_dialog;
	/**
	 * The last bound row whose sfmr is "true". After a successful set-default it is swapped for
	 * the new default, so the old one can be marked "false" without rebinding.
	 */
	private OrderAdress defaultOrderAdress;// 默认地址
	/**
	 * Id of the selected address. It is compared with each bound row, with the row being edited
	 * and with the deleted id, so it must not be null when rows are bound.
	 */
	private String adressId;
	

	public AdressAdapter(Context context, List<OrderAdress> adresses,
			String adressId) {
		super();
		this.context = context;
		this.adresses = adresses;
		this.adressId = adressId;
	}
	

	/**
	 * Leaves adresses null, so getCount reports 0 until data is supplied.
	 */
	public AdressAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.adresses == null ? 0 : this.adresses.size();
	}

	@Override
	public Object getItem(int position) {
		return adresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void fillValues(final int position, final View convertView) {
		// The row root must be the SwipeLayout, matching getSwipeLayoutResourceId, because
		// view.close() is called on it.
		final SwipeLayout view = (SwipeLayout) convertView;
		final OrderAdress adress = adresses.get(position);
		
		System.out
		.println("--AddressActivity.Adapter是否运行了-sfyzt-"+adress.getSfYzx());
		System.out
		.println("--AddressActivity.Adapter是否运行了-lxr-"+adress.getLxr());
		System.out
		.println("--AddressActivity.Adapter是否运行了-id-"+adress.getId());
		System.out
		.println("--AddressActivity.Adapter是否运行了-getHhjPsQy-"+adress.getHhjPsQy());
		System.out
		.println("--AddressActivity.Adapter是否运行了-xxdz-"+adress.getXxdz());
		
		// 选中框Id
		if (adressId.equals(adress.getId())) {
			// Sticky, so subscribers that register later still receive the selected address; it is
			// posted again every time this row is rebound.
			EventBus.getDefault().postSticky(adress, "selected_adress");// 广播选中的地址

			// setBackground needs API 16; the class-level NewApi suppression turns off the lint
			// check for it.
			view.setBackground((context.getResources()
					.getDrawable(R.drawable.address_bg_selected)));
			((AdressesActivity) context).setSelect_layout(view);// 初始化选中layout
			((AdressesActivity) context).setSelectAdress(adress);// 初始化选中地址
		} else {
			view.setBackground((context.getResources()
					.getDrawable(R.drawable.address_bg)));
		}

		TextView tv_packaged = (TextView) convertView
				.findViewById(R.id.tv_packaged);

		TextView tv_linkman = (TextView) convertView
				.findViewById(R.id.tv_link_man);
		TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);

		Button tv_set_default_adress = (Button) convertView
				.findViewById(R.id.tv_set_default_adress);

		// The TextUtils check lets a null or empty sfyzx fall through to the reservation label
		// instead of throwing.
		if (!TextUtils.isEmpty(adress.getSfYzx())
				&& adress.getSfYzx().equals("是")) {
			tv_packaged.setText("装箱: 已装箱");
		} else {
			tv_packaged.setText("装箱: 需预约");
		}
		tv_linkman.setText("联系人:" + adress.getLxr());
		tv_phone.setText("电话:" + adress.getLxdh());
		// Any exception while building the address text skips setting tv_address for this bind.
		try {
			String html = "<font color='#F75820'>[默认]</font>";
			StringBuilder sb = new StringBuilder();
			// sfmr is a string flag compared exactly with "true"; Html.fromHtml renders the
			// coloured prefix placed before the address.
			if (adress.getSfmr().equals("true")) {
				sb.append(html);
			}
			sb.append("地址:").append(adress.getShengName())
					.append(adress.getShiName()).append(adress.getXianName())
					.append(adress.getXxdz());
			tv_address.setText(Html.fromHtml(sb.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置默认
		if (adress.getSfmr().equals("true")) {
			tv_set_default_adress.setText("默认");
			// The default is only known once its row has been bound.
			defaultOrderAdress = adress;// 初始化一次
		} else {
			tv_set_default_adress.setText("设为默认");
		}

		tv_set_default_adress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a row whose flag is exactly "false" starts a request. The position is
				// passed as a string because the task's parameters are Strings.
				if (adress.getSfmr().equals("false")) {
					new SetDefaultAdressAsyncTask().execute(adresses
							.get(position).getId(), String.valueOf(position));
					view.close();// 关闭侧滑
				}
			}
		});

		convertView.findViewById(R.id.bt_edit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ModifyAdressActivity.class);
						intent.putExtra("flag", "modify");
						// Editing the currently selected address marks the activity as changed;
						// the edit screen is opened with request code 2.
						if(adress.getId().equals(adressId)){
							setActivityFlag();
						}
						// Sticky, so ModifyAdressActivity can read the address after it starts.
						EventBus.getDefault().postSticky(adress, "adress");// 修改地址

						((AdressesActivity) context).startActivityForResult(
								intent, 2);
					}
				});

		convertView.findViewById(R.id.bt_delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						AlertDialog dilog = new AlertDialog.Builder(context)
								.setMessage("是否要删除此条收货地址？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												// The row view is stored here because the task's
												// onPostExecute needs it to remove the swipe layout.
												delete_convertView = convertView;
												new DeleteAdressAsyncTask()
														.execute(adresses.get(
																position)
																.getId(), position
																+ "");
											}
										}).create();
						dilog.show();
					}
				});

	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.adress, null);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_adress;
	}

	class DeleteAdressAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Filled in doInBackground from params[1] and read in onPostExecute to remove the entry.
		 */
		int positon = -1; // 待删除地址的位置
		String delete_id = "";

		@Override
		protected String doInBackground(String... params) {
			positon = Integer.parseInt(params[1]); // 位置
			delete_id = params[0];
			// Returns the raw reply, or "Net_Error", which onPostExecute checks before parsing the
			// JSON.
			return PlaceService.deleteAdress(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog opened in onPreExecute is dismissed before the reply is examined,
			// whatever the outcome.
			deleteAdress_dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "删除地址失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					// The value is discarded, but getString throws if "message" is missing, so a
					// reply without it counts as a failure.
					jsonObject.getString("message");
					if (status.equals("true")) {
						// Closes open rows, removes the entry and drops the row's layout from the
						// swipe manager before notifying, so the list is rebuilt without it.
						mItemManger.closeAllItems();
						adresses.remove(positon);
						mItemManger
								.removeShownLayouts((SwipeLayout) delete_convertView);
						notifyDataSetChanged();
						delete_convertView = null;

						System.out
								.println("----AdressAdapter delete_id----"+ delete_id);
						System.out
								.println("----AdressAdapter adressId----" + adressId);
						
						
						// Deleting the selected address marks the activity as changed.
						if(delete_id.equals(adressId)){
							setActivityFlag();
						}
						
						// Not sticky, so only subscribers already registered under this tag hear
						// about the deletion.
						EventBus.getDefault().post(true,
								"when_delete_adress_get_adapter_item_count");// 通知删除成功

					} else {
						Toast.makeText(context, "删除地址失败，请检查网络！",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "删除地址失败，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 设置默认地址
	 */
	class SetDefaultAdressAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Row position as a string, kept from the parameters for use in onPostExecute.
		 */
		String postioin;

		@Override
		protected String doInBackground(String... params) {
			postioin = params[1];
			return PlaceService.setDefaultAdress(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			deleteAdress_dialog.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(context, "设置默认地址失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("success");
					String msg = jsonObject.getString("message");
					if (status.equals("true")) {
						// 广播默认地址改变了
						EventBus.getDefault().postSticky(status, "update_adress");
						Toast.makeText(context, "设置默认地址成功", Toast.LENGTH_LONG)
								.show();
						// Moves the new default to the front; for example, [A, B, C] with p = 2
						// becomes [C, A, B].
						int p = Integer.parseInt(postioin);
						OrderAdress orderAdress = adresses.get(p);

						adresses.remove(p);
						adresses.add(0, orderAdress);

						// The rebind runs after this method returns on the main thread, so the
						// flag changes below are visible when rows are bound again.
						notifyDataSetChanged();

						// 原来的默认地址设为非默认地址
						if (defaultOrderAdress != null) {
							defaultOrderAdress.setSfmr("false");
						}
						orderAdress.setSfmr("true");
						defaultOrderAdress = orderAdress;

					} else {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "设置默认地址，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}
		}
	}

	// 显示删除地址加载动画
	private void showDialog() {
		if (deleteAdress_dialog == null) {
			deleteAdress_dialog = CustomProgressDialog
					.createDialog(context);
		}
		// A second task started while the dialog is up does not show it again.
		if (!deleteAdress_dialog.isShowing()) {
			deleteAdress_dialog.show();
		}
	}
	
	//AdressesActivity 是否改变
	private void setActivityFlag(){
		((AdressesActivity) context).setModify_adress();
	}
}

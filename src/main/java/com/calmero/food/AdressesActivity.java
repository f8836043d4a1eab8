/*
 * Shows the user's delivery addresses in a swipeable list. The list is loaded off the UI thread
 * through PlaceService using the shared token, and Gson parses the reply into the adresses list
 * that the adapter reads. The "flag" extra picks the mode: with "select", tapping a row posts that
 * address as a sticky "selected_adress" event and closes the screen; otherwise a tap only moves
 * the highlight. Leaving by the back key or the title's left button posts the chosen address, or
 * the first loaded one if none was chosen, plus a "need_getadress" event once setModify_adress has
 * been called. The list reloads after the add editor returns UPDATE, or on an "update_adress"
 * event.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alratro.food.adapter.AdressAdapter;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.service.PlaceService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NewApi")
public class AdressesActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageView top_view_left;
	private TextView top_view_center;
	private TextView top_view_right;
	private ListView lv;
	private AdressAdapter adapter;
	private View top_view;
	/**
	 * Refilled in place by the load task with clear then addAll, so the list object given to the
	 * adapter stays the same; notifyDataSetChanged follows each refill.
	 */
	private List<OrderAdress> adresses = new ArrayList<OrderAdress>();
	/**
	 * Request code for the add-address editor; onActivityResult reloads only when this code comes
	 * back with UPDATE.
	 */
	public static final int REQUESTCODE = 2;
	private Drawable select_bg;
	private Drawable default_bg;
	private CustomProgressDialog getAdress_dialog;
	/**
	 * Taken from the "flag" extra and may be null, so the item click checks it with
	 * TextUtils.isEmpty before equals.
	 */
	private String flag = "";
	private View ll_nodata;
	/**
	 * Row currently highlighted outside select mode; its background goes back to default_bg when
	 * another row is tapped.
	 */
	private SwipeLayout select_layout;
	/**
	 * Address posted on exit; while it is null, exit falls back to the first loaded address, or
	 * posts nothing if the list is empty.
	 */
	private OrderAdress select_OrderAdress;
	/**
	 * Never null after initListView, which turns a missing extra into ""; it goes to the adapter
	 * and is posted with "need_getadress".
	 */
	private String adressId;
	/**
	 * Once set to true it is never reset, so every later exit posts "need_getadress".
	 */
	private boolean modify_adress = false;

	public void setSelect_layout(SwipeLayout select_layout) {
		this.select_layout = select_layout;
	}

	public void setModify_adress() {
		this.modify_adress = true;
	}

	public void setSelectAdress(OrderAdress select_OrderAdress) {
		this.select_OrderAdress = select_OrderAdress;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adress);
		top_view = findViewById(R.id.top);
		top_view_left = (ImageView) top_view
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		top_view_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		top_view_right = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		ll_nodata = findViewById(R.id.ll_nodata);
		lv = (ListView) findViewById(R.id.listview_address);
		initTitle();
		initListView();
	}

	@SuppressWarnings("unused")
	@Override
	protected void onResume() {
		// Registering for sticky events here delivers events posted while the screen was in the
		// background, such as "update_adress", when it comes back to the front.
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initTitle() {
		top_view_left.setVisibility(View.VISIBLE);
		top_view_left.setOnClickListener(this);
		top_view_center.setVisibility(View.VISIBLE);
		top_view_center.setText("收货地址");
		top_view_right.setVisibility(View.VISIBLE);
		top_view_right.setText("添加");
		top_view_right.setOnClickListener(this);
	}

	private void initListView() {
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		adressId = intent.getStringExtra("adressId");
		if (adressId == null) {
			adressId = "";
		}
		showLoadDialog();
		// The result arrives later on the UI thread, so the adresses.size() values printed below
		// are still 0 at this point.
		new getAdressAyskTask().execute(ConstantData.TOKEN);

		System.out.println("----flag 表示由哪里进入的AddressActivity界面--------" + flag);
		System.out.println("----AddressActivity，由快速点餐传递过来的addressId--------"
				+ adressId);
		System.out
				.println("----AddressActivity，由快速点餐传递过来的address.size--------"
						+ adresses.size());
		select_bg = getResources().getDrawable(R.drawable.address_bg_selected);
		default_bg = getResources().getDrawable(R.drawable.address_bg);
		System.out
				.println("---AddressActivity init()方法中，adapter的参数，address.size---"
						+ adresses.size());
		adapter = new AdressAdapter(this, adresses, adressId);
		adapter.setMode(Attributes.Mode.Single);

		lv.setAdapter(adapter);
		lv.setSelected(true);
		lv.setSelector(R.drawable.select_adress);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Select mode: the tapped address is handed back to the caller and the screen
				// closes at once.
				if (!TextUtils.isEmpty(flag) && flag.equals("select")) {
					System.out.println(position
							+ "：：：：：AdressesActivity，中哪个item点击的");
					select_OrderAdress = adresses.get(position);
					System.out
							.println("--AdressActivity ListView ItemClick position-"
									+ position
									+ "--联系人的值--"
									+ select_OrderAdress.getLxr());
					if (select_OrderAdress != null) {
						// getChildAt indexes only the visible rows, so the adapter position is
						// shifted by the first visible position; for example, position 7 with
						// first visible 5 gives child 2.
						SwipeLayout layout = (SwipeLayout) lv.getChildAt(position
								- lv.getFirstVisiblePosition());
						layout.setBackground(select_bg);
						// Posted as sticky so a subscriber that registers after this activity
						// finishes still receives the address.
						EventBus.getDefault().postSticky(select_OrderAdress,
								"selected_adress");
						finish();
					}
				} else {
					if (select_layout != null) {
						select_layout.setBackground(default_bg);
					}
					SwipeLayout layout = (SwipeLayout) lv.getChildAt(position
							- lv.getFirstVisiblePosition());
					layout.setBackground(select_bg);
					select_layout = layout;
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same exit steps as the title's left button in onClick, so both ways out report the same
		// result.
		if (modify_adress) {
			EventBus.getDefault().postSticky(adressId,
					"need_getadress");
		}
		// If nothing was tapped, the first address becomes the selection so the caller still gets
		// one when the list is not empty.
		if(select_OrderAdress==null){
			if(adresses!=null&&adresses.size()>0){
				select_OrderAdress = adresses.get(0);
				EventBus.getDefault().postSticky(select_OrderAdress, "selected_adress");
			}
		}else{
			EventBus.getDefault().postSticky(select_OrderAdress, "selected_adress");
		}
		super.onBackPressed();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			if (modify_adress) {
				EventBus.getDefault().postSticky(adressId,
						"need_getadress");
			}
			if(select_OrderAdress==null){
				if(adresses!=null&&adresses.size()>0){
					select_OrderAdress = adresses.get(0);
					EventBus.getDefault().postSticky(select_OrderAdress, "selected_adress");
				}
			}else{
				EventBus.getDefault().postSticky(select_OrderAdress, "selected_adress");
			}
			finish();
			break;
		case R.id.tv_include_topcontainer_right:
			// An editor result of UPDATE under REQUESTCODE triggers a reload in onActivityResult.
			Intent intent = new Intent(this, ModifyAdressActivity.class);
			intent.putExtra("flag", "add");
			startActivityForResult(intent, REQUESTCODE);
			break;
		default:
			break;
		}
	}

	class getAdressAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return PlaceService.getAdress(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (getAdress_dialog != null && getAdress_dialog.isShowing()) {
				getAdress_dialog.cancel();
			}
			// PlaceService returns the string "Net_Error" on a network failure instead of JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(AdressesActivity.this, "获取地址失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					Gson gson = new Gson();
					GetAdressResult adressResult = gson.fromJson(result,
							GetAdressResult.class);
					String status = adressResult.getSuccess();
					String msg = adressResult.getMessage();
					// A missing "success" value makes equals throw, which lands in the catch below
					// and shows the network toast.
					if (status.equals("true")) {
						List<OrderAdress> newadresses = adressResult.getDatas();
						// A null or empty data list leaves the previous addresses on screen.
						if (newadresses != null && newadresses.size() != 0) {
							System.out
									.println("----AddressActivity 获取地址异步任务后，newadresses.size()----"
											+ newadresses.size());
							adresses.clear();
							adresses.addAll(newadresses);
							adapter.notifyDataSetChanged();
							System.out.println("---------------------"
									+ adresses.size());
							System.out.println("---------------------"
									+ adresses.get(0).getSfmr());
							System.out.println("---------------------"
									+ adresses.get(0).getHhjPsQy().getQyMc());
						}
					} else {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(AdressesActivity.this, "获取地址失败，请检查网络！", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}

			// Runs after every outcome, errors included, so the no-data view always matches what
			// the adapter currently holds.
			if (adapter.getCount() == 0) {
				ll_nodata.setVisibility(View.VISIBLE);
				System.out
						.println("----AddressActivity 获取地址异步任务返回的adapter.getCount()--值为0--");
			} else {
				ll_nodata.setVisibility(View.GONE);
				System.out
						.println("----AddressActivity 获取地址异步任务返回的adapter.getCount()--值不为0--"
								+ adapter.getCount());
			}

			System.out
					.println("----AddressActivity 获取地址异步任务后，全局变量adress.size()----"
							+ adresses.size());
			System.out
					.println("----AddressActivity 获取地址异步任务后，全局变量adressId----"
							+ adressId);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void showLoadDialog() {
		if (getAdress_dialog == null) {
			getAdress_dialog = CustomProgressDialog.createDialog(this);
		}
		if (!getAdress_dialog.isShowing()) {
			getAdress_dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the editor's UPDATE result reloads; any other result keeps the current list. This
		// reload shows no loading dialog.
		if (requestCode == REQUESTCODE && resultCode == ModifyAdressActivity.UPDATE) {
			// A reload started here shows no loading dialog; onPostExecute only cancels the dialog
			// if it is showing.
			new getAdressAyskTask().execute(ConstantData.TOKEN);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "update_adress")
	private void update_adress() {
		System.out
				.println("---AddressActivity tag=update_adress 执行了。回来刷新界面");
		// Removing the sticky event stops it from being delivered again, and reloading again, on
		// the next registerSticky in onResume.
		EventBus.getDefault().removeStickyEvent(String.class,
				"update_adress");
		new getAdressAyskTask().execute(ConstantData.TOKEN);
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "when_delete_adress_get_adapter_item_count")
	private void getAdapterCountWhenDeleteItem(boolean from_delete_address) {
		// Can only show the no-data view, never hide it; a later load hides it again if rows
		// arrive.
		if (from_delete_address && adapter.getCount() == 0) {
			ll_nodata.setVisibility(View.VISIBLE);
		}
	}

	private void postAdress(OrderAdress orderAdress) {
		EventBus.getDefault()
				.postSticky(orderAdress,
						"select_adress");
	}
}

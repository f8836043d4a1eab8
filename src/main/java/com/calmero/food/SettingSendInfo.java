/*
 * Screen where the user sets delivery details: a delivery time slot picked from a multi-line radio
 * group and a delivery address. On creation it fetches the address list in the background unless
 * the intent says not to, and shows the first address returned. Addresses also arrive as sticky
 * EventBus events under several tags; each handler removes its sticky event and fills the address
 * panel through initdata, which also stores the address in the adress field. Confirming or leaving
 * posts that stored address back as a sticky "update_" event. The chosen slot position lives in
 * the shared static ConstantData.default_postion.
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.service.PlaceService;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.MultiLineRadioGroup;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SettingSendInfo extends Activity implements OnClickListener,
		OnCheckedChangeListener {

	private RadioGroup radiogroup, radiogroup02;
	private View include_topcontainer;
	private ImageView imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center, tv_person, tv_packaged,
			tv_phone, tv_address;
	private Button btn_confirm;
	private RadioGroup currentGroup;
	private View include, ll_adress_container, tv_send_address_contianer;
	/**
	 * Filled from the server result; only its first element is shown here.
	 */
	private List<OrderAdress> adresses;
	private CustomProgressDialog getAdress_dialog;
	/**
	 * Address currently shown; stays null until one arrives from the fetch or an event, and
	 * confirm refuses to finish while it is null.
	 */
	private OrderAdress adress;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settinginfo);
		init();
		// Defaults to true, so the fetch is skipped only when the caller passes false and the
		// address comes from a sticky event instead.
		boolean shoudGetAdressFromNet = getIntent().getBooleanExtra(
				"shoudGetAdressFromNet", true);
		if(shoudGetAdressFromNet)
			new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN });

	}
	protected void onResume() {
		// 注册EventBus
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	// 接收Event的消息
	@Subscriber(tag = "selectedadress")
	private void updateSelectedAdress(OrderAdress adress) {
		// Removed so the same event is not delivered again on the next sticky registration in
		// onResume.
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,
				"selectedadress");
		initdata(adress);
	}

	private MultiLineRadioGroup multiLineRadioGroup;

	private void init() {
		include_topcontainer = findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = (ImageView) include_topcontainer
				.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		tv_include_topcontainer_center = (TextView) include_topcontainer
				.findViewById(R.id.tv_include_topcontainer_center);
		ll_adress_container = findViewById(R.id.ll_adress_container);
		tv_include_topcontainer_center.setText("送餐详细信息");
		final String[] times = getResources().getStringArray(
				R.array.childvalues);
		multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.content);
		// Four children per row, less a 6 dp margin; e.g. a 1080 px screen at density 3 gives
		// (1080 - 18) / 4 = 265 px, with integer division.
		int w = (ScreenUtils.getScreenWidth(getApplicationContext()) - DensityUtils
				.dp2px(this, 6)) / 4;
		multiLineRadioGroup.setChildWidth(w);
		multiLineRadioGroup
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
					@Override
					public void onItemChecked(MultiLineRadioGroup p,
							int position, boolean isChecked) {
						// 通过该回调方式，position可以告诉你现在你选择的哪一项，可以通过times[position]取得你选着项的值，即上面传入的内容。
						Toast.makeText(getApplicationContext(),
								times[position], Toast.LENGTH_SHORT).show();
						// Saved statically so the next time this screen opens, the same slot is
						// checked again by the setItemChecked call below.
						ConstantData.default_postion = position;
					}
				});
		// 将上次选中的项设置为默认选中。
		multiLineRadioGroup.setItemChecked(ConstantData.default_postion);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		tv_send_address_contianer = findViewById(R.id.tv_send_address_contianer);
		tv_send_address_contianer.setOnClickListener(this);

		include = findViewById(R.id.layout_adress);
		include.setOnClickListener(this);
		tv_person = (TextView) include.findViewById(R.id.tv_person);
		tv_packaged = (TextView) include.findViewById(R.id.tv_packaged);
		tv_phone = (TextView) include.findViewById(R.id.tv_phone);
		tv_address = (TextView) include.findViewById(R.id.tv_address);
		ll_adress_container = findViewById(R.id.ll_adress_container);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			// With an address present, the back arrow hands it back through the "update_" sticky
			// event before closing.
			if(adress!=null){
				EventBus.getDefault().postSticky(adress, "update_");
				this.finish();
			}
			finish();

			break;
		case R.id.btn_confirm:
			List<String> values = multiLineRadioGroup.getCheckedValues();
			// Confirm checks the time slot first and the address second, so only one prompt shows
			// per tap.
			if (values == null || values.size() <= 0) {
				Toast.makeText(SettingSendInfo.this, "请设置送餐时间",
						Toast.LENGTH_SHORT).show();
			
			}else {
				if (adress == null) {
					Toast.makeText(SettingSendInfo.this, "请选择送餐地点",
							Toast.LENGTH_SHORT).show();
				} else {
					// Sticky, so a subscriber that registers after this activity closes still
					// receives the address.
					EventBus.getDefault().postSticky(adress, "update_");
					this.finish();
				}
			}
			break;
		case R.id.tv_send_address_contianer:
			// Opens the address list in select mode, passing the current address id when there is
			// one; the layout_adress case below does the same.
			Intent mintent = new Intent(this,AdressesActivity.class);
			mintent.putExtra("flag", "select");
			if(adress!=null){
				mintent.putExtra("adressId", adress.getId());
			}
			startActivity(mintent);
			break;
		case R.id.layout_adress:
			// 跳转地址界面
			Intent intent_select = new Intent(this, AdressesActivity.class);
			intent_select.putExtra("flag", "select");
			if(adress!=null){
				intent_select.putExtra("adressId", adress.getId());
			}
			startActivity(intent_select);
			break;
		default:
			break;
		}

	}

	@Subscriber(tag = "selected_adress")
	private void getAdress(OrderAdress adress) {
		// Stored before removing the event; initdata stores the same object again.
		this.adress = adress;
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,
				"selected_adress");
		initdata(adress);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same hand-back as the back arrow: the address is posted only when one is set.
		if(adress!=null){
		EventBus.getDefault().postSticky(adress, "update_");
		finish();
		}
	}

	

	private void showLoadDialog() {
		// Created once and reused; shown only if not already visible, so repeated fetches do not
		// stack dialogs.
		if (getAdress_dialog == null) {
			getAdress_dialog = CustomProgressDialog
					.createDialog(SettingSendInfo.this);
		}
		if (!getAdress_dialog.isShowing()) {
			getAdress_dialog.show();
		}
	}

	/**
	 * 地址数据取到显示
	 * 
	 * @param adress
	 */
	private void initdata(OrderAdress adress) {
			
			tv_person.setText("联系人 : " + adress.getLxr());
			if(!TextUtils.isEmpty(adress.getSfYzx())&&adress.getSfYzx().equals("是"))
			tv_packaged.setText("装箱: 已装箱");
			else {
				tv_packaged.setText("装箱: 需预约");
			}
			tv_phone.setText("电话     : " + adress.getLxdh());
			tv_address.setText("地址     : " + adress.getShengName()
					+ adress.getShiName() + adress.getXianName() + adress.getXxdz());
			ll_adress_container.setVisibility(View.VISIBLE);
			tv_send_address_contianer.setVisibility(View.GONE);
			this.adress = adress;

	}

	@Subscriber(tag = "modify_adress")
	private void updateAdress(OrderAdress adress) {
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,
				"modify_adress");
		initdata(adress);
	}
	
	@Subscriber(tag = "need_getadress")
	private void getloadAdress(String s) {
		EventBus.getDefault().removeStickyEvent(String.class,
				"need_getadress");
		new getAdressAyskTask().execute(new String[] { ConstantData.TOKEN});

	}

	/**
	 * Runs PlaceService.getAdress off the UI thread with the token passed as the first parameter,
	 * then parses the reply on the UI thread.
	 */
	class getAdressAyskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return PlaceService.getAdress(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			getAdress_dialog.cancel();
			// "Net_Error" is the reply treated as a network failure; anything else is parsed as
			// JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(SettingSendInfo.this, "获取地址失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				try {
					Gson gson = new Gson();
					GetAdressResult adressResult = gson.fromJson(result,GetAdressResult.class);
					String status = adressResult.getSuccess();
					String msg = adressResult.getMessage();
					// Success is compared as the string "true", not as a boolean.
					if (status.equals("true")) {
						adresses = adressResult.getDatas();
						// On an empty or null list the placeholder is shown instead of the panel;
						// the adress field keeps whatever it held before.
						if(adresses!=null&&adresses.size()>0){
							adress = adresses.get(0);
							initdata(adress);
							ll_adress_container.setVisibility(View.VISIBLE);
							tv_send_address_contianer.setVisibility(View.GONE);
						}else {
							
							ll_adress_container.setVisibility(View.GONE);
							tv_send_address_contianer.setVisibility(View.VISIBLE);
						}
						
						
					} else {
						// 获取失败
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any exception while parsing or reading the reply, such as malformed JSON,
					// gives the same network message as "Net_Error".
					Toast.makeText(SettingSendInfo.this, "获取地址失败，请检查网络！",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
			
		}

		@Override
		protected void onPreExecute() {
			// The dialog appears before the background work starts and is cancelled at the top of
			// onPostExecute.
			showLoadDialog();
			super.onPreExecute();
		}
	}
}

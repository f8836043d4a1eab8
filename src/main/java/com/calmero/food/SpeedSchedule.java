/*
 * Builds a quick-order screen where the user picks a quantity, a delivery time and one or more
 * dates, then confirms against a delivery address fetched in the background when the screen is
 * created. The first fetched address becomes the selection. Later address changes arrive as sticky
 * EventBus events tagged "selected_adress", "modify_adress" and "need_getadress", and each handler
 * removes its event once handled. Confirming packs the checked values and the address into a
 * SpeedOrder, posts it sticky under "speedOrder" and opens ScanOrderActivity with flag "speed".
 */
package com.calmero.food;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetAdressResult;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.SpeedOrder;
import com.alratro.food.service.PlaceService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 快速订餐
 * */
public class SpeedSchedule extends Activity implements View.OnClickListener {

	/**
	 * Created lazily by showLoadDialog and cancelled in onPostExecute, so one dialog instance is
	 * reused across repeated address fetches.
	 */
	private CustomProgressDialog getAdress_dialog;
	private ImageView imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center;
	private View include, top_title,ll_include;
	private TextView tv_person, tv_packaged, tv_phone, tv_address;
	private ImageButton btnEdit;
	private List<OrderAdress> adresses;
	/**
	 * Stays null until a fetch returns a non-empty list or an address event sets it; confirm
	 * refuses to build an order while it is null.
	 */
	private OrderAdress select_adress;
	private MultiLineRadioGroup multiLineRadioGroup, multiLineRadioGroup_time,
			multiLineRadioGroup_date;
	private TextView tv_confirm;
	private TextView add_adress;
	/**
	 * Refreshed from the date group both by getSelectDays and by the confirm click.
	 */
	private List<String> lists_select_Date;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_speedschedule);
		init();

		// Starts the address fetch with the stored token; the task's onPreExecute shows the
		// loading dialog before the request runs.
		new getAdressAyskTask().execute(ConstantData.TOKEN);
	}

	private void init() {
		include = findViewById(R.id.include);
		ll_include=findViewById(R.id.ll_include);
		// Clicking ll_include falls through to the add_adress case in onClick, so both open
		// ModifyAdressActivity in "add" mode.
		ll_include.setOnClickListener(this);
		include.setOnClickListener(this);
		tv_person = (TextView) include.findViewById(R.id.tv_person);
		tv_packaged = (TextView) include.findViewById(R.id.tv_packaged);
		tv_phone = (TextView) include.findViewById(R.id.tv_phone);
		tv_address = (TextView) include.findViewById(R.id.tv_address);
		btnEdit = (ImageButton) include.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		add_adress = (TextView) findViewById(R.id.add_adress);
		add_adress.setOnClickListener(this);

		top_title = findViewById(R.id.top_title);
		imgbtn_include_topcontainer_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		tv_include_topcontainer_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setText("快速预订");
		tv_include_topcontainer_center.setVisibility(View.VISIBLE);

		multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.content);
		multiLineRadioGroup
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
					@Override
					public void onItemChecked(MultiLineRadioGroup group, int id,
							boolean ischecked) {

					}
				});
		// Preselects the first quantity item so confirm can read element 0 of its checked values.
		multiLineRadioGroup.setItemChecked(0);
		// Quarter of the screen width; each time and date child gets w - 6, e.g. a 1080-pixel
		// screen gives w = 270 and children 264 wide.
		int w = ScreenUtils.getScreenWidth(getApplicationContext()) / 4;
		multiLineRadioGroup_time = (MultiLineRadioGroup) findViewById(R.id.content_time);
		multiLineRadioGroup_time.setChildWidth(w - 6);
		// Preselects the time item at index 5 so confirm can read element 0 of the time group's
		// checked values.
		multiLineRadioGroup_time.setItemChecked(5);

		multiLineRadioGroup_date = (MultiLineRadioGroup) findViewById(R.id.content_date);

		ArrayList<String> childValues = new ArrayList<String>();

		// Fills the date group with eight strings from DateUtil.getNextDay for offsets 0 through
		// 7.
		multiLineRadioGroup_date.addAll(fillData(childValues));

		multiLineRadioGroup_date.setChildWidth(w - 6);

		multiLineRadioGroup_date
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

					@Override
					public void onItemChecked(MultiLineRadioGroup group,
							int id, boolean isChecked) {
						// Index 0 holds offset 0 and is refused: the toast shows on any change to
						// it, and a fresh check is undone, so only indexes 1 to 7 can stay
						// selected.
						if (id == 0) {
							Toast.makeText(SpeedSchedule.this, "不能订当天的",
									Toast.LENGTH_SHORT).show();
							if (isChecked) {
								multiLineRadioGroup_date.clearItemChecked(id);
							}
						}
					}
				});

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
	}

	/**
	 * Appends to the given list and returns that same list rather than a copy.
	 */
	private ArrayList<String> fillData(ArrayList<String> childValues) {
		for (int i = 0; i < 8; i++) {
			childValues.add(DateUtil.getNextDay(i));
		}
		return childValues;
	}

	/**
	 * Reloads lists_select_Date and joins the checked dates into a bracketed, comma-separated
	 * string, e.g. "d1" and "d2" give "[d1,d2]" and no selection gives "[]".
	 */
	private StringBuilder getSelectDays() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		lists_select_Date = multiLineRadioGroup_date.getCheckedValues();
		int size = lists_select_Date.size();
		for (int i = 0; i < size; i++) {

			if (i == size - 1) {
				sb.append(lists_select_Date.get(i));
			} else {
				sb.append(lists_select_Date.get(i) + ",");
			}

		}
		sb.append("]");
		return sb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_include:
		case R.id.add_adress:
			// 跳转到添加界面
			Intent intent_add = new Intent(this, ModifyAdressActivity.class);
			intent_add.putExtra("flag", "add");
			startActivity(intent_add);

			break;
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;

		case R.id.tv_confirm:
			lists_select_Date = multiLineRadioGroup_date.getCheckedValues();
			// Stops before any order is built when no date is checked.
			if (lists_select_Date == null || lists_select_Date.size() == 0) {
				Toast.makeText(getApplicationContext(), "请选择预定日期",
						Toast.LENGTH_SHORT).show();
				return;
			}
			getSelectDays();
			String num = multiLineRadioGroup.getCheckedValues().get(0);
			String time = multiLineRadioGroup_time.getCheckedValues().get(0);

			
			if(select_adress!=null){
				SpeedOrder speedOrder = new SpeedOrder();
				speedOrder.setMtfs(num);
				speedOrder.setAdress(select_adress);
				speedOrder.setScsj(time);
				speedOrder.setYdrqs(lists_select_Date);
				// Posted sticky so that a subscriber registering after ScanOrderActivity starts
				// can still receive the order.
				EventBus.getDefault().postSticky(speedOrder,"speedOrder");
				Intent intent = new Intent(this, ScanOrderActivity.class);
				intent.putExtra("flag", "speed");
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "请先选择送餐地址", Toast.LENGTH_SHORT).show();
			}
			break;
			
			
		case R.id.include:
			// 选择地址
			Intent intent_select = new Intent(this, AdressesActivity.class);
			intent_select.putExtra("flag", "select");
			// Passes the id of the address currently shown on the card.
			intent_select.putExtra("adressId", select_adress.getId());
			startActivity(intent_select);
			break;
		case R.id.btnEdit:
			Intent intent = new Intent(this, ModifyAdressActivity.class);
			intent.putExtra("flag", "modify");
			intent.putExtra("source", "SpeedSchedule");
			// Hands the current address to the editor as a sticky event tagged "adress"; an edited
			// address posted under "modify_adress" is picked up by updateAdress.
			EventBus.getDefault().postSticky(select_adress,"adress");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * doInBackground calls PlaceService.getAdress with the token off the UI thread, and
	 * onPostExecute handles the returned string on the UI thread.
	 */
	class getAdressAyskTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return PlaceService.getAdress(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			getAdress_dialog.cancel();
			// The literal "Net_Error" result is the failure marker; anything else is parsed as
			// JSON.
			if (result.equals("Net_Error")) {
				Toast.makeText(SpeedSchedule.this, "获取地址失败，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				// Any exception during parsing or reading fields gives the same network-failure
				// toast as "Net_Error".
				try {
					Gson gson = new Gson();
					GetAdressResult adressResult = gson.fromJson(result,
							GetAdressResult.class);
					String status = adressResult.getSuccess();
					String msg = adressResult.getMessage();
					if (status.equals("true")) {
						adresses = adressResult.getDatas();
						// A missing or empty list hides the address card and shows the add prompt;
						// otherwise the first address becomes the selection and the card is shown.
						if(adresses==null||adresses.size()<=0){
							include.setVisibility(View.GONE);
							add_adress.setVisibility(View.VISIBLE);
						}else{
							
							select_adress= adresses.get(0);
							initdata(select_adress);
							include.setVisibility(View.VISIBLE);
							add_adress.setVisibility(View.GONE);
						}

						
					} else {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(SpeedSchedule.this, "获取地址失败，请检查网络！",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			showLoadDialog();
			super.onPreExecute();
		}
	}

	@Override
	protected void onResume() {
		  // Registering on resume delivers sticky address events posted while another screen was
		  // in front; unregistering happens only in onDestroy.
		  EventBus.getDefault().registerSticky(this);  
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	
	@SuppressWarnings("unused")
	@Subscriber(tag="selected_adress")
	private void getAdress(OrderAdress adress){
		// Replaces the selection with the address chosen elsewhere and removes its sticky event so
		// it is not delivered again on the next resume.
		select_adress  =adress;
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,"selected_adress");
		initdata(select_adress);
	}
	
	
	@SuppressWarnings("unused")
	@Subscriber(tag="need_getadress")
	private void getloadAdress(String source){
		// Removes the trigger event first, then refetches the list, which resets the selection to
		// the first address returned.
		EventBus.getDefault().removeStickyEvent(String.class,"need_getadress");
		new getAdressAyskTask().execute(ConstantData.TOKEN);
	}

	
	@SuppressWarnings("unused")
	@Subscriber(tag="modify_adress")
	private void updateAdress(OrderAdress adress) {
		// Removes the sticky event before applying the edited address, so a later resume does not
		// apply it again.
		EventBus.getDefault().removeStickyEvent(OrderAdress.class,"modify_adress");
		select_adress = adress;
		System.out.println("---aaaaaaaa"+select_adress.getXxdz());
		initdata(adress);
	}
	
	
	private void showLoadDialog() {
		if (getAdress_dialog == null) {
			getAdress_dialog = CustomProgressDialog.createDialog(this);
		}
		// Shows the dialog only if it is not already visible, so overlapping fetches do not stack
		// dialogs.
		if (!getAdress_dialog.isShowing()) {
			getAdress_dialog.show();
		}
	}

	private void initdata(OrderAdress adress) {
		tv_person.setText("联系人 : " + adress.getLxr());
		// The packaging line is fixed text; only contact, phone and address come from the
		// OrderAdress.
		tv_packaged.setText("装箱 : 需预约");
		tv_phone.setText("电话     :" + adress.getLxdh());
		tv_address.setText("地址     :" + adress.getXxdz());
	}
}

/*
 * Lets the user add a new delivery address or edit an existing one: contact name, phone, detail
 * address, a three-level place picked on wheels in a dialog, and a delivery area picked on another
 * screen. Input reaches the screen through EventBus: the sticky "adress" event fills the form in
 * modify mode, "name_id[]_from_select_to_ModifyActivity" supplies the management area id that
 * seeds the province request, and "selected_quyu" supplies the delivery area. The province, city
 * and xian requests form a chain: each successful load starts the next level's request for its
 * first entry, and turning a wheel reloads the levels below it. checkAndSave validates the form
 * and starts either the add task or the update task; on success that task either posts the address
 * back or sets result UPDATE, and then finishes.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetPlaceResult;
import com.alratro.food.model.GetQuyuResult;
import com.alratro.food.model.HhjPsQy;
import com.alratro.food.model.JsonClassifyPsQyContent;
import com.alratro.food.model.OrderAdress;
import com.alratro.food.model.Place;
import com.alratro.food.model.Quyu;
import com.alratro.food.service.PlaceService;
import com.alratro.food.view.CustomProgressDialog;

import java.util.List;

import com.alratro.food.view.OnWheelChangedListener;
import com.alratro.food.view.WheelView;
import com.alratro.food.adapter.AbstractWheelTextAdapter;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ModifyAdressActivity extends Activity implements View.OnClickListener {
	
	private TextView tv_include_topcontainer_center,tv_include_topcontainer_right,tv_title_glqy_name,tv_psqy_name,tv_select_xian_name;
	private EditText  et_link_name,et_phone,et_adress;
	private ImageView imgbtn_include_topcontainer_left;
	/**
	 * Management area id, set by getAdress or by getCityValueFromSelectActivity; the place dialog
	 * refuses to open while it is empty, and it is the argument of the province request.
	 */
	private String tmp_from_city_id;
	/**
	 * getAdress sets this to the management area id; the et_city click then overwrites it with the
	 * currently selected xian id before passing it to QuyuActivity.
	 */
	private String tmp_xian_id;
	private String tmp_add_shiName;
	private String tmp_add_shiId;
	private String tmp_add_xianName;
	/**
	 * These ids are filled either by tv_confirm from the wheels' current items or by getAdress
	 * from the loaded address; checkAndSave refuses to save while any of the three ids is empty.
	 * The name fields are set only by tv_confirm and are read only on the add path.
	 */
	private String tmp_add_xianId,tmp_add_shengId,tmp_add_shengName;
	private Gson gson = new Gson();
	private PlaceAdapter cityAdapter;
	private PlaceAdapter provinceAdapter;
	private PlaceAdapter xianAdapter;
	private QuyuAdapter quyuAdapter;
	private List<Place> provinces;
	private List<Quyu> quyus;
	private List<Place> citys;
	private List<Place> xians;
	private View select_glqy_view,top_view ;
	private WheelView province_wheelView;
	private WheelView city_wheelView;
	private WheelView xian_wheelView;
	private View city_dialog_view;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private AlertDialog city_dialog;
	/**
	 * dialog_shi and dialog_xian are created once and reused; dialog_provience is created anew on
	 * every province request.
	 */
	private CustomProgressDialog dialog_shi,dialog_xian,dialog_provience;
	private boolean scrolling = false;
	/**
	 * "添加" for flag "add" and "保存" for flag "modify". It labels the right button, and checkAndSave
	 * uses it to choose between the update and add paths; any other flag leaves it empty, which
	 * leads to the add path.
	 */
	private String showText = "";
	/**
	 * The address being edited. In modify mode getAdress sets it and the update path changes this
	 * same object; the add path replaces it with a new one. After a successful save it is the
	 * object posted as "modify_adress".
	 */
	private OrderAdress orderAdress;
	private Place select_Province;
	private Place select_city;
	/**
	 * When this equals "SpeedSchedule", a successful save posts a sticky event instead of calling
	 * setResult.
	 */
	private String source = "";
	private CustomProgressDialog save_dialog;
	private CustomProgressDialog dialog_token;
	/**
	 * Stays null until a "selected_quyu" event arrives; on the update path it overrides the area
	 * id taken from orderAdress, and the add path reads its id directly.
	 */
	private Quyu select_Quyu;
	/**
	 * Result code passed to setResult after a successful save when the caller is not
	 * SpeedSchedule.
	 */
	public final static int UPDATE = 99;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyadress);
		// register covers normal events; registerSticky also delivers events that were posted
		// stickily before this screen registered, such as the address passed in modify mode.
		EventBus.getDefault().register(this);
		EventBus.getDefault().registerSticky(this);
		Intent intent = getIntent();//获取上个页面传过来的数据
		// The caller must supply a "flag" extra: getStringExtra returns null when it is missing,
		// and equals on null throws here.
		String flag = intent.getStringExtra("flag");
		if(flag.equals("add")){
			showText = "添加";
		}else if(flag.equals("modify")){
			showText = "保存";
		}
		
		source = intent.getStringExtra("source");
		
		init();
	}
	@SuppressLint("ResourceAsColor")
	private void init() {
		
		et_link_name = (EditText) findViewById(R.id.et_link_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_adress = (EditText) findViewById(R.id.et_adress);
		top_view = findViewById(R.id.top);
		imgbtn_include_topcontainer_left = (ImageView) top_view.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		tv_include_topcontainer_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Any flag other than "add" gets the modify title, while showText stays empty for unknown
		// flags.
		if(intent.getStringExtra("flag").equals("add")){
			tv_include_topcontainer_center.setText("添加收货地址");
			
		}else{
			tv_include_topcontainer_center.setText("修改地址");
		}
	
		tv_include_topcontainer_right = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		tv_include_topcontainer_right.setVisibility(View.VISIBLE);
		tv_include_topcontainer_right.setText(showText);
		tv_include_topcontainer_right.setOnClickListener(this);
		tv_psqy_name = (TextView) findViewById(R.id.et_city);
		tv_psqy_name.setOnClickListener(this);
		tv_title_glqy_name = (TextView)findViewById(R.id.tv_show_select_quyu_city);
		select_glqy_view = findViewById(R.id.layout_modify_address_glqy);
		select_glqy_view .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picking a management area requires a login token. HomeSelectAreaActivity is told
				// which screen called it, and its choice returns through the name_id[] event
				// handled by getCityValueFromSelectActivity.
				if(TextUtils.isEmpty(ConstantData.TOKEN)){
					Toast.makeText(ModifyAdressActivity.this, "Token失效，请重新登录！", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(ModifyAdressActivity.this, HomeSelectAreaActivity.class);
					Bundle b=new Bundle();
					b.putString("from_which_activity", "ModifyActivity");
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		tv_select_xian_name = (TextView) findViewById(R.id.tv_address_select02);
		tv_select_xian_name.setOnClickListener(this);
		
		// The wheel dialog's view is inflated once and reused; showDialog wraps it in an
		// AlertDialog the first time it is needed.
		city_dialog_view = LayoutInflater.from(ModifyAdressActivity.this).inflate(R.layout.dialog_city, null);
		province_wheelView = (WheelView) city_dialog_view.findViewById(R.id.country);
		city_wheelView = (WheelView) city_dialog_view.findViewById(R.id.city);
		xian_wheelView = (WheelView) city_dialog_view.findViewById(R.id.xian);
		
		// The wheels receive color resource ids, not resolved colors, which is the reason for the
		// ResourceAsColor suppression on init.
		province_wheelView.setWheelBackground(android.R.color.white);
		province_wheelView.setShadowColor(android.R.color.white, android.R.color.white, android.R.color.white);
		
		city_wheelView.setWheelBackground(android.R.color.white);
		city_wheelView.setShadowColor(android.R.color.white, android.R.color.white, android.R.color.white);
		
		xian_wheelView.setWheelBackground(android.R.color.white);
		xian_wheelView.setShadowColor(android.R.color.white, android.R.color.white, android.R.color.white);
		
		tv_cancel = (TextView) city_dialog_view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) city_dialog_view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		
		province_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//装载新的城市信息
				new CityAsyncTask().execute(provinces.get(newValue).getId());
			}
		});
		
		city_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//装载新的县信息
				new XianAsyncTask().execute(citys.get(newValue).getId());
			}
		});
	}
	@Override
	protected void onResume() {
		EventBus.getDefault().registerSticky(this);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		case R.id.tv_include_topcontainer_right:
			 /**
			  * 检查输入是否正确，点击确定 添加新地址或者 保存修改
			 */	
			checkAndSave();
			break;
		case R.id.tv_address_select02:
			/**  设置省市县：清空配送区域，弹出省市县选择框，
			  * 选中后获取相应的省市县id用于修改地址
			 */
			tv_psqy_name.setText("");
			tv_psqy_name.setHint("配送区域");
			if(TextUtils.isEmpty(tmp_from_city_id)){
				Toast.makeText(this, "请先选择管理区域！", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
				// Provinces are requested again in both branches; when a list already exists, the
				// wheel is first set back to item 0.
				if(provinces==null){
					new ProvinceAsyncTask().execute(tmp_from_city_id);
				}else{
					System.out.println("--再次选择省市县时，proviences list.size()是--"+provinces.size());
					//设置滚轴到第一个
					setSelectPosition(0);
					//重新获取相应的省市县
					new ProvinceAsyncTask().execute(tmp_from_city_id);
				}
			}
			break;
		case R.id.et_city:
			// xians stays null until a xian load has succeeded, so an area can only be picked
			// after the place wheels have been loaded at least once.
			if(xians==null){
				Toast.makeText(this, "请设先置管理区域，再设置省市县！", 5000).show();
			}else{
				tmp_xian_id = xians.get(xian_wheelView.getCurrentItem()).getId();
				System.out.println("---从修改收货地址传到QuYuActivity的xian_id---"+tmp_xian_id);
				Intent intent = new Intent(ModifyAdressActivity.this,QuyuActivity.class);
				Bundle b=new Bundle();
				b.putString("xian_id_from_modify", tmp_xian_id);
				intent.putExtras(b);
				startActivity(intent);
			}
			break;
		case R.id.tv_confirm:
			/**
			 * 把三个滚轮各自选中的id赋值存起来
			 */
			tmp_add_shengId = provinces.get(province_wheelView.getCurrentItem()).getId();
			tmp_add_shengName = provinces.get(province_wheelView.getCurrentItem()).getName();
			tmp_add_shiId = citys.get(city_wheelView.getCurrentItem()).getId();
			tmp_add_shiName = citys.get(city_wheelView.getCurrentItem()).getName();
			tmp_add_xianId = xians.get(xian_wheelView.getCurrentItem()).getId();
			tmp_add_xianName = xians.get(xian_wheelView.getCurrentItem()).getName();
				//显示选中的县名
			tv_select_xian_name.setText(xians.get(xian_wheelView.getCurrentItem()).getName());	
				//弹框消失
			city_dialog.cancel();
			break;
		case R.id.tv_cancel:
			city_dialog.cancel();
			break;
		default:
			break;
		}
		
	}
	//选择配送区域后的回调
	@Subscriber(tag = "selected_quyu")
	private void getQuyu(JsonClassifyPsQyContent item){
		System.out.println("收到区域了。。。。"+item.getQyMc()+":::"+item.getId());
		// Removing the sticky event stops the registerSticky call in onResume from delivering the
		// same selection again.
		EventBus.getDefault().removeStickyEvent(JsonClassifyPsQyContent.class, "selected_quyu");
		tv_psqy_name.setText(item.getQyMc());
		select_Quyu = new Quyu();
		select_Quyu.setId(item.getId());
		select_Quyu.setQyMc(item.getQyMc());
	}
	private void showLoadDialog() {
		// A single save_dialog serves both the add and the update task; each task cancels it in
		// onPostExecute.
		if(save_dialog == null){
			save_dialog = CustomProgressDialog.createDialog(this);
		}
		if(!save_dialog.isShowing()){
			save_dialog.show();
		}
	}
	// 显示对话框
		private void showDialog() {
			// The AlertDialog is built on first use around city_dialog_view and kept; later calls
			// only show it again.
			if (city_dialog == null) {
				city_dialog = new AlertDialog.Builder(this).create();
				city_dialog.setView(city_dialog_view);
			}
			city_dialog.show();
		}
		// 设置当前条目
		private void setSelectPosition(int index) {
			province_wheelView.setCurrentItem(index);
		}
		//检查输入是否正确，点击确定添加新地址或者保存修改
		private void checkAndSave() {
			String name = et_link_name.getText().toString();
			String phone = et_phone.getText().toString();
			String adress = et_adress.getText().toString();
			String psqy = tv_psqy_name.getText().toString();
			String xian = tv_select_xian_name.getText().toString();
			// Checks run in order, and the first one that fails shows its toast and sends nothing.
			if(TextUtils.isEmpty(name)){
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(phone)){
				Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
			}else if(!phone.matches("^(1[3-8])\\d{9}$")){
				Toast.makeText(this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
			}else{
				if(TextUtils.isEmpty(xian)){
					Toast.makeText(this, "省市县不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(psqy)){
					Toast.makeText(this, "配送区域不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(adress)){
					Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(ConstantData.TOKEN)){
					Toast.makeText(this, "请重新登录！", Toast.LENGTH_LONG).show();
					
				}else if(TextUtils.isEmpty(tmp_add_shengId)){
					Toast.makeText(this, "请重新选取最上面的管理区域！", Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(tmp_add_shiId)){
					Toast.makeText(this, "请重新选取省市县！", Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(tmp_add_xianId)){
					Toast.makeText(this, "请重新选取省市县！", Toast.LENGTH_LONG).show();
				}else{
					// Modify mode; this path relies on orderAdress having been set by getAdress.
					if(showText.equals("保存")){
					/**
					 *	把用户填写的地址各项传给服务器，修改这个地址。
					 */
						String Quyuid = orderAdress.getHhjPsQy().getId();
						if(select_Quyu!=null){
							Quyuid = select_Quyu.getId();
						}
						orderAdress.setLxr(name);
						orderAdress.setLxdh(phone);
						orderAdress.getHhjPsQy().setQyMc(psqy);
						orderAdress.getHhjPsQy().setId(Quyuid);
						orderAdress.setXxdz(adress);
						orderAdress.setShengId(tmp_add_shengId);
						orderAdress.setShiId(tmp_add_shiId);
						orderAdress.setXianId(tmp_add_xianId);
						// The argument order must match upDateAdressAsyncTask.doInBackground:
						// token, address id, province, city, county, area id, detail address,
						// phone, contact name (updateAdress takes lxdh before lxr).
						new upDateAdressAsyncTask().execute(ConstantData.TOKEN,orderAdress.getId(),orderAdress.getShengId(),orderAdress.getShiId(),orderAdress.getXianId(),Quyuid,adress,phone,name);

				}else{
					/**
					 *	添加新地址
					 */
						orderAdress = new OrderAdress();
						HhjPsQy hhjPsQy = new HhjPsQy();
						orderAdress.setLxr(name);//联系人姓名
						orderAdress.setLxdh(phone);//联系电话
						orderAdress.setShengId(tmp_add_shengId);//省级行政区域ID
						orderAdress.setShiId(tmp_add_shiId);//市级行政区域ID
						orderAdress.setXianId(tmp_add_xianId);//县级行政区域ID
						orderAdress.setShengName(tmp_add_shengName);
						orderAdress.setShiName(tmp_add_shiName);
						orderAdress.setXianName(tmp_add_xianName);
						// select_Quyu is read without a null check, so this path depends on
						// getQuyu having run.
						hhjPsQy.setId(select_Quyu.getId());
						hhjPsQy.setQyMc(psqy);
						orderAdress.setHhjPsQy(hhjPsQy);
						orderAdress.setXxdz(adress);
						// Argument order matches addAdressAsyncTask.doInBackground: token, three
						// place ids, area id, detail address, contact name, phone.
						new addAdressAsyncTask().execute(ConstantData.TOKEN,tmp_add_shengId,tmp_add_shiId,tmp_add_xianId,select_Quyu.getId(),adress,name,phone);
					
					}
				}
			}
		}
 //取地址
		@Subscriber(tag = "adress")
		private void getAdress(OrderAdress adress){
			// Removed for the same reason as in getQuyu: to avoid delivery again after onResume.
			EventBus.getDefault().removeStickyEvent(OrderAdress.class, "adress");
			// The address must carry an HhjPsQy with a nested HhjGlQy; the management area title,
			// tmp_from_city_id and tmp_xian_id all come from that nested object.
			tv_title_glqy_name.setText(adress.getHhjPsQy().getHhjGlQy().getGlqyMc());
			et_link_name.setText(adress.getLxr());
			et_phone.setText(adress.getLxdh());
			// The three names are joined with no separator; for example, "A", "B" and "C" display
			// as "ABC".
			tv_select_xian_name.setText(adress.getShengName()+adress.getShiName()+adress.getXianName());
			tv_psqy_name.setText(adress.getHhjPsQy().getQyMc());
			et_adress.setText(adress.getXxdz());
			// Having this id lets the place dialog open straight away in modify mode, without
			// first picking a management area.
			tmp_from_city_id = adress.getHhjPsQy().getHhjGlQy().getId();
			tmp_xian_id = adress.getHhjPsQy().getHhjGlQy().getId();
			tmp_add_shengId = adress.getShengId();		
			tmp_add_shiId = adress.getShiId();
			tmp_add_xianId = adress.getXianId(); 
			// Keeps the same reference, so the update path changes the object that was received.
			orderAdress = adress;
		}
//在其他界面选择的管理区域
		@Subscriber(tag = "name_id[]_from_select_to_ModifyActivity")
		private void getCityValueFromSelectActivity(String[] values){
			// values[0] is the area name and values[1] its id; an array shorter than two elements
			// throws here.
			System.out.println("---ModifyActivity 从HomeSelectActivity传过来的name---"+values[0]);
			System.out.println("---ModifyActivity 从HomeSelectActivity传过来的id---"+values[1]);
			
			tv_title_glqy_name.setText(values[0]);
			tmp_from_city_id = values[1];
			//管理区域改变了，省市县清空
			tv_select_xian_name.setText("");
			tv_select_xian_name.setHint("省市县");
			
			//管理区域改变了配送区域也更改
			tv_psqy_name.setText("");
			tv_psqy_name.setHint("配送区域");
		}
		
 // 地址选择器--城市
	class CityAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			
			// Returns the raw response text or "Net_Error", which onPostExecute checks before
			// parsing.
			return (PlaceService.getCity(params[0]));// 拿到省的id，传给city方法
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(dialog_shi==null) dialog_shi = CustomProgressDialog.createDialog(ModifyAdressActivity.this);
			dialog_shi.show();
			
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed first, so it also goes away when loading or parsing
			// fails.
			if(dialog_shi!=null&&dialog_shi.isShowing()) dialog_shi.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(ModifyAdressActivity.this, "获取城市失败，请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					GetPlaceResult placeResult = gson.fromJson(result, GetPlaceResult.class);
					String status = placeResult.getSuccess();
					String msg = placeResult.getMessage();
					if(status.equals("true")){
						// Replaces the city list and its adapter; the city wheel then points at
						// item 0, which is also the city used to load xians.
						citys = placeResult.getDatas();
						cityAdapter = new PlaceAdapter(ModifyAdressActivity.this, citys);
						if (cityAdapter != null) {
							city_wheelView.setViewAdapter(cityAdapter);
							city_wheelView.setCurrentItem(0);
							//加载第一个城市的县
							 new XianAsyncTask().execute(citys.get(0).getId());
							// The xian wheel is given the current xianAdapter until XianAsyncTask
							// finishes and installs the new list.
							xian_wheelView.setViewAdapter(xianAdapter);
							xian_wheelView.setCurrentItem(0);
							
						}
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					
					}
				} catch (Exception e) {
					Toast.makeText(ModifyAdressActivity.this, "获取城市失败，请检查网络！！！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					System.out.println("----cccc----"+e.toString());
				}
				
			}
		}
	}
	 // 地址选择器 适配器
	private class PlaceAdapter extends AbstractWheelTextAdapter {
		List<Place> places;
		protected PlaceAdapter(Context context, List<Place> places) {
			super(context, R.layout.city_textview, NO_RESOURCE);
			this.places = places;
			setItemTextResource(R.id.tv_text1);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		@Override
		public int getItemsCount() {
			return places.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			return places.get(index).getName();
		}
		
	}
	// 县级
		class XianAsyncTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				// Fetches the xian list for the city id passed to execute.
				return(PlaceService.getXian(params[0]));
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(dialog_xian==null) dialog_xian = CustomProgressDialog.createDialog(ModifyAdressActivity.this);
				dialog_xian.show();
			}

			@Override
			protected void onPostExecute(String result) {
				if(dialog_xian!=null&&dialog_xian.isShowing())	dialog_xian.cancel();
				if (result.equals("Net_Error")) {
					Toast.makeText(ModifyAdressActivity.this, "获取县失败，请检查网络！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						GetPlaceResult placeResult = gson.fromJson(result, GetPlaceResult.class);
						String status = placeResult.getSuccess();
						String msg = placeResult.getMessage();
						if(status.equals("true")){
							// Replaces xians, which the et_city click and tv_confirm both read at
							// the wheel's current item.
							xians = placeResult.getDatas();
							xianAdapter = new PlaceAdapter(ModifyAdressActivity.this, xians);
							if (xianAdapter != null) {
								xian_wheelView.setViewAdapter(xianAdapter);
								xian_wheelView.setCurrentItem(xians.size());
							}
						}else{
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						
						}
					} catch (Exception e) {
						Toast.makeText(ModifyAdressActivity.this, "获取县失败，请检查网络！！！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					
				}
			}
		}
	// 地址选择器--省
	class ProvinceAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return (PlaceService.getProvince(params[0]));// 拿到管理区域的id，获取省份
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the city and xian dialogs, this one is created again on every request.
			dialog_provience = CustomProgressDialog.createDialog(ModifyAdressActivity.this);
			dialog_provience.show();
			
		}

		@Override
		protected void onPostExecute(String result) {
			if(dialog_provience!=null&&dialog_provience.isShowing())dialog_provience.cancel();
			if (result.equals("Net_Error")) {
				Toast.makeText(ModifyAdressActivity.this, "获取省份失败，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				try {
					GetPlaceResult proviceResult = gson.fromJson(result, GetPlaceResult.class);
					String status = proviceResult.getSuccess();
					String msg = proviceResult.getMessage();
					if(status.equals("true")){
							// Replaces provinces, which the province wheel listener and tv_confirm
							// index into.
							provinces = proviceResult.getDatas();
						provinceAdapter = new PlaceAdapter(ModifyAdressActivity.this, provinces);
						province_wheelView.setViewAdapter(provinceAdapter);
						province_wheelView.setCurrentItem(provinces.size());
						System.out.println("-------aaaa----"+provinces.get(0).getId());
						// Chains the city load for the first province; the city wheel keeps its
						// current adapter until that request finishes.
						new CityAsyncTask().execute(provinces.get(0).getId());
						city_wheelView.setViewAdapter(cityAdapter);
						city_wheelView.setCurrentItem(0);
						
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ModifyAdressActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					System.out.println("----bbbb----"+e.toString());
				}
				
			}
		}
	}//请求省的异步类结束

	//地址选择器 适配器  配送区域
		private class QuyuAdapter extends AbstractWheelTextAdapter {
			List<Quyu> places;
			String order_quyu_id;
			protected QuyuAdapter(Context context, List<Quyu> places,String order_quyu_id) {
				super(context, R.layout.city_textview, NO_RESOURCE);
				this.places = places;
				setItemTextResource(R.id.tv_text1);
				this.order_quyu_id = order_quyu_id;
			}
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				//选中订单原有的配送区域
				if(order_quyu_id!=null){
					if(places.get(index).getId().equals(order_quyu_id)){
						setSelectPosition(index);
					}
				}
				
				return super.getItem(index, cachedView, parent);
			}
			@Override
			public int getItemsCount() {
				return places.size();
			}
			@Override
			protected CharSequence getItemText(int index) {
				return places.get(index).getQyMc();
			}
		}
		//获取配送区域异步类
		class QuyuAsyncTask extends AsyncTask<String, Void, String> {

					@Override
					protected String doInBackground(String... params) {
						return (PlaceService.getQuyu());
					}
					
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						if (result.equals("Net_Error")) {
							Toast.makeText(ModifyAdressActivity.this, "获取省份失败，请检查网络！", Toast.LENGTH_LONG).show();
						} else {
							try {
								Gson gson = new Gson();
								GetQuyuResult getQuyuResult = gson.fromJson(
										result, GetQuyuResult.class);
								String status = getQuyuResult.getSuccess();
								String msg = getQuyuResult.getMessage();
								if (status.equals("true")) {
									if(quyus==null){
										quyus = getQuyuResult.getDatas();
									}
									String id = "";
									if(orderAdress!=null){
										id = orderAdress.getHhjPsQy().getId();//获得默认区域
									}
									quyuAdapter = new QuyuAdapter(ModifyAdressActivity.this, quyus,id);
									province_wheelView.setViewAdapter(quyuAdapter);
								} else {
									Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(ModifyAdressActivity.this, "获取省份失败，请检查网络！", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}
					}
				}
		/**
		 * 添加新地址异步类
		 */
		class addAdressAsyncTask extends  AsyncTask<String, Void, String> {
			private String token;
			private String shengId;
			private String shiId;
			private String xianId;
			private String psQyId;
			private String xxdz;
			private String lxr;
			private String lxdh;

			@Override
			protected String doInBackground(String... params) {
				token = params[0];
				shengId = params[1];
				shiId = params[2];
				xianId = params[3];
				psQyId = params[4];
				xxdz = params[5];
				lxr = params[6];
				lxdh = params[7];
				return (PlaceService.addAdress(token,shengId,shiId,xianId,psQyId,xxdz,lxr,lxdh));
			}
			@Override
			protected void onPreExecute() {
				showLoadDialog();
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				if (result.equals("Net_Error")) {
					Toast.makeText(ModifyAdressActivity.this, "获取城市失败，请检查网络！", Toast.LENGTH_LONG).show();
				} else {
					try {
						// getString throws when "success" or "message" is missing; that exception
						// falls into the catch below, which shows a toast and keeps the screen
						// open.
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("success");
						String msg = jsonObject.getString("message");
						if(status.equals("true")){
							if(!TextUtils.isEmpty(source)&&source.equals("SpeedSchedule")){
								// The new address id exists only in the server response, so it is
								// copied onto orderAdress before the address is posted to the
								// SpeedSchedule caller.
								orderAdress.setId(jsonObject.getString("id"));
								EventBus.getDefault().postSticky(orderAdress,"modify_adress");
							}else{
								// Returns the intent that started this screen, together with
								// result code UPDATE.
								setResult(UPDATE,getIntent());
							}
							finish();
						}else{
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(ModifyAdressActivity.this, "获取城市失败，请检查网络！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				// showLoadDialog created this dialog in onPreExecute, so it is not null here, and
				// it is closed after every outcome.
				save_dialog.cancel();
			}
		}
		//更新地址
				class upDateAdressAsyncTask extends  AsyncTask<String, Void, String> {
					private String token;
					private String shengId;
					private String shiId;
					private String xianId;
					private String psQyId;
					private String xxdz;
					private String lxr;
					private String lxdh;
					private String id;
					@Override
					protected String doInBackground(String... params) {
						// The address id is read from the second position, after the token, and
						// before the place and area ids.
						token = params[0];
						id = params[1];
						shengId = params[2];
						shiId = params[3];
						xianId = params[4];
						psQyId = params[5];
						xxdz = params[6];
						lxr = params[7];
						lxdh = params[8];
						return (PlaceService.updateAdress(token,id,shengId,shiId,xianId,psQyId,xxdz,lxr,lxdh));
					}
					
					@Override
					protected void onPreExecute() {
						showLoadDialog();
						super.onPreExecute();
					}
					
					@Override
					protected void onPostExecute(String result) {
						if (result.equals("Net_Error")) {
							Toast.makeText(ModifyAdressActivity.this, "更新地址失败，请检查网络！", Toast.LENGTH_LONG).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.getString("success");
								String msg = jsonObject.getString("message"); 
								// orderAdress already carries the edited fields and its existing
								// id, so it is posted as it is without reading anything from the
								// response.
								if(status.equals("true")){
									
									if(!TextUtils.isEmpty(source)&&source.equals("SpeedSchedule")){
										EventBus.getDefault().postSticky(orderAdress,"modify_adress");
									}else{
										setResult(UPDATE,getIntent());
									}
									
									finish();
								}else{
									Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(ModifyAdressActivity.this, "更新地址失败，请检查网络！", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}
						// Closed after every outcome, as in the add task.
						save_dialog.cancel();
					}
				}
}//end class

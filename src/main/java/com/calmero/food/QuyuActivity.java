/*
 * Lets the user pick a delivery area for the county id passed in the intent extras. GetQuYuTask
 * fetches the areas for that county, parses them with Gson and fills two lists. The first is the
 * category list shown in lv_quyu. The second is all_quyu, which maps key 0 to every area and key n
 * to the areas of category n-1, each sorted by pinyin first letter. Tapping a category swaps the
 * sorted list shown by SortAdapter, and the SideBar jumps to a letter. Tapping an area that is not
 * flagged "是" posts it as a sticky "selected_quyu" event and closes the screen.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alratro.food.adapter.QuyuAdapter;
import com.alratro.food.model.ImplQuYuV2;
import com.alratro.food.model.JsonClassifyPsQy;
import com.alratro.food.model.JsonClassifyPsQyContent;
import com.alratro.food.service.PlaceService;
import com.alratro.food.view.CustomProgressDialog;
import com.alratro.food.view.sortlistview.CharacterParser;
import com.alratro.food.view.sortlistview.ClearEditText;
import com.alratro.food.view.sortlistview.PinyinComparator;
import com.alratro.food.view.sortlistview.SideBar;
import com.alratro.food.view.sortlistview.SortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

public class QuyuActivity extends Activity {
	private ListView lv_quyu;
	private SideBar sidrbar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText filter_edit;
	private ListView sortListView;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private CustomProgressDialog loading_dialog;
	
	
	// 点击该activity左上角的返回按钮
	private ImageView imgbtn_include_topcontainer_left;

	private String tmp_xian_id;
	
	
	private QuyuAdapter quyuAdapter;
	/**
	 * Categories backing quyuAdapter; the task appends to this same list object, so the adapter
	 * sees the new rows.
	 */
	private List<JsonClassifyPsQy> psQyFlList = new ArrayList<JsonClassifyPsQy>();
	
	/**
	 * Every area from every category, backing SortAdapter and stored under key 0 of all_quyu.
	 */
	private List<JsonClassifyPsQyContent> list_all = new ArrayList<JsonClassifyPsQyContent>();
	/**
	 * Key 0 holds all areas. Key n holds category n-1's area list, which can be null if the server
	 * sent none.
	 */
	public SparseArray<List> all_quyu = new SparseArray<List>();
	
	private TextView tv_include_topcontainer_center;
	private View ll_top;
	private View view_close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quyu);
		tmp_xian_id = getIntent().getExtras().getString("xian_id_from_modify");
		System.out.println("------从ModifyActivity传送过来的值------"+tmp_xian_id);
		// Starting the task before init is workable because onPostExecute runs on the main thread
		// only after onCreate returns, and by then init has created both adapters.
		new GetQuYuTask().execute(tmp_xian_id);
		init();
	}

	private void init() {
		ll_top = findViewById(R.id.ll_top);
		view_close = findViewById(R.id.view_close);
		view_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_top.setVisibility(View.GONE);
			}
		});
		//头部，标题和左上角后退
		imgbtn_include_topcontainer_left = (ImageView) findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_include_topcontainer_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		
		
		dialog = (TextView) findViewById(R.id.dialog);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
		
		//获取到要搜索的listview，show出所有的区域
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		lv_quyu = (ListView) findViewById(R.id.lv);
		//获取到SideBar
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		//把dialog设置到SideBar中，用于显示当前字母
		sidrbar.setTextView(dialog);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// A return of -1 means no row starts with that letter, so the list does not
				// scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		
		
		tv_include_topcontainer_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_top.setVisibility((ll_top.getVisibility() == View.VISIBLE)?View.GONE:View.VISIBLE);
			}
		});
		
		if(all_quyu!=null&&all_quyu.size()>0){
			psQyFlList.addAll(all_quyu.get(0));
		}
		quyuAdapter = new QuyuAdapter(this, psQyFlList);
		lv_quyu.setAdapter(quyuAdapter);
		lv_quyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String title = "";
				// Row 0 is treated as the all-areas entry, so row n maps to psQyFlList index n-1
				// and to all_quyu key n. Tapping row 2, for example, shows psQyFlList[1]'s name
				// and the area list under key 2.
				if(position==0){
					title = "区域";
				}else{
					title = psQyFlList.get(position-1).getQyFlMc();
				}
				
				tv_include_topcontainer_center.setText(title);
				ll_top.setVisibility(View.GONE);
				
				quyuAdapter.setSelected(position);
				adapter.updateListView(all_quyu.get(position));
			}
		});
		// 实例化SortAdapter
		adapter = new SortAdapter(this, list_all);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JsonClassifyPsQyContent item = (JsonClassifyPsQyContent) parent.getItemAtPosition(position);
				// Areas flagged "是" are only reported as not yet in service, and the screen stays
				// open.
				if(!TextUtils.isEmpty(item.getSfTy())&&item.getSfTy().equals("是")){
					Toast.makeText(QuyuActivity.this, item.getQyMc()+"暂时没有开通服务", Toast.LENGTH_SHORT).show();
				}else{
					finish();
					// Sticky, so the screen that opened this one can still receive the choice
					// after this activity finishes.
					EventBus.getDefault().postSticky(item,"selected_quyu");
				}
			}
		});
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		// 实例化根据a-z进行排序的源数据
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * 为数据设置排序用的首字母
	 * 
	 * @param psQyList
	 */
	private void filledData(List<JsonClassifyPsQyContent> psQyList) {
		for (int i = 0; i < psQyList.size(); i++) {
			JsonClassifyPsQyContent cityModel = psQyList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(psQyList.get(i).getQyMc());
			// The first pinyin character, upper-cased, becomes the section letter. A name whose
			// pinyin starts with "c" is filed under "C", and any non-letter start is filed under
			// "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				cityModel.setSortLetters(sortString.toUpperCase());
			} else {
				cityModel.setSortLetters("#");
			}
		}
	}
	
	private void showDialg() {
		if(loading_dialog==null){
			loading_dialog = CustomProgressDialog.createDialog(this);
		}
		if(loading_dialog!=null&&!loading_dialog.isShowing()){
			loading_dialog.show();
		}
	}
	private void dismissDialog() {
		// Cancels only a dialog that is currently shown, so calling this with no dialog does
		// nothing.
		if(loading_dialog!=null&&loading_dialog.isShowing()){
			loading_dialog.cancel();
		}
	}
	class GetQuYuTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			System.out.println("---QuYuActivity xian_id--"+params[0]);
			return PlaceService.getQuyuV2(params[0]);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialg();
		}
		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			if(result.equals("Net_Error")){
				Toast.makeText(QuyuActivity.this, "网络异常，请检查网络！", Toast.LENGTH_LONG).show();
			}else{
				Gson gson = new Gson();
				ImplQuYuV2 implQuYuV2 = gson.fromJson(result, ImplQuYuV2.class);
				String status = implQuYuV2.getSuccess();
				String msg = implQuYuV2.getMessage();
				// The server marks success with the string "true"; any other value shows the
				// server's message instead.
				if(status.equals("true")){
					List<JsonClassifyPsQy> mpsQyFlList = implQuYuV2.getPsQyFlList();
					if(mpsQyFlList!=null){
						psQyFlList.addAll(mpsQyFlList);
						quyuAdapter.notifyDataSetChanged();
					}
					// The null check sits in the loop condition, so a missing category list skips
					// the loop entirely.
					for(int i=0;mpsQyFlList!=null && i < mpsQyFlList.size();i++){
						List<JsonClassifyPsQyContent> mlists = mpsQyFlList.get(i).getPsQyList();
						if(mlists!=null){
							// Items are copied into list_all before the category list is sorted in
							// place. Both lists hold the same objects, so the letters set here
							// also apply in list_all.
							for(JsonClassifyPsQyContent item:mlists){
								list_all.add(item);
							}
							filledData(mlists);
							// 根据a-z进行排序源数据
							Collections.sort(mlists, pinyinComparator);
						}
						// Keys start at 1 because key 0 is kept for the full list. The later
						// append of key 0 is smaller than the existing keys, and
						// SparseArray.append still stores it in order by falling back to put.
						all_quyu.append(i+1, mlists);
						
					}
					filledData(list_all);
					Collections.sort(list_all, pinyinComparator);
					all_quyu.append(0, list_all);
					
					// SortAdapter was built on list_all, so this shows every area, sorted, as the
					// default view.
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(QuyuActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}

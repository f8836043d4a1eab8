/*
 * Shows a pull-to-refresh grid of single food items, lets the user toggle items on and off, and
 * hands the chosen items' getDpBm values to the next screen. On creation the grid is filled from
 * MyApplication.singleFoods if that cache is set. Otherwise a loading dialog is shown and the task
 * the pull gesture starts fetches the list with ConstantData.TOKEN. The task parses the JSON reply
 * with Gson, refills the list the adapter reads and stores it back in the cache. Taps keep
 * selected positions and values side by side, and onClick posts the values as a sticky EventBus
 * event and copies them to MyApplication before opening FoodOrder2Calendar.
 */
package com.alratro.food.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.GetSingleResult;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.SingleFood;
import com.alratro.food.service.FoodService;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.ScreenUtils;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.FoodOrder2Calendar;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FoodOrderFragment extends Fragment implements OnClickListener,
		OnRefreshListener2<GridView> {
	private View view;
	private PullToRefreshGridView gv_foods;
	/**
	 * The adapter holds this list by reference, so it is refilled in place with clear and addAll,
	 * never replaced, and notifyDataSetChanged then sees the new contents.
	 */
	private List<SingleFood> singleFoods = new ArrayList<SingleFood>();
	private FoodAdapter adapter;
	private TextView tv_into;
	private CustomProgressDialog dialog;
	/**
	 * width is the screen width in pixels, and icon_width is the side of each square image: a
	 * third of what remains after 60dp of margins. Example: on a 1080px screen where dp2px turns
	 * 60dp into 180px, it is (1080 - 180) / 3 = 300px.
	 */
	private int width ,icon_width;
	private CustomProgressDialog getSingle_dialog;
	/**
	 * Created by the FoodAdapter constructor, so it stays null until init builds the adapter; it
	 * holds the getDpBm value of each selected item.
	 */
	private ArrayList<String> selected_ids;
	private GridView gv;
	
	
	private void showDialog(){
		if(dialog == null){
            dialog = CustomProgressDialog.createDialog(getActivity());
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_food_order, null);
		init();
		// Every grid image uses one placeholder while loading, for an empty URI and on failure,
		// and is cached in memory and on disk; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren3)
		.showImageForEmptyUri(R.drawable.moren3)
		.showImageOnFail(R.drawable.moren3).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).build();
		return view;
	}

	private void init() {
		width = ScreenUtils.getScreenWidth(getActivity());
		icon_width = (width-DensityUtils.dp2px(getActivity(), 60))/3;
		gv_foods = (PullToRefreshGridView) view.findViewById(R.id.gv_foods);
		gv = gv_foods.getRefreshableView();
		gv_foods.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.anim.progresssmall_round));
		gv_foods.setMode(Mode.PULL_FROM_START);
		gv_foods.setOnRefreshListener(this);
		tv_into = (TextView) view.findViewById(R.id.tv_into);
		tv_into.setOnClickListener(this);
		adapter = new FoodAdapter(singleFoods);
		gv.setAdapter(adapter);
		
		// A non-null cache skips the network, and a fetched empty list still counts as cached.
		if(MyApplication.singleFoods != null){
			singleFoods.clear();
			singleFoods.addAll(MyApplication.singleFoods);
			adapter.notifyDataSetChanged();
		}else{
			showLoadDialog();
			// Calls the refresh callback directly, so the first load and the pull gesture share
			// one path; onPostExecute closes the dialog shown just above.
			onPullDownToRefresh(gv_foods);
		}
	}
	
	class FoodAdapter extends BaseAdapter{
		List<SingleFood> singleFoods ;
		/**
		 * Grid positions currently selected, used to draw the heart icon; the click listener
		 * toggles these together with the matching values in selected_ids.
		 */
		ArrayList<Integer> selectItemts;
		
		public FoodAdapter(){
			
		}
		public FoodAdapter(List<SingleFood> singleFoods){
			this.singleFoods = singleFoods;
			selectItemts = new ArrayList<Integer>();
			selected_ids = new ArrayList<String>();
		}
		@Override
		public int getCount() {
			// Returns 0 when no list was given, as with the no-argument constructor.
			return singleFoods!=null? singleFoods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return singleFoods.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag, so every field below is reset for the current
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.foodorder_gridview_item,null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_food_bg = (ImageView) convertView.findViewById(R.id.iv_food_bg);
				holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SingleFood singleFood  =  (SingleFood) getItem(position);
			
			// Scales the heart icon from a 45 by 37 design on a 1080-wide screen: with
			// MyApplication.width at 720 it becomes 30 by 24 pixels, since integer division drops
			// the fraction of 24.67.
			holder.iv_like.getLayoutParams().width = MyApplication.width * 45/1080;
			holder.iv_like.getLayoutParams().height = MyApplication.width * 37/1080;
			//利用position判断每一个条目的选中状态
			if(selectItemts.contains(position)){
				//选中
				holder.iv_like.setBackground(getResources().getDrawable(R.drawable.new_xin1));
			}else{
				//反选
				holder.iv_like.setBackground(getResources().getDrawable(R.drawable.new_xin2));
			}

			// The listener is replaced on each bind, so it always acts on this row's current
			// position, item and holder.
			final ViewHolder h = holder;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(selectItemts.contains(position)){
						h.iv_like.setBackground(getResources().getDrawable(R.drawable.new_xin2));
						// The cast makes List.remove(Object) drop the value instead of the element
						// at that index.
						selectItemts.remove((Integer)position);
						selected_ids.remove(singleFood.getDpBm());
					}else{
						h.iv_like.setBackground(getResources().getDrawable(R.drawable.new_xin1));
						selectItemts.add(position);
						selected_ids.add(singleFood.getDpBm());
					}
				}
			});
			holder.tv_name.setText(singleFood.getDpMc());
			holder.iv_food_bg.getLayoutParams().width = icon_width;
			holder.iv_food_bg.getLayoutParams().height = icon_width;
			MyApplication.imageLoader.displayImage(singleFood.getDpImg(),
					holder.iv_food_bg, options,
					MyApplication.animateFirstListener);
			return convertView;
		}
	}
	class ViewHolder {
		public TextView tv_name;
		public ImageView iv_food_bg;
		public ImageView iv_like;
	}
	DisplayImageOptions options;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_into:
			// With an empty or missing selection nothing is posted or opened, and a toast is shown
			// instead.
			if(selected_ids != null && selected_ids.size() != 0){
				// Being sticky, the event still reaches a subscriber that the next screen
				// registers later, under the tag selected_foods.
				EventBus.getDefault().postSticky(selected_ids, "selected_foods");
				MyApplication.selected_ids = selected_ids;
				// Builds a comma-joined line for the log only, and the last id keeps a trailing
				// comma.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selected_ids.size(); i++) {
					sb.append(selected_ids.get(i)+",");
				}
				System.out.println(sb+"选择的id");
				Intent intent = new Intent(getActivity(),FoodOrder2Calendar.class);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "请先选择食物", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void showLoadDialog(){
		if(getSingle_dialog == null){
			getSingle_dialog = CustomProgressDialog.createDialog(getActivity());
        }
        if(!getSingle_dialog.isShowing()){
        	getSingle_dialog.show();
        }
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Each pull starts a new task, and the token reaches doInBackground as params[0].
		new getSingleAyskTask().execute(ConstantData.TOKEN);
	}
	
	
	/**
	 * Left empty because the mode set in init only allows pulling from the start.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}
	
	
	class getSingleAyskTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return FoodService.getSingleFood(params[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// Returns before touching any view if the fragment was detached while the request ran.
			if (getActivity() == null) return;
			if (getSingle_dialog != null&&getSingle_dialog.isShowing()) {
				getSingle_dialog.cancel();
			}
			// Ends the pull animation on every outcome, including the first load that started
			// without a pull.
			gv_foods.onRefreshComplete();
			// The literal Net_Error is treated as a failed request and skips parsing.
			if(result.equals("Net_Error")){
				Toast.makeText(getActivity(), "获取单品失败，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				Gson gson = new Gson();
				GetSingleResult getSingleResult = gson.fromJson(result, GetSingleResult.class);
				String status = getSingleResult.getSuccess();
				String msg = getSingleResult.getMessage();
				// The success flag is compared as a string, and any value other than "true" shows
				// the server message; a null data list leaves both the grid and the cache
				// unchanged.
				if (status.equals("true")) {
					List<SingleFood> newsingleFoods = getSingleResult.getDatas();
					if (newsingleFoods!=null) {
						MyApplication.singleFoods = newsingleFoods;
						singleFoods.clear();
						singleFoods.addAll(newsingleFoods);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "获取单品失败，请检查网络！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}

/*
 * Lets the user pick images from the gallery up to a remaining quota. All paths are read from
 * MediaStore once, shown in a three-column grid, toggled into selected on tap, and returned as an
 * ArrayList extra when done is pressed. The lists all and selected are shared by the activity and
 * its inner adapter, which reads them on every bind.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;

import java.util.ArrayList;

/**
 * 从相册中选择图片，一次发布最多9张，选好后把图片的绝对路径返回给发布页面
 */
public class SelectPictureActivity extends Activity implements OnClickListener {

	private static final int MAX_NUM = 9;
	/**
	 * Remaining quota is MAX_NUM minus the intent_selected_num extra; 3 already chosen leaves 6,
	 * and 9 or more leaves no room.
	 */
	private int max;
	private ArrayList<String> all = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private TextView tv_right;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_picture);
		max = MAX_NUM - getIntent().getIntExtra("intent_selected_num", 0);
		findViewById(R.id.imgbtn_include_topcontainer_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_include_topcontainer_center)).setText("选择图片");
		tv_right = (TextView) findViewById(R.id.tv_include_topcontainer_right);
		tv_right.setOnClickListener(this);
		// Pictures are loaded synchronously before the adapter is attached, so the grid's first
		// count already sees the full list.
		loadPictures();
		GridView gridview = (GridView) findViewById(R.id.gridview_select_picture);
		adapter = new PictureAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = all.get(position);
				// A tap on a chosen path deselects it. A new path is added only while below the
				// quota; otherwise a toast is shown and nothing changes.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= max) {
					Toast.makeText(SelectPictureActivity.this, "一次最多只能上传9张图片", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// Rebinding refreshes the check boxes, which are drawn from selected rather than
				// stored per view.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	/** 按时间倒序读取相册中的图片 */
	private void loadPictures() {
		// Queries only the file path column, newest first by DATE_ADDED. A null cursor leaves all
		// empty, and the finally block closes the cursor even if the column lookup throws.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				all.add(cursor.getString(column));
			}
		} finally {
			cursor.close();
		}
	}

	private void showCount() {
		tv_right.setText("完成(" + selected.size() + "/" + max + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_include_topcontainer_right) {
			// Done with nothing selected only shows a toast and stays open. With a selection it
			// sets RESULT_OK and the path list before finishing, while the back button finishes
			// with no result.
			if (selected.size() == 0) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("intent_selected_picture", selected);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	class PictureAdapter extends BaseAdapter {
		private Context context;
		private AbsListView.LayoutParams params;

		/**
		 * Each cell is a square one third of the screen width. The params are reapplied on every
		 * bind, since inflating with a null parent gives the row no grid layout params.
		 */
		PictureAdapter(Context context) {
			this.context = context;
			int width = ScreenUtils.getScreenWidth(context) / 3;
			params = new AbsListView.LayoutParams(width, width);
		}

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int position) {
			return all.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_select_picture, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_select_picture);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select_picture);
			MyApplication.imageLoader.displayImage("file://" + all.get(position), iv, MyApplication.getOptions());
			cb.setChecked(selected.contains(all.get(position)));
			convertView.setLayoutParams(params);
			return convertView;
		}
	}
}

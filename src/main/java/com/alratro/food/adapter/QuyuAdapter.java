/*
 * Lists delivery areas for selection, with a made-up "全域" (all areas) entry at position 0 ahead of
 * the given list. Position 0 maps to item0 and position n maps to psQyFlList.get(n-1).
 * select_position picks the one row that shows the check image, and setSelected moves it and
 * redraws the list.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratro.food.model.JsonClassifyPsQy;
import com.calmero.food.R;

import java.util.List;

public class QuyuAdapter extends BaseAdapter {

	private List<JsonClassifyPsQy> psQyFlList;
	private Context context;
	/**
	 * Uses adapter positions, so 0 is the all-areas entry, not the first list element.
	 */
	public int select_position = 0; //全域被选中
	private JsonClassifyPsQy item0;
	
	public QuyuAdapter(Context context,List<JsonClassifyPsQy> psQyFlList) {
		this.context = context;
		this.psQyFlList = psQyFlList;
		item0 = new JsonClassifyPsQy();
		item0.setQyFlMc("全域");
	}
	
	public void setSelected(int pos){
		select_position = pos;
		QuyuAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Adds one for the all-areas entry: three areas give four rows, and a null list gives only
		// the all-areas row.
		return psQyFlList ==null ? 1 : psQyFlList.size()+1;
	}

	@Override
	public Object getItem(int pos) {
		return pos == 0 ? item0 : psQyFlList.get(pos-1);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JsonClassifyPsQy ps = (JsonClassifyPsQy) getItem(position);
		Viewholder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_quyuselect, null);
			holder=new Viewholder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		}else {
			holder = (Viewholder) convertView.getTag();
		}
		
		holder.tv_name.setText(ps.getQyFlMc());
		// Visibility is set both ways because recycled rows keep the state of their last item.
		if (select_position == position) {
			holder.iv_selected.setVisibility(View.VISIBLE);
		}else{
			holder.iv_selected.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class Viewholder{
		public ImageView iv_selected;
		public TextView tv_name;
	}
}

/*
 * List adapter for items grouped by sort letter. Each row shows the title, and a letter header
 * appears on the first row of each letter group, found through the SectionIndexer methods.
 * updateListView swaps the whole list.
 */
package com.alratro.food.view.sortlistview;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alratro.food.model.JsonClassifyPsQyContent;
import com.calmero.food.R;

/**
 * 按首字母分组显示配送区域，每组第一项上面显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<JsonClassifyPsQyContent> list;
	private final Context mContext;

	public SortAdapter(Context mContext, List<JsonClassifyPsQyContent> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 换一组数据(可为null)显示 */
	public void updateListView(List<JsonClassifyPsQyContent> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so no row is asked for.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated once and their views kept in a ViewHolder tag; recycled rows reuse
		// them.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_quyu, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		JsonClassifyPsQyContent item = list.get(position);
		// 该项是本组第一项时显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(item.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(item.getQyMc());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/** 该项首字母的char值 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 首字母为section的第一项的位置，没有时为-1 */
	public int getPositionForSection(int section) {
		// Scans from the top on each call, so the cost grows with the list length.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}

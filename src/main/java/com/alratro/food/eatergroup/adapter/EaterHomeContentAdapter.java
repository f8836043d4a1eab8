/*
 * The isVideo check decides the mode for count, item and bind alike. Any video gives a single cell
 * with the thumbnail and play mark; otherwise there is one cell per picture. Cells are squares a
 * quarter of the screen wide.
 */
package com.alratro.food.eatergroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;

import java.util.List;

/**
 * 动态内容的九宫格：有视频时只显示视频缩略图（带播放标记），否则显示图片缩略图
 */
public class EaterHomeContentAdapter extends BaseAdapter {

	private Context context;
	private List<Rzsp> rzsps;
	private List<Rztp> rztps;
	private AbsListView.LayoutParams params;

	public EaterHomeContentAdapter(Context context, List<Rzsp> rzsps, List<Rztp> rztps) {
		super();
		this.context = context;
		this.rzsps = rzsps;
		this.rztps = rztps;
		int width = ScreenUtils.getScreenWidth(context) / 4;
		params = new AbsListView.LayoutParams(width, width);
	}

	private boolean isVideo() {
		return rzsps != null && rzsps.size() > 0;
	}

	@Override
	public int getCount() {
		// Video mode always shows one cell, whatever the number of videos. For example, 2 videos
		// and 5 pictures give 1, no videos and 5 pictures give 5, and both lists null give 0.
		if (isVideo()) {
			return 1;
		}
		return rztps == null ? 0 : rztps.size();
	}

	@Override
	public Object getItem(int position) {
		return isVideo() ? rzsps.get(position) : rztps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selectedpic, null);
			vh = new ViewHolder();
			vh.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			vh.iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			// The delete badge is hidden once at inflation. Recycled cells keep it hidden because
			// nothing shows it again.
			convertView.findViewById(R.id.iv_sub).setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String url;
		if (isVideo()) {
			url = rzsps.get(position).getSltDz();
			// The play mark's visibility is set in both branches, so a recycled cell never keeps a
			// stale state.
			vh.iv_play.setVisibility(View.VISIBLE);
		} else {
			url = rztps.get(position).getXtpDz();
			vh.iv_play.setVisibility(View.GONE);
		}
		MyApplication.imageLoader.displayImage(url, vh.iv_bg, MyApplication.getOptions());
		// Reapplying the square params on each bind gives every cell the quarter-width size.
		convertView.setLayoutParams(params);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_bg;
		ImageView iv_play;
	}
}

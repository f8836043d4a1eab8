/*
 * Lists comments with the author's avatar, a title line, the comment text and, optionally, a
 * relative time. A reply is marked by a non-empty getBplYhId and gets a title naming both users.
 * Avatars load through the shared image loader with the options built in the constructor. Tapping
 * an avatar opens a user-info screen built from the comment's author fields, but only while
 * canClick is true.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.view.CircleImageView;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class EaterHomeRecomandAdapter extends BaseAdapter {
	private List<Recomand> lists;
	private Context context;
	/**
	 * Fixed at construction; it decides for every row whether the time view is shown or removed
	 * from the layout.
	 */
	private boolean showTime = false;
	private DisplayImageOptions options;
	/**
	 * Public and read at click time, so a caller can turn off avatar taps without rebuilding the
	 * adapter.
	 */
	public boolean canClick = true;
	public EaterHomeRecomandAdapter(Context context, List<Recomand> lists,
			boolean showTime) {
		this.context = context;
		this.lists = lists;
		this.showTime = showTime;
		// The same default avatar is shown while loading, for an empty address and on failure.
		// RGB_565 stores two bytes per pixel instead of four, and images are cached in memory and
		// on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.touxiang_moren)
		.showImageForEmptyUri(R.drawable.touxiang_moren)
		.showImageOnFail(R.drawable.touxiang_moren).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Recomand r = (Recomand) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recomand, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.iv_recomand_title_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_recomand_title_icon);
			vh.tv_recomand_title = (TextView) convertView
					.findViewById(R.id.tv_recomand_title);
			vh.tv_recomand_content = (TextView) convertView
					.findViewById(R.id.tv_recomand_content);
			vh.tv_recomand_time = (TextView) convertView
					.findViewById(R.id.tv_recomand_time);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyApplication.imageLoader.displayImage(r.getHttpHytxPath(), vh.iv_recomand_title_icon, options);
		// With no replied-to user id, the title is just the author's nickname; otherwise it reads
		// author 回复 target, with both names coloured #F75820 through Html.fromHtml.
		if(TextUtils.isEmpty(r.getBplYhId())){
			vh.tv_recomand_title.setText(r.getPlYhNc());
			vh.tv_recomand_content.setText(r.getPlNr());
		}else{
			vh.tv_recomand_title.setText(Html.fromHtml("<font color='#F75820'>" + r.getPlYhNc() + "</font>回复<font color='#F75820'>"+r.getBplYhNc()+"</font>"));
			vh.tv_recomand_content.setText(r.getPlNr());
		}
		// Both branches set the visibility, so a recycled row never keeps the previous state; GONE
		// also frees the space the view would take.
		if (showTime) {
			vh.tv_recomand_time.setVisibility(View.VISIBLE);
			// The comment date string is converted by DateUtil and described relative to now in
			// Chinese by PrettyTime.
			PrettyTime pt_zh = new PrettyTime(new Locale("zh"));
			String time = pt_zh.format(DateUtil.stringToDate(r.getPlRq()));
			// Spaces are stripped from the relative text, and it is set as the hint, which shows
			// only while the view has no text.
			vh.tv_recomand_time.setHint(time.replaceAll(" ",""));
		} else {
			vh.tv_recomand_time.setVisibility(View.GONE);
		}
		
		vh.iv_recomand_title_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canClick) {
							// Only the author id, nickname and avatar path are filled in; the
							// other user fields are empty strings.
							SimpleUser user = new SimpleUser(r.getPlYhId(),
									r.getPlYhNc(), "", r.getHttpHytxPath(), "",
									"", "", "", "");
							Intent intent_show_info = new Intent(context,
									EaterShowUserInfoActivity.class);
							intent_show_info.putExtra(
									"personInfoIsClickable", true);
							intent_show_info.putExtra("simpleUser", user);
							context.startActivity(intent_show_info);
						}
					}
				});
		return convertView;
	}

	class ViewHolder {
		TextView tv_recomand_title, tv_recomand_content, tv_recomand_time;
		CircleImageView iv_recomand_title_icon;
	}
}

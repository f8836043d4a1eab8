/*
 * Shows a list of Priase entries as circular avatars, loading each avatar path through the shared
 * image loader with the display options the caller supplies. Tapping an avatar while canClick is
 * true builds a SimpleUser from the entry's id, nickname and avatar path, and opens
 * EaterShowUserInfoActivity with it.
 */
package com.alratro.food.eatergroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.view.CircleImageView;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class EaterHomePriaseAdapter extends BaseAdapter {

	private List<Priase> lists;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Public so the owner can switch taps off. It is read when a tap happens, not when the row is
	 * bound, so changing it affects rows already on screen without a rebind.
	 */
	public boolean canClick = true;

	public EaterHomePriaseAdapter(Context context,
			List<Priase> lists, DisplayImageOptions options) {
		this.lists = lists;
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows. getItem and getView call lists.get directly, so they
		// depend on positions below this count.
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
		final Priase priase = lists.get(position);
		final ViewHolder vh;
		// Only new rows are inflated and given a holder. Recycled rows get their holder back
		// through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eaterhome_priase, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.civ_head = (CircleImageView) convertView
					.findViewById(R.id.civ_head);
		} else
			vh = (ViewHolder) convertView.getTag();
		MyApplication.imageLoader.displayImage(priase.getHttpHytxPath(),
				vh.civ_head, options);
		// Each bind replaces the row's listener, so a recycled row opens the profile of the entry
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClick) {
					SimpleUser user = new SimpleUser(priase.getDzYhId(),
							priase.getDzYhNc(), "", priase.getHttpHytxPath(),
							"", "", "", "", "");
					Intent intent_show_info = new Intent(context,
							EaterShowUserInfoActivity.class);
					intent_show_info.putExtra("personInfoIsClickable", true);
					intent_show_info.putExtra("simpleUser", user);
					context.startActivity(intent_show_info);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView civ_head;
	}

}

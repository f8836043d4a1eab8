/*
 * A small replacement of the AndroidSwipeLayout library's BaseSwipeAdapter (com.daimajia.swipe),
 * written for this project: getView makes a row with generateView when there is none to reuse,
 * registers its SwipeLayout (found by getSwipeLayoutResourceId) with mItemManger and binds it with
 * fillValues. In Mode.Single, opening one row closes the others.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	protected final ItemManager mItemManger = new ItemManager();

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	public void setMode(Attributes.Mode mode) {
		mItemManger.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		View swipe = v.findViewById(getSwipeLayoutResourceId(position));
		if (swipe instanceof SwipeLayout) {
			mItemManger.bind((SwipeLayout) swipe, position);
		}
		fillValues(position, v);
		return v;
	}

	/** Keeps the swipe rows that are shown, to close them together. */
	public static class ItemManager implements SwipeLayout.SwipeListener {
		/**
		 * Defaults to Multiple, unlike the library's item manager, which starts in Single.
		 */
		private Attributes.Mode mode = Attributes.Mode.Multiple;
		/** The shown rows and the position each was last bound to. */
		private final Map<SwipeLayout, Integer> mShownLayouts = new LinkedHashMap<SwipeLayout, Integer>();

		void bind(SwipeLayout layout, int position) {
			Integer old = mShownLayouts.put(layout, position);
			if (old == null) {
				layout.addSwipeListener(this);
			} else if (old != position) {
				// A reused row is closed here, where the library reopens or closes it according to
				// the open positions it records.
				layout.close();
			}
		}

		public void closeAllItems() {
			for (SwipeLayout layout : mShownLayouts.keySet()) {
				layout.close();
			}
		}

		public void removeShownLayouts(SwipeLayout layout) {
			mShownLayouts.remove(layout);
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			if (mode == Attributes.Mode.Single) {
				for (SwipeLayout other : new ArrayList<SwipeLayout>(mShownLayouts.keySet())) {
					if (other != layout) {
						other.close();
					}
				}
			}
		}
	}
}

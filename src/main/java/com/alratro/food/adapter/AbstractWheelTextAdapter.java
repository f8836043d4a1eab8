/*
 * Base for text-only wheel items: a subclass supplies the item count and the text for each index,
 * and getItem inflates the item layout and writes that text into the TextView found by id.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text adapter of com.alratro.food.view.WheelView: each item is the layout itemResource whose
 * TextView itemTextResource (set by setItemTextResource) shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {

	public static final int NO_RESOURCE = 0;

	protected Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * Inflates itemResourceId fresh on every call and fills the view found by itemTextResourceId,
	 * so that id must exist in the item layout, or the cast line gets null.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		((TextView) view.findViewById(itemTextResourceId)).setText(getItemText(index));
		return view;
	}
}

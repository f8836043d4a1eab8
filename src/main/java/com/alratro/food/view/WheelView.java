/*
 * Wheel picker built from real child rows. build refills VISIBLE_ITEMS adapter views around
 * currentItem, and dispatchDraw lays the optional fading shadows over the outer rows. The touch
 * methods turn a vertical drag into setCurrentItem calls. setViewAdapter and setCurrentItem both
 * rebuild the rows, but only setCurrentItem notifies listeners.
 */
package com.alratro.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.alratro.food.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows VISIBLE_ITEMS rows of the adapter with the current item in the middle.
 * A vertical drag moves the current item one row per row height dragged; every change of the
 * current item, by a drag or by setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final int touchSlop;
	private float downY;
	private int downItem;
	private boolean dragging;
	/**
	 * A build requested while one is running is not nested; it makes the running build loop once
	 * more.
	 */
	private boolean building;
	private boolean rebuild;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamps the old index into the new adapter's range; with no items it becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, count - 1));
		build();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index the current item; an index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		build();
		// Iterates over a copy, so a listener can add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Fills the rows around the current item; rows before the first or after the last item are blank. */
	private void build() {
		if (building) {
			rebuild = true;
			return;
		}
		building = true;
		do {
			rebuild = false;
			removeAllViews();
			int count = adapter == null ? 0 : adapter.getItemsCount();
			// Rows run from two before to two after the current item; with no items nothing is
			// added.
			for (int i = currentItem - VISIBLE_ITEMS / 2; count > 0 && i <= currentItem + VISIBLE_ITEMS / 2; i++) {
				boolean real = i >= 0 && i < count;
				// Out-of-range rows reuse the current item's view but stay INVISIBLE, so they keep
				// their height and the current item stays in the middle. With 3 items and current
				// 0, the first two rows are blank.
				View item = adapter.getItem(real ? i : currentItem, null, this);
				item.setVisibility(real ? VISIBLE : INVISIBLE);
				item.setAlpha(i == currentItem ? 1f : 0.5f);
				addView(item);
			}
		} while (rebuild);
		building = false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (topShadow != null) {
			// Each shadow covers the two outer rows: a height of 250 gives 250 * 2 / 5 = 100.
			int height = getHeight() * (VISIBLE_ITEMS / 2) / VISIBLE_ITEMS;
			topShadow.setBounds(0, 0, getWidth(), height);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			downItem = currentItem;
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			break;
		case MotionEvent.ACTION_MOVE:
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
			int count = adapter == null ? 0 : adapter.getItemsCount();
			// Moving the finger up raises the index by one row per row height. With rows of 50 px,
			// dragging up 120 px from downItem 3 gives 3 + 2 = 5, which is then clamped to the
			// items.
			int index = downItem + (int) ((downY - event.getY()) / rowHeight);
			setCurrentItem(Math.max(0, Math.min(index, count - 1)));
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}

/*
 * A small replacement of the AndroidSwipeLayout library's SwipeLayout (com.daimajia.swipe),
 * written for this project: a FrameLayout whose first child (the bottom view) lies at its right
 * edge under its last child (the surface). A horizontal drag moves the surface to the left to
 * uncover the bottom view; on release it opens when dragged past half the bottom view's width,
 * else it closes. A tap on a closed row clicks the list item it sits in; a tap on an open row
 * closes it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

	/**
	 * This has only onStartOpen. The library's SwipeListener also has onOpen, onStartClose,
	 * onClose, onUpdate and onHandRelease.
	 */
	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);
	}

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mStartOffset;
	private boolean mDragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Here open() and close() move the surface at once with no animation, unlike the library's
	 * versions, which animate by default.
	 */
	public void open() {
		setOffset(-getBottomWidth());
	}

	public void close() {
		setOffset(0);
	}

	public boolean isOpen() {
		return getSurfaceView() != null && getSurfaceView().getTranslationX() != 0;
	}

	private View getSurfaceView() {
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	private int getBottomWidth() {
		return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
	}

	private void setOffset(float offset) {
		View surface = getSurfaceView();
		if (surface != null) {
			surface.setTranslationX(Math.max(-getBottomWidth(), Math.min(0, offset)));
			getChildAt(0).setVisibility(surface.getTranslationX() == 0 ? INVISIBLE : VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		close();
	}

	/**
	 * The bottom view always stays still at the right edge under the surface. The library can also
	 * drag from other edges and pull the bottom view along with the surface.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() >= 2) {
			View bottomView = getChildAt(0);
			int width = right - left;
			bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		track(event);
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDragging) {
				float offset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
				if (-offset > getBottomWidth() / 2f) {
					open();
				} else {
					close();
				}
			} else if (action == MotionEvent.ACTION_UP) {
				if (isOpen()) {
					close();
				} else {
					clickItem();
				}
			}
			mDragging = false;
		}
		return true;
	}

	/** Follows a gesture: starts a drag once it goes sideways, and moves the surface with it. */
	private void track(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mStartOffset = getSurfaceView() == null ? 0 : getSurfaceView().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)
					&& getSurfaceView() != null) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				if (mStartOffset == 0) {
					for (SwipeListener listener : new ArrayList<SwipeListener>(mListeners)) {
						listener.onStartOpen(this);
					}
				}
			}
			if (mDragging) {
				setOffset(mStartOffset + dx);
			}
			break;
		}
	}

	private void clickItem() {
		for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				View row = this;
				while (row.getParent() != list) {
					row = (View) row.getParent();
				}
				int position = list.getPositionForView(row);
				if (position != AdapterView.INVALID_POSITION) {
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				}
				return;
			}
		}
		performClick();
	}
}

/*
 * A small replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * written for this project: a vertical LinearLayout holding a header label, the refreshable view
 * and a footer label. A vertical drag that starts with the refreshable view at its top (or, in
 * Mode.BOTH, at its bottom) and goes further than PULL_DISTANCE_DP calls the OnRefreshListener2;
 * onRefreshComplete hides the label again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * Offers two modes, where the library also has DISABLED, PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY.
	 */
	public static enum Mode {
		PULL_FROM_START, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mTouchSlop;
	private final float mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private float mDownY;
	/** The label being pulled (header or footer), or null when no pull is under way. */
	private LoadingLayout mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 60 dp threshold, where the library switches to release-to-refresh once the pull
		// passes the header's own height.
		mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		// The labels are fixed strings here, not taken from string resources as in the library.
		mHeader = new LoadingLayout(context, "下拉刷新", "释放开始刷新", "正在刷新");
		mFooter = new LoadingLayout(context, "上拉加载", "释放开始加载", "正在加载");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Creates the view that scrolls inside this one; it gets this view's XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * Hides the labels at once, where the library scrolls the header back with an animation.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		mHeader.show(null);
		mFooter.show(null);
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new LoadingLayoutProxy(includeStart ? mHeader : null, includeEnd ? mFooter : null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			if (dy > mTouchSlop && isReadyForPullStart()) {
				mPulling = mHeader;
			} else if (-dy > mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
				mPulling = mFooter;
			}
			break;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == null) {
			return false;
		}
		float distance = Math.abs(event.getY() - mDownY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Only the label text changes; the library scrolls the header or footer into view
			// along with the finger.
			mPulling.show(distance >= mPullDistance ? mPulling.releaseLabel : mPulling.pullLabel);
			return true;
		case MotionEvent.ACTION_UP:
			if (distance >= mPullDistance) {
				mRefreshing = true;
				mPulling.show(mPulling.refreshingLabel);
				if (mListener != null) {
					if (mPulling == mHeader) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
				return true;
			}
			onRefreshComplete();
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}

	/** The label shown above or below the refreshable view while pulling or refreshing. */
	static final class LoadingLayout extends TextView {
		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			setGravity(Gravity.CENTER);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
			setVisibility(GONE);
		}

		/** Shows the label, or hides this view when label is null. */
		void show(CharSequence label) {
			setText(label);
			setVisibility(label == null ? GONE : VISIBLE);
			Drawable drawable = getCompoundDrawables()[0];
			if (drawable instanceof Animatable) {
				if (label != null && label == refreshingLabel) {
					((Animatable) drawable).start();
				} else {
					((Animatable) drawable).stop();
				}
			}
		}
	}

	/** Sets the drawable and labels of the header, the footer or both. */
	public static final class LoadingLayoutProxy {
		private final LoadingLayout[] mLayouts;

		LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
			mLayouts = new LoadingLayout[] { start, end };
		}

		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
			}
		}

		public void setPullLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.pullLabel = label;
				}
			}
		}

		public void setReleaseLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.releaseLabel = label;
				}
			}
		}

		public void setRefreshingLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) {
				if (layout != null) {
					layout.refreshingLabel = label;
				}
			}
		}
	}
}

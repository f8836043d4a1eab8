/*
 * Makes RadioButtons anywhere inside nested layouts exclusive. Each added child subtree is
 * searched, and its RadioButtons get mChildListener. A button that becomes checked calls check,
 * which walks the whole tree, checks only the matching id and reports the change.
 */
package com.alratro.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup：其下任意层的RadioButton互斥
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	private boolean mChanging;
	private OnCheckedChangeListener mListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// mChanging hides the changes made by check itself. Unchecking events are ignored
			// because check has already handled them.
			if (!mChanging && isChecked) {
				check(buttonView.getId());
			}
		}
	};

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		hook(child);
	}

	/**
	 * Only buttons present in the subtree when it is added get the listener. If several start
	 * checked, the last one found sets mCheckedId.
	 */
	private void hook(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(mChildListener);
			if (((RadioButton) view).isChecked()) {
				mCheckedId = view.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hook(group.getChildAt(i));
			}
		}
	}

	private void setChecked(View view, int id) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(view.getId() == id);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setChecked(group.getChildAt(i), id);
			}
		}
	}

	/** 选中id对应的按钮，其他的取消；选中项变了才回调 */
	public void check(int id) {
		// An id that matches no button unchecks them all.
		mChanging = true;
		setChecked(this, id);
		mChanging = false;
		// The listener hears only real changes, so tapping the button that is already checked
		// reports nothing.
		if (id != mCheckedId) {
			mCheckedId = id;
			if (mListener != null) {
				mListener.onCheckedChanged(this, id);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
}

/*
 * Lays CheckBoxes out left to right and wraps to a new row when one no longer fits. Taps reach
 * boxListener, which in single-choice mode turns a tap into an exclusive selection before telling
 * the listener. The public check methods go through setChecked, whose changing flag keeps their
 * changes away from boxListener.
 */
package com.alratro.food.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calmero.food.R;

/**
 * 多行排列的选择组，每项是一个CheckBox，一行排满后换行。
 * 选项来自属性child_values或addAll；single_choice(默认true)为单选，单选时总有一项保持选中。
 */
public class MultiLineRadioGroup extends ViewGroup {

	public interface OnCheckedChangedListener {
		void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);
	}

	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private boolean singleChoice = true;
	private int childWidth;
	/**
	 * True only while setChecked runs, so changes made by code are told apart from taps.
	 */
	private boolean changing;
	private OnCheckedChangedListener listener;

	private final CompoundButton.OnCheckedChangeListener boxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton box, boolean isChecked) {
			if (changing) {
				return;
			}
			int position = boxes.indexOf(box);
			if (singleChoice) {
				// A tap on the checked box unchecks it. Checking it back keeps the selection and
				// sends no callback.
				if (!isChecked) {
					setChecked(position, true);
					return;
				}
				// Unchecks the other boxes and rechecks this one, all with changing set, so no
				// further callbacks follow.
				setItemChecked(position);
			}
			if (listener != null) {
				listener.onItemChecked(MultiLineRadioGroup.this, position, isChecked);
			}
		}
	};

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineRadioGroup);
		singleChoice = a.getBoolean(R.styleable.MultiLineRadioGroup_single_choice, true);
		CharSequence[] values = a.getTextArray(R.styleable.MultiLineRadioGroup_child_values);
		a.recycle();
		// values is null when the child_values attribute is missing, which leaves the group empty
		// until addAll.
		if (values != null) {
			for (CharSequence value : values) {
				addItem(value.toString());
			}
		}
	}

	private void addItem(String text) {
		CheckBox box = new CheckBox(getContext());
		box.setText(text);
		box.setOnCheckedChangeListener(boxListener);
		boxes.add(box);
		addView(box);
	}

	public void addAll(List<String> values) {
		for (String value : values) {
			addItem(value);
		}
	}

	public void setChildWidth(int width) {
		childWidth = width;
		requestLayout();
	}

	public void setOnCheckChangedListener(OnCheckedChangedListener l) {
		listener = l;
	}

	public CheckBox getBoxAtindex(int position) {
		return boxes.get(position);
	}

	private void setChecked(int position, boolean checked) {
		changing = true;
		boxes.get(position).setChecked(checked);
		changing = false;
	}

	/** 选中一项(单选时取消其他项)，不回调 */
	public void setItemChecked(int position) {
		if (singleChoice) {
			for (int i = 0; i < boxes.size(); i++) {
				setChecked(i, false);
			}
		}
		setChecked(position, true);
	}

	/** 取消一项，不回调 */
	public void clearItemChecked(int position) {
		setChecked(position, false);
	}

	/** 选中项的文字，按顺序 */
	public List<String> getCheckedValues() {
		List<String> values = new ArrayList<String>();
		for (CheckBox box : boxes) {
			if (box.isChecked()) {
				values.add(box.getText().toString());
			}
		}
		return values;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// A childWidth above zero gives every box that exact width; otherwise a box may be as wide
		// as the whole group.
		int childSpec = childWidth > 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
		int right = maxWidth - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A child wraps only if it overflows and is not the first in its row, so a child wider
			// than the row still gets a row of its own. With width 300, no padding and boxes 120
			// wide, the third box starts the second row.
			if (x + child.getMeasuredWidth() > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Under UNSPECIFIED the group is as wide as its widest row plus right padding; otherwise
		// it takes the full given width.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? usedWidth + getPaddingRight() : maxWidth;
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		int right = r - l - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Uses the same wrap rule as onMeasure, so boxes land in the rows that were measured.
			if (x + w > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}

/*
 * Folds long text under a toggle link. setText marks the text for a fresh check. The next
 * onMeasure counts its lines at full length, then limits it to MAX_COLLAPSED lines and shows the
 * toggle if the text is longer. Clicks only switch between that limit and unlimited lines.
 */
package com.alratro.food.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 长文本折叠显示：超过MAX_COLLAPSED行时只显示前几行，点"全文"展开，点"收起"折叠
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED = 5;
	private final TextView tv_content;
	private final TextView tv_toggle;
	private boolean collapsed = true;
	/**
	 * Set only by setText, so the line count check runs once per new text and not on every measure
	 * or click.
	 */
	private boolean relayout;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tv_content = new TextView(context);
		addView(tv_content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv_toggle = new TextView(context);
		tv_toggle.setTextColor(Color.rgb(0x57, 0x6b, 0x95));
		tv_toggle.setText("全文");
		tv_toggle.setVisibility(GONE);
		tv_toggle.setOnClickListener(this);
		addView(tv_toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置文字，重新折叠 */
	public void setText(CharSequence text) {
		collapsed = true;
		relayout = true;
		tv_content.setText(text);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		tv_content.setMaxLines(collapsed ? MAX_COLLAPSED : Integer.MAX_VALUE);
		tv_toggle.setText(collapsed ? "全文" : "收起");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		tv_toggle.setVisibility(GONE);
		// Lines must be counted without a limit. Otherwise an 8-line text already cut to 5 would
		// read as 5 lines and lose its toggle.
		tv_content.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (tv_content.getLineCount() <= MAX_COLLAPSED) {
			return;
		}
		tv_content.setMaxLines(MAX_COLLAPSED);
		tv_toggle.setText("全文");
		tv_toggle.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

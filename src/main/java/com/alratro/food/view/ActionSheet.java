/*
 * Bottom option menu run as a Fragment without a view of its own: onCreateView builds the panel in
 * code and adds it straight to the activity's decor view. The Builder collects titles, the
 * outside-touch setting and a listener, packs the first three into arguments and calls show, which
 * adds the fragment by transaction. A tap on an option reports its index, then dismiss removes the
 * fragment. onDestroyView then takes the panel off the decor view and calls onDismiss, saying
 * whether the sheet closed without a choice.
 */
package com.alratro.food.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 仿iOS7的底部选项菜单：若干选项按钮加一个取消按钮，盖在当前界面上
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private static final String ARG_CANCEL_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	/**
	 * View ids for the cancel button and the dim background; option buttons use their array index
	 * as id, which onClick hands to the listener.
	 */
	private static final int CANCEL_ID = 100;
	private static final int BG_ID = 101;

	/**
	 * Set directly by Builder.show and not kept in the arguments bundle, so a fragment the system
	 * recreates has no listener.
	 */
	private ActionSheetListener mListener;
	/**
	 * Starts true so the first show goes through; show and dismiss flip it so repeated calls are
	 * ignored.
	 */
	private boolean mDismissed = true;
	/**
	 * Stays true unless an option button is clicked; cancel and outside taps leave it true.
	 */
	private boolean isCancel = true;
	/**
	 * The panel root and the decor view it was added to, kept so onDestroyView can remove it.
	 */
	private View mView;
	private ViewGroup mGroup;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public String[] getOtherButtonTitles() {
		// Read from the arguments, so it works only after setArguments.
		return getArguments().getStringArray(ARG_OTHER_TITLES);
	}

	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		// commit only schedules the transaction; onCreateView runs later, when the manager
		// executes it.
		manager.beginTransaction().add(this, tag).commit();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		// Removal leads to onDestroyView, which takes the panel away and calls the listener.
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		float dp = context.getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(context);
		View bg = new View(context);
		bg.setId(BG_ID);
		// Translucent black layer over the whole screen, which also catches taps outside the
		// panel.
		bg.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		bg.setOnClickListener(this);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		root.addView(bg, new FrameLayout.LayoutParams(-1, -1));
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (10 * dp);
		panel.setPadding(pad, pad, pad, pad);
		String[] titles = getOtherButtonTitles();
		// The null check allows a sheet that has only the cancel button.
		for (int i = 0; titles != null && i < titles.length; i++) {
			panel.addView(createButton(context, titles[i], i, dp), buttonParams(0, dp));
		}
		TextView cancel = createButton(context, getArguments().getString(ARG_CANCEL_TITLE), CANCEL_ID, dp);
		cancel.setTypeface(Typeface.DEFAULT_BOLD);
		// Cancel sits 8dp below the options and is set in bold.
		panel.addView(cancel, buttonParams((int) (8 * dp), dp));
		root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		mView = root;
		// Adding to the decor view puts the sheet above the whole activity window content.
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		// Returning null leaves the fragment with no view of its own; the panel lives only in the
		// decor view.
		return null;
	}

	private static LinearLayout.LayoutParams buttonParams(int top, float dp) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (44 * dp));
		// A top of 0 marks an option button, which gets a 1dp gap; any other value is used as is,
		// so at density 2 the cancel gap is 16px.
		lp.topMargin = top == 0 ? (int) dp : top;
		return lp;
	}

	private TextView createButton(Context context, String title, int id, float dp) {
		TextView button = new TextView(context);
		button.setId(id);
		button.setText(title);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(Color.rgb(0x00, 0x7a, 0xff));
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setCornerRadius(6 * dp);
		button.setBackgroundDrawable(shape);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Background taps close the sheet only when the builder allowed it, and never count as a
		// choice.
		if (v.getId() == BG_ID) {
			if (getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
				dismiss();
			}
			return;
		}
		// Any id other than cancel is an option index; isCancel is cleared before the listener
		// runs, so onDismiss later reports false.
		if (v.getId() != CANCEL_ID) {
			isCancel = false;
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId());
			}
		}
		// Cancel clicks and option clicks both end here.
		dismiss();
	}

	@Override
	public void onDestroyView() {
		// mGroup stays null if onCreateView never ran.
		if (mGroup != null) {
			mGroup.removeView(mView);
		}
		if (mListener != null) {
			// Called once for each removal, carrying whether no option was chosen.
			mListener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	public static class Builder {
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		/**
		 * The context is not kept.
		 */
		public Builder(Context context, FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			// The varargs array is stored as given, not copied.
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		/**
		 * Packs the settings into a fresh fragment's arguments and shows it under the tag
		 * actionSheet; the sheet is returned so the caller can dismiss it later.
		 */
		public ActionSheet show() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
			bundle.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet sheet = new ActionSheet();
			sheet.setArguments(bundle);
			sheet.mListener = mListener;
			sheet.show(mFragmentManager, "actionSheet");
			return sheet;
		}
	}
}

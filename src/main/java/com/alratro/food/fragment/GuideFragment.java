/*
 * Shows one guide page: an image supplied through newInstance and, when the flag in its arguments
 * is set, a button that opens HomeActivity and finishes the hosting activity. The bitmap lives
 * only in a field, so the page relies on the instance being retained to keep showing it.
 */
package com.alratro.food.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calmero.food.HomeActivity;
import com.calmero.food.R;

@SuppressLint("NewApi")
public class GuideFragment extends Fragment {
	private View view;
	private ImageView iv_cycleplay;

	private Bitmap bitmap;
	
	private boolean showEntryButton;

	private Button entry;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cycleplay, null);
		iv_cycleplay = (ImageView) view.findViewById(R.id.iv_cycleplay);
		iv_cycleplay.setImageBitmap(bitmap);
		entry = (Button) view.findViewById(R.id.entry);
		// Read from the arguments rather than the field, so the page uses the flag that
		// newInstance stored in them.
		showEntryButton = getArguments().getBoolean("showEntryButton");
		// Only makes the button visible; when the flag is false, the button keeps whatever
		// visibility the layout gives it.
		if(showEntryButton){
			entry.setVisibility(View.VISIBLE);
		}
		entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				startActivity(intent);
				// Finishing the guide's activity keeps the back button on the home screen from
				// returning to the guide.
				getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * The flag also goes into the arguments, which a fragment the system rebuilds gets back. The
	 * bitmap is too large for the saved state, so the instance is retained across a rotation.
	 */
	public static GuideFragment newInstance(Bitmap bitmap,boolean showEntryButton) {
		GuideFragment fragment = new GuideFragment();
		fragment.bitmap = bitmap;
		fragment.showEntryButton = showEntryButton;
		Bundle args = new Bundle();
		args.putBoolean("showEntryButton", showEntryButton);
		fragment.setArguments(args);
		fragment.setRetainInstance(true);
		return fragment;
	}
}

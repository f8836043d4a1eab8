/*
 * Full-screen gallery. URLs come from the intent, optionally prefixed by a scheme, are paged by a
 * GalleryViewPager and counted in a position indicator. The edit button posts the current image's
 * Uri on the EventBus and closes the screen; every other click just closes it.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calmero.food.R;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 全屏查看图片，左右滑动切换。本地图片（带schme）可以进入裁剪
 */
public class ImagePagerActivity extends Activity implements OnClickListener {

	private GalleryViewPager viewer;
	private TextView tv_indicator;
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		int index = getIntent().getIntExtra("image_index", 0);
		String schme = getIntent().getStringExtra("schme");
		ArrayList<String> paths = getIntent().getStringArrayListExtra("image_urls");
		if (paths != null) {
			for (int i = 0; i < paths.size(); i++) {
				urls.add(schme == null ? paths.get(i) : schme + paths.get(i));
			}
		}
		viewer = (GalleryViewPager) findViewById(R.id.viewer);
		tv_indicator = (TextView) findViewById(R.id.tv_image_pager_indicator);
		findViewById(R.id.btn_image_pager_back).setOnClickListener(this);
		View edit = findViewById(R.id.btn_image_pager_edit);
		// 只有本地选中的图片可以裁剪
		edit.setVisibility("file://".equals(schme) ? View.VISIBLE : View.GONE);
		edit.setOnClickListener(this);
		viewer.setAdapter(new UrlPagerAdapter(this, urls));
		viewer.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		viewer.setCurrentItem(index);
		// Reads the position back from the pager, which clamps the requested index into range.
		// This also covers the start page, where no page change fires the listener.
		showIndicator(viewer.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Positions are zero-based, so the first of five images shows 1/5.
		tv_indicator.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_image_pager_edit:
			int position = viewer.getCurrentItem();
			// The event carries the page index as key and its Uri as value under the open_editpage
			// tag, for whichever subscriber handles that tag.
			SparseArray<Uri> s = new SparseArray<Uri>();
			s.put(position, Uri.parse(urls.get(position)));
			EventBus.getDefault().post(s, "open_editpage");
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}

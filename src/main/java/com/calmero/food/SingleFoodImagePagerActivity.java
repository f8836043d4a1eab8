/*
 * Shows the image addresses passed in the intent as a swipeable pager, with a caption line under
 * it that follows the current page. The adapter's pages close the screen when tapped. Both the
 * page-change listener and the first selection go through showTitle, which reads the urls and
 * titles lists set in onCreate.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 单品图片浏览：左右滑动查看菜品图片，下方显示菜名，点击图片返回
 */
public class SingleFoodImagePagerActivity extends Activity {

	private ArrayList<String> urls, titles;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_food_image_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		titles = getIntent().getStringArrayListExtra("image_titles");
		// A missing extra becomes an empty list, so the adapter and the page count in showTitle
		// never see null.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new UrlPagerAdapter(this, urls) {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = (View) super.instantiateItem(container, position);
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				return page;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// showTitle is called directly, so the caption is filled for the starting page without
		// relying on the listener.
		showTitle(index);
	}

	private void showTitle(int position) {
		// Titles may be absent or shorter than urls, and then only the position is shown: with no
		// titles and 3 urls, position 1 gives "  2/3".
		String title = titles != null && position < titles.size() ? titles.get(position) : "";
		tv_title.setText(title + "  " + (position + 1) + "/" + urls.size());
	}
}

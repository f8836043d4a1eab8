/*
 * Displays one home-page banner described by a RemainData object. The constructor computes a
 * screen-width-scaled height and posts it on "height". onCreateView sizes the image to screen
 * width by that height and loads the picture without caching. A tap opens a web page, opens
 * BreakfastCenterActivity with a flag, or hands a batch card to OrderBatchMealActivity, depending
 * on the banner type.
 */
package com.alratro.food.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alratro.food.model.DisplayListener;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.RemainData;
import com.alratro.food.model.TimesCard;
import com.calmero.food.BreakfastCenterActivity;
import com.calmero.food.OrderBatchMealActivity;
import com.calmero.food.R;
import com.calmero.food.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.simple.eventbus.EventBus;

/**
 * 首页轮播界面
 *
 */

@SuppressLint("NewApi")
public class CyclePlayFragment extends Fragment {
	private View view;
	private String url, bg_url;
	private ImageView iv_cycleplay;
	/**
	 * Null when the system rebuilds the fragment through the empty constructor; clicks then do
	 * nothing.
	 */
	private RemainData remainData;

	/**
	 * Scales the banner to screen width while keeping the image's aspect ratio. For a 1080 px
	 * screen and a 750×300 image: 1080 * 300 / 750 = 432. Integer division truncates. The height is
	 * posted on "height" as soon as the fragment is constructed; a width of 0 gives no ratio, so
	 * the banner then keeps its layout height.
	 */
	public CyclePlayFragment(RemainData remainData) {
		this.remainData = remainData;
		bg_url = remainData.getArticleImgPath();
		url = remainData.getArticleUrl();
		int mwidth = remainData.getArticleImgWidth();
		int mHeight = remainData.getArticleImgHeight();
		if (mwidth != 0) {
			height = MyApplication.width * mHeight / mwidth;
			EventBus.getDefault().post(height, "height");
		}
	}

	/**
	 * Used by the system when it rebuilds the fragment; the banner data are not kept.
	 */
	public CyclePlayFragment() {
	}

	/**
	 * Zero when no scaled height could be computed; onCreateView then leaves the layout height
	 * unchanged.
	 */
	private int height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cycleplay, null);
		iv_cycleplay = (ImageView) view.findViewById(R.id.iv_cycleplay);
		// The width is forced to the stored screen width, matching the width used to compute
		// height.
		iv_cycleplay.getLayoutParams().width = MyApplication.width;
		if (height != 0)
			iv_cycleplay.getLayoutParams().height = height;
		// The same placeholder is used while loading, for an empty URI and on failure. Nothing is
		// cached in memory or on disk, and RGB_565 stores two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren5)
				.showImageForEmptyUri(R.drawable.moren5)
				.showImageOnFail(R.drawable.moren5).cacheInMemory(false)
				.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();

		MyApplication.imageLoader.displayImage(bg_url, iv_cycleplay, options,
				new DisplayListener());
		iv_cycleplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (remainData != null) {
					// The type strings "web", "menu", "batch", "calendar", "fastOrder" and
					// "buyBatch" are checked in turn; any other type ignores the tap.
					if (remainData.getType().equals("web")) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("url", remainData.getArticleUrl());
						startActivity(intent);
					} else if (remainData.getType().equals("menu")) {
						Toast.makeText(getActivity(), "menu", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								BreakfastCenterActivity.class);
						intent.putExtra("flag", "menu");
						startActivity(intent);
					} else if (remainData.getType().equals("batch")) {
						Toast.makeText(getActivity(), "batch", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								BreakfastCenterActivity.class);
						intent.putExtra("flag", "batch");
						startActivity(intent);
					} else if (remainData.getType().equals("calendar")) {
						Toast.makeText(getActivity(), "calendar", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								BreakfastCenterActivity.class);
						intent.putExtra("flag", "calendar");
						startActivity(intent);
					} else if (remainData.getType().equals("fastOrder")) {
						Toast.makeText(getActivity(), "fastOrder", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),
								BreakfastCenterActivity.class);
						intent.putExtra("flag", "speed");
						startActivity(intent);
					} else if (remainData.getType().equals("buyBatch")) {
						// The banner's cika id, price, old price, count and name are copied into a
						// TimesCard, with numbers turned into strings by appending "". It is
						// posted sticky before OrderBatchMealActivity starts so that screen can
						// read it on registration.
						TimesCard card = new TimesCard();
						card.setId(remainData.getCikaId());
						card.setXje(remainData.getPrice() + "");
						card.setYje(remainData.getOldPrice() + "");
						card.setZfs(remainData.getCount() + "");
						card.setFaMc(remainData.getName());
						EventBus.getDefault().postSticky(card, "BatchBreakfast");
						Intent buy_intent = new Intent(getActivity(),
								OrderBatchMealActivity.class);
						startActivity(buy_intent);
					}
				}
			}
		});
		return view;
	}

}

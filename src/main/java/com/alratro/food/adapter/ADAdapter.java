/*
 * Drives a banner carousel in a ViewPager. The constructor builds one ImageView per banner record
 * up front, starts loading each image with a placeholder, and shows the matching indicator dot.
 * instantiateItem attaches the prebuilt view, works out the banner height from that record's image
 * size, and posts it on the event bus under "height". It also sets a click handler that routes by
 * the record's type string to a web page, to the breakfast center with a flag, or to a batch-meal
 * purchase screen. destroyItem only detaches the view, so the same ImageView is added again when
 * its page returns.
 */
package com.alratro.food.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alratro.food.fragment.HomeFragment;
import com.alratro.food.model.MyApplication;
import com.alratro.food.model.RemainData;
import com.alratro.food.model.TimesCard;
import com.calmero.food.BreakfastCenterActivity;
import com.calmero.food.OrderBatchMealActivity;
import com.calmero.food.R;
import com.calmero.food.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 广告栏
 */
public class ADAdapter extends PagerAdapter {
	/**
	 * Indexed by page position, in the same order as list_remainData, so instantiateItem can look
	 * up the view for a page directly.
	 */
	private List<ImageView> list_imgs = new ArrayList<ImageView>();// ImageView集合
	private List<View> dots = new ArrayList<View>();// 所有轮播点
	/**
	 * The dots that were made visible, one per record and in record order; any dots past the
	 * record count are left as the caller set them.
	 */
	private List<View> list_dots = new ArrayList<View>();// 显示的轮播点
	private List<RemainData> list_remainData;// 图片数据
	private DisplayImageOptions options;
	private HomeFragment homeFragment;
	/**
	 * Height from the most recently instantiated page; the ViewPager also instantiates
	 * neighbouring pages, so the last one created sets this value.
	 */
	private int height;
	private String url;

	public ADAdapter(HomeFragment homeFragment,
			List<RemainData> list_remainData, List<View> dots) {
		super();
		this.homeFragment = homeFragment;
		this.list_remainData = list_remainData;
		this.dots = dots;
		// Memory and disk caching are both off, so each display loads the image again. RGB_565
		// uses two bytes per pixel instead of four. The same drawable is shown while loading, for
		// an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren5)
				.showImageForEmptyUri(R.drawable.moren5)
				.showImageOnFail(R.drawable.moren5).cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		// dots must hold at least as many views as there are records, because dots.get(i) is read
		// for every index.
		for (int i = 0; i < list_remainData.size(); i++) {
			ImageView iv = new ImageView(homeFragment.getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			MyApplication.imageLoader.displayImage(list_remainData.get(i)
					.getArticleImgPath(), iv, options);
			list_imgs.add(iv);

			dots.get(i).setVisibility(View.VISIBLE);
			list_dots.add(dots.get(i));

		}
	}

	@Override
	public int getCount() {
		// A null record list gives zero pages instead of throwing.
		return list_remainData != null ? list_remainData.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView, as returned by instantiateItem, so identity
		// comparison is enough.
		return view == object;
	}

	/**
	 * Only detaches the view; it stays in list_imgs and can be added again because it has no
	 * parent after removal.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// 决定广告栏高度
		int mWidth = list_remainData.get(position).getArticleImgWidth();
		int mHeight = list_remainData.get(position).getArticleImgHeight();
		// Scales the banner to screen width and keeps the image's aspect ratio. Example: width
		// 1080 and an image of 750x300 give 1080*300/750 = 432. Multiplying before dividing keeps
		// integer precision. A width of 0 gives no ratio, so the frame then keeps its height.
		if (mWidth != 0) {
			height = MyApplication.width * mHeight / mWidth;
			// Subscribers tagged "height" receive the new value and can resize the banner frame.
			// It is posted each time a page with a known width is instantiated.
			EventBus.getDefault().post(height, "height");
		}

		ImageView iv_data = list_imgs.get(position);
		((ViewPager) container).addView(iv_data);
		// The listener is set again on every instantiation and captures this page's final
		// position.
		iv_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list_remainData.get(position) != null) {
					// Types are matched exactly and case-sensitively; a type matching none of the
					// branches makes the click do nothing.
					if (list_remainData.get(position).getType().equals("web")) {
						Intent intent = new Intent(
								ADAdapter.this.homeFragment.getActivity(),
								WebViewActivity.class);
						intent.putExtra("url", list_remainData.get(position)
								.getArticleUrl());
						ADAdapter.this.homeFragment.getActivity()
								.startActivity(intent);
					} else if (list_remainData.get(position).getType()
							.equals("menu")) {

						Toast.makeText(ADAdapter.this.homeFragment.getActivity(), "menu", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(
								ADAdapter.this.homeFragment.getActivity(),
								 BreakfastCenterActivity.class);
						
						intent.putExtra("flag", "menu");
						ADAdapter.this.homeFragment.getActivity()
								.startActivity(intent);
						
					} else if (list_remainData.get(position).getType()
							.equals("batch")) {
						
						Toast.makeText(ADAdapter.this.homeFragment.getActivity(), "batch", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(
								ADAdapter.this.homeFragment.getActivity(),
								BreakfastCenterActivity.class);
						
						intent.putExtra("flag", "batch");
						ADAdapter.this.homeFragment.getActivity()
								.startActivity(intent);
						
					} else if (list_remainData.get(position).getType()
							.equals("calendar")) {
						
						Toast.makeText(ADAdapter.this.homeFragment.getActivity(), "calendar", Toast.LENGTH_SHORT).show();
						
						
						Intent intent = new Intent(
								ADAdapter.this.homeFragment.getActivity(),
								 BreakfastCenterActivity.class);
						
						intent.putExtra("flag", "calendar");
						ADAdapter.this.homeFragment.getActivity()
								.startActivity(intent);
						
					} else if (list_remainData.get(position).getType()
							.equals("fastOrder")) {
						
						Toast.makeText(ADAdapter.this.homeFragment.getActivity(), "fastOrder", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(
								ADAdapter.this.homeFragment.getActivity(),
								 BreakfastCenterActivity.class);
						
						// The "fastOrder" type sends the flag "speed", not the type name, unlike
						// the other breakfast-center branches.
						intent.putExtra("flag", "speed");
						ADAdapter.this.homeFragment.getActivity()
								.startActivity(intent);
						
					}else if (list_remainData.get(position).getType()
							.equals("buyBatch")) {
						//直接跳到购买点餐包，单个点餐包的购买页面
						
					TimesCard card = new TimesCard();
					// Builds a TimesCard from the banner record; the price, old price and count
					// are turned into strings by concatenating them with "".
					card.setId(list_remainData.get(position).getCikaId());
					card.setXje(list_remainData.get(position).getPrice()+"");
					card.setYje(list_remainData.get(position).getOldPrice()+"");
					card.setZfs(list_remainData.get(position).getCount()+"");
					card.setFaMc(list_remainData.get(position).getName());
					
					//广播
					EventBus.getDefault().postSticky(card, "BatchBreakfast");
					
					// The card was posted sticky beforehand, so OrderBatchMealActivity can receive
					// it when it registers after starting.
					Intent buy_intent = new Intent(homeFragment.getActivity(), OrderBatchMealActivity.class);
					homeFragment.getActivity().startActivity(buy_intent);
					
					}
				}
			}

			
		});
		return iv_data;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null gives the ViewPager no saved state, and restoreState ignores whatever it
		// is passed.
		return null;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void startUpdate(View container) {

	}
}

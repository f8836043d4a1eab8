/*
 * A small replacement of the TouchGallery library's GalleryViewPager (ru.truba.touchgallery),
 * written for this project: the full-screen pager of pictures, a plain ViewPager that can be
 * inflated from XML.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Callback pair notified when a WheelView starts and finishes scrolling.
 */
package com.alratro.food.view;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}

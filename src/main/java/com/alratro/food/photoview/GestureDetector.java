/*
 * Touch handler contract: takes motion events, reports whether it is scaling, and forwards
 * gestures to a listener.
 */
package com.alratro.food.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}

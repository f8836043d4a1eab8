/*
 * Callback reporting a progress bar's current value against its maximum.
 */
package com.alratro.food.view.numberprogressbar;

/**
 * Progress Bar Action
 */
public interface OnProgressBarListener {

    void onProgressChange(int current, int max);

}

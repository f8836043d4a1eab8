/*
 * Compound row view for a bill list. It inflates its layout into itself, holds the day, time,
 * amount and divider text views, and exposes setters that put caller-formatted strings into them.
 */
package com.alratro.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.food.R;

/**
 * @see 我的账单  子项布局
 */
public class CenterBillChild extends RelativeLayout {

    private TextView tv_bill_day;
    private TextView tv_bill_time;
    private TextView tv_bill_amount;

    private TextView tv_bill_line;

    public CenterBillChild(Context context) {
        // Delegates with null attributes, so rows built in code and rows inflated from XML share
        // one setup path.
        this(context, null);
    }

    public CenterBillChild(Context context, AttributeSet attr) {
        super(context, attr);

        //加载我的子项布局
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this RelativeLayout, which is
        // why findViewById on this view can reach them right after.
        mInflater.inflate(R.layout.expand_center_bill_child, this);

        //对子项内的控件 进行引用
        tv_bill_day = (TextView) findViewById(R.id.tv_center_bill_child_day);
        tv_bill_time = (TextView) findViewById(R.id.tv_center_bill_child_time);
        tv_bill_amount = (TextView) findViewById(R.id.tv_center_bill_child_amount_content);

        tv_bill_line = (TextView) findViewById(R.id.tv_center_bill_line);


    }

    //设置日期
    public void setBillDay(String day) {
        tv_bill_day.setText(day);
    }

    //设置时间
    public void setBillTime(String time) {
        tv_bill_time.setText(time);
    }

    //设置消费总金额
    public void setBillAmount(String amount) {
        tv_bill_amount.setText(amount);
    }

    //设置分割line
    public void setBillLine(boolean isLine) {
        if (isLine) {
            tv_bill_line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so rows with and without a
            // line stay the same height.
            tv_bill_line.setVisibility(View.INVISIBLE);
        }
    }
}

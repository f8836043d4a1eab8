/*
 * Month header row of the bill list: the constructor inflates its layout into this RelativeLayout
 * and keeps the month TextView, which setBillMonth then fills.
 */
package com.alratro.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.food.R;

/**
 * @see 我的账单  父项(月份)布局
 */
public class CenterBillParent extends RelativeLayout {

    private TextView tv_bill_month;

    public CenterBillParent(Context context, AttributeSet attr) {
        super(context, attr);

        //加载父项布局
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly to this layout, so the
        // findViewById below can find the month TextView.
        mInflater.inflate(R.layout.expand_center_bill_parent, this);

        tv_bill_month = (TextView) findViewById(R.id.tv_center_bill_parent_month);
    }

    //设置月份
    public void setBillMonth(String month) {
        tv_bill_month.setText(month);
    }
}

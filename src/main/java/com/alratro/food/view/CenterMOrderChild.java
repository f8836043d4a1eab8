/*
 * Compound row view for an order list, built the same way as the bill row. Its layout is inflated
 * into this RelativeLayout, and the reserve, person, time and divider views are looked up once.
 * The person and time setters add fixed unit suffixes, so callers pass bare numbers as strings.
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
 * @see 我的订单  子项布局
 */
public class CenterMOrderChild extends RelativeLayout {

    private TextView tv_center_m_child_reserve;
    private TextView tv_center_m_child_person;
    private TextView tv_center_m_child_time;

    private TextView tv_center_m_child_line;

    public CenterMOrderChild(Context context) {
        this(context, null);
    }

    public CenterMOrderChild(Context context, AttributeSet attr) {
        super(context, attr);

        //加载我的子项布局
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Root this attaches the inflated children here, so the lookups below find them.
        mInflater.inflate(R.layout.expand_center_m_order_child, this);

        //对子项内的控件 进行引用
        tv_center_m_child_reserve = (TextView) findViewById(R.id.tv_center_m_reserve);
        tv_center_m_child_person = (TextView) findViewById(R.id.tv_center_m_person);
        tv_center_m_child_time = (TextView) findViewById(R.id.tv_center_m_time);

        tv_center_m_child_line = (TextView) findViewById(R.id.expand_line_m_order);


    }

    //设置master_reserve 未预约 已预约 等内容
    public void setReserveText(String reserve) {
        tv_center_m_child_reserve.setText(reserve);
    }

    //设置就餐人数
    public void setPersonText(String person) {
        // The suffix is concatenated, so "4" shows as "4人/份" and a null argument shows as
        // "null人/份".
        tv_center_m_child_person.setText(person + "人/份");
    }

    //设置预约时间
    public void setTimeText(String time) {
        // Likewise "30" shows as "30分".
        tv_center_m_child_time.setText(time + "分");
    }

    //设置 分割线的显示与隐藏
    public void setTvLineVisibility(boolean line) {
        if (line) {
            tv_center_m_child_line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so the row height does not change.
            tv_center_m_child_line.setVisibility(View.INVISIBLE);
        }
    }

}

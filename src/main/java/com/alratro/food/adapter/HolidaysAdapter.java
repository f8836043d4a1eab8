/*
 * Shows holidays as rows with a name, the date followed by the weekday, and a switch. The switch
 * reflects each holiday's isSend flag. Rows are recycled through a holder kept in the view's tag,
 * and every bind overwrites all three views from the model.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.alratro.food.model.Holiday;
import com.calmero.food.R;

import java.util.List;

/**
 * 假日适配器
 *
 */
public class HolidaysAdapter extends BaseAdapter {

    private List<Holiday> holidays;
    private Context context;

    public HolidaysAdapter(Context context, List<Holiday> holidays) {
        this.context = context;
        this.holidays = holidays;
    }

    @Override
    public int getCount() {
        return holidays == null ? 0 : holidays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; for a non-empty list the position must be
        // in range or get throws.
        return holidays == null || holidays.size() == 0 ? null : holidays
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView reads the holiday straight from getItem and dereferences it, so it relies on the
        // count being zero whenever getItem would return null.
        Holiday holiday = (Holiday) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_holiday, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_holiday_left = (TextView) convertView
                    .findViewById(R.id.tv_holiday_left);
            viewHolder.tv_holiday_center = (TextView) convertView
                    .findViewById(R.id.tv_holiday_center);
            viewHolder.sw_select = (Switch) convertView
                    .findViewById(R.id.sw_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_holiday_left.setText(holiday.getName());
        // Date and weekday share one text, separated by a single space.
        viewHolder.tv_holiday_center.setText(holiday.getDate() + " "
                + holiday.getWeekday());
        // The switch is set on every bind so that a recycled row takes this holiday's state rather
        // than the previous one's. The adapter itself attaches no change listener.
        viewHolder.sw_select.setChecked(holiday.isSend());

        return convertView;
    }

    class ViewHolder {
        public TextView tv_holiday_left, tv_holiday_center;
        public Switch sw_select;
    }

}

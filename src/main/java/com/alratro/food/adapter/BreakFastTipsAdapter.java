/*
 * Lists breakfast reminder tips in a ListView, one row per Tips showing its date, time range and
 * count, with row views recycled through a ViewHolder kept in the view tag.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.Tips;
import com.calmero.food.R;

import java.util.List;

/**
 * 早餐提醒适配器
 *
 */
public class BreakFastTipsAdapter extends BaseAdapter {

    private List<Tips> tips;
    private Context context;

    public BreakFastTipsAdapter(Context context, List<Tips> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tips tip = tips.get(position);
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched by id; a recycled row reuses the holder stored
        // by setTag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_breakfasttips, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tips_date = (TextView) convertView
                    .findViewById(R.id.tv_tips_date);
            viewHolder.tv_tips_time = (TextView) convertView
                    .findViewById(R.id.tv_tips_time);
            viewHolder.tv_tips_count = (TextView) convertView
                    .findViewById(R.id.tv_tips_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_tips_date.setText(tip.getPsRq());
        viewHolder.tv_tips_time.setText(tip.getShSjd());
        // The count gets the 份 suffix, so a value of 2 shows as 2份.
        viewHolder.tv_tips_count.setText(tip.getRtcSl() + "份");
        return convertView;
    }

    /**
     * Caches the three text views of one row.
     */
    class ViewHolder {
        public TextView tv_tips_date, tv_tips_time, tv_tips_count;
    }

}

/*
 * Feeds the home page list. Each RemainData becomes an image scaled to the screen width plus an
 * optional caption, and row views are recycled through a ViewHolder tag.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratro.food.model.MyApplication;
import com.alratro.food.model.RemainData;
import com.calmero.food.R;

import java.util.List;

/**
 * 首页列表适配器
 *
 */
public class HomepageListViewAdapter extends BaseAdapter {

    private List<RemainData> list_remainData;
    private Context context;

    public HomepageListViewAdapter(Context context, List<RemainData> list_remainData) {
        this.context = context;
        this.list_remainData = list_remainData;
    }

    @Override
    public int getCount() {
        return list_remainData == null ? 0 : list_remainData.size();
    }

    @Override
    public Object getItem(int position) {
        return list_remainData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemainData data = list_remainData.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_homepage, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_home_item = (ImageView) convertView
                    .findViewById(R.id.iv_home_item);
            viewHolder.tv_home_item = (TextView) convertView
                    .findViewById(R.id.tv_home_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 图片按屏幕宽度等比缩放
        if (data.getArticleImgWidth() > 0) {
            viewHolder.iv_home_item.getLayoutParams().height = MyApplication.width
                    * data.getArticleImgHeight() / data.getArticleImgWidth();
        }
        MyApplication.imageLoader.displayImage(data.getArticleImgPath(),
                viewHolder.iv_home_item);
        // 批量订餐产品显示名称和价格
        if (TextUtils.isEmpty(data.getName())) {
            viewHolder.tv_home_item.setVisibility(View.GONE);
        } else {
            // The caption reads name, price, original price and count; a name with 10, 15 and 2
            // gives name  ￥10  原价￥15  2份.
            viewHolder.tv_home_item.setText(data.getName() + "  ￥"
                    + data.getPrice() + "  原价￥" + data.getOldPrice() + "  "
                    + data.getCount() + "份");
            viewHolder.tv_home_item.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_home_item;
        public TextView tv_home_item;
    }

}

/*
 * Lists areas by name for selection and highlights the one whose id equals
 * MyApplication.flag_glqy_id. Each bind reads that shared static value, so after it changes the
 * list must be redrawn for the highlight to move. Rows are recycled through a holder kept in their
 * tag.
 */
package com.alratro.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alratro.food.model.JsonAreaAll;
import com.alratro.food.model.MyApplication;
import com.calmero.food.R;

import java.util.List;

/**
 * 地区选择适配器
 *
 */
public class HomeAreaAdapter extends BaseAdapter {
    private List<JsonAreaAll> list_area;
    private Context context;
    /**
     * The holder is a field rather than a local, so it is overwritten on every getView call and
     * only holds the row most recently bound.
     */
    private AreaViewHolder vh_area;
    private LayoutInflater inflater;
    private String tmp_qy_mc;
    public HomeAreaAdapter(Context context,List<JsonAreaAll> list) {
        this.context = context;
        this.list_area = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns the list size, since both branches of the ternary give the same value; the list
        // must not be null.
        return list_area.size() != 0 ? list_area.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return list_area.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            vh_area = new AreaViewHolder();
            convertView = inflater.inflate(
                    R.layout.listview_home_area, null);
            vh_area.tv_area=(TextView)convertView.findViewById(R.id.tv_home_area);
            vh_area.layout_area=convertView.findViewById(R.id.layout_home_select_item);
            convertView.setTag(vh_area);
        } else {
            vh_area = (AreaViewHolder) convertView.getTag();
        }
        JsonAreaAll area_jsn=(JsonAreaAll)getItem(position);
        vh_area.tv_area.setText(area_jsn.getGlqyMc());
        
        // equals is called on the shared id, so it must not be null. The matching row gets an
        // #ff9900 background and every other row is reset to white, which also clears the
        // highlight from recycled rows.
        if(MyApplication.flag_glqy_id.equals(area_jsn.getId())){//如果是被选者，更换颜色
        	vh_area.layout_area.setBackgroundColor(Color.parseColor("#ff9900"));
        }else{
        	vh_area.layout_area.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    //*****************************************AreaViewHolder***************************************
    class AreaViewHolder {
        TextView tv_area;
        View layout_area;
    }
}

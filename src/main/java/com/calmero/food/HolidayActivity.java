/*
 * Shows two in-memory lists in one screen, one of Holiday entries and one of WeekDay entries, each
 * with a send flag. init fills both lists and binds them to their adapters. Two text tabs call
 * switchShowList through onClick to show one list and hide the other, and the selected tab is
 * drawn red. The left image in the top bar closes the activity.
 */
package com.calmero.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alratro.food.adapter.HolidaysAdapter;
import com.alratro.food.adapter.WeekDayAdapter;
import com.alratro.food.model.Holiday;
import com.alratro.food.model.WeekDay;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HolidayActivity extends Activity implements View.OnClickListener {

	private View top_view;
	private ImageView imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center, tv_include_topcontainer_right;
	private List<Holiday> holidays;
	private ListView lv;
	private TextView tv_holiday, tv_weekend;
	private ListView lv_weekdays;
	private WeekDayAdapter weekDayAdapter;
	private List<WeekDay> weekDays;
	private HolidaysAdapter holidaysAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_holiday);
		init();
	}

	/**
	 * Runs after setContentView so that every findViewById call can find the views in
	 * activity_holiday.
	 */
	private void init() {
		tv_holiday = (TextView) findViewById(R.id.tv_holiday);
		tv_weekend = (TextView) findViewById(R.id.tv_weekend);
		tv_holiday.setOnClickListener(this);
		tv_weekend.setOnClickListener(this);
		top_view = findViewById(R.id.top_title);
		// The left button is looked up inside the included top_title view, while the center title
		// is looked up from the activity root.
		imgbtn_include_topcontainer_left = (ImageView) top_view.findViewById(R.id.imgbtn_include_topcontainer_left);
		imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
		imgbtn_include_topcontainer_left.setOnClickListener(this);
		tv_include_topcontainer_center = (TextView) findViewById(R.id.tv_include_topcontainer_center);
		tv_include_topcontainer_center.setVisibility(View.VISIBLE);
		tv_include_topcontainer_center.setText("节假日策略");
		lv = (ListView) findViewById(R.id.lv_holidays);
		lv_weekdays = (ListView) findViewById(R.id.lv_weekdays);

		holidays = new ArrayList<Holiday>();
		// Builds five entries whose send flag follows i % 2 == 0, so entries 0, 2 and 4 are true
		// and entries 1 and 3 are false.
		for (int i = 0; i < 5; i++) {
			Holiday holiday = new Holiday();
			holiday.setName("元旦");
			holiday.setDate("2015年1月" + (i + 1) + "日");
			holiday.setWeekday("星期一");
			holiday.setSend(i % 2 == 0 ? true : false);
			holidays.add(holiday);
		}
		holidaysAdapter = new HolidaysAdapter(this, holidays);
		lv.setAdapter(holidaysAdapter);

		weekDays = new ArrayList<WeekDay>();
		// Builds two WeekDay entries in list order: the first with send false, the second with
		// send true.
		WeekDay weekDay = new WeekDay();
		weekDay.setDate("2016年1月7日-1月8日");
		weekDay.setSend(false);

		WeekDay weekDay2 = new WeekDay();
		weekDay2.setDate("2016年1月14日-1月15日");
		weekDay2.setSend(true);
		weekDays.add(weekDay);
		weekDays.add(weekDay2);
		weekDayAdapter = new WeekDayAdapter(this, weekDays);
		lv_weekdays.setAdapter(weekDayAdapter);
		
		// These starting colors match case 1 of switchShowList, so the holiday tab looks selected;
		// list visibility is left as the layout sets it.
		tv_holiday.setTextColor(Color.RED);
		tv_weekend.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		// The tab ids map to codes 1 and 2 for switchShowList, and any other clicked id is
		// ignored.
		switch (v.getId()) {
		case R.id.tv_holiday:// 节假日送
			switchShowList(1);
			break;
		case R.id.tv_weekend:// 周末送
			switchShowList(2);
			break;
		case R.id.imgbtn_include_topcontainer_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择显示哪个listview
	 * 
	 * @param position
	 */
	private void switchShowList(int position) {
		// Only codes 1 and 2 have any effect. Each hides the other list with GONE, so it takes no
		// layout space, and swaps the red and black colors of the tabs.
		switch (position) {
		case 1:
			lv.setVisibility(View.VISIBLE);
			lv_weekdays.setVisibility(View.GONE);
			tv_holiday.setTextColor(Color.RED);
			tv_weekend.setTextColor(Color.BLACK);
			break;
		case 2:
			lv.setVisibility(View.GONE);
			lv_weekdays.setVisibility(View.VISIBLE);
			tv_weekend.setTextColor(Color.RED);
			tv_holiday.setTextColor(Color.BLACK);
			break;

		default:
			break;
		}
	}

}

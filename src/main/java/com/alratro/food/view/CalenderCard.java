/*
 * Renders one month as six seven-day GridView rows inside an Android LinearLayout. It marks today
 * and the days on which ordering is open, and lets the user pick a day and set a portion count and
 * delivery time for it. init_data must be called after construction: it chooses the shared order
 * map, computes the month layout in init, builds one CalendarRowAdapter per row and sets the
 * header. A tap on a day cell records select_date and the row; showFoodContainer then inflates
 * that row's ViewStub once through initFood and refreshes it with updateFoodInfo. Counts and times
 * are written into the shared calendarOrderBuyModels map under year-month-day keys, while the
 * day's dishes come from MyApplication.lists, keyed by day of month.
 */
package com.alratro.food.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.model.CalendarOrderBuyModel;
import com.alratro.food.model.CallenderFood;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;
import com.calmero.food.SingleFoodImagePagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class CalenderCard extends LinearLayout{
	// Screen width in pixels, read in init; FoodAdapter uses a fifth of it as the side of each
	// dish image.
	private int width;
	// Dishes per day of month, taken from MyApplication.lists; isConcern and updateFoodInfo look
	// entries up by day number.
	private SparseArray<List<CallenderFood>> lists;
	// Row number (1-6) whose food container is shown; stays -1 until the first accepted tap, so
	// hideFoodContainer is skipped on that tap.
	private int selectRow = -1;
 	private  Calendar calendar;
 	// Holds 42 cell labels: day numbers as strings for the month's days and empty strings for
 	// padding. Each row adapter sees a seven-entry subList view of it.
 	private  ArrayList<String> showDates = new ArrayList<String>();
 	private int days;
 	private int startDateofWeek;
 	private int current_month;
 	// Day of month of today, not of the shown calendar; it is compared with cell day numbers.
 	private int current_day;
 	// Gray text color applied to today and earlier days of the current month.
 	ColorStateList color;
 	// Day numbers that received a dot while cells were drawn; getView can run more than once for a
 	// cell and add a day again, which the contains check in isNext7days tolerates.
 	private ArrayList<Integer> next7Days = new ArrayList<Integer>();
 	private boolean currentmonth = false;
 	private boolean nextmonth = false;
 	// When true, the concern marker is never touched and the shared map is
 	// ConstantData.calendarOrderBuyModels; when false, the map is
 	// ConstantData.calendarFoodOrderBuyModels.
 	private boolean isCanlender;
 	private ArrayList<String> selected_ids;
 	// Pixel sizes of the plus/minus icons and the time arrows; init_data replaces these defaults
 	// with values scaled from MyApplication.width.
 	private int addicon_size = 68;
 	private int btn_up_width = 46;
 	private int btn_up_height = 65;
 	// Refilled by a FoodAdapter tap just before they are handed to the pager activity.
 	ArrayList<String> urls = new ArrayList<String>();
 	ArrayList<String> titles = new ArrayList<String>();
 	private boolean next7dayisCurrentMonth;
 	// Order entries keyed "year-month-day" (see getKeyString); the map object is ConstantData's
 	// own, so changes made here are seen by any other code reading that same field.
 	private HashMap<String, CalendarOrderBuyModel> calendarOrderBuyModels;
 	// Each row has a ViewStub and the view it inflates; the stub field stays null until its row is
 	// first selected, and that null check keeps a stub from being inflated twice.
 	private ViewStub food_Container01;
 	private View food_Container01_stub;
 	private ViewStub food_Container02;
 	private View food_Container02_stub;

 	private ViewStub food_Container03;
 	private View food_Container03_stub;
 	private ViewStub food_Container04;
 	private View food_Container04_stub;
 	private ViewStub food_Container05;
 	private View food_Container05_stub;
 	private ViewStub food_Container06;
 	private View food_Container06_stub;
	// Day-of-month string of the last accepted tap; it is used in map keys and parsed as an int,
	// so it must be set before any food container is shown.
	private  String select_date;
	private int current_year;
	// Root returned by View.inflate with this as the parent, i.e. this layout itself.
	private View view;
	private Context context;
	// Each constructor inflates the calendar layout into this view and loads the gray color; no
	// data is shown until init_data runs.
	public CalenderCard(Context context,AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		view = View.inflate(context, R.layout.calendar, this);
		this.context = context;
		color = getContext().getResources().getColorStateList(
				android.R.color.darker_gray);

	}

	public CalenderCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = View.inflate(context, R.layout.calendar, this);
		color = getContext().getResources().getColorStateList(
				android.R.color.darker_gray);
	}

	public CalenderCard(Context context) {
		super(context);
		this.context = context;
		view = View.inflate(context, R.layout.calendar, this);
		color = getContext().getResources().getColorStateList(
				android.R.color.darker_gray);
	}

	// Sizes scale linearly from a 1080-pixel-wide design: on a 720-pixel screen addicon_size is
	// 720*75/1080 = 50 and btn_up_width is 720*55/1080 = 36 after integer division. calendar must
	// be assigned before isCurrentMonth and isNextMonth read it. init must run before findView so
	// that current_year and current_month are set for the header.
	public void init_data(Calendar calendar ,boolean isCanlender){
		 addicon_size = MyApplication.width*75/1080;
			 btn_up_width = MyApplication.width*55/1080;
		 btn_up_height = MyApplication.width*75/1080;
		this.calendar = calendar;
		if (isCanlender) {
			this.calendarOrderBuyModels = ConstantData.calendarOrderBuyModels;
		}else {
			this.calendarOrderBuyModels = ConstantData.calendarFoodOrderBuyModels;
		}
		currentmonth = isCurrentMonth();
		nextmonth = isNextMonth();
		lists = MyApplication.lists;
		this.isCanlender = isCanlender;
		this.init();
		this.findView();
	}

	private String lastDate;
	// Fills showDates so that the label at grid index i is i - startDateofWeek + 2 for indexes
	// from startDateofWeek - 1 up to, but not including, days + startDateofWeek - 1. Example: if
	// the 1st falls in the third column (startDateofWeek 3) of a 30-day month, indexes 2 to 31 get
	// "1" to "30" and the other 12 cells stay empty.
	private void init() {
		this.width = ScreenUtils.getScreenWidth(context);
		selected_ids = MyApplication.selected_ids;
		current_year = DateUtil.getYear(calendar);
		current_month = DateUtil.getMonth(calendar);
		days = DateUtil.getDaysOfMonth(calendar, current_year, current_month);
		// 获取当月，1号是星期几
		startDateofWeek = DateUtil.getDaysOfWeek(calendar, current_year,
				current_month, 1);
		current_day = DateUtil.getDay(Calendar.getInstance());
		GridView gv_row01 = (GridView) view.findViewById(R.id.gv_row01);
		GridView gv_row02 = (GridView) view.findViewById(R.id.gv_row02);
		GridView gv_row03 = (GridView) view.findViewById(R.id.gv_row03);
		GridView gv_row04 = (GridView) view.findViewById(R.id.gv_row04);
		GridView gv_row05 = (GridView) view.findViewById(R.id.gv_row05);
		GridView gv_row06 = (GridView) view.findViewById(R.id.gv_row06);
		// start is the grid index of the 1st; end is one past the index of the month's last day.
		int start = startDateofWeek - 1;
		int end = days + (startDateofWeek - 1);
		for (int i = 0; i < 42; i++) {
			if (i >= start && i < end) {
				showDates.add(String.valueOf(i - startDateofWeek + 2));
			} else {
				showDates.add("");
			}
		}
		// Each adapter gets its row number 1-6, so a tap can tell showFoodContainer and
		// hideFoodContainer which container to use.
		CalendarRowAdapter adapter_row1 = new CalendarRowAdapter(getContext(),
				showDates.subList(0, 7),1);
		gv_row01.setAdapter(adapter_row1);
		CalendarRowAdapter adapter_row2 = new CalendarRowAdapter(getContext(),
				showDates.subList(7, 14),2);
		gv_row02.setAdapter(adapter_row2);
		CalendarRowAdapter adapter_row3 = new CalendarRowAdapter(getContext(),
				showDates.subList(14, 21),3);
		gv_row03.setAdapter(adapter_row3);
		CalendarRowAdapter adapter_row4 = new CalendarRowAdapter(getContext(),
				showDates.subList(21, 28),4);
		gv_row04.setAdapter(adapter_row4);
		CalendarRowAdapter adapter_row5 = new CalendarRowAdapter(getContext(),
				showDates.subList(28, 35),5);
		gv_row05.setAdapter(adapter_row5);
		CalendarRowAdapter adapter_row6 = new CalendarRowAdapter(getContext(),
				showDates.subList(35, 42),6);
		gv_row06.setAdapter(adapter_row6);
		// Both values come from DateUtil relative to today; getView parses lastDate as a day
		// number when a following month is shown.
		lastDate = DateUtil.getNextDayofDate(7);
		next7dayisCurrentMonth = DateUtil.getNext7DayisCurrentMonth();
	}

	// Adapter for one seven-cell week row. Its list is a view into showDates; it reads the card's
	// month fields and writes next7Days and the selection state.
	class CalendarRowAdapter extends BaseAdapter {
		Context context;
		List<String> gv_showDates;
		int row;
		public CalendarRowAdapter(Context context, List<String> showDates,int row) {
			this.context = context;
			this.gv_showDates = showDates;
			this.row = row;
		}

		@Override
		public int getCount() {
			return gv_showDates.size();
		}

		@Override
		public Object getItem(int position) {
			return gv_showDates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String showDate = (String) getItem(position);
			ViewHolder viewHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.calendarcell, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_concern = (ImageView) convertView
						.findViewById(R.id.iv_concern);
				viewHolder.iv_dot = (ImageView) convertView
						.findViewById(R.id.iv_dot);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				viewHolder.tv_today = (TextView) convertView
						.findViewById(R.id.tv_today);
				viewHolder.num =	(TextView) convertView
						.findViewById(R.id.num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(showDate)) {
				String key = getKeyString(current_year, current_month, showDate);
				if (calendarOrderBuyModels.containsKey(key)) {
				viewHolder.num.setText(	calendarOrderBuyModels.get(key).getNum()+"份");
				}
				viewHolder.date.setText(showDate);
				// showDate is non-empty here, so it holds a day number produced by init.
				int nowDate = Integer.parseInt(showDate);
				// In the shown current month, today and earlier days get the gray text.
				if (currentmonth && nowDate <= current_day
						&& null != color) {
					viewHolder.date.setTextColor(color);
				}
				// Both branches treat the current month alike: days after today up to today + 7
				// get the dot and are added to next7Days, and today gets the today label. Only
				// when next7dayisCurrentMonth is false does a following month get dots, for days
				// up to lastDate. Example: with lastDate "4", the next month's days 1 to 4 are
				// dotted.
				if (next7dayisCurrentMonth) {
					if (currentmonth) {

						if (nowDate > current_day
								&& nowDate <= (current_day + 7)) {
							viewHolder.iv_dot.setVisibility(View.VISIBLE);
							next7Days.add(nowDate);
							// The concern marker is set only in the food view (isCanlender false),
							// based on isConcern.
							if (!isCanlender) {
							if (isConcern(nowDate)) {
								viewHolder.iv_concern
								.setVisibility(View.VISIBLE);
							}else {
								viewHolder.iv_concern
								.setVisibility(View.INVISIBLE);
							}
							}
						}
						if (nowDate == current_day) {
							if (null != color) {
								viewHolder.date.setTextColor(color);
							}
							viewHolder.tv_today.setVisibility(View.VISIBLE);
						}
					}
				}else {
					if (currentmonth) {

						if (nowDate > current_day
								&& nowDate <= (current_day + 7)) {
							viewHolder.iv_dot.setVisibility(View.VISIBLE);
							next7Days.add(nowDate);
							if (!isCanlender) {
								if (isConcern(nowDate)) {
									viewHolder.iv_concern
									.setVisibility(View.VISIBLE);
								}else {
									viewHolder.iv_concern
									.setVisibility(View.INVISIBLE);
								}
							}
						}
						if (nowDate == current_day) {
							if (null != color) {
								viewHolder.date.setTextColor(color);
							}
							viewHolder.tv_today.setVisibility(View.VISIBLE);
						}
					} else if (nextmonth) {
						// A lastDate that is not a number has its stack trace printed, and the
						// cell gets no dot.
						try {
							if (nowDate <= Integer.parseInt(lastDate)) {
								viewHolder.iv_dot.setVisibility(View.VISIBLE);
								next7Days.add(nowDate);
								if (!isCanlender) {
									if (isConcern(nowDate)) {
										viewHolder.iv_concern
										.setVisibility(View.VISIBLE);
									}else {
										viewHolder.iv_concern
										.setVisibility(View.INVISIBLE);
									}
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				final ViewHolder holder = viewHolder;
				// The hour is read when the tap happens, so the 17:00 cutoff is checked at tap
				// time, not when the row was drawn.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Date date = new Date();
						int hours =  date.getHours();
						System.out.println(hours+":::::::::hours");
						String nextday = DateUtil.getNextDay2(1);
						String mNextday = current_year+"-"+current_month+"-"+nowDate;
						// Checks run in order. A day up to today in the current month is refused.
						// Next, tomorrow is refused from 17:00 on, by comparing
						// DateUtil.getNextDay2(1) with a year-month-day string built without zero
						// padding. Otherwise the day becomes the selection.
						if (isCurrentMonth()&&nowDate <= current_day) {
							Toast.makeText(getContext(), "不能选择今天以前的日期", Toast.LENGTH_SHORT).show();
						}else if (nextday.equals(mNextday)&&hours>=17) {
							Toast.makeText(getContext(), "不能预订明天的", Toast.LENGTH_SHORT).show();
						}else {
							// Only one date label is highlighted at a time: the previous one
							// returns to the normal text color with no background before the new
							// one gets white text and the rili_1 background.
							if (null != tv_select_date) {
								tv_select_date.setTextColor(getResources().getColor(R.color.main_text_color));
								tv_select_date.setBackgroundDrawable(null);
							}
							tv_select_date = holder.date;
							ColorStateList color = getContext()
									.getResources().getColorStateList(R.color.white);
							if (null != color) {
								tv_select_date.setTextColor(color);
							}
							tv_select_date.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.rili_1));
							// The tapped cell's count label, updated later by the plus and minus
							// buttons.
							tv_select_num = holder.num;
							select_date = showDate;
							// Switching to a different row hides the old row's container first;
							// selectRow is updated before showFoodContainer, which reads it.
							if (selectRow != row&&selectRow!=-1) {
								hideFoodContainer(selectRow);
							}
							selectRow = row;
							showFoodContainer();
						}
					}
				});
			}
			return convertView;
		}

	}
	// Returns true as soon as any dish listed for the day has a getDpBm value equal to one of
	// selected_ids. It returns false when lists is null, when the day has no entry, or when
	// selected_ids is null or empty.
	private boolean isConcern(int nowDate) {
		boolean isConcern = false;
		if (null != lists) {
			int flag = lists.indexOfKey(nowDate);
			if (flag >= 0&&null!=selected_ids&&selected_ids.size()>0) {
				List<CallenderFood> foods = lists.get(nowDate);
				for (CallenderFood food : foods) {
					String food_id = food.getDpBm();
					for (String id : selected_ids) {
						if (food_id.equals(id)) {
							return true;
						}
					}
				}
			}
		}
		return isConcern;
	}
	// Builds the map key with no padding: year Y, month 3 and day "5" give "Y-3-5". Every read and
	// write of calendarOrderBuyModels in this class goes through it, so keys match.
	private String getKeyString(int year,int month, String day) {
		StringBuffer buff = new StringBuffer();
		buff.append(year).append("-").append(month).append("-").append(day);
		return buff.toString();
	}

	class ViewHolder {
		ImageView iv_concern;
		ImageView iv_dot;
		TextView date;
		TextView tv_today;
		TextView num;
	}

	private TextView tv_top;

	// The header is the year and month numbers with the 年 and 月 suffixes, so init must have run
	// first.
	private void findView() {
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(current_year + "年" + current_month + "月");

	}

	// Runs once per container, when its stub is first inflated. The listeners it attaches read
	// select_date and tv_select_num at click time, so they follow later selections in the same
	// row. isNext7days, however, is captured from that first inflation.
	private void initFood(final View foodContainer,final boolean isNext7days) {
		final ImageView iv_expandfood = (ImageView) foodContainer.findViewById(R.id.iv_expandfood);
		iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_up));
		final ImageView iv_add = (ImageView) foodContainer.findViewById(R.id.iv_add);
		final ImageView iv_subtract = (ImageView) foodContainer.findViewById(R.id.iv_subtract);
		iv_add.getLayoutParams().width = addicon_size;
		iv_add.getLayoutParams().height = addicon_size;
		iv_subtract.getLayoutParams().width = addicon_size;
		iv_subtract.getLayoutParams().height = addicon_size;
		final TextView tv_num = (TextView) foodContainer.findViewById(R.id.tv_num);
		final TextView tv_time = (TextView) foodContainer.findViewById(R.id.tv_time);
		// Starts at ConstantData.default_postion in the delivery time list; updateFoodInfo
		// overwrites it right after.
		tv_time.setText(ConstantData.ALL_SEND_FOOD_TIME.get(ConstantData.default_postion));
		// Increments up to 99: a count of 98 becomes 99, while at 99 a toast appears and nothing
		// changes. An existing entry only gets the new count; otherwise a new entry is created
		// that also stores the shown time.
		iv_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = (String) tv_num.getText();
				if (!TextUtils.isEmpty(text)) {
					int num = Integer.parseInt(text);
					if (num<99) {
						tv_num.setText((num+1)+"");
						String key = getKeyString(current_year, current_month, select_date);
						if (calendarOrderBuyModels.containsKey(key)) {
							calendarOrderBuyModels.get(key).setNum((num+1)+"");						} else {
							CalendarOrderBuyModel model = new CalendarOrderBuyModel();
							model.setNum((num+1)+"");
							model.setTime(tv_time.getText().toString());
							calendarOrderBuyModels.put(key, model);
						}
						tv_select_num.setText((num+1)+"份");
					}else {
						Toast.makeText(context, "最多只能点99份", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Above 1, the count is decremented and written to the map as the plus button does. At
		// exactly 1, the entry is removed and both count labels are cleared, so a day with no
		// portions has no map entry. At 0, only a toast appears.
		iv_subtract.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = (String) tv_num.getText();
				if (!TextUtils.isEmpty(text)) {
					int num = Integer.parseInt(text);
					String key = getKeyString(current_year, current_month, select_date);
					if (num>1) {
						tv_num.setText((num-1)+"");	
						if (calendarOrderBuyModels.containsKey(key)) {
							calendarOrderBuyModels.get(key).setNum((num-1)+"");
						} else {
							CalendarOrderBuyModel model = new CalendarOrderBuyModel();
							model.setNum((num-1)+"");
							model.setTime(tv_time.getText().toString());
							calendarOrderBuyModels.put(key, model);
						}
						tv_select_num.setText((num-1)+"份");
					}else if (num==1) {
						tv_select_num.setText("");
						calendarOrderBuyModels.remove(key);	
	                   tv_num.setText("0");
					}else {
						Toast.makeText(context, "不能小于0", Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		ImageView iv_pre = (ImageView) foodContainer.findViewById(R.id.iv_pre);
		ImageView iv_next = (ImageView) foodContainer.findViewById(R.id.iv_next);
		iv_pre.getLayoutParams().width = btn_up_width;
		iv_pre.getLayoutParams().height = btn_up_height;
		iv_next.getLayoutParams().width = btn_up_width;
		iv_next.getLayoutParams().height = btn_up_height;	
		// The time arrows move through ConstantData.ALL_SEND_FOOD_TIME by the index of the shown
		// text, and store the new time only if the day already has an entry. A time chosen before
		// any count therefore stays in the view until the plus button creates the entry with it.
		iv_pre.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String key = getKeyString(current_year, current_month, select_date);
				String old_Time = tv_time.getText().toString();
				int current_position = ConstantData.ALL_SEND_FOOD_TIME.indexOf(old_Time);
				if (current_position>=1) {
					String new_time = ConstantData.ALL_SEND_FOOD_TIME.get(current_position-1);
					tv_time.setText(new_time);
					if (calendarOrderBuyModels.containsKey(key)) {
						calendarOrderBuyModels.get(key).setTime(new_time);
					}
				}else {
					Toast.makeText(context, "没有更早的送餐时间了！", Toast.LENGTH_LONG).show();
				}
			}
		});
		// At the last entry a toast appears. A shown time missing from the list has index -1; this
		// button turns it into the first entry, while the earlier button refuses it.
		iv_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String key = getKeyString(current_year, current_month, select_date);
				String old_Time = tv_time.getText().toString();
				int current_position = ConstantData.ALL_SEND_FOOD_TIME.indexOf(old_Time);
				if (current_position<ConstantData.ALL_SEND_FOOD_TIME.size()-1) {
					String new_time = ConstantData.ALL_SEND_FOOD_TIME.get(current_position+1);
					tv_time.setText(new_time);
					if (calendarOrderBuyModels.containsKey(key)) {
						calendarOrderBuyModels.get(key).setTime(new_time);
					}
				}else {
					Toast.makeText(context, "没有更晚的送餐时间了！", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Tapping ll_bottom toggles the dish grid and swaps the arrow icon between btn_up and
		// btn_down; the toggle does nothing unless isNext7days was true at inflation.
		final View ll_bottom = foodContainer.findViewById(R.id.ll_bottom);
		if (isNext7days) {
			ll_bottom.setVisibility(View.VISIBLE);
		}else {
			ll_bottom.setVisibility(View.GONE);
		}
		final GridView gv = (GridView) foodContainer.findViewById(R.id.gv);
		ll_bottom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isNext7days) {
					if (gv.getVisibility()==View.GONE) {
						gv.setVisibility(View.VISIBLE);
						iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_up));	
					}else {
						gv.setVisibility(View.GONE);
						iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_down));
					}
				}
				
			}
		});
	}

	// Lists one day's dishes. A tap opens SingleFoodImagePagerActivity with all the day's image
	// URLs and names plus the tapped index, so the pager starts at that dish.
	public class FoodAdapter extends BaseAdapter{
		ArrayList<CallenderFood> foods;
		Context context;
		public FoodAdapter(Context context,ArrayList<CallenderFood> foods) {
			this.foods = foods;
			this.context = context;
		}
		@Override
		public int getCount() {
			return foods == null?0:foods.size();
		}

		@Override
		public Object getItem(int position) {
			return foods == null?null:foods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CallenderFood food = (CallenderFood) getItem(position);
			ViewHolderFood viewHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.calendar_fooditem, null);
				viewHolder = new ViewHolderFood();
				viewHolder.tv_foodname = (TextView) convertView
						.findViewById(R.id.tv_foodname);
				viewHolder.tv_foodmaterial = (TextView) convertView
						.findViewById(R.id.tv_foodmaterial);
				viewHolder.tv_foodspec = (TextView) convertView
						.findViewById(R.id.tv_foodspec);
				viewHolder.tv_foodnum =	(TextView) convertView
						.findViewById(R.id.tv_foodnum);
				viewHolder.iv_food_png = (ImageView) convertView
						.findViewById(R.id.iv_food_png);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderFood) convertView.getTag();
			}
			viewHolder.tv_foodname.setText(food.getDpMc());
			viewHolder.tv_foodmaterial.setText("原料: "+food.getDpMs());
			viewHolder.tv_foodspec.setText("规格: "+food.getDpGuige()+"");
			viewHolder.tv_foodnum.setText("数量: "+food.getDpSl());
			viewHolder.iv_food_png.getLayoutParams().width = width/5;
			viewHolder.iv_food_png.getLayoutParams().height = width/5;
			MyApplication.imageLoader.displayImage(food.getDpImg(), viewHolder.iv_food_png, MyApplication.getOptions(), MyApplication.animateFirstListener);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// urls and titles are outer fields, cleared and refilled on each tap in
					// adapter order, so image_index points at the tapped dish.
					urls.clear();
					titles.clear();
					if (null!=foods) {
						for (CallenderFood food : foods) {
							urls.add(food.getDpImg());
							titles.add(food.getDpMc());
						}
					}
					Intent intent = new Intent(context,SingleFoodImagePagerActivity.class);
					intent.putExtra("image_index", position);
					intent.putStringArrayListExtra("image_urls",urls);
					intent.putStringArrayListExtra("image_titles",titles);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		public ArrayList getFoods() {
			return foods;
		}

	}

	class ViewHolderFood {
		TextView tv_foodname;
		ImageView iv_food_png;
		TextView tv_foodmaterial;
		TextView tv_foodspec;
		TextView tv_foodnum;
	}

	// Compares only the month field with today's, so the year of calendar is not checked.
	private boolean isCurrentMonth() {
		return calendar.get(Calendar.MONTH) == Calendar.getInstance()
				.get(Calendar.MONTH);
	}

	// Adds one month to now before comparing, so a December today matches a January calendar.
	private boolean isNextMonth() {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.add(Calendar.MONTH, 1);
		return calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH);
	}
	private void setSelectBg(View view) {
		view.setBackground(getResources().getDrawable(R.drawable.rili_1));
	}
	private TextView tv_select_date;
	private void hideorderNum(View view) {
		view.setVisibility(View.INVISIBLE);
	}
	private TextView tv_select_num;
	// Each case inflates its row's stub on first use and runs initFood once, then shows the
	// container and refreshes it. select_date must hold a day number because it is parsed here. A
	// selectRow outside 1-6 does nothing.
	private void showFoodContainer() {
		boolean next7days = isNext7days(Integer.parseInt(select_date));
		switch (selectRow) {
		case 1:
			 if (null == food_Container01) {
				food_Container01 = (ViewStub) view.findViewById(R.id.food_container01);
				food_Container01_stub = food_Container01.inflate();
				initFood(food_Container01_stub, next7days);
			}
			food_Container01_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container01_stub);
			break;
		case 2:
			 if (null == food_Container02) {
				food_Container02 = (ViewStub) view.findViewById(R.id.food_container02);
				food_Container02_stub = food_Container02.inflate();
				initFood(food_Container02_stub, next7days);
			}
			food_Container02_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container02_stub);
			break;
		case 3:
			 if (null == food_Container03) {
				food_Container03 = (ViewStub) view.findViewById(R.id.food_container03);
				food_Container03_stub = food_Container03.inflate();
				initFood(food_Container03_stub, next7days);
			}
			food_Container03_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container03_stub);
			break;
		case 4:
			 if (null == food_Container04) {
				food_Container04 = (ViewStub) view.findViewById(R.id.food_container04);
				food_Container04_stub = food_Container04.inflate();
				initFood(food_Container04_stub, next7days);
			}
			food_Container04_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container04_stub);
			break;
		case 5:
			 if (null == food_Container05) {
				food_Container05 = (ViewStub) view.findViewById(R.id.food_container05);
				food_Container05_stub = food_Container05.inflate();
				initFood(food_Container05_stub, next7days);
			}
			food_Container05_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container05_stub);
			break;
		case 6:
			 if (null == food_Container06) {
				food_Container06 = (ViewStub) view.findViewById(R.id.food_container06);
				food_Container06_stub = food_Container06.inflate();
				initFood(food_Container06_stub, next7days);
			}
			food_Container06_stub.setVisibility(View.VISIBLE);
			updateFoodInfo(next7days,food_Container06_stub);
			break;
		default:
			break;
		}
	}
	// Called only for a row that was shown before, so its inflated view exists.
	private void hideFoodContainer(int row) {
		switch (row) {
		case 1:
			food_Container01_stub.setVisibility(View.GONE);
			break;
		case 2:
			food_Container02_stub.setVisibility(View.GONE);
			break;
		case 3:
			food_Container03_stub.setVisibility(View.GONE);
			break;
		case 4:
			food_Container04_stub.setVisibility(View.GONE);
			break;
		case 5:
			food_Container05_stub.setVisibility(View.GONE);
			break;
		case 6:
			food_Container06_stub.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	// Restores count and time from the day's entry, or 0 and the default time when there is no
	// entry; an entry with an empty count shows 0. The dish bar and grid are hidden first and
	// shown again only for a day in next7Days that has an entry in lists. A new FoodAdapter is set
	// only when that entry is non-empty.
	private void updateFoodInfo(boolean next7days,View view) {
		ImageView iv_expandfood =(ImageView) view.findViewById(R.id.iv_expandfood);
		iv_expandfood.setBackground(getResources().getDrawable(R.drawable.btn_up));
		final GridView view_foods = (GridView) view.findViewById(R.id.gv);
		String key = getKeyString(current_year, current_month, select_date);
		CalendarOrderBuyModel model = null;
		if (calendarOrderBuyModels.containsKey(key)) {
			 model =  calendarOrderBuyModels.get(key);
		}
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		if (null!=model) {
		String num = model.getNum();
		if (TextUtils.isEmpty(num)) {
			tv_num.setText("0");
		}else {
	    tv_num.setText(num);
		}
	   String time = model.getTime();
	   tv_time.setText(time);
		}else {
			tv_num.setText("0");
			tv_time.setText(ConstantData.ALL_SEND_FOOD_TIME.get(ConstantData.default_postion));
		}
		int date = Integer.parseInt(select_date);
		View ll_bottom = view.findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);
		view_foods.setVisibility(View.GONE);
		if (!next7days) {
           return;
		}
		if (null != lists) {
			int flag = lists.indexOfKey(date);
			if (flag >= 0) {
				ll_bottom.setVisibility(View.VISIBLE);
				view_foods.setVisibility(View.VISIBLE);
				ArrayList<CallenderFood> foods = (ArrayList<CallenderFood>) lists.get(date);
				if (null != foods && foods.size()>0) {
					FoodAdapter adapter = new FoodAdapter(getContext(), foods);
					view_foods.setAdapter(adapter);
				}
			}
		}
	}
	// Depends on next7Days having been filled while the row cells were drawn.
	private boolean isNext7days(int day) {
		return next7Days.contains(day);
	}
}

package com.alratro.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alratro.food.view.CalenderCard;
import com.calmero.food.R;

import java.util.Calendar;

/**
 * Shows one month of a CalenderCard, offset from a base Calendar.
 */
public class CalendarFragment extends Fragment
{
	private Calendar calendar;

	private CalenderCard calendarcard;

	private View view;

	private int position = 0;

	private boolean iscalendar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_calender, null);
		calendarcard = (CalenderCard) view.findViewById(R.id.calendarcard);
		initData();
		return view;
	}

	public void initData()
	{
		// calendar is set only through newInstance, so a fragment created with the plain
		// constructor passes null here.
		calendarcard.init_data(calendar, iscalendar);
	}

	public static CalendarFragment newInstance(Calendar calendar, int position, boolean isCalender)
	{
		CalendarFragment fragment = new CalendarFragment();
		fragment.position = position;
		fragment.calendar = calendar;
		// This shifts the passed Calendar in place: a March calendar with position 2 becomes May,
		// for the caller too.
		fragment.calendar.add(Calendar.MONTH, position);
		fragment.iscalendar = isCalender;
		return fragment;
	}
}

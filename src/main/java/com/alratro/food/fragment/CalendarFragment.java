/*
 * Shows one month of a calendar in a CalenderCard view. newInstance shifts the given calendar by
 * position months and stores it with the iscalendar flag in the fragment's arguments. onCreateView
 * inflates the layout and initData reads both values back and hands them to the card.
 */
package com.alratro.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alratro.food.view.CalenderCard;
import com.calmero.food.R;

import java.util.Calendar;

public class CalendarFragment extends Fragment
{
	private Calendar calendar;

	private CalenderCard calendarcard;

	private View view;

	/**
	 * Set by newInstance but kept only on the instance; the month offset is already applied to the
	 * stored calendar.
	 */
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
		// calendar and iscalendar come from the arguments newInstance sets, so a fragment the
		// system rebuilds with the plain constructor gets them too.
		calendar = (Calendar) getArguments().getSerializable("calendar");
		iscalendar = getArguments().getBoolean("iscalendar");
		calendarcard.init_data(calendar, iscalendar);
	}

	public static CalendarFragment newInstance(Calendar calendar, int position, boolean isCalender)
	{
		CalendarFragment fragment = new CalendarFragment();
		fragment.position = position;
		fragment.calendar = calendar;
		// Shifts the passed Calendar object itself, so the caller's instance moves too; e.g.
		// position 2 on a January calendar gives March.
		fragment.calendar.add(Calendar.MONTH, position);
		fragment.iscalendar = isCalender;
		Bundle args = new Bundle();
		args.putSerializable("calendar", fragment.calendar);
		args.putBoolean("iscalendar", isCalender);
		fragment.setArguments(args);
		return fragment;
	}
}

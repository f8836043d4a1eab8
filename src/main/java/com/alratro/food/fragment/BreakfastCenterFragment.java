/*
 * Hosts the breakfast center's four tabs in one container and switches between them with a radio
 * group. init_date checks the batch tab first and adds BatchBreakfastFragment. Each checked radio
 * button then maps to an index from 1 to 4. switchFragment lazily creates that tab's fragment,
 * adds it on its first visit or shows it on later visits, and hides the fragment in
 * currentFragment. Nothing here removes a tab, so hidden tabs keep their state, and
 * currentFragment has to name the visible tab for the next hide to work.
 */
package com.alratro.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.calmero.food.R;

public class BreakfastCenterFragment extends Fragment
{
	private View view;

	private View topcontainer_breakfastcenter;

	private ImageView imgbtn_left_breakfast;

	private RadioGroup radiogroup;

	/**
	 * A fresh transaction is begun for every switch and committed at its end, since a committed
	 * transaction cannot be reused.
	 */
	private FragmentTransaction transaction;

	private Fragment calenderOrdingFragment;

	private Fragment foodOrdingFragment;

	private Fragment batchBreakfastFragment;

	private Fragment speedScheduleFragment;

	/**
	 * The tab shown last, which the next switch hides.
	 */
	private Fragment currentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_breakfastcenter, null);
		init(savedInstanceState);
		return view;
	}

	private void init(Bundle savedInstanceState)
	{
		topcontainer_breakfastcenter = view.findViewById(R.id.include_top_breakfast);
		imgbtn_left_breakfast = (ImageView) view.findViewById(R.id.imgbtn_left_breakfast);
		// INVISIBLE rather than GONE keeps the button's space in the top bar.
		imgbtn_left_breakfast.setVisibility(View.INVISIBLE);
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup_breakfastcenter);
		init_date(savedInstanceState);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Starts at 1, so a checked id not listed below falls back to the speed tab.
				int index = 1;
				switch (checkedId)
				{
					case R.id.radio_btn_breakfastcenter_speed:
						index = 1;
						break;
					case R.id.radio_btn_breakfastcenter_calendar:
						index = 2;
						break;
					case R.id.radio_btn_breakfastcenter_batch:
						index = 3;
						break;
					case R.id.radio_btn_breakfastcenter_food:
						index = 4;
						break;
				}
				switchFragment(index);
			}
		});
	}

	// Batch breakfast is shown first; the listener is set afterwards, so check() does not trigger a switch
	// After a recreation the fragment manager has restored the tabs, so it is not added again.
	private void init_date(Bundle savedInstanceState)
	{
		radiogroup.check(R.id.radio_btn_breakfastcenter_batch);
		transaction = getFragmentManager().beginTransaction();
		if (batchBreakfastFragment == null)
			batchBreakfastFragment = new BatchBreakfastFragment();
		if (savedInstanceState == null)
			transaction.add(R.id.fragment_container, batchBreakfastFragment);
		currentFragment = batchBreakfastFragment;
		transaction.commit();
	}

	/**
	 * For example, going from batch to calendar for the first time creates the calendar fragment,
	 * hides batch and adds calendar; going back finds batch already added, hides calendar and
	 * shows batch.
	 */
	private void switchFragment(int index)
	{

		switch (index)
		{
			case 1:
				if (speedScheduleFragment == null)
					speedScheduleFragment = new SpeedScheduleFragment();
				transaction = getFragmentManager().beginTransaction();
				if (speedScheduleFragment.isAdded())
				{
					// Choosing the tab that is already current leaves the transaction empty; it is
					// still committed below.
					if (!(currentFragment instanceof SpeedScheduleFragment))
					{
						transaction.hide(currentFragment).show(speedScheduleFragment);
					}
				}
				else
				{
					transaction.hide(currentFragment).add(R.id.fragment_container, speedScheduleFragment);
				}
				currentFragment = speedScheduleFragment;
				break;
			case 2:
				if (calenderOrdingFragment == null)
					calenderOrdingFragment = new CalendarOrdierFragment();
				transaction = getFragmentManager().beginTransaction();
				if (calenderOrdingFragment.isAdded())
				{
					if (!(currentFragment instanceof CalendarOrdierFragment))
					{
						transaction.hide(currentFragment).show(calenderOrdingFragment);
					}
				}
				else
				{
					transaction.hide(currentFragment).add(R.id.fragment_container, calenderOrdingFragment);
				}
				currentFragment = calenderOrdingFragment;
				break;
			case 3:
				if (batchBreakfastFragment == null)
					batchBreakfastFragment = new BatchBreakfastFragment();
				transaction = getFragmentManager().beginTransaction();
				if (batchBreakfastFragment.isAdded())
				{
					if (!(currentFragment instanceof BatchBreakfastFragment))
					{
						transaction.hide(currentFragment).show(batchBreakfastFragment);
					}
				}
				else
				{
					transaction.hide(currentFragment).add(R.id.fragment_container, batchBreakfastFragment);
				}
				currentFragment = batchBreakfastFragment;
				break;
			case 4:
				if (foodOrdingFragment == null)
					foodOrdingFragment = new FoodOrderFragment();
				transaction = getFragmentManager().beginTransaction();
				if (foodOrdingFragment.isAdded())
				{
					if (!(currentFragment instanceof FoodOrderFragment))
					{
						transaction.hide(currentFragment).show(foodOrdingFragment);
					}
				}
				else
				{
					transaction.hide(currentFragment).add(R.id.fragment_container, foodOrdingFragment);
				}
				currentFragment = foodOrdingFragment;
				break;
		}
		transaction.commit();
	}

}

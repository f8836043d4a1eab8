/*
 * Shows a bottom bar of five tabs and swaps fragments in one container, adding each fragment under
 * a tag from "1" to "5" when it is first picked and then only hiding or showing it. onCreate opens
 * the per-user upload database when a login id exists, binds the buttons, sets up the home tab
 * through initEaterFragment, and only then attaches the tab listener. Checking a tab hides the
 * keyboard and calls switchFragment, which keeps the visible fragment in current_eater_home. A
 * finished crop is passed on over EventBus, and fragments can show or hide the tab bar and read
 * login state or image paths through the public methods.
 */
package com.alratro.food.eatergroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alratro.food.eatergroup.fragment.CommentFragment;
import com.alratro.food.eatergroup.fragment.EaterHomeFragment;
import com.alratro.food.eatergroup.fragment.FriendFragment;
import com.alratro.food.eatergroup.fragment.NearFragment;
import com.alratro.food.fragment.MineFragment;
import com.alratro.food.model.ConstantData;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.ActionSheet.ActionSheetListener;
import com.calmero.food.R;
import com.soundcloud.android.crop.Crop;

import org.simple.eventbus.EventBus;

public class EaterGroupActivity extends FragmentActivity implements ActionSheetListener {

	/**
	 * The fragment now shown; each tab switch hides it before showing or adding another, so it
	 * must be set by initEaterFragment before any switch.
	 */
	private Fragment current_eater_home;
	private Fragment frag_eater_home;
	private Fragment frag_eater_near;
	private Fragment frag_eater_discuss;
	private Fragment frag_eater_friend;
	/**
	 * Replaced with a fresh transaction on each switch, because a committed transaction cannot be
	 * committed again.
	 */
	private FragmentTransaction eater_transaction;

	// 吃客圈首页底部导航栏
	private RadioGroup radiogroup_eater;
	private RadioButton radio_eater_home;
	private RadioButton radio_eater_near;
	private RadioButton radio_eater_comment;
	private RadioButton radio_eater_friend;
	private RadioButton radio_eater_mine;
	private Fragment frag_mine;
	private EditText tmp_et_list;
	private RadioGroup tmp_near_radiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eater_group);
		// The upload database is only opened for a logged-in user with a non-empty id; otherwise
		// ConstantData.upload_db keeps whatever value it had.
		if (!TextUtils.isEmpty(ConstantData.loginUser.getId())) {
			ConstantData.upload_db = Hhj_DbUtils.createDbAndTable(
					getApplicationContext(), "_upload_db",
					ConstantData.loginUser.getId());
		}
		radiogroup_eater = (RadioGroup) findViewById(R.id.radiogroup_eater);
		radio_eater_home = (RadioButton) findViewById(R.id.radio_eater_home);
		radio_eater_near = (RadioButton) findViewById(R.id.radio_eater_near);
		radio_eater_comment = (RadioButton) findViewById(R.id.radio_eater_comment);
		radio_eater_friend = (RadioButton) findViewById(R.id.radio_eater_friend);
		radio_eater_mine = (RadioButton) findViewById(R.id.radio_eater_mine);
		// This must run before initRadioGroup: the home tab is checked while no listener is
		// attached yet, so no switchFragment call fires and home is added directly instead.
		initEaterFragment(savedInstanceState);
		initRadioGroup();
	}

	private void initRadioGroup() {
		// This click only prints; the switch to the comment tab still comes from the group's
		// checked-change listener below.
		radio_eater_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了。。。。。。。。。。");
			}
		});
		radiogroup_eater
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Starts at 1, so an id that matches no case still ends up showing the
						// home tab.
						int index = 1;
						switch (checkedId) {
						case R.id.radio_eater_home:
							hintKbTwo();
							index = 1;
							break;
						case R.id.radio_eater_near:
							hintKbTwo();
							index = 2;
							break;
						case R.id.radio_eater_comment:
							hintKbTwo();
							index = 3;
							break;
						case R.id.radio_eater_friend:
							hintKbTwo();
							index = 4;
							break;
						case R.id.radio_eater_mine:
							hintKbTwo();
							index = 5;
							break;
						default:
							break;
						}
						switchFragment(index);
					}
				});
	}

	/**
	 * 吃客圈
	 */
	private void initEaterFragment(Bundle savedInstanceState) {
		// Checking home here only marks the button, because the checked-change listener is not
		// attached yet.
		radiogroup_eater.check(R.id.radio_eater_home);
		eater_transaction = getSupportFragmentManager().beginTransaction();
		// Recreated (e.g. after rotation): the fragment manager restored the tab fragments, shown
		// again; all but home are hidden, and the restored checked tab then switches to its own.
		if (savedInstanceState != null) {
			frag_eater_home = getSupportFragmentManager().findFragmentByTag("1");
			frag_eater_near = getSupportFragmentManager().findFragmentByTag("2");
			frag_eater_discuss = getSupportFragmentManager().findFragmentByTag("3");
			frag_eater_friend = getSupportFragmentManager().findFragmentByTag("4");
			frag_mine = getSupportFragmentManager().findFragmentByTag("5");
			for (Fragment f : new Fragment[] { frag_eater_near, frag_eater_discuss, frag_eater_friend, frag_mine }) {
				if (f != null) {
					eater_transaction.hide(f);
				}
			}
		}
		// 第一次添加
		if (frag_eater_home == null) {
			frag_eater_home = new EaterHomeFragment();
			eater_transaction.add(R.id.fragment_container_eater, frag_eater_home, "1");
		}
		// Home is treated as current even after a restore, so the next tab switch hides home
		// before showing the restored tab.
		current_eater_home = frag_eater_home;
		eater_transaction.commit();
	}

	/** 选中首页 **/
	public void checkedHome() {
		radiogroup_eater.check(R.id.radio_eater_home);
	}

	/**
	 * 切换fragment
	 * 
	 * @param index
	 */
	public void switchFragment(int index) {
		// Each case follows the same steps: create the fragment if it is null, then either show it
		// or, the first time, add it under its tag, hiding the current one in both paths. For
		// example, with home current, picking 2 hides home and adds a new NearFragment as "2";
		// picking 1 after that hides the near tab and shows home again. If the current fragment
		// already has the picked type, nothing is hidden and the transaction stays empty.
		switch (index) {
		case 1:
			if (frag_eater_home == null) {
				frag_eater_home = new EaterHomeFragment();
			}
			eater_transaction = getSupportFragmentManager().beginTransaction();
			// 只添加一次frag_home
			if (frag_eater_home.isAdded()) {
				// 不等于H
				if (!(current_eater_home instanceof EaterHomeFragment)) {
					eater_transaction.hide(current_eater_home).show(
							frag_eater_home);
				}
			} else {
				eater_transaction.hide(current_eater_home).add(
						R.id.fragment_container_eater, frag_eater_home, "1");
			}
			current_eater_home = frag_eater_home;
			break;
		// 是附近
		case 2:
			if (frag_eater_near == null) {
				frag_eater_near = new NearFragment();
			}
			// A fresh transaction per switch; the one from initEaterFragment or an earlier switch
			// has already been committed.
			eater_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_eater_near.isAdded()) {
				if (!(current_eater_home instanceof NearFragment)) {
					eater_transaction.hide(current_eater_home).show(
							frag_eater_near);
				}
			} else {
				eater_transaction.hide(current_eater_home).add(
						R.id.fragment_container_eater, frag_eater_near, "2");
			}
			current_eater_home = frag_eater_near;
			break;
		case 3:
			if (frag_eater_discuss == null) {
				frag_eater_discuss = new CommentFragment();
			}
			eater_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_eater_discuss.isAdded()) {
				if (!(current_eater_home instanceof CommentFragment)) {
					eater_transaction.hide(current_eater_home).show(
							frag_eater_discuss);
				}
			} else {
				eater_transaction.hide(current_eater_home).add(
						R.id.fragment_container_eater, frag_eater_discuss, "3");
			}
			current_eater_home = frag_eater_discuss;
			break;
		case 4:
			if (frag_eater_friend == null) {
				frag_eater_friend = new FriendFragment();
			}
			eater_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_eater_friend.isAdded()) {
				if (!(current_eater_home instanceof FriendFragment)) {
					eater_transaction.hide(current_eater_home).show(
							frag_eater_friend);
				}
			} else {
				eater_transaction.hide(current_eater_home).add(
						R.id.fragment_container_eater, frag_eater_friend, "4");
			}
			current_eater_home = frag_eater_friend;
			break;
		case 5:
			if (frag_mine == null) {
				frag_mine = new MineFragment();
			}
			eater_transaction = getSupportFragmentManager().beginTransaction();
			if (frag_mine.isAdded()) {
				if (!(current_eater_home instanceof MineFragment)) {
					eater_transaction.hide(current_eater_home).show(frag_mine);
				}
			} else {
				eater_transaction.hide(current_eater_home).add(
						R.id.fragment_container_eater, frag_mine, "5");
			}
			current_eater_home = frag_mine;
			break;

		default:
			break;
		}
		// The hide, show and add steps take effect together in this one commit.
		eater_transaction.commit();
	}

	/**
	 * 判断有没有登陆
	 * 
	 * @return
	 */
	public boolean IsLogin() {
		// A missing account key reads as "", which counts as not logged in.
		SharedPreferences info = getSharedPreferences("user_info", MODE_PRIVATE);
		String userAccount = info.getString("pUserAccount", "");
		return !userAccount.equals("");
	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbTwo() {
		// The keyboard is only hidden when the input method is active and a focused view has a
		// window token; HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/** ----下面是action-sheet回调 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

	}

	/** 吃客圈获取图片真实路径 **/
	public String getRealPathFromURI(Uri contentUri) {
		// Only the media DATA column is requested, and the path is taken from the first row of the
		// result.
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor to the activity, which manages its lifecycle, so it is not
		// closed here.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// The result of moveToFirst is not checked, so an empty result has no first row to read
		// from.
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/** 发布页面的图片裁剪完成，把裁剪后的图片交给发布页面 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The call to super comes first so FragmentActivity can route results for requests started
		// by its fragments.
		super.onActivityResult(requestCode, resultCode, data);
		// Only a crop that returns RESULT_OK is forwarded; a cancelled crop or any other request
		// code is ignored here.
		if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
			SparseArray<Uri> s = new SparseArray<Uri>();
			// The cropped image Uri is stored at key 0, and subscribers registered for the
			// "update_selectpage" tag receive the whole array.
			s.put(0, Crop.getOutput(data));
			EventBus.getDefault().post(s, "update_selectpage");
		}
	}

	public void showradiogroup_eater() {
		// Lets a fragment bring the tab bar back after hiding it.
		radiogroup_eater.setVisibility(View.VISIBLE);
	}

	public void hideradiogroup_eater() {
		// GONE rather than INVISIBLE, so the bar also gives up its space in the layout while
		// hidden.
		radiogroup_eater.setVisibility(View.GONE);
	}



}

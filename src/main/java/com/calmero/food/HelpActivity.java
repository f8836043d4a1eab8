/*
 * Shows one help image with a matching title, chosen by the starting intent's "flag" extra ("cal",
 * "speed", "batch" or "food"). Tapping the back icon closes the screen.
 */
package com.calmero.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 帮助界面
 */
public class HelpActivity extends Activity {

	private TextView tv_center_breakfast;
	private TextView tv_right_breakfast;
	private ImageView imgbtn_left_breakfast;

	private ImageView iv_help;// 帮助展示图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

		init();
	}

	private void init() {

		tv_center_breakfast = (TextView) findViewById(R.id.tv_center_breakfast);
		String flag = getIntent().getStringExtra("flag");

		iv_help = (ImageView) findViewById(R.id.iv_help);

		// Each flag is checked on its own; an unlisted value leaves the layout's image and title
		// unchanged. A missing extra leaves flag null, and equals then throws.
		if (flag.equals("cal")) {
			iv_help.setBackgroundResource(R.drawable.help_rili);
			tv_center_breakfast.setText("日历点餐帮助");
		}

		if (flag.equals("speed")) {
			iv_help.setBackgroundResource(R.drawable.help_kuaisu);
			tv_center_breakfast.setText("快速预定帮助");
		}

		if (flag.equals("batch")) {
			iv_help.setBackgroundResource(R.drawable.help_chika);
			tv_center_breakfast.setText("早餐次卡帮助");
		}
		
		if (flag.equals("food")) {
			iv_help.setBackgroundResource(R.drawable.help_shicai);
			tv_center_breakfast.setText("食材点餐帮助");
		}

		tv_right_breakfast = (TextView) findViewById(R.id.tv_right_breakfast);
		// 不显示
		tv_right_breakfast.setVisibility(View.GONE);

		imgbtn_left_breakfast = (ImageView) findViewById(R.id.imgbtn_left_breakfast);
		// Finishing returns to whichever screen started this one.
		imgbtn_left_breakfast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

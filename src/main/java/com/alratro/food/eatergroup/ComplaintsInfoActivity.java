/*
 * Shows a static complaint information page, which ComplaintsActivity opens. Its title bar reads
 * "投诉" and has only a visible back button, which closes the page.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calmero.food.R;

/**
 * 投诉
 */
public class ComplaintsInfoActivity extends Activity implements OnClickListener{

	private View top_title,imgbtn_include_topcontainer_left;
	private TextView tv_include_topcontainer_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complaintsinfo);
		// This must run after setContentView, because findViewById searches the layout that was
		// just inflated.
		init_title();
		
		
		 
	}
	
	
	// 初始化标题
		private void init_title() {
			top_title = findViewById(R.id.top_title);

			imgbtn_include_topcontainer_left = top_title
					.findViewById(R.id.imgbtn_include_topcontainer_left);
			imgbtn_include_topcontainer_left.setVisibility(View.VISIBLE);
			imgbtn_include_topcontainer_left.setOnClickListener(this);
			tv_include_topcontainer_center = (TextView) top_title
					.findViewById(R.id.tv_include_topcontainer_center);
			tv_include_topcontainer_center.setText("投诉");
			
		}

		@Override
		public void onClick(View v) {
			// Only the back button has this listener, so every other id falls through to default.
			switch (v.getId()) {
			case R.id.imgbtn_include_topcontainer_left:
				finish();
				break;
			default:
				break;
			}

		}
		 
}

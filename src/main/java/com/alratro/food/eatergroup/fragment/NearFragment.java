/*
 * Shows other app users near the current location, using the Baidu radar service and the app's own
 * server. On creation, a logged-in user is registered with the radar manager and the position in
 * MyApplication.pt is uploaded once. A successful upload triggers a nearby search whose radius
 * comes from the radio selection, and the result's user IDs and distances are kept in two parallel
 * arrays. A background task sends those IDs to EaterGroupService, parses the JSON reply with Gson
 * and fills the list, pairing each returned user with its radar distance. Tapping a row opens that
 * user's profile, and onDestroy releases the radar manager.
 */
package com.alratro.food.eatergroup.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.baidu.mapapi.radar.RadarUploadInfoCallback;
import com.google.gson.Gson;
import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.adapter.EaterNearFriendAdapter;
import com.alratro.food.eatergroup.model.ImplEaterNearFriend;
import com.alratro.food.eatergroup.model.JsonEaterNearFriend;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the radar listener for upload and search results and as the source of upload info when
 * the manager asks for it.
 */
public class NearFragment extends Fragment implements RadarSearchListener,RadarUploadInfoCallback{

	private View view;
	private RelativeLayout rl_center;
	private ListView listview_near;
	private RelativeLayout layout_no_friend;
	private RadioGroup radiogroup_near;
	private RadioButton radio_500m;
	private RadioButton radio_1000m;
	private RadioButton radio_5000m;
	private RadioButton radio_10000m;
	private EaterNearFriendAdapter nearAdapter;
	/**
	 * Check mark drawn to the right of the selected radius button; its bounds are set once in
	 * onCreateView because setCompoundDrawables draws with the drawable's own bounds.
	 */
	private Drawable check_mark;
	//定义一个源用户信息的对象
	public LoginUser user_info_near;
	/**
	 * Current user's id, set only when a token exists; used as the radar user ID and as the
	 * comments of each upload.
	 */
	private String userId;
	private String[] userIds;  //周边的所有的用户id集合
	private int[] arr_distance; //周边用户离你的距离集合
	/**
	 * Upload outcomes arrive in onGetUploadState, and only while this is false does an outcome
	 * lead to a search or to the empty view.
	 */
	private boolean uploadAuto = false;  //判断手动上传 或者自动上传
	//定义附近雷达的管理类
	public RadarSearchManager sManager;

	// 附近按钮状态
	private boolean FIVE_HUNDERD_STATE =false;
	/**
	 * The radio listener leaves at most one of these four flags true; while all are false,
	 * searchNearby falls back to 5000 m.
	 */
	private boolean TEN_HUNDRED_STATE =false;
	private boolean FIVE_THOUSAND_STATE =false;
	private boolean TEN_THOUSAND_STATE =false;
	
	//定义进度条
	private CustomProgressDialog dialog_near;
	//定义周边的添加好友的list
	private List<JsonEaterNearFriend> list_near_friend = new ArrayList<JsonEaterNearFriend>();
	private Gson gson = new Gson();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_eater_near, null);
		
		rl_center = (RelativeLayout) view.findViewById(R.id.layout_eater_near_title_center);
		radiogroup_near = (RadioGroup) view.findViewById(R.id.radiogroup_eater_near);
		radio_500m = (RadioButton) view.findViewById(R.id.radio_eater_near_500m);
		radio_1000m = (RadioButton) view.findViewById(R.id.radio_eater_near_1000m);
		radio_5000m = (RadioButton) view.findViewById(R.id.radio_eater_near_5000m);
		radio_10000m = (RadioButton) view.findViewById(R.id.radio_eater_near_10000m);
		listview_near = (ListView) view.findViewById(R.id.listview_eater_near);
		layout_no_friend = (RelativeLayout) view.findViewById(R.id.layout_eater_near_no_friend);
		
		//頂部標題
		initTitle();
		
		// Fetched before the token check, so onDestroy has a manager to release even when the user
		// is sent to log in.
		sManager = RadarSearchManager.getInstance();
		
		// With no token the login screen opens and no listener, user ID or upload is set up,
		// though the radio and list listeners below are still attached.
		if(TextUtils.isEmpty(ConstantData.TOKEN)){
			//提醒登錄
			startActivity(new Intent(getActivity(),LoginActivity.class));
		}else{
			user_info_near = ConstantData.loginUser;
			System.out.println("---当前登录的id---"+user_info_near.getId());
			
			userId = user_info_near.getId();
			
			//调用百度雷达功能，将当前用户放入百度的地图内
			
			sManager.addNearbyInfoListener(this);
			// The listener and user ID are set before the first upload so its upload state and the
			// follow-up search results come back to this fragment.
			sManager.setUserID(userId);
			//调用手动自主上传信息
			onUploadOnce();
		}
		
		check_mark = getResources().getDrawable(R.drawable.duihao);
		check_mark.setBounds(0, 0, check_mark.getMinimumWidth(), check_mark.getMinimumHeight());
		//点击RadioGroup之后，进行选择
		radiogroup_near.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Each case sets its flag, hides the group, moves the check mark and uploads
				// again; the new radius takes effect only when the upload succeeds and
				// onGetUploadState calls searchNearby.
				switch (checkedId) {
				case R.id.radio_eater_near_500m:
					FIVE_HUNDERD_STATE = true;
					TEN_HUNDRED_STATE = false;
					FIVE_THOUSAND_STATE = false;
					TEN_THOUSAND_STATE = false;
					radiogroup_near.setVisibility(View.GONE);
					radio_500m.setCompoundDrawables(null, null, check_mark, null);
					radio_1000m.setCompoundDrawables(null, null, null, null);
					radio_5000m.setCompoundDrawables(null, null, null, null);
					radio_10000m.setCompoundDrawables(null, null, null, null);
					onUploadOnce();
					break;
				case R.id.radio_eater_near_1000m:
					FIVE_HUNDERD_STATE = false;
					TEN_HUNDRED_STATE = true;
					FIVE_THOUSAND_STATE = false;
					TEN_THOUSAND_STATE = false;
					radiogroup_near.setVisibility(View.GONE);
					radio_1000m.setCompoundDrawables(null, null, check_mark, null);
					radio_500m.setCompoundDrawables(null, null, null, null);
					radio_5000m.setCompoundDrawables(null, null, null, null);
					radio_10000m.setCompoundDrawables(null, null, null, null);
					onUploadOnce();
					break;
				case R.id.radio_eater_near_5000m:
					FIVE_HUNDERD_STATE = false;
					TEN_HUNDRED_STATE = false;
					FIVE_THOUSAND_STATE = true;
					TEN_THOUSAND_STATE = false;
					radiogroup_near.setVisibility(View.GONE);
					radio_5000m.setCompoundDrawables(null, null, check_mark, null);
					radio_500m.setCompoundDrawables(null, null, null, null);
					radio_1000m.setCompoundDrawables(null, null, null, null);
					radio_10000m.setCompoundDrawables(null, null, null, null);
					onUploadOnce();
					break;
				case R.id.radio_eater_near_10000m:
					FIVE_HUNDERD_STATE = false;
					TEN_HUNDRED_STATE = false;
					FIVE_THOUSAND_STATE = false;
					TEN_THOUSAND_STATE = true;
					radiogroup_near.setVisibility(View.GONE);
					radio_10000m.setCompoundDrawables(null, null, check_mark, null);
					radio_500m.setCompoundDrawables(null, null, null, null);
					radio_1000m.setCompoundDrawables(null, null, null, null);
					radio_5000m.setCompoundDrawables(null, null, null, null);
					onUploadOnce();
					break;

				default:
					break;
				}
				
			}
		});
		
		
		//点击charinfo查看对方信息
		listview_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with an empty id do nothing; otherwise the row's fields, with an empty
				// string as the fifth constructor argument, go into a SimpleUser passed under the
				// key simpleUser.
				if(!TextUtils.isEmpty(list_near_friend.get(position).getId())){
					JsonEaterNearFriend friend = list_near_friend.get(position);
					SimpleUser simple_user = new SimpleUser(friend.getId(), friend.getHync(),
							friend.getSex(), friend.getHttpHytxPath(), "",
							friend.getAge(), friend.getHometown(),
							friend.getSignature(), friend.getPersonalDescription());
					
					//跳转到另一个界面
					Intent intent_show_info = new Intent(getActivity(),EaterShowUserInfoActivity.class);
					intent_show_info.putExtra("simpleUser", simple_user);
					startActivity(intent_show_info);
				}	
			}
		});
				
		return view;
	}
	
	private void initTitle(){
		rl_center.setFocusable(true);
		rl_center.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Tapping the title toggles the radius choices; hiding them here moves the check
				// mark back to the 500 m button but leaves the state flags and the selection
				// unchanged.
				if(radiogroup_near.getVisibility() == View.VISIBLE){
					radiogroup_near.setVisibility(View.GONE);
					radio_500m.setCompoundDrawables(null, null, check_mark, null);
					radio_1000m.setCompoundDrawables(null, null, null, null);
					radio_5000m.setCompoundDrawables(null, null, null, null);
					radio_10000m.setCompoundDrawables(null, null, null, null);
				}else{
					radiogroup_near.setVisibility(View.VISIBLE);
				}				
			}
		});
		
	}
	
	//自动搜附近的人
	public void searchNearby() {
		//如果百度地图的点为null,说明手机服务器定位失败
		if(MyApplication.pt == null){
			// A missing location shows the empty view; only a successful search result hides it
			// again.
			layout_no_friend.setVisibility(View.VISIBLE);
		}

		// Example: after picking 1000 m only TEN_HUNDRED_STATE is true, so the request uses radius
		// 1000; before any pick all flags are false and 5000 is used.
		if (FIVE_HUNDERD_STATE) {
			searchRequest(500);
		} else if (TEN_HUNDRED_STATE) {
			searchRequest(1000);
		} else if (FIVE_THOUSAND_STATE) {
			searchRequest(5000);
		} else if (TEN_THOUSAND_STATE) {
			searchRequest(10000);
		} else {
			searchRequest(5000);
		}

	}

	private void searchRequest(int radius) {
		
		RadarNearbySearchOption searchOption = new RadarNearbySearchOption()
				.centerPt(MyApplication.pt).radius(radius);
		// The answer arrives asynchronously in onGetNearbyInfoList.
		sManager.nearbyInfoRequest(searchOption);
	}
	
	//手动单次上传自身信息
	private void onUploadOnce() {
		// 如果百度地图的点为null,说明手机服务器定位失败
		if(MyApplication.pt == null){
			layout_no_friend.setVisibility(View.VISIBLE);
		}
		// The upload carries the user id as comments and the current point; its outcome comes back
		// through onGetUploadState.
		RadarUploadInfo info = new RadarUploadInfo();
		info.comments = userId;
		info.pt = MyApplication.pt;
		sManager.uploadInfoRequest(info);
	}
	
	/**
	 * Returns upload info built the same way as in onUploadOnce whenever the radar manager
	 * requests it.
	 */
	@Override
	public RadarUploadInfo OnUploadInfoCallback() {
		RadarUploadInfo info = new RadarUploadInfo();
		info.comments = userId;
		info.pt = MyApplication.pt;
		System.out.println("--- OnUploadInfoCallback ---"+userId+MyApplication.pt.latitude+MyApplication.pt.longitude);
		Log.i("--- OnUploadInfoCallback ---", info.toString());
		return info;
	}

	/**
	 * Clear-info results are ignored.
	 */
	@Override
	public void onGetClearInfoState(RadarSearchError error) {
	}

	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result,
			RadarSearchError error) {
		//获取周边的用户列表集合
		if (error == RadarSearchError.RADAR_NO_ERROR) {
			// 获取周边成功
			Log.i("--- 查询周边成功的信息 ---", error.toString());
			
			// A successful search hides the empty view that a missing location or an earlier
			// failure may have shown.
			if(layout_no_friend.getVisibility() == View.VISIBLE){
				layout_no_friend.setVisibility(View.GONE);
			}
			
			// Index i of userIds and arr_distance describes the same radar entry; both arrays are
			// replaced on each successful search and read later by onPostExecute.
			userIds = new String[result.infoList.size()];
			arr_distance = new int[result.infoList.size()];
			for(int i=0;i<userIds.length;i++){
				userIds[i] = result.infoList.get(i).userID;
				arr_distance[i] = result.infoList.get(i).distance;
				System.out.println("---查询周边成功的信息，周边人的ID---"+userIds[i]);
				
			}
			
			
			NearFriendTask task_near = new NearFriendTask();
			// The ids go to the server in the background; a result with no entries still starts
			// the task, with an empty array.
			task_near.execute(userIds);
			
		} else {
			Log.i("--- 查询周边失败的信息 ---", error.toString());
			System.out.println("--- 查询周边失败的信息 ---"+error.toString());
			// 查询周边失败
			listview_near.setVisibility(View.GONE);
			layout_no_friend.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error) {
		// Only a successful upload leads to a search, so both the initial load and each radius
		// change wait on this callback.
		if (error == RadarSearchError.RADAR_NO_ERROR) {
			// ---上传成功后，进行搜索
			if (!uploadAuto) {
				searchNearby();
			}
		} else {
			if(!uploadAuto){
				System.out.println("单次上传位置失败，请重新登录...");
				layout_no_friend.setVisibility(View.VISIBLE);
			}
		}
	}
		
	class NearFriendTask extends AsyncTask<String[], Void, String>{

		@Override
		protected String doInBackground(String[]... params) {
			// params[0] is the userIds array given to execute, sent along with the login token.
			return EaterGroupService.showNearFriend(ConstantData.TOKEN, params[0]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog lives in a fragment field so onPostExecute can cancel it.
			dialog_near = CustomProgressDialog.createDialog(getActivity());
			dialog_near.show();
		}

		@Override
		protected void onPostExecute(String result) {

			// The screen was left before the answer came.
			if (getActivity() == null)
				return;
			if(dialog_near!=null && dialog_near.isShowing()){
				dialog_near.cancel();
			}
			// The literal reply Net_Error marks a network failure; any other reply is parsed as
			// ImplEaterNearFriend JSON.
			if(result.equals("Net_Error")){
				Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}else{
				//数据解析
				ImplEaterNearFriend impl_near = gson.fromJson(result, ImplEaterNearFriend.class);
				String msg = impl_near.getMessage();
				// success is compared as the string true; on any other value only the server
				// message is shown and the list keeps its old contents.
				if(impl_near.getSuccess().equals("true")){
					listview_near.setVisibility(View.VISIBLE);
					// Clearing and refilling keeps the single list object that the row click
					// listener reads by position.
					list_near_friend.clear();
					list_near_friend.addAll(impl_near.getDatas());

					// The adapter pairs entries with distances by position. The server leaves out
					// friends, so each listed user's radar distance is looked up by its id.
					int[] distances = new int[list_near_friend.size()];
					for (int i = 0; i < distances.length; i++) {
						// Example: with userIds {a, b, c} and arr_distance {120, 340, 900}, a
						// reply listing c then a gives distances {900, 120}.
						distances[i] = arr_distance[Arrays.asList(userIds).indexOf(list_near_friend.get(i).getId())];
					}
					// A new adapter is built on each reply, so its distances array always matches
					// the current list.
					nearAdapter = new EaterNearFriendAdapter(list_near_friend,getActivity(),distances);
					listview_near.setAdapter(nearAdapter);

					// An empty reply list hides the list and shows the empty view instead.
					if(list_near_friend == null || list_near_friend.size() == 0){
						listview_near.setVisibility(View.GONE);
						layout_no_friend.setVisibility(View.VISIBLE);
					}else{
						nearAdapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
				}
			}
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		// The listener is removed before the manager is cleared and destroyed, and nulling the
		// field makes this check skip the release on any later call.
		if (sManager != null) {
			sManager.removeNearbyInfoListener(this);
			sManager.clearUserInfo();
			sManager.destroy();
			sManager = null;
			System.out.println("----RadarSearchManager释放成功----");
		}
		super.onDestroy();
	}
}//Class 结束

/*
 * Shows the chosen local pictures in a grid of square cells, followed by one extra "add" cell that
 * shows the xiangji drawable. Tapping the add cell posts "open_selectpage" unless nine pictures
 * are already chosen. Tapping a picture opens ImagePagerActivity at that index, and its delete
 * icon removes it from the shared list and redraws. The constructor sets up the shared ImageLoader
 * singleton.
 */
package com.alratro.food.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alratro.food.eatergroup.ImagePagerActivity;
import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SelectedPicAdapter extends BaseAdapter {

	private Context context;
	private List<String> selectedPicture;
    ViewGroup.LayoutParams params;
    private int width;
    private ImageLoader imageLoader;
    private String default_url;
	
	public SelectedPicAdapter (Context context , List<String> selectedPicture) {
		this.context = context;
		this.selectedPicture = selectedPicture;
		if (this.selectedPicture == null) {
			this.selectedPicture = new ArrayList<String>();
		}
		// Three cells per row after 50dp of spacing: on a 1080px-wide screen at density 3, 50dp is
		// 150px, so each cell is (1080-150)/3 = 310px square.
		width = (ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context, 50))/3;
		params = new AbsListView.LayoutParams(width, width);
		default_url = "drawable://"+R.drawable.xiangji;
	    imageLoader = ImageLoader.getInstance();
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	    
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration
	    		 .Builder(context)
	    		.defaultDisplayImageOptions(options)
	    		.build();
	    // Sets up the global ImageLoader; the options above become its defaults, but displayImage
	    // below passes MyApplication.getOptions() explicitly.
	    imageLoader.init(config);
	}
	@Override
	public int getCount() {
		// One extra cell for the add button. The constructor swaps a null list for an empty one,
		// so the null branch does not run.
		return selectedPicture == null ? 1 : selectedPicture.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return selectedPicture.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println(position+"::::position");
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selectedpic, null);
			vh=new ViewHolder();
			vh.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			vh.iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
			
			vh.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		String mUrl ;
		// The add cell is the last position, and with no pictures it is the only cell.
		if (getCount() == 1 || position == getCount()-1) {
			mUrl = default_url;
			vh.iv_sub.setVisibility(View.GONE);
		}else{
			String url = (String) getItem(position);
			System.out.println(url+":::::这是url");
			vh.iv_sub.setVisibility(View.VISIBLE);
			mUrl = "file://"+url;
		} 
		imageLoader.displayImage(mUrl, vh.iv_bg, MyApplication.getOptions());  
			
		// Sets the square size on each bind, including recycled rows.
		convertView.setLayoutParams(params);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (position == getCount()-1) {
					// The add cell's position equals the number of chosen pictures, so position 9
					// means nine are already chosen.
					if (position == 9) {
						Toast.makeText(context, "一次最多只能上传9张图片", Toast.LENGTH_SHORT).show();
					}else {
						EventBus.getDefault().post("", "open_selectpage");
					}
				}else{
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_index", position);
					intent.putExtra("schme", "file://");
					// The cast needs the list to be an ArrayList, like the one the constructor
					// creates.
					intent.putStringArrayListExtra("image_urls", (ArrayList<String>) selectedPicture);
					context.startActivity(intent);
				}
			}
		});
		vh.iv_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes from the caller's list, which is shared by reference. The position
				// captured at bind time stays valid because the redraw rebinds every cell.
				selectedPicture.remove(position);
				SelectedPicAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView iv_bg;
		ImageView iv_sub;
	}
}

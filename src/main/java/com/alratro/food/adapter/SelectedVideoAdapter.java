/*
 * Shows at most one chosen video in a grid cell with play and delete icons, plus an add cell. When
 * the list is empty, position 0 is the add cell; otherwise position 0 is the video and every later
 * position is an add cell. The thumbnail is made once from the video file and cached in thumbs
 * under key 0. Making it also saves a JPEG copy and posts that file's path on "videothumb_path".
 * The play icon sends a view intent for the file, and the delete icon removes the video and
 * redraws.
 */
package com.alratro.food.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alratro.food.model.MyApplication;
import com.alratro.food.utils.DensityUtils;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SelectedVideoAdapter extends BaseAdapter {

	private Context context;
	private List<String> selectedPicture;
    ViewGroup.LayoutParams params;
    private int width;
    private String default_url;
    /**
     * Only key 0 is used. It holds the video cell's thumbnail, and later binds reuse it instead of
     * regenerating it.
     */
    private SparseArray<Drawable> thumbs = new SparseArray<Drawable>();
	@SuppressWarnings("deprecation")
	public SelectedVideoAdapter (Context context , List<String> selectedPicture) {
		this.context = context;
		this.selectedPicture = selectedPicture;
		if (this.selectedPicture == null) {
			this.selectedPicture = new ArrayList<String>();
		}
		// Same cell size as the picture grid: (screen width − 50dp) / 3 pixels square.
		width = (ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context, 50))/3;
		params = new AbsListView.LayoutParams(width, width);
		default_url = "drawable://"+R.drawable.xiangji;
	}
	@Override
	public int getCount() {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selectedpic, null);
			vh=new ViewHolder();
			vh.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			vh.iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
			
			vh.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
			vh.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Every position after 0 is an add cell.
		if (position >0) {
			vh.iv_bg.setBackgroundResource(R.drawable.shikequan_tianjia);
			vh.iv_sub.setVisibility(View.GONE);
			vh.iv_play.setVisibility(View.GONE);
		}else if (getCount() == 1) {//添加视频的选择
			vh.iv_bg.setBackgroundResource(R.drawable.shikequan_tianjia);
			vh.iv_sub.setVisibility(View.GONE);
			vh.iv_play.setVisibility(View.GONE);
		} else {
			// Position 0 with a selected video shows the delete and play icons over the thumbnail.
			vh.iv_sub.setVisibility(View.VISIBLE);
			vh.iv_play.setVisibility(View.VISIBLE);
			if (thumbs.size() > 0 ) {
				vh.iv_bg.setBackground(thumbs.get(0));
			}else {
				// Requests a MINI_KIND frame from the video, cut down to 300×300. This call also
				// saves a JPEG and posts its path.
				Drawable db = new BitmapDrawable(getVideoThumbnail((String) getItem(position), 300, 300, MediaStore.Images.Thumbnails.MINI_KIND));
				if (db == null) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.moren2);
					thumbs.put(0, drawable);
					vh.iv_bg.setBackground(drawable);
				}else {
					thumbs.put(0, db);
					vh.iv_bg.setBackground(db);
				}
			}
			vh.iv_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the path when tapped, so it plays whatever entry is at this position
					// at that moment.
					playVideo(context, (String) getItem(position));
				}
			});
		}
   
			
		convertView.setLayoutParams(params);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (position == getCount()-1) {
					// The add cell sits at position 1 only when a video is already chosen, so this
					// blocks a second one.
					if (position == 1) {
						Toast.makeText(context, "一次最多只能上传1个视频", Toast.LENGTH_SHORT).show();
					}else {
						EventBus.getDefault().post("", "open_selectpage");
					}
				}
			}
		});
		vh.iv_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes from the caller's list, shared by reference, and the redraw turns
				// position 0 back into the add cell.
				selectedPicture.remove(position);
				SelectedVideoAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * 返回的是bitmap对象,可以转化成file
	 * @param videoPath: 视频的路径
	 * @param width: 指定输出视频缩略图的宽度
	 * @param height: 指定输出视频缩略图的高度度
	 * @param kind: 参照MediaStore.Images.Thumbnails类中的常量MINI_KIND 和 MICRO_KIND。其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
	 * @return
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind){
	    Bitmap bitmap = null;	     
	    // createVideoThumbnail grabs a frame at the requested kind. extractThumbnail then
	    // centre-crops and scales it to width×height, and OPTIONS_RECYCLE_INPUT frees the
	    // intermediate frame. The result is null if no frame could be read.
	    bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, kind), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	    if (bitmap != null) {
	    	// The posted path is written before the bitmap is returned to getView.
	    	String path = saveBitmap2file(bitmap);
	    	// Subscribers to "videothumb_path" get the saved file path, or "" when saving
	    	// fails.
	    	EventBus.getDefault().post(path, "videothumb_path");
		}
	    return bitmap;
	}
	
	private void playVideo(Context context,String path) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		it.setAction(Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		System.out.println(path+"这是视频的地址。。。。。。。。。。。。。");
		Uri data = Uri.parse("file://"+path);
		it.setDataAndType(data , "video/*");
		context.startActivity(it);
	}
	
	/**
	 * Writes bmp as a quality-100 JPEG into a new temp file "recording_thumb*.JPEG" under
	 * MyApplication.thumbCacheFile. Returns its absolute path, or "" if the file cannot be made or
	 * opened or compress reports failure.
	 */
	private String saveBitmap2file(Bitmap bmp){
		 File mVecordFile = null;
		 try {
			 mVecordFile = File.createTempFile("recording_thumb", ".JPEG", MyApplication.thumbCacheFile);
		} catch (IOException e) {
			return "";
		}
	       Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	       int quality = 100;
	       OutputStream stream = null;
		try {
			stream = new FileOutputStream(mVecordFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	       return bmp.compress(format, quality, stream)? mVecordFile.getAbsolutePath() : "";
	}
	
	class ViewHolder{
		ImageView iv_bg;
		ImageView iv_sub;
		ImageView iv_play;
	}
}

/*
 * Sets up process-wide state when the Android application starts and exposes it through public
 * static fields the rest of the app reads. onCreate clears and recreates folders on external
 * storage, builds two image option sets, configures the shared ImageLoader with a downloader that
 * rewrites each network URI through HttpUtil.toServer, initialises the Baidu map SDK, fills the
 * send-time list, and creates the QQ and WeChat SDK objects. Static fields stay null until
 * onCreate has run, so the getters and clear() depend on application start.
 */
package com.alratro.food.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.alratro.food.utils.FileUtils;
import com.alratro.food.utils.HttpUtil;
import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static UserInfo mInfo;
	public static Tencent mTencent;
	public static QQAuth mQQAuth;
	public static List<TimesCard> cards;
	public static SparseArray<List<CallenderFood>> lists = new SparseArray<List<CallenderFood>>();
	public static ArrayList<String> selected_ids;
	public static List<SingleFood> singleFoods;
	public static File croppedCacheFile;
	public static String cachePath;
	/**
	 * Read once in onCreate from ScreenUtils and not refreshed afterwards, for example after
	 * rotation.
	 */
	public static int width;
	public static int hight;
	/**
	 * Shared listener that fades an image in only the first time its URI finishes loading in this
	 * process.
	 */
	public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private static DisplayImageOptions options;
	public static LatLng pt;
	public static double price = 12d;//选择商品后对应的总价
	public static final int LAST_TIME = 17;
	public static String flag_glqy_id;
	public static Bitmap person_icon = null;
	/**
	 * Uses its own placeholder drawable for loading, empty URI and failure; unlike options it is
	 * not the loader's default, so callers must pass it explicitly.
	 */
	private static DisplayImageOptions eater_options;
	public static DisplayImageOptions getEaterOptions() {
		return eater_options;
	}

	public static ImageLoader imageLoader;
	public static File videoDir;
	public static File thumbCacheFile;
	public static File imagethumbCacheFile;
	public static IWXAPI mWeiXinAPI;
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 清理图片缓存文件夹
		FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory()
				+ File.separator + "hhj/Cache/"));
		
		// The same folder was just deleted above, so the disk cache starts empty on each launch;
		// this directory is handed to UnlimitedDiscCache below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),  
                "hhj/Cache");
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		hight = ScreenUtils.getScreenHeight(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving memory per
		// bitmap at the cost of alpha.
		eater_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gerenzhongxin_moren) //加载图片时的图片
		.showImageForEmptyUri(R.drawable.gerenzhongxin_moren)//没有图片资源时的默认图片
		.showImageOnFail(R.drawable.gerenzhongxin_moren) //加载失败时的图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.moren1) //加载图片时的图片
		.showImageForEmptyUri(R.drawable.moren1)//没有图片资源时的默认图片
		.showImageOnFail(R.drawable.moren1) //加载失败时的图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		
		// options becomes the loader's default, so display calls without their own options show
		// the moren1 placeholders; WeakMemoryCache lets bitmaps be reclaimed by the garbage
		// collector, and the disc cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(getApplicationContext()) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Each network image URI passes through HttpUtil.toServer before the
						// request, so the URI a caller displays is not necessarily the one
						// fetched.
						return super.getStreamFromNetwork(HttpUtil.toServer(imageUri), extra);
					}
				}).build();
		// Must run before any display call, since ImageLoader rejects use before init with an
		// IllegalStateException.
		imageLoader.init(config);
		cachePath = imageLoader.getDiskCache().getDirectory().getPath();
		System.out.println(cacheDir.getAbsolutePath() + "::::::" + cachePath);
		SDKInitializer.initialize(this);
		// Appends eight half-hour slots, 05:30 through 09:00, in ascending order; anything already
		// in the list stays ahead of them.
		ConstantData.ALL_SEND_FOOD_TIME.add("05:30");
		ConstantData.ALL_SEND_FOOD_TIME.add("06:00");
		ConstantData.ALL_SEND_FOOD_TIME.add("06:30");
		ConstantData.ALL_SEND_FOOD_TIME.add("07:00");
		ConstantData.ALL_SEND_FOOD_TIME.add("07:30");
		ConstantData.ALL_SEND_FOOD_TIME.add("08:00");
		ConstantData.ALL_SEND_FOOD_TIME.add("08:30");
		ConstantData.ALL_SEND_FOOD_TIME.add("09:00");
		
		thumbCacheFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "hhj/thumb/");
		if (!thumbCacheFile.exists()) {
			thumbCacheFile.mkdirs();
		}
		
		imagethumbCacheFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "hhj/imagethumb/");
		if (!imagethumbCacheFile.exists()) {
			imagethumbCacheFile.mkdirs();
		}
		
		// 初始化视频缓存文件夹
		FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory()
				+ File.separator + "hhj/video/"));
		// Recreated right after deletion, so files in this folder do not survive an app start.
		videoDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "hhj/video/");
		if (!videoDir.exists()) {
			videoDir.mkdirs();
		}

		
		mTencent =  Tencent.createInstance(QQ_APP_ID, getApplicationContext());// 初始化QQ分享。
		
		// 第三方登录QQAuth
		mQQAuth = QQAuth.createInstance(QQ_APP_ID,
				getApplicationContext());//初始化QQ登录
		// Must follow QQAuth.createInstance, because it reads the token from mQQAuth.
		mInfo = new UserInfo(getApplicationContext(),
				mQQAuth.getQQToken());
		mWeiXinAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// 将该app注册到微信
		mWeiXinAPI.registerApp(WX_APP_ID);
		
	}

	public static DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * This empties thumbCacheFile: the folder is deleted and made again.
	 */
	public static void clear() {
		// Besides the folder, resets the lists map and the selection; thumbCacheFile must already
		// be set by onCreate, or mkdirs throws a NullPointerException.
		lists.clear();
		selected_ids = null;
		FileUtils.deleteFile(thumbCacheFile);
		thumbCacheFile.mkdirs();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Synchronised list shared by all instances; entries are only added, so it grows with each
		 * distinct URI shown and contains() scans it linearly.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing to animate, so the URI is not recorded and a later
			// successful load still fades in.
			if (loadedImage != null) {
				// Assumes the view is an ImageView; any other view type throws ClassCastException
				// here.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades over 500 milliseconds; the URI is recorded afterwards so repeat loads
					// show at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private static class ProgressDisplayListener implements
			ImageLoadingProgressListener {

		@Override
		public void onProgressUpdate(String imageUri, View view, int current,
				int total) {
		}

	}
}

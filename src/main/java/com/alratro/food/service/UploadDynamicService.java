/*
 * Uploads one locally stored dynamic as a multipart form made of text fields plus either its
 * videos with thumbnails or, when it has no videos, its pictures. Progress is announced on the
 * EventBus: notifydynamic before sending, then either delete after a successful post (which also
 * removes the local upload-database record) or upload_err on failure.
 */
package com.alratro.food.service;

import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.model.ConstantData;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.utils.HttpClientUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class UploadDynamicService {

	/**
	 * 该方法的功能描述：  上传动态（有视频时上传视频及缩略图，否则上传图片）
	 * 返回     ：void
	 */
	public static void upload(Dynamic dy) {
		List<Rztp> rztps = dy.getRztp();
		List<Rzsp> rzsps = dy.getRzsp();
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("token", ConstantData.TOKEN);
		maps.put("rzBt", "");
		maps.put("rzNr", dy.getRzNr());

		boolean upload_images = false;
		
		// Videos take precedence: any non-empty video list means no pictures are sent, even when
		// pictures are present.
		if(rzsps==null||rzsps.size()<=0){
			upload_images=true;
		}

		Map<String, File> maps_pic = new HashMap<String, File>();

		if (upload_images) {
			if (rztps != null && rztps.size() > 0) {
				int si = rztps.size();
				for (int i = 0; i < si; i++) {
					File file = new File(rztps.get(i).getXtpDz()
							.replace("file://", ""));
					maps_pic.put("uploadPic_" + i, file);
				}
			}
		} else {
			if (rzsps != null && rzsps.size() > 0) {
				int si = rzsps.size();
				for (int i = 0; i < si; i++) {
					File file = new File(rzsps.get(i).getSpDz()
							.replace("file://", ""));
					maps_pic.put("uploadVideo_" + i,file);
					
					// Each video i adds two parts, uploadVideo_i and uploadVideo_i_thumb, so a
					// dynamic with two videos sends four files.
					maps_pic.put("uploadVideo_" + i+"_thumb", new File(rzsps.get(i).getSltDz().replace("file://", "")));// 上传缩略图
				}
			}
		}
		try {
			// 通知adapter
			dy.setLoading(true);
			EventBus.getDefault()
					.post(dy, "notifydynamic");
			// 提交动态
			boolean success = HttpClientUtils
					.postForm(
							"http://203.0.113.10:8079/hhj/skq/hhjRz/fabiaoRz.do",
							maps, maps_pic);
			
			if (success) {
			    Hhj_DbUtils.deleteDynamic(ConstantData.upload_db, dy);
			    EventBus.getDefault().post(dy, "delete");
			    System.out.println("上传成功");
			} else {
				EventBus.getDefault().post(dy, "upload_err");
				System.out.println("上传失败");
			}
		} catch (Exception e) {
			// An exception from the post is only printed, so neither delete nor upload_err
			// follows, and the dynamic keeps its loading flag.
			e.printStackTrace();
		}
	}

}

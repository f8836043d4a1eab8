/*
 * Sends multipart POST requests with Apache Commons HttpClient and reports whether the server
 * accepted them. Both overloads build a list of parts, wrap it in a MultipartRequestEntity and
 * execute it on a fresh HttpClient. They return true only when the status is 200 and the JSON body
 * has success set to true. Any exception inside the request is printed and yields false, and the
 * connection is released in finally whenever the method object was built.
 */
package com.alratro.food.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * @Description 通过流提交数据请求，使用apache client
 */
public class HttpClientUtils {
    /**
     * 提交只有文件的表单
     * @param url 服务器地址
     * @param files 上传的文件数组
     * @return true 成功  否则失败
     * @throws Exception
     */
    public static boolean postForm(String url,  File[] files) throws Exception{
    	PostMethod filePost = null;
    	boolean resulBoolean=false;
        try {
            // The URL passes through HttpUtil.toServer first, and the anonymous subclass reports
            // UTF-8 as the request charset.
            filePost = new PostMethod(HttpUtil.toServer(url)){ 
            	@Override
            	public String getRequestCharSet() {
            		return "UTF-8";
            	}
            };           
             List<Part> partlist = new ArrayList<Part>();
            // Each file's own name becomes its part name; a null array throws here, which is
            // caught, so the call returns false.
            for (File file : files) {
                partlist.add(new CustomFilePart(file.getName(),file));
            }
           
            Part[] parts = partlist.toArray(new Part[partlist.size()]);           
            filePost.setRequestEntity(new MultipartRequestEntity(parts,  filePost.getParams()));           
        	HttpClient client = new HttpClient();
        	// 设置连接服务器超时时间为5秒
        	client.getHttpConnectionManager().getParams().setConnectionTimeout(5000); 
        	// Only the connection timeout is set on this client; the call blocks until the
        	// response arrives.
        	int status = client.executeMethod(filePost);
        	if (status == HttpStatus.SC_OK) {               	      
        		byte[] rec = filePost.getResponseBody();
        		String re=new String(rec);
        		System.out.println("returnJson:"+re);
        	// A missing success or message key throws a JSONException, which is caught below, so
        	// the result stays false even when success was true.
        	JSONObject jsonobject=new JSONObject(re);
        	//服务器返回的成功标识
        	 boolean success = jsonobject.getBoolean("success");
        	//服务器返回的异常信息
        	 String message = jsonobject.getString("message"); 
        	 if (success) {
               System.out.println("正确:"+message);
               resulBoolean= true;
        	 }
        	 else{
        		 resulBoolean= false;
        	 }        
        	}else {
        		resulBoolean= false;
             }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(filePost!=null){
				// Hands the connection back to the client's connection manager, whether the
				// request succeeded, failed or threw.
				filePost.releaseConnection();
			}
		}
        return resulBoolean;
    }
    
    /**
     * 提交一个带有字符串参数和文件列表的表单
     * @param url
     * @param params
     * @param files
     * @return
     * @throws Exception
     */
    public static boolean postForm(String url,Map<String,String> params, Map<String, File> files) throws Exception{        
    	PostMethod filePost = null;
    	boolean resulBoolean=false;
        try {
            filePost = new PostMethod(HttpUtil.toServer(url)){ 
            	@Override
            	public String getRequestCharSet() {
            		return "UTF-8";
            	}
            };           
            List<Part> partlist = new ArrayList<Part>();
            // String fields are added before files, each encoded as UTF-8; null or empty maps are
            // skipped.
            if (params != null&&params.size()>0) {
                for(Map.Entry<String , String> entry: params.entrySet()){
                    String name = entry.getKey();
                    String value = entry.getValue();
                    partlist.add(new StringPart(name, value, "UTF-8"));
                }
            }

            if (files != null&&files.size()>0) {
                Set<Map.Entry<String, File>> fileSet = files.entrySet();
                for (Map.Entry<String, File> entry : fileSet) {
                    // Here the map key, not the file name, becomes the part name.
                    partlist.add(new CustomFilePart(entry.getKey(),entry.getValue()));
                }
            }
           
            Part[] parts = partlist.toArray(new Part[partlist.size()]);
            
            filePost.setRequestEntity(new MultipartRequestEntity(parts,
                    filePost.getParams()));
          	//实例化HttpClient,并给出超时时间
        	HttpClient client = new HttpClient();
        	// 设置连接服务器超时时间为10秒
        	client.getHttpConnectionManager().getParams().setConnectionTimeout(10000); 
        	// Same flow as the file-only overload, but with a 10-second connection timeout.
        	int status = client.executeMethod(filePost);
        	if (status == HttpStatus.SC_OK) {               	      
        		byte[] rec = filePost.getResponseBody();
        		String re=new String(rec);
        		System.out.println("returnJson:"+re);
        	JSONObject jsonobject=new JSONObject(re);
        	//服务器返回的成功标识
        	 boolean success = jsonobject.getBoolean("success");
        	//服务器返回的异常信息
        	 String message = jsonobject.getString("message"); 
        	 if (success) {
               System.out.println("正确:"+message);
               resulBoolean= true;
        	 }
        	 else{
        		 resulBoolean= false;
        	 }        
        	}else {
        		resulBoolean= false;
             }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(filePost!=null){
				filePost.releaseConnection();
			}
		}
        return resulBoolean;
    	}
}

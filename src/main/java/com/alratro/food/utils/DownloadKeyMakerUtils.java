/*
 * Derives codes from strings: md5 gives the lowercase hex MD5 digest of the UTF-8 bytes, and
 * getKey fills a five-group, dash-separated template with characters picked from a fixed 36-entry
 * table.
 */
package com.alratro.food.utils;

import java.security.MessageDigest;

public class DownloadKeyMakerUtils {

    protected static String md5(String string){  
        byte[] hash = null;  
         // We try to create a reference to the MD5 algorithm  
         try{  
           hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));  
         }catch (Exception e) {  
          }  
         StringBuilder hex = new StringBuilder(hash.length * 2);  
         for (byte b : hash) {  
            // Pads bytes below 0x10 so each yields two digits, e.g. 0x0A becomes "0a".
            if ((b & 0xFF) < 0x10) hex.append("0");  
              hex.append(Integer.toHexString(b & 0xFF));  
          }  
         return hex.toString();   
     }  
    
    protected static String getKey(String infoCode){  
        //将每一位根据下表市转成数字字母  
        char[] offsets = {'1','W','Y','Z','V','2','J','N','X','R',  
                'H','3','O','I','G','5','C','4','P','6',  
        'A','L','7','U','F','8','S','E','D','9','T','B','0','Q','K','M'};  
        StringBuilder key = new StringBuilder("#####-#####-#####-#####-#####");  
        byte[] bytes = infoCode.getBytes();  
        int len = key.length();  
        int total = 0; //记录字节转成整数的时候超出了总字母数,超出的总数  
        int j = 0;  
        // The index reset below cycles through the input bytes until all 25 slots are filled;
        // total is a running sum modulo 36, so bytes 65 then 66 pick indices 29 and 23.
        for (int i = 0;i < bytes.length && j < len;i++,j++){  
            int byteIntValue = Math.abs(bytes[i]); //把字段转成正整数  
            total = total + byteIntValue;  
            while(total >= offsets.length){  
                total = total - offsets.length;  
            }  
            // Skips the dashes so only # slots are written.
            while (key.charAt(j) != '#' && j < len) {  
                j++; //略过特殊字符  
            }  
            key.setCharAt(j, offsets[total]);  
            //这里使用一个简单的环,使得每一个字符在改变的时候被利用上  
            if(i == bytes.length - 1){  
                i = -1;  
            }  
        }  
              return key.toString();  
      }  
}

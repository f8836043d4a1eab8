/*
 * Decodes the Base64 key into PKCS#8 bytes, builds an RSA private key, signs the UTF-8 bytes of
 * content with SHA1withRSA and returns the signature as Base64.
 */
package com.alratro.food.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.util.Base64;

/**
 * 支付宝订单签名：RSA(SHA1WithRSA)，私钥为Base64的PKCS8
 */
public class SignUtils {
	/** 返回Base64的签名，失败时为null */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, without the line breaks that DEFAULT would
			// insert.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Bad key data, a missing algorithm and an encoding failure all land here.
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Stand-in for the Alipay SDK's PayTask, a billing service: pay answers unpaid,
 * "resultStatus={6001};memo={...};result={}" (cancelled); only a test may call setPaidForTest(true)
 * to have it answer "resultStatus={9000};memo={};result={<order>&success=\"true\"}". There is no
 * Alipay account on the device.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	/** For tests only: makes later pay calls answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={unpaid: billing stand-in};result={}";
	}

	/**
	 * Fixed text, unlike the Alipay SDK, where this gives the SDK's own version.
	 */
	public String getVersion() {
		return "standin";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}

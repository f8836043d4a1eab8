/*
 * Parses the raw answer once, in the constructor, keeping the text inside the braces of
 * resultStatus and result; memo is dropped.
 */
package com.alratro.food.model;

/**
 * The Alipay answer, a string of the form "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		resultStatus = value(raw, "resultStatus");
		result = value(raw, "result");
	}

	/**
	 * Finds key={ and takes the text up to the next }; or, for the last entry, up to the final }.
	 * Example: with resultStatus={A};memo={};result={B}, resultStatus ends at the first }; and
	 * gives A, and result falls back to the last brace and gives B.
	 */
	private static String value(String raw, String key) {
		String start = key + "={";
		int i = raw == null ? -1 : raw.indexOf(start);
		if (i < 0) {
			return null;
		}
		i += start.length();
		int end = raw.indexOf("};", i);
		if (end < 0) {
			// The last entry has no trailing semicolon, so the closing brace is the last one in
			// the string.
			end = raw.lastIndexOf("}");
		}
		// end is below i when the only remaining brace lies before the value, as when raw ends
		// with key={; that case and a null raw or missing key all give null.
		return end < i ? null : raw.substring(i, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}

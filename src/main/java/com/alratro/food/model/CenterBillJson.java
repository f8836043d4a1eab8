/*
 * Reply of success, message and one CenterBillFourChildList under datas; getters only.
 */
package com.alratro.food.model;

public class CenterBillJson {
	private String success;
	private String message;
	private CenterBillFourChildList datas;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public CenterBillFourChildList getDatas() {
		return datas;
	}

}

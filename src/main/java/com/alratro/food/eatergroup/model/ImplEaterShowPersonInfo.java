/*
 * Reply of success, message and a single LoginUser under hyxx; getters only, filled reflectively.
 */
package com.alratro.food.eatergroup.model;

import com.alratro.food.model.LoginUser;

public class ImplEaterShowPersonInfo {
	private String success;
	private String message;
	private LoginUser hyxx;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public LoginUser getHyxx() {
		return hyxx;
	}

}

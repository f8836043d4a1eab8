/*
 * Immutable one-value holder: the constructor sets no_login_qyglId and no setter exists.
 */
package com.alratro.food.model;

public class EventBusTmpModel {
	private String no_login_qyglId;

	public EventBusTmpModel(String no_login_qyglId) {
		super();
		this.no_login_qyglId = no_login_qyglId;
	}

	public String getNo_login_qyglId() {
		return no_login_qyglId;
	}
}

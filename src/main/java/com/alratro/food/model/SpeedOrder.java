package com.alratro.food.model;

import java.util.List;

/**
 * Mutable record of the strings mtfs and scsj, a list of strings in ydrqs and one OrderAdress. The
 * list and the address are held by reference, not copied.
 */
public class SpeedOrder {
	private String mtfs;
	private String scsj;
	private List<String> ydrqs;
	private OrderAdress adress;

	public String getMtfs() {
		return mtfs;
	}

	public void setMtfs(String mtfs) {
		this.mtfs = mtfs;
	}

	public String getScsj() {
		return scsj;
	}

	public void setScsj(String scsj) {
		this.scsj = scsj;
	}

	public List<String> getYdrqs() {
		return ydrqs;
	}

	public void setYdrqs(List<String> ydrqs) {
		this.ydrqs = ydrqs;
	}

	public OrderAdress getAdress() {
		return adress;
	}

	public void setAdress(OrderAdress adress) {
		this.adress = adress;
	}

}

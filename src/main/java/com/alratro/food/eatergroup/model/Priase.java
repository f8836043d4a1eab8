/*
 * Carries one record of eight string fields through getter and setter pairs that store and return
 * values unchanged. No constructor is declared, so the default one leaves every field null until
 * set. rzId holds an id like the rzId in Rztp, and httpErpicPath and httpHytxPath match the
 * same-named fields of JsonPersonSearchResult.
 */
package com.alratro.food.eatergroup.model;

public class Priase
{

	private String id;
	private String dzYhNc;
	private String httpErpicPath;
	private String httpHytxPath;
	private String rzId;
	private String dzYhXm;
	private String dzYhId;
	private String dzRq;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDzYhNc() {
		return dzYhNc;
	}
	public void setDzYhNc(String dzYhNc) {
		this.dzYhNc = dzYhNc;
	}
	public String getHttpErpicPath() {
		return httpErpicPath;
	}
	public void setHttpErpicPath(String httpErpicPath) {
		this.httpErpicPath = httpErpicPath;
	}
	public String getHttpHytxPath() {
		return httpHytxPath;
	}
	public void setHttpHytxPath(String httpHytxPath) {
		this.httpHytxPath = httpHytxPath;
	}
	public String getRzId() {
		return rzId;
	}
	public void setRzId(String rzId) {
		this.rzId = rzId;
	}
	public String getDzYhXm() {
		return dzYhXm;
	}
	public void setDzYhXm(String dzYhXm) {
		this.dzYhXm = dzYhXm;
	}
	public String getDzYhId() {
		return dzYhId;
	}
	public void setDzYhId(String dzYhId) {
		this.dzYhId = dzYhId;
	}
	public String getDzRq() {
		return dzRq;
	}
	public void setDzRq(String dzRq) {
		this.dzRq = dzRq;
	}
	
	
}

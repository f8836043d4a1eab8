/*
 * Holds one delivery line of an order: fourteen String fields for member, area, date, status,
 * price and refund text, plus a boolean refund flag, all with plain accessors. The String refund
 * field and the boolean flag are set independently, so code that offers a refund must decide which
 * one to trust and keep them in step.
 */
package com.alratro.food.model;

public class OrderDetailOneInfo {
	
	
	private String hyXm;// 会员姓名
	private String id;
	private String psDh;// 配送单号
	private String psQyId;// 配送区域ID
	private String psQyMc;// 配送区域名称
	private String psRq;// 配送日期
	private String psZt;// 配送状态
	private String rtcDj;//日套餐单价
	private String rtcSjZfje;// 日套餐实际支付金额
	private String rtcSl;// 日套餐数量
	private String rtcSyPlFs;// 日套餐使用批量分数
	/**
	 * Text like the others; rtcDj times rtcSl is not checked against this total here.
	 */
	private String rtcZj;// 日套餐总价
	private String sfTuikuan;// 是否退款
	private String shSjd;// 送货时间段
	
	/**
	 * Defaults to false, so refunds read as disallowed until setAllowTuikuan(true) is called.
	 */
	private boolean isAllowTuikuan;// 是否允许退款
	/**
	 * Because the getter is isAllowTuikuan and the setter setAllowTuikuan, JavaBeans-based tools
	 * see the property as allowTuikuan, not isAllowTuikuan.
	 */
	public boolean isAllowTuikuan() {
		return isAllowTuikuan;
	}
	public void setAllowTuikuan(boolean isAllowTuikuan) {
		this.isAllowTuikuan = isAllowTuikuan;
	}
	
	public String getHyXm() {
		return hyXm;
	}
	public void setHyXm(String hyXm) {
		this.hyXm = hyXm;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPsDh() {
		return psDh;
	}
	public void setPsDh(String psDh) {
		this.psDh = psDh;
	}
	public String getPsQyId() {
		return psQyId;
	}
	public void setPsQyId(String psQyId) {
		this.psQyId = psQyId;
	}
	public String getPsQyMc() {
		return psQyMc;
	}
	public void setPsQyMc(String psQyMc) {
		this.psQyMc = psQyMc;
	}
	public String getPsRq() {
		return psRq;
	}
	public void setPsRq(String psRq) {
		this.psRq = psRq;
	}
	public String getPsZt() {
		return psZt;
	}
	public void setPsZt(String psZt) {
		this.psZt = psZt;
	}
	public String getRtcDj() {
		return rtcDj;
	}
	public void setRtcDj(String rtcDj) {
		this.rtcDj = rtcDj;
	}
	public String getRtcSjZfje() {
		return rtcSjZfje;
	}
	public void setRtcSjZfje(String rtcSjZfje) {
		this.rtcSjZfje = rtcSjZfje;
	}
	public String getRtcSl() {
		return rtcSl;
	}
	public void setRtcSl(String rtcSl) {
		this.rtcSl = rtcSl;
	}
	public String getRtcSyPlFs() {
		return rtcSyPlFs;
	}
	public void setRtcSyPlFs(String rtcSyPlFs) {
		this.rtcSyPlFs = rtcSyPlFs;
	}
	public String getRtcZj() {
		return rtcZj;
	}
	public void setRtcZj(String rtcZj) {
		this.rtcZj = rtcZj;
	}
	public String getSfTuikuan() {
		return sfTuikuan;
	}
	public void setSfTuikuan(String sfTuikuan) {
		this.sfTuikuan = sfTuikuan;
	}
	public String getShSjd() {
		return shSjd;
	}
	public void setShSjd(String shSjd) {
		this.shSjd = shSjd;
	}
	
	
	
}

/*
 * Stores six string fields of a record tied to another record through rzId, with one plain getter
 * and setter pair each.
 */
package com.alratro.food.eatergroup.model;

public class Rztp
{
	private String id; // 主键 
    private String rzId; // 日志Id
    private String tpmc; // 图片名称
    private String tpHzm; // 图片后缀
    /**
     * The small and large addresses are separate fields; setting one leaves the other untouched,
     * and neither is derived from tpmc or tpHzm.
     */
    private String xtpDz; // 缩略图片地址
    private String dtpDz; // 大图片地址 
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRzId() {
		return rzId;
	}
	public void setRzId(String rzId) {
		this.rzId = rzId;
	}
	public String getTpmc() {
		return tpmc;
	}
	public void setTpmc(String tpmc) {
		this.tpmc = tpmc;
	}
	public String getTpHzm() {
		return tpHzm;
	}
	public void setTpHzm(String tpHzm) {
		this.tpHzm = tpHzm;
	}
	public String getXtpDz() {
		return xtpDz;
	}
	public void setXtpDz(String xtpDz) {
		this.xtpDz = xtpDz;
	}
	public String getDtpDz() {
		return dtpDz;
	}
	public void setDtpDz(String dtpDz) {
		this.dtpDz = dtpDz;
	}
	
}

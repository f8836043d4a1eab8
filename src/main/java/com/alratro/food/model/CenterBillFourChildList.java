/*
 * Groups CenterBillChildContent records into four separately settable lists, one per DDLX_ field,
 * with no logic of its own.
 */
package com.alratro.food.model;

import java.util.List;

public class CenterBillFourChildList {
	private List<CenterBillChildContent> DDLX_NKDD;
	private List<CenterBillChildContent> DDLX_CKDD;
	private List<CenterBillChildContent> DDLX_KSDD;
	private List<CenterBillChildContent> DDLX_RLDD;

	public List<CenterBillChildContent> getDDLX_NKDD() {
		return DDLX_NKDD;
	}

	/**
	 * The parameter's lower-case first letter keeps it distinct from the field, which is why the
	 * assignment needs no this; every setter here stores the list reference given, and an unset
	 * list stays null.
	 */
	public void setDDLX_NKDD(List<CenterBillChildContent> dDLX_NKDD) {
		DDLX_NKDD = dDLX_NKDD;
	}

	public List<CenterBillChildContent> getDDLX_CKDD() {
		return DDLX_CKDD;
	}

	public void setDDLX_CKDD(List<CenterBillChildContent> dDLX_CKDD) {
		DDLX_CKDD = dDLX_CKDD;
	}

	public List<CenterBillChildContent> getDDLX_KSDD() {
		return DDLX_KSDD;
	}

	public void setDDLX_KSDD(List<CenterBillChildContent> dDLX_KSDD) {
		DDLX_KSDD = dDLX_KSDD;
	}

	public List<CenterBillChildContent> getDDLX_RLDD() {
		return DDLX_RLDD;
	}

	public void setDDLX_RLDD(List<CenterBillChildContent> dDLX_RLDD) {
		DDLX_RLDD = dDLX_RLDD;
	}

}

/*
 * Adds a list of JsonClassifyPsQyContent to the inherited HhjPsQyFl fields; the list has a getter
 * but no setter.
 */
package com.alratro.food.model;

import java.util.List;

/**
 * A category of delivery areas as getPsQyForPhoneV2 answers it: the category fields of HhjPsQyFl
 * (qyFlMc) with its areas in psQyList.
 */
public class JsonClassifyPsQy extends HhjPsQyFl {
	private List<JsonClassifyPsQyContent> psQyList;

	public List<JsonClassifyPsQyContent> getPsQyList() {
		return psQyList;
	}

}

/*
 * Orders items by sort letters, with "#" after every other letter: "B" against "#" gives -1, so
 * "B" comes first.
 */
package com.alratro.food.view.sortlistview;

import java.util.Comparator;

import com.alratro.food.model.JsonClassifyPsQyContent;

/**
 * 按首字母排序，"#"排最后
 */
public class PinyinComparator implements Comparator<JsonClassifyPsQyContent> {

	@Override
	public int compare(JsonClassifyPsQyContent o1, JsonClassifyPsQyContent o2) {
		// Equal letters, including two "#", compare as 0.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}

/*
 * A small replacement of the AndroidSwipeLayout library's Attributes (com.daimajia.swipe), written
 * for this project: whether one (Single) or many (Multiple) rows of a swipe adapter may be open.
 */
package com.daimajia.swipe.util;

public class Attributes {

	public enum Mode {
		Single, Multiple
	}
}

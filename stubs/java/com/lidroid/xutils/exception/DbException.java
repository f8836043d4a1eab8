/*
 * A small replacement of the xUtils library's DbException (com.lidroid.xutils), written for this
 * project: the checked exception DbUtils throws when a statement fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}

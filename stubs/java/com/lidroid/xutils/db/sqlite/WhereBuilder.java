/*
 * A small replacement of the xUtils library's WhereBuilder (com.lidroid.xutils), written for this
 * project: one condition "column op ?" with its value kept apart as a bound argument (a null
 * value compared with "=" becomes "column IS NULL").
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	private final String mClause;
	private final String[] mArgs;

	private WhereBuilder(String column, String op, Object value) {
		// Only "=" turns a null into IS NULL; with "!=" the string "null" is bound, unlike xUtils,
		// which writes IS NOT NULL.
		if (value == null && "=".equals(op)) {
			mClause = "\"" + column + "\" IS NULL";
			mArgs = new String[0];
		} else {
			mClause = "\"" + column + "\" " + op + " ?";
			mArgs = new String[] { value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value) };
		}
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}

	public String getClause() {
		return mClause;
	}

	public String[] getArgs() {
		return mArgs;
	}
}

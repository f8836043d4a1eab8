/*
 * A small replacement of the xUtils library's Selector (com.lidroid.xutils), written for this
 * project: the rows of one entity class, optionally filtered by one WhereBuilder condition.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> mEntityType;
	private WhereBuilder mWhere;

	private Selector(Class<?> entityType) {
		mEntityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		mWhere = WhereBuilder.b(column, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return mEntityType;
	}

	public WhereBuilder getWhere() {
		return mWhere;
	}
}

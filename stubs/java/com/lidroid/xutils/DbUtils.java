/*
 * A small replacement of the xUtils library's DbUtils (com.lidroid.xutils), written for this
 * project over android.database.sqlite. An entity class is stored in a table named after its
 * simple name; its columns are its non-static, non-transient fields of type String, int, long,
 * boolean, float, double or their boxes. A field "id" is the primary key (INTEGER PRIMARY KEY
 * AUTOINCREMENT when it is an int or long, filled in after an insert). Tables are created on
 * first use. Values always travel as bound arguments.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final Map<String, DbUtils> sInstances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase mDb;
	private final Set<Class<?>> mTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		mDb = db;
	}

	/** One instance per database file, opened (or created) in the app's database folder. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils utils = sInstances.get(path);
		if (utils == null || !utils.mDb.isOpen()) {
			utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			sInstances.put(path, utils);
		}
		return utils;
	}

	public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
		if (mTables.contains(entityType)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
		List<Field> fields = columns(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ");
			if (isAutoId(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType())).append("id".equals(f.getName()) ? " PRIMARY KEY" : "");
			}
		}
		try {
			mDb.execSQL(sql.append(')').toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		mTables.add(entityType);
	}

	/**
	 * Fills in an auto-increment id, which xUtils does only in saveBindingId and not in save.
	 */
	public void save(Object entity) throws DbException {
		insert(entity, false);
	}

	public void saveAll(List<?> entities) throws DbException {
		insertAll(entities, false);
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		insertAll(entities, true);
	}

	public long count(Class<?> entityType) throws DbException {
		createTableIfNotExist(entityType);
		try {
			return DatabaseUtils.queryNumEntries(mDb, table(entityType).replace("\"", ""));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		// A missing table is created, so the result is an empty list, where xUtils returns null
		// when the table does not exist.
		createTableIfNotExist(type);
		WhereBuilder where = selector.getWhere();
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = mDb.query(table(type), null, where == null ? null : where.getClause(),
					where == null ? null : where.getArgs(), null, null, null);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = columns(type);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0) {
						read(cursor, index, entity, f);
					}
				}
				result.add((T) entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** Deletes the row that has the entity's id. */
	public void delete(Object entity) throws DbException {
		Field id = idField(entity.getClass());
		if (id == null) {
			throw new DbException(new IllegalArgumentException(entity.getClass() + " has no id field"));
		}
		try {
			delete(entity.getClass(), WhereBuilder.b("id", "=", id.get(entity)));
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		// Creates a missing table first, where xUtils returns without doing anything when the
		// table does not exist.
		createTableIfNotExist(entityType);
		try {
			mDb.delete(table(entityType), where.getClause(), where.getArgs());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void insertAll(List<?> entities, boolean replace) throws DbException {
		mDb.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, replace);
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	private void insert(Object entity, boolean replace) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		try {
			ContentValues values = new ContentValues();
			Field autoId = null;
			for (Field f : columns(type)) {
				Object value = f.get(entity);
				if (isAutoId(f) && (value == null || ((Number) value).longValue() == 0)) {
					autoId = f;
				} else if (value == null) {
					values.putNull(f.getName());
				} else if (value instanceof Boolean) {
					values.put(f.getName(), ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Double || value instanceof Float) {
					values.put(f.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(f.getName(), ((Number) value).longValue());
				} else {
					values.put(f.getName(), value.toString());
				}
			}
			long rowId = replace ? mDb.replaceOrThrow(table(type), null, values)
					: mDb.insertOrThrow(table(type), null, values);
			if (autoId != null) {
				Class<?> t = autoId.getType();
				autoId.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static void read(Cursor cursor, int index, Object entity, Field f) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				f.set(entity, null);
			}
		} else if (t == String.class) {
			f.set(entity, cursor.getString(index));
		} else if (t == int.class || t == Integer.class) {
			f.set(entity, cursor.getInt(index));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, cursor.getLong(index));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, cursor.getInt(index) != 0);
		} else if (t == double.class || t == Double.class) {
			f.set(entity, cursor.getDouble(index));
		} else {
			f.set(entity, cursor.getFloat(index));
		}
	}

	private static String table(Class<?> entityType) {
		// Names the table by the simple class name, where xUtils without a @Table annotation uses
		// the full class name with dots turned to underscores.
		return '"' + entityType.getSimpleName() + '"';
	}

	private static Field idField(Class<?> entityType) {
		for (Field f : columns(entityType)) {
			if ("id".equals(f.getName())) {
				return f;
			}
		}
		return null;
	}

	private static boolean isAutoId(Field f) {
		Class<?> t = f.getType();
		return "id".equals(f.getName()) && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int modifiers = f.getModifiers();
				// Fields of any other type are skipped without error, where xUtils maps more
				// types, such as Date and byte[], through its column converters.
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}
}

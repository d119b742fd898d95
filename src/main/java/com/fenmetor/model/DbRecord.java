/*
 * Holds a table name, the ContentValues for that table and a success flag, all exposed through
 * getters only.
 */
package com.fenmetor.model;

import android.content.ContentValues;

public class DbRecord {

	private String table;
	private ContentValues values;
	private boolean success;

	public boolean isSuccess() {
		return this.success;
	}

	public String getTable() {
		return this.table;
	}

	public ContentValues getValues() {
		return this.values;
	}
}

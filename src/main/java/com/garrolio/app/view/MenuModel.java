/*
 * Keeps the last server reply as the only row of an SQLite table in the SD card cache directory,
 * and turns a reply's "menus" array into a MenuObject result. ConfigMode saves every reply here,
 * and getResultFromDB reads it back.
 */
package com.garrolio.app.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrolio.app.image.SDCartCache;
import com.garrolio.app.netutil.HttpResultObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 上次从服务器取得的配置和菜单，存在SD卡缓存的数据库中，供离线使用 */
public class MenuModel {

	private SQLiteDatabase openDB() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				new SDCartCache().urlToSDCartFilePath("menus.db"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS menus (json TEXT)");
		return db;
	}

	public void saveToDB(String json) {
		SQLiteDatabase db = openDB();
		// All rows are deleted first, so the table keeps only the latest reply.
		db.delete("menus", null, null);
		ContentValues values = new ContentValues();
		values.put("json", json);
		db.insert("menus", null, values);
		db.close();
	}

	public HttpResultObject<List<MenuObject>> getResultFromDB() {
		SQLiteDatabase db = openDB();
		Cursor cursor = db.query("menus", new String[] { "json" }, null, null, null, null, null);
		String json = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		if (json == null) {
			// An empty table gives error -1 instead of an empty list, so "nothing saved" differs
			// from "no menus".
			return new HttpResultObject<List<MenuObject>>(-1, "no menus kept");
		}
		try {
			return toResult(new JSONObject(json));
		} catch (JSONException e) {
			return new HttpResultObject<List<MenuObject>>(-1, e.toString());
		}
	}

	/** 服务器数据中的菜单 */
	public HttpResultObject<List<MenuObject>> toResult(JSONObject data) {
		List<MenuObject> menus = new ArrayList<MenuObject>();
		JSONArray array = data.optJSONArray("menus");
		// A missing "menus" array gives a successful empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			menus.add(new MenuObject(array.optJSONObject(i)));
		}
		return new HttpResultObject<List<MenuObject>>(menus);
	}
}

/*
 * Keeps, in the "date" preferences, the menu ID, style and category flag for the product home type
 * and the list style of each other home type. Each save overwrites the previous value.
 */
package com.garrolio.app.pt.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 各首页类型菜单的菜单ID与列表样式 */
public class DateSharedPreferences {
	private SharedPreferences sp;

	public DateSharedPreferences(Context context) {
		sp = context.getSharedPreferences("date", Context.MODE_PRIVATE);
	}

	/**
	 * commit blocks until the value is written, so a read made right afterwards sees it.
	 */
	private void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void saveNewProductMenuid(String menuId) {
		save("product_menuid", menuId);
	}

	public void saveNewmoreStyle(String style) {
		save("product_style", style);
	}

	public void saveProductIscate(String isCate) {
		save("product_iscate", isCate);
	}

	public void saveNewslistStyle(String style) {
		save("news_style", style);
	}

	public void saveExhitlistStyle(String style) {
		save("exhibition_style", style);
	}

	public void saveBrandlistStyle(String style) {
		save("brand_style", style);
	}

	public void saveShoplistStyle(String style) {
		save("shop_style", style);
	}
}

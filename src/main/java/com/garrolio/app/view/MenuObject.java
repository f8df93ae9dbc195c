/*
 * One menu item read from a server JSON object. Missing fields become empty strings. The picture
 * path is turned into a full image URL at construction, so the icon's cache file can be found from
 * getPicUrl.
 */
package com.garrolio.app.view;

import com.garrolio.app.content.HttpConnectionContent;

import org.json.JSONObject;

/** 一个菜单项；section为"bottom"的是底部菜单 */
public class MenuObject {
	private String menu_id;
	private String name;
	private String style;
	private String is_cate;
	private String section;
	private String picUrl;

	public MenuObject(JSONObject json) {
		menu_id = json.optString("menu_id");
		name = json.optString("name");
		style = json.optString("style");
		is_cate = json.optString("is_cate");
		section = json.optString("section");
		picUrl = HttpConnectionContent.getImageUrlString(json.optString("pic"));
	}

	public String getMenu_id() {
		return menu_id;
	}

	public String getName() {
		return name;
	}

	public String getStyle() {
		return style;
	}

	public String getIs_cate() {
		return is_cate;
	}

	public String getSection() {
		return section;
	}

	public String getPicUrl() {
		return picUrl;
	}
}

/*
 * Maps a style to a home page type by a case-insensitive prefix, tried in enum order. For example,
 * "News_list2" gives News. style must not be null.
 */
package com.garrolio.app.view;

public class MenuType {

	public enum BKHomePageType {
		Product, News, Exhibition, Brand, Shop, Other
	}

	/** 样式名以首页类型开头，如 product_list1、news_list2；其他样式为Other */
	public BKHomePageType getHomeType(String style) {
		for (BKHomePageType type : BKHomePageType.values()) {
			if (style.toLowerCase().startsWith(type.name().toLowerCase())) {
				return type;
			}
		}
		return BKHomePageType.Other;
	}
}

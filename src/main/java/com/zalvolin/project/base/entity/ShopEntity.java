/*
 * One goods period record; progress and people counts are strings, and only good_single_price is
 * an int.
 */
package com.zalvolin.project.base.entity;

/**
 * 一期商品
 */
public class ShopEntity {
	public String id;
	public String good_id;
	public String good_name;
	public String good_header;
	public String good_period;
	public String progress;
	public String need_people;
	public String now_people;
	public int good_single_price;
}

/*
 * One cart row: people counts are strings, while goods_buy_num and good_single_price are ints.
 */
package com.zalvolin.project.base.entity;

/**
 * 购物车中的一行
 */
public class ShopCarEntity {
	public String id;
	public String goods_fight_id;
	public String good_name;
	public String good_header;
	public String need_people;
	public String now_people;
	public int goods_buy_num;
	public int good_single_price;
}

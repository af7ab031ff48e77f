/*
 * Goods category with private fields behind plain getters and setters, whose names keep the
 * snake_case field names id, goods_type_name and goods_type_header.
 */
package com.zalvolin.project.base.entity;

/**
 * 商品分类
 */
public class TabEntity {
	private String id;
	private String goods_type_name;
	private String goods_type_header;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}

	public String getGoods_type_header() {
		return goods_type_header;
	}

	public void setGoods_type_header(String goods_type_header) {
		this.goods_type_header = goods_type_header;
	}
}

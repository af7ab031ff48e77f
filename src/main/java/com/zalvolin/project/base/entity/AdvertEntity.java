/*
 * Plain advert record of four public strings, is_jump kept as text.
 */
package com.zalvolin.project.base.entity;

/**
 * 广告
 */
public class AdvertEntity {
	public String id;
	public String header;
	public String url;
	public String is_jump;
}

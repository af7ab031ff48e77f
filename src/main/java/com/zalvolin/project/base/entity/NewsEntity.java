/*
 * Serializable article record holding id, title, its url and a separate share_url.
 */
package com.zalvolin.project.base.entity;

import java.io.Serializable;

/**
 * 文章
 */
public class NewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String url;
	public String share_url;
}

/*
 * Serializable address record whose public fields use the same names as AppBo's address form keys,
 * such as user_name and detail_address.
 */
package com.zalvolin.project.base.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String is_default;
	public String user_name;
	public String user_tel;
	public String province_name;
	public String city_name;
	public String detail_address;
}

/*
 * Holds a category record as three strings (id, name and creation time) and provides a no-arg
 * constructor, an all-field constructor and a toString.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class NewClass {
	
	/**
	 * c_name : 分类名称
	 * found_date : 创建时间
	 * id : 分类id
	 */

	public NewClass() {
	}

	/**
	 * The argument order is id, name, date, which differs from the order toString prints them in
	 * (name, date, id).
	 */
	public NewClass(String id, String c_name, String found_date) {
		this.id = id;
		this.c_name = c_name;
		this.found_date = found_date;
	}

	private String id;
	private String c_name;
	private String found_date;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getFound_date() {
		return found_date;
	}
	public void setFound_date(String found_date) {
		this.found_date = found_date;
	}
	@Override
	public String toString() {
		return "NewClass [c_name=" + c_name + ", found_date=" + found_date
				+ ", id=" + id + "]";
	}
}

/*
 * System-message query holding the page number and page size as strings, both supplied through the
 * one constructor, e.g. ("1", "10").
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 系统消息接口入参实体
 */
public class SysMessageEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/** 页码 */
	public String page = "";
	/** 每页数量 */
	public String pageSize = "";

	public SysMessageEntity(String page, String pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

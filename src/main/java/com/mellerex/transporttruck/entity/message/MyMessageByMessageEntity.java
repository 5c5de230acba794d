/*
 * Message query with page number, page size and message_type, all passed as strings to the one
 * constructor.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 接口入参实体
 */
public class MyMessageByMessageEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/** 页码 */
	public String page = "";
	/** 每页数量 */
	public String pageSize = "";
	/** 0 点对点消息 1点对面消息 */
	public String message_type = "";

	/**
	 * Arguments go in field order; e.g. ("1", "20", "0") asks for page "1" of size "20" of
	 * point-to-point messages.
	 */
	public MyMessageByMessageEntity(String page, String pageSize,
			String message_type) {
		this.page = page;
		this.pageSize = pageSize;
		this.message_type = message_type;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

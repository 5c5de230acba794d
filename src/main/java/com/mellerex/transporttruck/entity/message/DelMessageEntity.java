/*
 * Request that deletes one system message; the id must be given to the constructor, as there is no
 * no-argument one.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseEntity;

/**
 * 删除系统消息的接口入参实体
 */
public class DelMessageEntity extends BaseEntity {

	private static final long serialVersionUID = -6393033182140029678L;
	/** 消息Id */
	public String message_id = "";

	public DelMessageEntity(String message_id) {
		this.message_id = message_id;
	}

}

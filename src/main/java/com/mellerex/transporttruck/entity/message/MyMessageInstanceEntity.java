/*
 * One system message for a user: type, title, content, two links, owner id, read flag, creation
 * time and id, each a string.
 */
package com.mellerex.transporttruck.entity.message;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户的系统消息实体
 */
public class MyMessageInstanceEntity implements Serializable {

	private static final long serialVersionUID = -289905990685989506L;
	/** 消息类型 */
	public String message_type = "";
	/** 标题 */
	public String title = "";
	/** 消息内容 */
	public String content = "";
	/** 消息本地链接 */
	public String app_url = "";
	/** 消息WAP链接 */
	public String web_ur = "";
	/** 消息所属用户ID */
	public String user_id = "";
	/** 消息是否已读标记    0：未读  1：已读 */
	public String read_status = "";
	/** 消息生成时间 */
	public String create_time = "";
	/** 消息ID */
	public String message_id = "";

	/**
	 * Gson keys match field names as written, so the WAP link appears under web_ur.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

/*
 * Message record in which number starts at "0" instead of empty, while the other fields default to
 * empty strings.
 */
package com.mellerex.transporttruck.entity;

/**
 * 消息实体信息
 * 
 * @ClassName: MessageEntity
 */
public class MessageEntity {
	public String url ="";
	public String title= "";
	public String description = "";
	public String time = "";
	public String number = "0";
	public String messgage_type = "";
}

/*
 * One dictionary item: its category code and name, its own code and name, and an index, all held
 * as strings.
 */
package com.mellerex.transporttruck.entity.login;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictionaryEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 字典分类的id */
	public String dict_type_code = "";
	/** 字典分类的名称 */
	public String dict_type_name = "";
	/** 字典项的id */
	public String dict_code = "";
	/** 字典项的name */
	public String dict_name = "";
	/** 字典项的index 默认从1开始，1位主驾驶,2位副驾驶 */
	public String dict_index = "";

	@Override
	public String toString() {
		// Gson skips the static serialVersionUID, so only the five item fields appear in the
		// output.
		return new Gson().toJson(this);
	}
}

/*
 * Feedback request: a feedback type and the feedback text, each an empty string until set, printed
 * as JSON by toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 意见反馈接口入参实体
 */
public class AddAdviceEntity extends BaseEntity {

	private static final long serialVersionUID = 4528192784828516494L;
	/** 反馈类型 */
	public String advice_type = "";
	/** 反馈内容 */
	public String content = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}

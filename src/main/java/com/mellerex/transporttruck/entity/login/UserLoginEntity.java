/*
 * Extends BaseEntity with one public string field preset to "test".
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;

public class UserLoginEntity extends BaseEntity {
	public String test ="test";
	


}

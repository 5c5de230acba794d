/*
 * Response body that adds a list of BannerInfo items to the shared status fields of
 * BaseBackEntity; the list starts empty, not null.
 */
package com.mellerex.transporttruck.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动信息
 * 
 * @ClassName: BannerEntity
 */
public class BannerEntity extends BaseBackEntity{
	 
	private static final long serialVersionUID = -718673581710594322L;
	
	public List<BannerInfo> data = new ArrayList<BannerInfo>();
}

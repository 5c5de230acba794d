/*
 * One license entry: a boxed id that starts null, plus a type and a picture URL.
 */
package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

public class LicenseListEntity implements Serializable {

	private static final long serialVersionUID = 2879900431839742551L;

	public Long license_id;
	
	public String license_type = "";
	
	public String picture_url = "";
}

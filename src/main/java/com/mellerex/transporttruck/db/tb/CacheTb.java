/*
 * Column names of the cache table and the SQL that creates it if absent: an autoincrement _id plus
 * four text columns for name, flag, content and exp.
 */
package com.mellerex.transporttruck.db.tb;

public class CacheTb {

	public static String TABLE_NAME="CacheTb";

	public static String _ID="_id";
	public static String Cache_name="cache_Name";
	public static String Cache_flag="cache_Flag";
	public static String Cache_content="cache_Content";
	public static String Cache_exp="cache_Exp";

	/**
	 * Computed once at class load from the fields above, which must be declared before it.
	 */
	public static String CREATE_TABLE=toTable();


	private static String toTable(){
		String s1="CREATE TABLE IF NOT EXISTS "+TABLE_NAME;

		StringBuffer sql= new StringBuffer();
		sql.append(s1).append("(");
		sql.append(_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(Cache_name+" text,");
		sql.append(Cache_flag+" text,");
		sql.append(Cache_content+" text,");
		sql.append(Cache_exp+" text");
		sql.append(")");


		return sql.toString();
	}

}

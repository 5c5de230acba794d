/*
 * Column names of the dictionary table and its create-if-absent SQL, built once at class load from
 * the fields declared before CREATE_TABLE: an autoincrement _id and five text columns.
 */
package com.mellerex.transporttruck.db.tb;

public class DictionaryTb {

	public static String TABLE_NAME="DictionaryTb";
	
	public static String _ID="_id";
	public static String Dict_type_code="Dict_type_code";
	public static String Dict_type_name="Dict_type_name";
	/**
	 * The column name is spelled Dict_cod, and any SQL using it must match that spelling.
	 */
	public static String Dict_cod="Dict_cod";
	public static String Dict_name="Dict_name";
	public static String Dict_index="Dict_index";
	
	public static String CREATE_TABLE=toTable();
	

	private static String toTable(){
		String s1="CREATE TABLE IF NOT EXISTS "+TABLE_NAME;
		
		StringBuffer sql= new StringBuffer();
		sql.append(s1).append("(");
		sql.append(_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(Dict_type_code+" text,");
		sql.append(Dict_type_name+" text,");
		sql.append(Dict_cod+" text,");
		sql.append(Dict_name+" text,");
		sql.append(Dict_index+" text");
		sql.append(")");
		
		
		return sql.toString();
	}
}

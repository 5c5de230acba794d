/*
 * Describes one image folder: its path, the file paths of the images in it, an image count kept in
 * pisNum, and a Drawable for display.
 */
package com.mellerex.transporttruck.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片文件夹
 * 
 * @ClassName: ImageFolderEntity
 */
public class ImageFolderEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 当前目录下包含的文件路径*/
	public ArrayList<String> filePathes = new ArrayList<String>();
	/** 当前文件夹的路径*/
	public String path;
	/** 图片文件数量*/
	public int pisNum = 0;
	public Drawable image;
}

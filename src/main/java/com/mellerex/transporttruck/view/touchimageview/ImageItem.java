package com.mellerex.transporttruck.view.touchimageview;

/**
 * 相册中的一张图片 (本地路径)
 */
public class ImageItem
{
	private String path;

	public ImageItem(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}
}

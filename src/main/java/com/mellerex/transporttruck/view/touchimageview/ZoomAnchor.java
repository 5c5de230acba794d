package com.mellerex.transporttruck.view.touchimageview;

/**
 * 缩放时保持不动的点
 */
public enum ZoomAnchor
{
	CENTER
}

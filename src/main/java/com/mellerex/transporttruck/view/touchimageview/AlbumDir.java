/*
 * Groups the images of one folder with the folder's name and a cover image path; callers fill
 * images directly.
 */
package com.mellerex.transporttruck.view.touchimageview;

import java.util.ArrayList;
import java.util.List;

public class AlbumDir
{
    /**
     * 当前文件夹的名字
     */
    private String dirName;
    /**
     * 当前文件夹的路径，作为HashMap的key
     */
    private String dirPath;
    /**
     * 图片文件夹中的第一张图片。
     */
    private String coverPath;
    /**
     * 当前文件夹中所有的图片列表。
     */
    public List<ImageItem> images;

    public AlbumDir()
    {
        images = new ArrayList<ImageItem>();
    }

    public void setDirPath(String dirPath)
    {
        this.dirPath = dirPath;
        // The name is the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera"; with
        // no slash the whole path is kept.
        int nameIndex = this.dirPath.lastIndexOf("/");
        // 根据dir的路径切割得到dir的名字
        this.dirName = this.dirPath.substring(nameIndex + 1);
    }

    public String getCoverPath()
    {
        return coverPath;
    }

    public void setCoverPath(String coverPath)
    {
        this.coverPath = coverPath;
    }

    public String getDirName()
    {
        return dirName;
    }

}

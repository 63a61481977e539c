/*
 * Image to upload, whose file name and extension are derived from its path at construction.
 */
package com.telvozo.common.entity;

/**
 * 多图片上传的bean
 */
public class UploadResource {

    public String path;//图片的路径

    public String resource;//图片的base64

    public String name;

    public String type;

    public int uploadStatus = 1;//未上传

    //根据图片的文件路径
    public UploadResource(String path) {
        this.path = path;
        // Example: "/sdcard/a/b.jpg" gives name "b.jpg" and type "jpg"; a path with no dot makes
        // lastIndexOf return -1, so type becomes the whole path.
        String[] paths = path.split("/");
        //图片的名称
        name = paths[paths.length - 1];
        //图片的类型，png还是jpg等
        type = path.substring(path.lastIndexOf(".") + 1, path.length());
    }
}

/*
 * Holds one file's state for an upload to cos: local and source paths, the remote destination,
 * signature, bucket, the resulting URL and id, media dimensions, expiry and whether to upload in
 * slices. Two constants are declared for telling video files from image files. insertOnly is a
 * string flag that defaults to "0".
 */
package com.tencent.gamehelper.model;

public class UploadFile {
	public static final int VIDEO_TYPE = 1;
	public static final int IMAGE_TYPE = 2;

	/**
	 * 文件路径
	 */
	public String filePath;

	/**
	 * cos的文件对应路径
	 */
	public String destPath;

	/**
	 * 上传签名
	 */
	public String sign;

	/**
	 * 文件ID
	 */
	public String fileID;

	/**
	 * bucket
	 */
	public String bucket;

	/**
	 * 资源url
	 */
	public String resourceUrl;

	/**
	 * index
	 */
	public int index;

	/**
	 * 覆盖上传选项
	 */
	public String insertOnly = "0";

	/**
	 * 文件类型
	 */
	public int fileType;

	/**
	 * 失效时间
	 */
	public int expired;

	/**
	 * 高度
	 */
	public int height;

	/**
	 * 宽度
	 */
	public int width;

	/**
	 * 源文件地址
	 */
	public String oriPath;

	/**
	 * 需要分片上传
	 */
	public boolean needSlice = false;

}

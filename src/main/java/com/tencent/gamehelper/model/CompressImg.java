/*
 * Plain holder for one image's paths, size, position and GIF flag.
 */
package com.tencent.gamehelper.model;

public class CompressImg
{
	public String originPath;
	public String srcPath;
	public int width;
	public int height;
	public int position;
	public boolean isGif;
	public String outPath;
}

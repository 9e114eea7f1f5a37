/*
 * Holds a source path, an output path, a line length and a position, as given to the constructor.
 */
package com.tencent.gamehelper.model;

public class PNGFile{

	public String	srcPath;

	public String	outPath;

	public int		maxLineLength;

	public int		position;

	public PNGFile(String path, String outpath, int line, int pos) {
		srcPath = path;
		outPath = outpath;
		maxLineLength = line;
		position = pos;
	}
}

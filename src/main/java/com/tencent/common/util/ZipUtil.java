/*
 * Extracts a zip archive into a directory, or packs a folder into one. First, unzip scans the
 * entries for a .jsbundle file and treats that file's directory as a prefix to strip, so the
 * bundle's contents land directly in targetDir. It then walks the entries again, creating
 * directories and copying files, and it reports false on any exception.
 */
package com.tencent.common.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	public static boolean unzip(String zipPath, String targetDir) {
	    ZipFile zipFile = null;
	    BufferedInputStream in = null;
	    BufferedOutputStream out = null;

		// Empty paths and paths starting with "../" are refused before the archive is opened.
		if (TextUtils.isEmpty(zipPath) || zipPath.startsWith("../")
				|| TextUtils.isEmpty(targetDir) || targetDir.startsWith("../")) {
			return false;
		}
		
		try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            if (enumeration == null || zipFile == null) {
            	return false;
            }
            // 解压
            ZipEntry entry;
            String name;
            File dir;
            // A fresh enumeration is scanned here so the one driving the extraction loop is not
            // consumed.
            String bundleRoot = findBundleRoot(zipFile.entries());
            String rootPath = new File(targetDir).getCanonicalPath();
            while (enumeration.hasMoreElements()) {
                entry = (ZipEntry) enumeration.nextElement();
                name = entry.getName();
                // Example: with root "dist", entry "dist/img/a.png" becomes targetDir + "/" +
                // "/img/a.png"; entries outside the root keep their full name.
                name = targetDir + File.separator + stripPrefix(bundleRoot, name);
                // skip entries that would be written outside the target directory
                String entryPath = new File(name).getCanonicalPath();
                // An entry whose path resolves outside the target, for example through "..", is
                // skipped rather than failing the whole extraction.
                if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                	// 文件夹
                    dir = new File(name);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                } else {
                	// 文件
                    String dirStr = name.substring(0, name.lastIndexOf("/"));
                    // Parent directories are created here because the archive need not list a
                    // directory entry before the files inside it.
                    dir = new File(dirStr);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    out = new BufferedOutputStream(new FileOutputStream(name));
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                    int byteData = 1024;
                    byte[] buf = new byte[byteData];
                    int len;
                    len = in.read(buf);
                    while (len != -1) {
                        out.write(buf, 0, len);
                        len = in.read(buf);
                    }
                    out.close();
                    
                }
            }

            // True only after every entry has been visited; a failure part way through leaves
            // already written files in place.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
	}
	
	/**
	 * 获取一个ZIP解压文件中包括的一个jsbundle的根目录相对路径
	 */
	private static String findBundleRoot(Enumeration<? extends ZipEntry> entries) {
		String name;
		if (entries != null) {
			while (entries.hasMoreElements()) {
	            name = entries.nextElement().getName();
	            // Only the first .jsbundle entry counts; one at the archive's top level gives
	            // null, so nothing is stripped.
	            if (name != null && name.endsWith(".jsbundle")) {
	            	if (name.lastIndexOf("/") >= 0) {
	            		return name.substring(0, name.lastIndexOf("/"));
	            	}
	            	return null;
	            }
			}
		}
		return null;
	}
	
	/**
	 * Removes prefix from str only when str starts with it; an empty prefix or an empty str is
	 * returned untouched.
	 */
	private static String stripPrefix(String prefix, String str) {
		if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(str) || !str.startsWith(prefix)) {
			return str;
		}
		return str.substring(prefix.length(), str.length());
	}

	/** Packs the folder's files into a compressed zip file; false when that fails. */
	public static boolean zip(String srcFolder, String zipPath) {
		// An IOException from zipFolder is printed and turned into a false return; unchecked
		// exceptions still propagate.
		try {
			com.tencent.gamehelper.base.foundationutil.ZipUtils.zipFolder(srcFolder, zipPath,
					com.tencent.gamehelper.base.foundationutil.ZipUtils.ZipMode.DEFLATED);
			return true;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}

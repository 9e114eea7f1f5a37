/*
 * Provides fixed external-storage paths and packs files or folders into a rotating set of numbered
 * zip archives. zipFolder picks one of up to MAX_DUMP_ZIP_SIZE archive names to write, then calls
 * zipFiles for each source path. zipFiles recurses through folders, naming each entry relative to
 * the source's parent, and deletes each zipped file unless its name starts with "crash-".
 */
package com.cyvadex.supportjar.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";
	private static final String X5GAME_APK_NAME = "x52game.apk";
	private static final String X5GAME_LOCAL_PATH = Environment.getExternalStorageDirectory() + File.separator  //本地路径
			+ "tencentGameHelper";
	public static int ERROR_APK_VERSION = -1;
	/**
	 * 本地APK的版本信息
	 * @return 本地文件的版本信息
	 */
	public static int localAPKVersion() {
		return 99999;
	}

	/**
	 * 获得X5游戏APK路径
	 */
	public static File getX5GameLocalFile() {
		return new File(X5GAME_LOCAL_PATH + File.separator + X5GAME_APK_NAME);
	}

	//目标文件地址
	public static final String TARGET_ZIP_PATH = Environment.getExternalStorageDirectory() + File.separator + "qqx52_community" + File.separator + "dump";

	private final static String CUT_TAG = "_";
	public final static int MAX_DUMP_ZIP_SIZE = 3;

	/**
	 * 压缩目录<br>
	 * 优先使用不存在的序号压缩包, 都存在时覆盖最旧的一个<br>
	 * @param zipFileName 压缩包路径前缀(序号和.zip会被追加)
	 * @param srcPathName 需要压缩的文件或文件夹
	 */
	public static void zipFolder(String zipFileName, String... srcPathName) {
		try {
			File saveMaxTimeFile=null;
			// Starts above the current time, so the lastModified of any existing archive is lower
			// and can be chosen.
			long saveMaxTime=System.currentTimeMillis()+10086;
			ArrayList<File> files = new ArrayList<>();

			int i=0;
			// With prefix "/d/dump", the loop checks dump0.zip, dump1.zip and dump2.zip. The first
			// missing file is used; if all three exist, the one with the smallest lastModified is
			// overwritten.
			for(;i<MAX_DUMP_ZIP_SIZE;i++) {
				File zipFile_temp = new File(zipFileName+i+".zip");
				files.add(zipFile_temp);
                if(!zipFile_temp.exists()){
                    saveMaxTimeFile=zipFile_temp;
                    break;
				}else {
					long lastModified = zipFile_temp.lastModified();
                    if(lastModified<saveMaxTime){
						saveMaxTime=lastModified;
						saveMaxTimeFile=zipFile_temp;
					}
				}
			}
			// Opening a FileOutputStream truncates an existing archive, so the chosen file is
			// replaced, not appended to.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(saveMaxTimeFile));
			try {
				for (int m = 0; m < srcPathName.length; m++) {
					// Entries are rooted at the source's own name; for example, source "/a/logs"
					// yields entries under "logs/".
					File file = new File(srcPathName[m]);
					// 调用递归压缩方法进行目录或文件压缩
					zipFiles(file.getParent() + File.separator,
							file.getName(), out);
				}
				out.finish();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void zipFiles(String folderContainingFile,
			String zipEntryName, ZipOutputStream zipOutStream)throws Exception {
		if (zipOutStream == null) //避免null抛异常
			return;


		File file = new File(folderContainingFile + zipEntryName);

		// A path that is neither a file nor a listable directory, such as a missing path, gives a
		// null list below and adds nothing.
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			FileInputStream inputStream = new FileInputStream(file);
			try {
				zipOutStream.putNextEntry(zipEntry);

				int len;
				byte[] buffer = new byte[100000];
				while ((len = inputStream.read(buffer)) != -1) {
					zipOutStream.write(buffer, 0, len);
				}
			} finally {
				inputStream.close();
			}
			// The entry is closed only after its whole content has been written and the input
			// closed.
			zipOutStream.closeEntry();

            // 除crash-开头的文件外 压缩后删除源文件
            if((!file.getName().startsWith("crash-")) && file.exists()){
                // Deletion happens only after the file's entry has been completely written to the
                // archive.
                file.delete();
			}
		} else {
			String fileList[] = file.list();
			if(fileList!=null){
	            // 如果是空文件夹那么创建它
	            if (fileList.length <= 0) {
	                // The trailing separator marks the entry as a directory, so empty folders are
	                // kept in the archive.
	                ZipEntry zipEntry = new ZipEntry(zipEntryName + File.separator);
	                zipOutStream.putNextEntry(zipEntry);
	                zipOutStream.closeEntry();
	            }
	            // 如果是文件夹
	            for (int i = 0; i < fileList.length; i++) {
	                // folderContainingFile stays fixed while the entry name grows, so each nested
	                // entry keeps its path relative to the top-level source's parent.
	                zipFiles(folderContainingFile, zipEntryName + File.separator
	                        + fileList[i], zipOutStream);
	            }
			}
		}
	}
}

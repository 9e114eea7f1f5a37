/*
 * Computes MD5 digests as 32-character lowercase hexadecimal strings for a string, a file or an
 * input stream. getFileMD5 opens the file and passes it to getStreamMD5, which reads it in 256 KB
 * blocks and closes it.
 */
package com.cyvadex.supportjar.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/**
	 * md5 工具，通过java提供的MessageDigest来计算msg的摘要
	 * 该方法中结果为32位16进制小写字符串
	 */
	public static String md5(String msg){
		byte[] secretBytes = null;
		// msg.getBytes() uses the platform default charset, so the digest of non-ASCII text
		// depends on that setting.
		try {
			//获得摘要对象(算法名)
			MessageDigest md =MessageDigest.getInstance("md5");
			//2.计算摘要
			secretBytes = md.digest(msg.getBytes());
		} catch (NoSuchAlgorithmException e) {
			//快速失败
			throw new RuntimeException("没有md5这个算法！");
		}

		//3.把byte[] 转换为字符串
		String md5code = new BigInteger(1, secretBytes).toString(16);
		//转换时整数前面的0是省略的 此时需要补零 使之达到32位
		int padding = 32 - md5code.length();
		// Left-pads with zeros, because BigInteger drops leading zeros; for example, a digest
		// starting with byte 0x0f gives 31 digits and gets one '0'.
		for(int i=0;i<padding;i++){
			md5code="0"+md5code;
		}
		return md5code;
	}

	/**
	 * 传入文件，获取文件的MD5值
	 */
	public static String getFileMD5(File sourceFile) {
		FileInputStream fileStream = null;
		String fileMD5 = "";
		// Returns null for a missing path or a directory, and "" if the file cannot be opened.
		if (!sourceFile.isFile()) {
			return null;
		}
		try {
			fileStream = new FileInputStream(sourceFile);
			fileMD5 = getStreamMD5(fileStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fileMD5;
	}

	/**
	 * 传入输入流，获取MD5值
	 */
	public static String getStreamMD5(InputStream fileStream) {
		MessageDigest digest = null;
		byte buffer[] = null;
		int len;

		try {
			buffer = new byte[256 * 1024]; // 缓存，256K
			digest = MessageDigest.getInstance("MD5");
			// 读入字节数组
			while ((len = fileStream.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			fileStream.close();
			BigInteger bigInt = new BigInteger(1, digest.digest());
			// The %032x format pads to 32 digits itself, so no separate padding step is needed.
			return String.format("%032x", bigInt);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed again here whatever happened above; on a read error the method
			// returns "".
			try {
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}

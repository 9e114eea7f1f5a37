/*
 * Converts between byte arrays and hex text: bytesToHexString writes two lowercase digits per
 * byte, and hexStringToBytes reads digit pairs back, using charToByte to look each digit up in
 * hexString.
 */
package com.tencent.tga.liveplugin.base.util;

public class HexStringUtil {
	private static final String hexString="0123456789ABCDEF";
	//bytes转16进制
	public static String bytesToHexString(byte[] src){   
	    StringBuilder stringBuilder = new StringBuilder("");   
	    // Null or empty input yields null, not an empty string.
	    if (src == null || src.length <= 0) {   
	        return null;   
	    }   
	    for (int i = 0; i < src.length; i++) {   
	        // Masking makes negative bytes 0 to 255, so -1 becomes "ff".
	        int v = src[i] & 0xFF;   
	        String hv = Integer.toHexString(v);   
	        // Values below 16 give one digit, so 10 becomes "0a".
	        if (hv.length() < 2) {   
	            stringBuilder.append(0);   
	        }   
	        stringBuilder.append(hv);   
	    }
	    return stringBuilder.toString();   
	}  
	//16转bytes
	public static byte[] hexStringToBytes(String hex){
	    if(hex==null||hex.equals("")){
	        return null;
	    }
	    // Uppercasing lets lowercase digits match the uppercase table.
	    hex = hex.toUpperCase();
	    // Odd-length input drops its last character: "ABC" gives one byte.
	    int len = (hex.length()/2);
	    char[] hexChars = hex.toCharArray();
	    byte[] b = new byte[len];
	    for(int i=0;i<len;i++){
	        int pos = i*2;
	        // "7F" gives 0x70 | 0x0F = 127.
	        b[i] = (byte) (charToByte(hexChars[pos])<<4|charToByte(hexChars[pos+1]));
	    }
	    return b;
	}

	private static byte charToByte(char c){
	    return (byte)hexString.indexOf(c);
	}
	
	public static void printHexString(byte[] b)   
    {   
	  	for (int i = 0; i < b.length; i++)   
       {   
         String hex = Integer.toHexString(b[i] & 0xFF);   
         if (hex.length() == 1)   
         {   
          hex = '0' + hex;   
         }   
       }
    }   
}

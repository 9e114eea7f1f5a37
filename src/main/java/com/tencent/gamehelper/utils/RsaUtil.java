/*
 * RSA helpers over Base64 keys: public-key encryption with an X.509 key and private-key decryption
 * with a PKCS#8 key, both RSA/ECB/PKCS1Padding. Base64 conversion in both directions uses NO_WRAP.
 * getEncryptedData chains them for text: URL-encode as UTF-8, encrypt with the public key, then
 * Base64 the result. The two crypto methods log and rethrow failures, while getEncryptedData
 * catches them and returns null.
 */
package com.tencent.gamehelper.utils;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

    /**
     * 将base64字符串解码为字节数组
     *
     * @param s base64格式的密钥字符串
     */
    public static byte[] decryptBase64(String s) {
        if (s == null) {
            Log.w("feedback", "key is null");
            return null;
        }
        return Base64.decode(s, Base64.NO_WRAP);
    }


    /**
     * 私钥解密
     *
     * @param data     待解密数据
     * @param key      密钥
     * @return byte[] 解密数据
     */
    public static byte[] decryptData(byte[] data, String key) throws Exception {

        // A null key makes the key spec constructor below throw, and that happens outside the try,
        // so it is not logged.
        byte[] keyBytes = decryptBase64(key);
        //PKCS8EncodedKeySpec类用来构建私钥的规范
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            //取私钥匙对象
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
            //对数据解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // PKCS#1 padding limits the input to one block of the key's modulus size; anything
            // else fails here with an exception.
            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            // Every branch logs and rethrows the same exception, so callers still receive the
            // original type.
            Log.w("decryptData error!", e);
            throw e;
        } catch (InvalidKeySpecException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (NoSuchPaddingException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (InvalidKeyException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (IllegalBlockSizeException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (BadPaddingException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (Exception e) {
            Log.w("decryptData error!", e);
            throw e;
        }
    }

    /**
     * 将字节数组base64转码成字符串
     *
     * @param key byte[] 字节数组
     * @return String 转码后的字符串
     */
    public static String encryptBase64(byte[] key) {
        // An empty array returns null, the same as null input.
        if (key == null || key.length==0) {
            Log.w("feedback", "key is null");
            return null;
        }
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /**
     * 公钥加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return byte[] 加密数据
     */
    public static byte[] encryptPublicKey(byte[] data, String key) throws Exception {
        //密钥材料转换
        byte[] keyBytes = decryptBase64(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory;
        //产生公钥
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            //数据加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //cipher模式为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // With PKCS#1 padding the plain data can be at most the key size in bytes minus 11;
            // for a 2048-bit key that is 256 - 11 = 245 bytes, and longer data throws.
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (InvalidKeySpecException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (NoSuchPaddingException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (InvalidKeyException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (IllegalBlockSizeException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (BadPaddingException e) {
            Log.w("decryptData error!", e);
            throw e;
        } catch (Exception e) {
            Log.w("decryptData error!", e);
            throw e;
        }
    }


    /**
     * URL-encoding enlarges text: each non-ASCII UTF-8 byte becomes three characters, so long text
     * can exceed the single RSA block. In that case, and on any other failure such as a bad key,
     * the stack trace is printed and null is returned.
     */
    public static String getEncryptedData(String txt,String publicKey) {
        String encryptedTxt = null;
        try {
            String content = URLEncoder.encode(txt, "UTF-8");
            byte[] saltBytes = content.getBytes("UTF-8");
            byte[] encrypedTxtBytes = encryptPublicKey(saltBytes, publicKey);
            encryptedTxt = encryptBase64(encrypedTxtBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedTxt;
    }
}

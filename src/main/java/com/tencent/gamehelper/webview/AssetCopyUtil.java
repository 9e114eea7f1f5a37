/*
 * Copies a bundled asset to a file path. copyAsset opens the asset and the destination file, then
 * hands both streams to copyStream, which moves the bytes and closes them.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

import com.tencent.common.util.LogUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopyUtil {
    public static boolean copyAsset(Context context,String sourceName,String path){
        boolean bRet = false;
        try {
            InputStream  inputStream =   context.getAssets().open(sourceName);
            File file = new File(path);
            FileOutputStream fileOutputStream;
            try {
                // If the destination cannot be opened, the asset stream is closed here and the
                // error is rethrown to the outer catch, so the method logs and returns false.
                fileOutputStream = new FileOutputStream(file);
            } catch (IOException e) {
                inputStream.close();
                throw e;
            }
            bRet = copyStream(inputStream,fileOutputStream);
        } catch (IOException e) {
            LogUtil2.log("拷贝异常");
            e.printStackTrace();
        }
        return bRet;
    }

    public static boolean copyStream(InputStream inputStream,OutputStream outputStream){
        boolean bRet = false;
        try {
            byte[] buffer = new byte[1024];
            int count = 0;
            // Reads up to 1024 bytes at a time until read returns -1 or 0. The result is true only
            // after every write and both closes succeed; the finally block closes the streams
            // again on any path.
            while ((count = inputStream.read(buffer)) > 0){
                outputStream.write(buffer,0,count);
            }
            inputStream.close();
            outputStream.close();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
        return bRet;
    }
}

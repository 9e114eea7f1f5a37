/*
 * Builds the request that creates a user's basic profile. The constructor hands the image path to
 * BaseImageScene and puts sex, nickname and hideSex into a map. getImageByte turns the image file
 * into the upload bytes, and getRequestParams and getSceneCmd supply the fields and the
 * /user/createuserbasicinfo command.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.imagescene.BaseImageScene;
import com.tencent.gamehelper.utils.ImageUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class CreateUserBasicInfoScene extends BaseImageScene {
    /**
     * Built once in the constructor and returned as is by getRequestParams; it is protected, so
     * subclasses can add keys to it.
     */
    protected Map<String, Object> params;

    /**
     * 创建操作
     * @param context
     * @param imageUrl
     * @param sex
     * @param nickName
     */
    public CreateUserBasicInfoScene(Context context, String imageUrl, String sex, String nickName, int hideSex) {
        super(context, imageUrl);
        params = new HashMap<>();
        params.put("sex", sex);
        params.put("nickname", nickName);
        params.put("hideSex", hideSex);
    }

    @Override
    protected byte[] getImageByte(String mImagePath) {
        // With no image path, no file is read and an empty byte array is returned.
        if (TextUtils.isEmpty(mImagePath)) {
            return new byte[0];
        }

        try {
            String type = ImageUtil.getImageFormat(new FileInputStream(mImagePath));
            Bitmap.CompressFormat compressFormat;
            // Only a detected "jpg" keeps JPEG; every other result, including an unrecognised
            // format, is re-encoded as PNG.
            if (TextUtils.equals(type, "jpg")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                compressFormat = Bitmap.CompressFormat.PNG;
            }

            Bitmap bitmap = BitmapUtils.decodeFile(mImagePath, Bitmap.Config.ARGB_8888);
            // Quality 100 is the maximum for JPEG; PNG is lossless and ignores the quality value.
            byte[] data = BitmapUtils.compressToBytes(bitmap, compressFormat, 100);

            return data;
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the stack trace is printed and control falls through
            // to the final return instead of throwing.
            e.printStackTrace();
        }

        return "".getBytes();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected String getSceneCmd() {
        return "/user/createuserbasicinfo";
    }
}

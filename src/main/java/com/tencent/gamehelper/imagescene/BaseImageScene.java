package com.tencent.gamehelper.imagescene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.netscene.BaseNetScene;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads one image with form fields to the server command getSceneCmd, as a multipart POST on the
 * server the net scenes use, with the same common parameters. The image goes in the part "image".
 * The reply counts as success when both result and returnCode are 0.
 */
public abstract class BaseImageScene {
    private static final String BOUNDARY = "----PGImageSceneBoundary";

    protected Context mContext;
    protected String mImagePath;
    private UploadCallback mCallback;

    public BaseImageScene(Context context, String imagePath) {
        mContext = context;
        mImagePath = imagePath;
    }

    protected abstract byte[] getImageByte(String imagePath);

    protected abstract Map<String, Object> getRequestParams();

    protected abstract String getSceneCmd();

    public void setCallback(UploadCallback callback) {
        mCallback = callback;
    }

    public UploadCallback getCallback() {
        return mCallback;
    }

    /** Starts the upload on a background thread; the callback runs on the main thread. */
    public void uploadImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                try {
                    response = doUpload();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                deliver(response);
            }
        }, "ImageScene").start();
    }

    private JSONObject doUpload() throws Exception {
        // A plain scene of the same command gives the URL and the request map with the common
        // parameters, exactly as the other scenes send them.
        BaseNetScene scene = new BaseNetScene() {
            @Override
            protected Map<String, Object> getRequestParams() {
                return BaseImageScene.this.getRequestParams();
            }

            @Override
            public String getSceneCmd() {
                return BaseImageScene.this.getSceneCmd();
            }
        };
        Map<String, Object> params = scene.getRequestMap();
        byte[] image = getImageByte(mImagePath);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        if (image != null && image.length > 0) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Disposition: form-data; name=\"image\"; filename=\"image\"\r\n").getBytes("UTF-8"));
            out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
            out.write(image);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.flush();

        HttpURLConnection conn = (HttpURLConnection) new URL(scene.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.getOutputStream().write(body.toByteArray());
            conn.getOutputStream().close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(reply.toByteArray(), "UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UploadCallback callback = mCallback;
                if (callback == null) {
                    return;
                }
                if (response != null && response.optInt("result", -1) == 0
                        && response.optInt("returnCode", -1) == 0) {
                    callback.onUploadSuccess();
                } else {
                    callback.onUploadFail();
                }
                callback.onUploadFinished(response);
            }
        });
    }
}

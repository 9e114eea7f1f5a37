package com.tencent.tga.image.animator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ByteBufferLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Teaches Glide to decode animated PNGs into APNGDrawable. The plugin runs without Glide's
 * annotation processing, so the decoder is registered by hand, once per process.
 */
public class GlideAnimationModule {

    private static volatile boolean sRegistered;

    public static synchronized void registerComponentsByHand(Context context) {
        if (sRegistered || context == null) {
            return;
        }
        Registry registry = Glide.get(context.getApplicationContext()).getRegistry();
        registry.prepend(InputStream.class, Drawable.class, new ApngStreamDecoder());
        sRegistered = true;
    }

    /** Takes a stream only when it is a PNG with an animation control (acTL) chunk. */
    static class ApngStreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        private static final int PROBE = 8 * 1024;

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
            if (!source.markSupported()) {
                return false;
            }
            source.mark(PROBE);
            try {
                byte[] head = new byte[PROBE];
                int n = 0;
                int r;
                while (n < PROBE && (r = source.read(head, n, PROBE - n)) > 0) {
                    n += r;
                }
                if (n < PNG_SIGNATURE.length) {
                    return false;
                }
                for (int i = 0; i < PNG_SIGNATURE.length; i++) {
                    if (head[i] != PNG_SIGNATURE[i]) {
                        return false;
                    }
                }
                // Chunks: length(4) type(4) data crc(4); acTL has to come before the first IDAT.
                int pos = PNG_SIGNATURE.length;
                while (pos + 8 <= n) {
                    int length = ((head[pos] & 0xff) << 24) | ((head[pos + 1] & 0xff) << 16)
                            | ((head[pos + 2] & 0xff) << 8) | (head[pos + 3] & 0xff);
                    String type = new String(head, pos + 4, 4, "US-ASCII");
                    if ("acTL".equals(type)) {
                        return true;
                    }
                    if ("IDAT".equals(type) || length < 0) {
                        return false;
                    }
                    pos += 12 + length;
                }
                return false;
            } finally {
                source.reset();
            }
        }

        @Override
        public Resource<Drawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int r;
            while ((r = source.read(buffer)) > 0) {
                out.write(buffer, 0, r);
            }
            final ByteBuffer data = ByteBuffer.allocateDirect(out.size());
            data.put(out.toByteArray());
            data.flip();
            final APNGDrawable apng = new APNGDrawable(new ByteBufferLoader() {
                @Override
                public ByteBuffer getByteBuffer() {
                    data.position(0);
                    return data;
                }
            });
            final int size = data.capacity();
            return new DrawableResource<Drawable>(apng) {
                @NonNull
                @Override
                public Class<Drawable> getResourceClass() {
                    return Drawable.class;
                }

                @Override
                public int getSize() {
                    return size;
                }

                @Override
                public void recycle() {
                    apng.stop();
                }
            };
        }
    }
}

package com.tencent.tga.liveplugin.live.player;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.tga.danmaku.model.BaseDanmaku;
import master.flame.danmaku.tga.danmaku.model.android.Danmakus;

/**
 * Reads danmaku in the Bilibili XML form: {@code <d p="time,type,size,color,...">text</d>}, time
 * in seconds, type 1 scroll, 4 bottom, 5 top, 6 reverse scroll, color a decimal RGB value. The
 * live room starts from an empty source, so this usually yields no items.
 */
public class BiliDanmukuParser extends master.flame.danmaku.tga.danmaku.parser.BaseDanmakuParser {
    private static final Pattern ITEM = Pattern.compile("<d\\s+p=\"([^\"]*)\"\\s*>(.*?)</d>", Pattern.DOTALL);

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream) || mContext == null) {
            return result;
        }
        String xml;
        try {
            InputStream in = (InputStream) mDataSource.data();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return result;
        }
        if (xml == null) {
            return result;
        }
        Matcher m = ITEM.matcher(xml);
        int index = 0;
        while (m.find()) {
            String[] p = m.group(1).split(",");
            if (p.length < 4) continue;
            try {
                long time = (long) (Float.parseFloat(p[0]) * 1000);
                int type = Integer.parseInt(p[1]);
                float size = Float.parseFloat(p[2]);
                int color = (int) (Long.parseLong(p[3]) | 0xFF000000L);
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type);
                if (item == null) continue;
                item.setTime(time);
                item.textSize = size;
                item.textColor = color;
                item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                item.text = unescape(m.group(2));
                item.index = index++;
                result.addItem(item);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}

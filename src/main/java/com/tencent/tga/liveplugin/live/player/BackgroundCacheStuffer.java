package com.tencent.tga.liveplugin.live.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import master.flame.danmaku.tga.danmaku.model.BaseDanmaku;
import master.flame.danmaku.tga.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws the plugin's danmaku backgrounds: operation and manager danmaku (backgroudType other than
 * 0) get a rounded pill, filled with the color_bg colour (hex, without '#') fading out to the
 * right, or a dark translucent fill when no colour is given. Plain danmaku keep the library look.
 */
public class BackgroundCacheStuffer extends SpannedCacheStuffer {
    private static final int DEFAULT_FILL = 0x66000000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        if (danmaku.backgroudType == 0) {
            super.drawBackground(danmaku, canvas, left, top);
            return;
        }
        mRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        float radius = danmaku.paintHeight / 2f;
        int color = parseColor(danmaku.color_bg);
        if (color != 0) {
            int start = (color & 0x00FFFFFF) | 0xCC000000;
            int end = color & 0x00FFFFFF;
            mPaint.setColor(Color.BLACK);
            mPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, start, end, Shader.TileMode.CLAMP));
        } else {
            mPaint.setShader(null);
            mPaint.setColor(DEFAULT_FILL);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setShader(null);
    }

    private static int parseColor(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}

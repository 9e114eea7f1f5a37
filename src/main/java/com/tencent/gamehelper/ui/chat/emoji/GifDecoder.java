package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) into its fully composed frames with their delays, following the GIF89a
 * specification: color tables, graphic control extension (delay, transparency, disposal),
 * interlaced images and LZW image data.
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private static final int MAX_STACK_SIZE = 4096;
    private static final int DEFAULT_DELAY_MS = 100;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int status = STATUS_OK;
    private int width;
    private int height;

    private byte[] data;
    private int pos;

    public int read(InputStream is) {
        frames.clear();
        delays.clear();
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
            pos = 0;
            decode();
        } catch (IOException | RuntimeException e) {
            status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            data = null;
        }
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /**
     * Delay of a frame in milliseconds.
     */
    public int getDelay(int index) {
        return index >= 0 && index < delays.size() ? delays.get(index) : 0;
    }

    private int u8() {
        return data[pos++] & 0xFF;
    }

    private int u16() {
        return u8() | (u8() << 8);
    }

    private int[] readColorTable(int size) {
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            int r = u8();
            int g = u8();
            int b = u8();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void skipSubBlocks() {
        int size;
        while ((size = u8()) > 0) {
            pos += size;
        }
    }

    private byte[] readSubBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while (pos < data.length && (size = u8()) > 0) {
            int len = Math.min(size, data.length - pos);
            out.write(data, pos, len);
            pos += size;
        }
        return out.toByteArray();
    }

    private void decode() {
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        u8(); // background color index: areas cleared by disposal become transparent
        u8(); // pixel aspect ratio
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

        int[] canvas = new int[width * height];
        int[] restore = null;
        int delay = DEFAULT_DELAY_MS;
        int disposal = 0;
        boolean transparency = false;
        int transIndex = -1;
        int lastDisposal = 0;
        int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

        while (pos < data.length) {
            int code = u8();
            if (code == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    u8(); // block size
                    int gce = u8();
                    disposal = (gce & 0x1C) >> 2;
                    transparency = (gce & 1) != 0;
                    int d = u16() * 10;
                    delay = d > 0 ? d : DEFAULT_DELAY_MS;
                    transIndex = u8();
                    skipSubBlocks();
                } else {
                    skipSubBlocks();
                }
            } else if (code == 0x2C) {
                int ix = u16();
                int iy = u16();
                int iw = u16();
                int ih = u16();
                int imgPacked = u8();
                boolean interlace = (imgPacked & 0x40) != 0;
                int[] table = (imgPacked & 0x80) != 0 ? readColorTable(2 << (imgPacked & 7)) : globalTable;
                int minCodeSize = u8();
                byte[] pixels = decodeLzw(minCodeSize, readSubBlocks(), iw * ih);

                // Dispose of the previous frame before drawing this one.
                if (lastDisposal == 2) {
                    for (int y = lastY; y < lastY + lastH && y < height; y++) {
                        for (int x = lastX; x < lastX + lastW && x < width; x++) {
                            canvas[y * width + x] = 0;
                        }
                    }
                } else if (lastDisposal == 3 && restore != null) {
                    System.arraycopy(restore, 0, canvas, 0, canvas.length);
                }
                if (disposal == 3) {
                    restore = canvas.clone();
                }

                if (table != null) {
                    int pass = 0, step = 8, row = 0;
                    for (int i = 0; i < ih; i++) {
                        int line = i;
                        if (interlace) {
                            while (row >= ih) {
                                pass++;
                                row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                                step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                            }
                            line = row;
                            row += step;
                        }
                        int y = iy + line;
                        if (y >= height) {
                            continue;
                        }
                        for (int x = 0; x < iw; x++) {
                            int cx = ix + x;
                            if (cx >= width) {
                                break;
                            }
                            int index = pixels[i * iw + x] & 0xFF;
                            if (transparency && index == transIndex) {
                                continue;
                            }
                            canvas[y * width + cx] = table[index];
                        }
                    }
                }
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                delays.add(delay);

                lastDisposal = disposal;
                lastX = ix;
                lastY = iy;
                lastW = iw;
                lastH = ih;
                disposal = 0;
                transparency = false;
                delay = DEFAULT_DELAY_MS;
            } else if (code == 0x3B) {
                break;
            } else {
                // Unknown block: stop, keeping the frames read so far.
                break;
            }
        }
        status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private static byte[] decodeLzw(int minCodeSize, byte[] block, int pixelCount) {
        byte[] pixels = new byte[pixelCount];
        if (minCodeSize < 1 || minCodeSize > 11) {
            return pixels;
        }
        int clear = 1 << minCodeSize;
        int endOfInfo = clear + 1;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int next = clear + 2;
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int old = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int bi = 0;
        int pi = 0;
        while (pi < pixelCount) {
            while (bits < codeSize) {
                if (bi >= block.length) {
                    return pixels;
                }
                datum |= (block[bi++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == endOfInfo) {
                break;
            }
            if (old == -1) {
                if (code >= clear) {
                    break;
                }
                pixels[pi++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            if (code > next) {
                break;
            }
            int in = code;
            int top = 0;
            if (code == next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            if (next < MAX_STACK_SIZE) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if ((next & codeMask) == 0 && next < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask = (1 << codeSize) - 1;
                }
            }
            old = in;
            while (top > 0 && pi < pixelCount) {
                pixels[pi++] = stack[--top];
            }
        }
        return pixels;
    }
}

/*
 * Static helpers that parse JSON fields and numeric strings, hash strings, byte arrays and streams
 * to lowercase hex, URL-encode values and build query strings, parse colors, and format counts,
 * money-style totals and durations for display. Many parsers catch their failures and return 0,
 * null or a caller default; accurateGetLong rethrows as JSONException, and parseStringToLong lets
 * an overflow escape. Every digest method ends in byteToHexString. The JSON string parsers build a
 * fresh JSONObject on each call.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.tlog.b;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    /**
     * Used by getDice; the synchronized method serializes draws on the class lock.
     */
    public static final Random sRandom = new Random();

    /**
     * 高精度获取jsonobject中的long数据
     *
     * @param jsonObject
     * @param name
     * @return
     * @throws JSONException 数据失败时抛出
     */
    public static long accurateGetLong(JSONObject jsonObject, String name) throws JSONException {
        // getString throws JSONException when the key is missing. The string form is then parsed
        // with Long.valueOf, so text such as "1.5", or a number beyond the long range, fails and
        // is rethrown as JSONException with the parse message.
        String value = jsonObject.getString(name);
        try {
            return Long.valueOf(value).longValue();
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * 高精度获取jsonobject中的long数据
     *
     * @param jsonObject
     * @param name
     * @return 如果转换失败返回0
     */
    public static long accurateOptLong(JSONObject jsonObject, String name) {
        // Delegates with a default of 0, so a missing key and an unparsable value both give 0.
        return accurateOptLong(jsonObject, name, 0);
    }

    /**
     * 从json 数组中获取long
     *
     * @param array
     * @param index
     * @return
     */
    public static long accurateOptLongFromArray(JSONArray array, int index) {
        // optString yields "" for an out-of-range index, which Long.valueOf rejects. That case
        // therefore returns 0, the same as any other parse failure or a null array.
        try {
            String value = array.optString(index);
            return Long.valueOf(value).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 高精度获取jsonobject中的long数据
     *
     * @param jsonObject
     * @param name
     * @param defaultValue
     * @return 如果转换失败返回默认值
     */
    public static long accurateOptLong(JSONObject jsonObject, String name, long defaultValue) {
        try {
            // An absent key becomes "" and fails the parse. A null jsonObject also lands in the
            // catch, since it takes every Exception.
            String value = jsonObject.optString(name, "");
            return Long.valueOf(value).longValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String accurateOptString(JSONObject jsonObject, String name, String defValue) {
        // optString already returns defValue for a missing key. The catch covers other failures,
        // such as a null object, and they also end with defValue.
        try {
            return jsonObject.optString(name, defValue);
        } catch (Exception e) {
            b.f("DataUtil", "accurateOptString exception: %s", e.getMessage());
        }
        return defValue;
    }

    /**
     * @param colorString 字符串格式为#+十六进制 比如 #RRGGBB 或 #RRGGBBAA
     */
    public static int analysisColor(String colorString) {
        // Returns 0 (transparent black) for null, empty or "#" alone, a body that is not 6 or 8
        // characters long, or non-hex digits.
        int color = 0;
        if (TextUtils.isEmpty(colorString)) {
            return color;
        }
        try {
            // The first character is dropped without checking that it is '#', so "xFF0000" parses
            // the same as "#FF0000".
            String subString = colorString.substring(1);
            if (TextUtils.isEmpty(subString)) {
                return color;
            }
            int alpha;
            int redGreenBlue;
            // Six digits get full alpha: "#FF0000" gives 0xFF000000 | 0xFF0000 = 0xFFFF0000.
            if (subString.length() == 6) {
                alpha = 0xFF000000;
                redGreenBlue = Integer.parseInt(subString.toLowerCase(), 16);
            } else if (subString.length() == 8) {
                // With eight digits the alpha is the last pair, unlike the leading alpha of
                // Color.parseColor's #AARRGGBB. For example, "#FF000080" gives 0x80 << 24 |
                // 0xFF0000 = 0x80FF0000.
                alpha = Integer.parseInt(subString.substring(subString.length() - 2, subString.length()).toLowerCase(), 16) << 24;
                redGreenBlue = Integer.parseInt(subString.substring(0, subString.length() - 2).toLowerCase(), 16);
            } else {
                return color;
            }
            return alpha | redGreenBlue;
        } catch (Exception e) {
            return color;
        }
    }

    /**
     * Emits two lowercase hex characters per byte, so a 16-byte MD5 digest becomes 32 characters;
     * an empty array gives "".
     */
    public static String byteToHexString(byte[] md) {
        if (md == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (byte aMd : md) {

            // Masking removes sign extension, so byte -1 becomes 255 ("ff") rather than a negative
            // int.
            int value = aMd & 0xff;

            // Pads single-digit values, so 0x0A becomes "0a", not "a".
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    /**
     * Values below 1,000,000 are printed unchanged, negatives included.
     */
    public static String formatSubwayRevenue(long subwayRevenue) {
        if (subwayRevenue < 1000000) {
            return String.valueOf(subwayRevenue);
        } else if (subwayRevenue < 100000000) {
            // Truncates rather than rounds: 1234567 / 10000 = 123.4567, floored to two places,
            // gives "123.45万".
            return BigDecimal.valueOf(subwayRevenue)
                    .divide(BigDecimal.valueOf(10000), 2, RoundingMode.FLOOR).toPlainString()
                    + "万";
        } else {
            // From 100,000,000 up, four floored places are kept, so 123456789 becomes "1.2345亿".
            return BigDecimal.valueOf(subwayRevenue)
                    .divide(BigDecimal.valueOf(100000000), 4, RoundingMode.FLOOR).toPlainString() + "亿";
        }
    }

    /**
     * 获得一个随机的骰子点数
     *
     * @return
     */
    public static synchronized int getDice() {
        // nextInt(6) yields 0..5, so the result is 1..6.
        return sRandom.nextInt(6) + 1;
    }

    /**
     * Pads only 0..9 to two digits: 7 gives "07", 42 gives "42" and 100 gives "100".
     */
    public static String getDigitalString(long number) {
        if (number > 9) {
            return "" + number;
        } else {
            return "0" + number;
        }
    }

    /**
     * 获取 InputStream MD5 校验
     */
    public static String getInputStreamMd5(InputStream stream) {
        if (stream == null) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        // Digests the stream in 1024-byte chunks until read returns -1, and any read or algorithm
        // failure returns null. Once past the null check, the finally block closes the stream on
        // every path, so the caller cannot reuse it.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            byte[] buffer = new byte[1024];
            int bytesReaded = 0;
            bytesReaded = stream.read(buffer, 0, buffer.length);
            while (bytesReaded != -1) {
                messageDigest.update(buffer, 0, bytesReaded);
                bytesReaded = stream.read(buffer, 0, buffer.length);
            }
            String md5 = byteToHexString(messageDigest.digest());
            return md5;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * InputStream SHA-1 计算
     *
     * @param inputStream
     * @return
     */
    public static String getInputStreamSha1(InputStream inputStream) {
        MessageDigest mDigest = null;
        String result = "";
        byte[] buffer = new byte[1024];
        int len;
        BufferedInputStream bis = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
            // Closing bis in the finally block also closes the wrapped inputStream.
            bis = new BufferedInputStream(inputStream);
            while ((len = bis.read(buffer)) != -1) {
                mDigest.update(buffer, 0, len);
            }
            result = byteToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("SHA-1算法初始化失败!");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("IO异常!");
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Unlike getInputStreamMd5, a failure returns an empty string rather than null.
        return result;
    }

    /**
     * 计算MD5
     */
    public static String getMD5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed as that
            // charset's bytes.
            md5.update(info.getBytes());
            return byteToHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得秒的字符形式
     *
     * @param seconds
     * @return
     */
    public static String getMinSecFromSec(float seconds) {
        // 设置返回默认值
        if (seconds <= 0) {
            return "00:00";
        }
        // Fractions are floored before the split: 125.7 gives 125 s, which is 2 min 5 s, "02:05".
        // Minutes are not capped at 99, so 6000 gives "100:00".
        long sec = (long) Math.floor(seconds);
        long minute = sec / 60;
        sec = sec % 60;
        return getDigitalString(minute) + ":" + getDigitalString(sec);
    }

    /**
     * 获取时间差的字符串描述
     */
    public static String getMinuteSecondString(long time) {
        // 设置返回默认值
        if (time <= 0) {
            return "00:00";
        }
        // Input is milliseconds truncated to whole seconds: 65999 gives 65 s, "01:05".
        long sec = time / 1000;
        long minute = sec / 60;
        sec = sec % 60;
        return getDigitalString(minute) + ":" + getDigitalString(sec);
    }

    public static String getSHA1(String info) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Same flow as getMD5(String) but with SHA-1, giving 40 hex characters.
            sha1.update(info.getBytes());
            return byteToHexString(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getURLDecodeValue(String s) {
        try {
            // null is treated as an empty string and decodes to "". Malformed escapes such as
            // "%G1" make URLDecoder throw IllegalArgumentException, which is not caught here.
            if (s == null) {
                s = "";
            }
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is unsupported; falls back to the platform-charset overload.
            return URLDecoder.decode(s);
        }
    }

    public static String getUrlEncodeValue(String s) {
        try {
            if (s == null) {
                s = "";
            }
            // Form encoding turns spaces into "+" and escapes reserved characters, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(s);
        }
    }

    public static String inputStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        int bytesReaded = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reads to end of stream. An IOException stops the reading, and the bytes gathered so far
        // are still returned. The stream is not closed here, so the caller keeps ownership of it.
        try {
            bytesReaded = in.read(buffer);
            while (bytesReaded != -1) {
                bout.write(buffer, 0, bytesReaded);
                bytesReaded = in.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes with the platform default charset.
        return new String(bout.toByteArray());
    }

    /**
     * 判断列表是否为空
     *
     * @param list
     * @return true为空
     */
    public static boolean isEmptyArray(List list) {
        return (list == null || list.size() == 0);
    }

    /**
     * 返回是否是汉字的开头
     *
     * @param str
     * @return
     */
    public static boolean isHanZi(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only the first character is tested, against U+4E00..U+9FA5. A leading space fails
        // because isMatch rejects blank input.
        return isMatch("[\\u4E00-\\u9FA5]+", str.substring(0, 1));
    }

    private static boolean isMatch(String regex, String input) {
        if (input == null || input.trim().equals("")) {
            return false;
        } else {
            // matches() requires the whole input to fit the pattern. The untrimmed input is the
            // one matched, so " 5" fails the integer checks. The pattern is compiled again on each
            // call.
            return Pattern.compile(regex).matcher(input).matches();
        }
    }

    /**
     * 判断字符串是否是负整数
     *
     * @param str
     * @return true是负整数
     */
    public static boolean isNegativeInteger(String str) {
        // Accepts "-12" and rejects "-0", "-012" and "12".
        return isMatch("^-[1-9]\\d*", str);
    }

    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // The star allows zero digits, so "" returns true. Only ASCII 0-9 count, so signs and
        // decimal points fail.
        return pattern.matcher(str).matches();
    }

    /**
     * 判断字符串是否是正整数
     *
     * @param str
     * @return true是正整数
     */
    public static boolean isPositiveInteger(String str) {
        // Allows an optional leading plus: "5" and "+5" pass, while "0" and "05" fail.
        return isMatch("^\\+{0,1}[1-9]\\d*", str);
    }

    public static boolean isValidUrl(String text) {
        Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 判断字符串是否是整数
     *
     * @param str
     * @return true是整数
     */
    public static boolean isWholeNumber(String str) {
        // Zero is matched on its own ("0", "+0", "-0") because both signed patterns require a
        // nonzero first digit.
        return isMatch("[+-]{0,1}0", str) || isPositiveInteger(str) || isNegativeInteger(str);
    }

    public static String join(List<String> list, String separate) {
        StringBuilder sb = new StringBuilder();
        String pre = "";
        if (list == null || list.size() < 1) {
            return "";
        }
        // pre is empty for the first item and separate afterward, so ["a","b"] with "," gives
        // "a,b". A null item is appended as "null".
        for (String item : list) {
            sb.append(pre).append(item);
            pre = separate;
        }
        return sb.toString();
    }

    /**
     * 自定义的求对数函数
     *
     * @param value
     * @param base
     * @return
     */
    public static double log(double value, double base) {
        // Change of base: log(8, 2) is 3 up to floating-point error. Base 1 divides by zero and
        // gives an infinity or NaN.
        return Math.log(value) / Math.log(base);
    }

    /**
     * 数字安全转换
     *
     * @param string
     * @return 如果转换失败返回0
     */
    public static int optInt(String string) {
        try {
            // null, non-numeric and out-of-range strings all throw inside valueOf and map to 0, so
            // a result of 0 cannot be told apart from a failure.
            return Integer.valueOf(string);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 数字安全转换
     *
     * @param string
     * @return 如果转换失败返回0
     */
    public static long optLong(String string) {
        try {
            // Same as optInt, over the long range.
            return Long.valueOf(string);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 过滤首位0
     *
     * @param string
     * @return
     */
    public static long optPreZeroLong(String string) {
        // Any string whose first character is the digit 0 yields 0, so "0123" gives 0; other first
        // characters fall through to optLong. The string must be non-empty, since charAt(0) is
        // read first.
        if (Character.digit(string.charAt(0), 10) == 0) {
            return 0;
        }
        return optLong(string);
    }

    /**
     * 解析json，按照int来解析
     *
     * @param response
     * @param key
     * @return
     */
    public static int parseIntValue(String response, String key) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return 0;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // optInt gives 0 for a missing key or a value it cannot coerce, and invalid JSON gives
            // 0 as well.
            return object.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 解析json，按照long来解析
     *
     * @param response
     * @param key
     * @return
     */
    public static long parseLongValue(String response, String key) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return 0;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // Reads through accurateOptLong, so the value is parsed from its string form.
            return accurateOptLong(object, key);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 数字转换成字符串,使用万+形式
     *
     * @param count
     * @return
     */
    public static String parseNumberToString(int count) {
        if (count < 10 * 1000) {
            return "" + count;
        }
        // At 10,000 and above the count is scaled: 12345 becomes 1.2345, formats to "1.2" and
        // returns "1.2万+". 20000 formats to "2.0", whose ".0" is stripped, giving "2万+".
        double num = count * 1.0 / (10 * 1000);
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String format = decimalFormat.format(num);
        if (format.endsWith(".0")) {
            format = format.replace(".0", "");
        }
        return format + "万+";
    }

    /**
     * 字符串转换颜色
     *
     * @param colorString
     * @return
     */
    public static int parseStringToColor(String colorString) {
        int color = Color.parseColor("#000000");
        try {
            if (!TextUtils.isEmpty(colorString)) {
                // Only digits-only strings are converted: the decimal value is rewritten as hex,
                // so "16711680" becomes "#ff0000", opaque red. A string such as "#ff0000" is not
                // digits-only and leaves the default black.
                if (TextUtils.isDigitsOnly(colorString)) {
                    colorString = Long.toHexString(optLong(colorString));
                    // Color.parseColor takes 6 or 8 hex digits. "255" becomes "#ff", which throws
                    // IllegalArgumentException; the catch handles it and black is returned.
                    color = Color.parseColor("#" + colorString);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * 字符串转换long数值
     *
     * @param str
     * @return
     */
    public static long parseStringToLong(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Signed strings are not digits-only and return 0. A digit string beyond
            // Long.MAX_VALUE passes the check, and valueOf then throws NumberFormatException.
            if (TextUtils.isDigitsOnly(str)) {
                return Long.valueOf(str);
            }
        }
        return 0;
    }

    /**
     * 解析json，按照String来解析
     *
     * @param response
     * @param key
     * @return
     */
    public static String parseStringValue(String response, String key) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // optString returns "" for a missing key, whereas empty arguments or invalid JSON
            // return null.
            return object.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将Map的数据转化成url参数样式
     * 例：a=1&b=2
     *
     * @param map 参数集合
     * @param encode 是否进行encode编码
     */
    public static String parseUrlQuery(Map<String, Object> map, boolean encode) {
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, and null values become empty strings. When
        // encode is set, both the key and the value are form-encoded.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String str = (value == null) ? "" : value.toString();
            if (encode) {
                key = getUrlEncodeValue(key);
                str = getUrlEncodeValue(str);
            }
            sb.append(key);
            sb.append("=");
            sb.append(str);
            // Every pair, the last one included, is followed by "&", so a map iterating a=1 then
            // b=2 yields "a=1&b=2&".
            sb.append("&");
        }
        return sb.toString();
    }

    /**
     * 解析json，按照简单数据类型来解析
     *
     * @param response
     * @param key
     */
    public static Object parseValue(String response, String key) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // opt returns the stored object as parsed (string, number, boolean, nested object or
            // array). A JSON null comes back as JSONObject.NULL, and a missing key as null.
            return object.opt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取 byte[] MD5 校验
     */
    public static String getMD5(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Hashes the whole array and returns the same 32-character hex form as the other MD5
            // helpers.
            messageDigest.update(data);
            String md5 = byteToHexString(messageDigest.digest());
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分解一个数，返回这个数的整数值和10的次方数
     * @param num:需要分解的数，float类型
     * @return:返回的结果：（int[0],int[1]）,int[0]:表示这个数字，int[1]:表示10的次方
     */
    public static int[] getIntAndScaleValue (float num) {
        // Multiplies num by 1, 10, 100 and so on until the fractional remainder is at most
        // 0.000001. For 2.5f, 2.5 leaves 0.5 and 25 leaves 0, so the result is {25, 10}. int[1]
        // holds the multiplier itself, not its exponent.
        int scaleNum = 0, scale = 1;
        int[] value = new int[2];
        float num1 = scale * num;
        scaleNum = (int)num1;
        float mo = num1 - scaleNum;
        while (mo > 0.000001f) {
            scale *= 10;
            num1 = scale * num;
            scaleNum = (int)num1;
            mo = num1 - scaleNum;
        }
        value[0] = scaleNum;
        value[1] = scale;
        return value;
    }
}

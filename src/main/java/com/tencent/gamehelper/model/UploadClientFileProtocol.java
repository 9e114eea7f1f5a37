/*
 * Defines the JSON contract for a client file upload: Gson-mapped input parameters, a success
 * reply and a failure reply whose result field is fixed by their constructors, and numeric error
 * codes. parseMaxSize turns the loosely typed maxsize value into a byte count. It accepts a
 * number, or a string with an optional KB/K, MB/M, GB/G or B suffix in powers of 1024, and returns
 * -1 for anything it cannot read. The outer class holds only statics and cannot be instantiated.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class UploadClientFileProtocol {

    private static final long INVALID_MAX_SIZE = -1L;
    /**
     * The int shifts fit in int (1 << 30 is 1073741824) and widen to long on assignment.
     */
    private static final long UNIT_KB = 1 << 10;
    private static final long UNIT_MB = 1 << 20;
    private static final long UNIT_GB = 1 << 30;

    private UploadClientFileProtocol() {
    }

    /**
     * Codes are grouped by thousands: 1xxx for request parameters, 2xxx for the local file and
     * zipping, 3xxx for network and upload, and 9001 for anything else.
     */
    public static class ErrorCode {
        public static final int MISSING_PATH = 1001;
        public static final int MISSING_MAX_SIZE = 1002;
        public static final int MISSING_COMPRESS = 1003;
        public static final int ILLEGAL_PARAM_TYPE = 1004;
        public static final int SOURCE_PATH_UNAVAILABLE = 2001;
        public static final int ZIP_FAILED = 2002;
        public static final int ZIP_FILE_EXCEEDS_MAX_SIZE = 2003;
        public static final int NETWORK_UNAVAILABLE = 3001;
        public static final int COS_UPLOAD_FAILED = 3002;
        public static final int UNKNOWN_ERROR = 9001;

        private ErrorCode() {
        }
    }

    public static class ResultValue {
        public static final String FAILED = "failed";
        public static final String SUCCESS = "success";

        private ResultValue() {
        }
    }

    /**
     * 输入参数
     */
    public static class UploadClientFileParams {
        /**
         * maxsize is declared as Object, so Gson's default mapping yields a Double for a JSON
         * number and a String for a JSON string; parseMaxSize handles both.
         */
        @SerializedName("path")
        public String path;
        /**
         * 期望大小,可为数字,或带单位的字符串
         */
        @SerializedName("maxsize")
        public Object maxsize;
        /**
         * 是否压缩
         */
        @SerializedName("compress")
        public Boolean compress;
    }

    /**
     * 上传成功参数
     */
    public static class SuccessResult {

        /**
         * Presetting result means a serialized reply reads "success" unless a caller overwrites
         * it.
         */
        public SuccessResult() {
            result = ResultValue.SUCCESS;
        }

        /**
         * 结果标志
         */
        @SerializedName("result")
        public String result;
        /**
         * 上传完成的URL
         */
        @SerializedName("fileUrl")
        public String fileUrl;

    }

    /**
     * 上传失败参数
     */
    public static class FailedResult {

        /**
         * Presetting result means a serialized reply reads "failed" without further setup.
         */
        public FailedResult() {
            result = ResultValue.FAILED;
        }

        /**
         * 结果标志
         */
        @SerializedName("result")
        public String result;
        /**
         * 错误码
         */
        @SerializedName("errorCode")
        public int errorCode;
        /**
         * 错误信息
         */
        @SerializedName("errorMsg")
        public String errorMsg;
        /**
         * 文件大小
         */
        @SerializedName("fileSize")
        public long fileSize;

    }

    /**
     * Returns the size in bytes, or INVALID_MAX_SIZE (-1) for null, other types, negatives and
     * unparsable text.
     */
    public static long parseMaxSize(Object maxSize) {
        if (maxSize instanceof Number) {
            // longValue truncates toward zero, so 1.9 gives 1 and -0.5 gives 0, while -3 becomes
            // -1.
            long size = ((Number) maxSize).longValue();
            return size < 0 ? INVALID_MAX_SIZE : size;
        } else if (maxSize instanceof String) {
            String strMaxSize = ((String) maxSize).trim();
            if (TextUtils.isEmpty(strMaxSize)) {
                return INVALID_MAX_SIZE;
            }

            // Upper-casing with Locale.US makes suffix matching case-insensitive on any device
            // locale, so "10mb" becomes "10MB".
            strMaxSize = strMaxSize.toUpperCase(Locale.US);
            long unit = 1;

            // The plain "B" check must come last, because "KB", "MB" and "GB" also end in B. For
            // example, "2 MB" leaves "2 " with unit 1048576.
            if (strMaxSize.endsWith("KB")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 2);
                unit = UNIT_KB;
            } else if (strMaxSize.endsWith("K")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 1);
                unit = UNIT_KB;
            } else if (strMaxSize.endsWith("MB")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 2);
                unit = UNIT_MB;
            } else if (strMaxSize.endsWith("M")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 1);
                unit = UNIT_MB;
            } else if (strMaxSize.endsWith("GB")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 2);
                unit = UNIT_GB;
            } else if (strMaxSize.endsWith("G")) {
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 1);
                unit = UNIT_GB;
            } else if (strMaxSize.endsWith("B")) {
                // Bytes: only the suffix is stripped and unit stays 1.
                strMaxSize = strMaxSize.substring(0, strMaxSize.length() - 1);
            }

            try {
                // The inner trim drops a space between number and suffix, so "512 K" parses as
                // 512. Decimals such as "1.5M" make parseLong throw and give -1.
                long size = Long.parseLong(strMaxSize.trim());
                // The bound keeps size * unit from wrapping past Long.MAX_VALUE, so "9000000000G"
                // returns -1 instead of a negative number. "0" is accepted and returns 0.
                return size >= 0 && size <= Long.MAX_VALUE / unit ? size * unit : INVALID_MAX_SIZE;
            } catch (NumberFormatException e) {
                return INVALID_MAX_SIZE;
            }
        }
        return INVALID_MAX_SIZE;
    }
}

/*
 * Runs one network probe that fetches a byte range of a URL by GET or POST and records timing,
 * server and response details into reportMap as string values. The constructor seeds every report
 * key with an empty string, checkParamValid validates requestParams and copies them into the
 * fields, and executeTask then checks the enabled task functions, the host whitelist and the range
 * span before calling downloadRange or postRange. Those helpers write DNS, connect and transfer
 * times and response fields into reportMap as they go. executeTask hashes the returned bytes only
 * when the stored HTTP code is "206", and its finally block stores errorCode and the total elapsed
 * time for every outcome, early returns included.
 */
package app.net.ping;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.InfoCollector;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below stay empty or zero until checkParamValid fills them, and executeTask reads only
 * these fields, so an unvalidated task runs with an empty url.
 */
public class RangeDownloadTask extends BaseTask {
    /**
     * Validation only requires at least two characters; executeTask accepts just "get" or "post"
     * in any case and fails any other value at run time.
     */
    private String httpMethod = "";
    /**
     * Must be exactly 32 characters; it is only copied into src_md5 and never compared with the
     * hash computed here.
     */
    private String md5 = "";
    private String url = "";
    /**
     * JSON object text turned into request headers by parseJsonToMap.
     */
    private String headInfo = "";
    /**
     * Sent as the request body by postRange; a GET request ignores it.
     */
    private String extraInfo = "";
    private String srcFileTotal = "";
    private String srcNwsInfo = "";
    /**
     * Comma-separated list handed to InfoCollector.collectInfo, whose result is merged into
     * reportMap.
     */
    private String sensitiveInfo = "";

    /**
     * Inclusive byte offsets, each 0 to 1000000 after validation; the requested length is rangeEnd
     * - rangeStart + 1.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;

    /**
     * paramMap is copied into a new map, so the defaults that checkParamValid later writes do not
     * reach the caller's map. Every report key is put with "" so a report taken after an early
     * failure still has the full key set.
     */
    public RangeDownloadTask(String type, long taskId, String reportTag, HashMap<String, String> paramMap, String sence) {
        this.type = type;
        this.scene = sence;
        this.taskId = taskId;
        this.reportTag = reportTag;
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(paramMap);
        reportMap = new HashMap<>();
        reportMap.put("taskScene", sence);
        reportMap.put("taskid", String.valueOf(taskId)); //任务ID
        reportMap.put("event_id", EventIdUtil.newEventId()); //事务ID
        reportMap.put("event_type", type);
        reportMap.put("client_addr", "");
        reportMap.put("network_type", "");
        reportMap.put("server_addr", "");
        reportMap.put("local_dns", "");
        reportMap.put("domain_url", "");
        reportMap.put("file_range", "");
        reportMap.put("method", "");

        //src端
        reportMap.put("src_md5", "");
        reportMap.put("src_filesize", "");
        reportMap.put("src_filetotal", "");
        reportMap.put("src_nwsinfo", "");

        //dst端
        reportMap.put("dst_md5", "");
        reportMap.put("dst_filesize", "");
        reportMap.put("dst_location", "");
        reportMap.put("dst_filetotal", "");
        reportMap.put("dst_nwsinfo", "");

        reportMap.put("dns_resolve_time", ""); //dns解析
        reportMap.put("connect_time", ""); //连接
        reportMap.put("download_time", "");
        reportMap.put("dst_httpcode", ""); //目的端返回http code
        reportMap.put("event_code", ""); //事务执行返回码
        reportMap.put("event_total_time", ""); //事务执行耗时
    }

    /**
     * Builds a map of string values from a flat JSON object, skipping keys whose value is JSON
     * null. On a JSONException it logs and returns the map as filled so far, so malformed header
     * JSON yields a request without those custom headers instead of a task failure.
     */
    private HashMap<String, String> parseJsonToMap(String jsonStr) {
        HashMap<String, String> resultMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!jsonObject.isNull(key)) {
                    resultMap.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return resultMap;
    }

    /**
     * Requests bytes start..end inclusive and returns the whole array, however many bytes arrived;
     * readTotal is only logged. For 0 and 99 the Range header is "bytes=0-99" and the array holds
     * 100 bytes. Any exception is logged and sets errorCode, and the array is still returned, so
     * the caller tells success apart by the stored dst_httpcode rather than by a null result.
     */
    private byte[] downloadRange(String url, int start, int end, HashMap<String, String> headers) {
        HttpURLConnection urlConnection = null;
        long dnsStartTime = 0;
        long connectStartTime = 0;
        long downloadStartTime = 0;
        long downloadEndTime = 0;
        byte[] resultData = null;
        // The array is capped at 1000000 bytes; for 0..1000000 the length would be 1000001, but
        // executeTask rejects that span before this call.
        if (end - start + 1 > 1000000)
            resultData = new byte[1000000];
        else
            resultData = new byte[end - start + 1];
        InputStream in = null;
        try {
            URL serverAddr = new URL(url);
            dnsStartTime = System.currentTimeMillis();
            //此方式可能会耗时很长 超过指定的connectTimeOut
            InetAddress tmp = InetAddress.getByName(serverAddr.getHost());
            Logger2.verbose("ENQSDK", tmp.toString());
            // The lookup is timed on its own before the connection is opened, giving
            // dns_resolve_time in milliseconds.
            reportMap.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - dnsStartTime));

            urlConnection = (HttpURLConnection) serverAddr.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(3000);
            // Caller headers are set before the computed Range, so a headInfo entry with the exact
            // key "Range" is overwritten.
            for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }

            urlConnection.setRequestProperty("Range", String.format(Locale.getDefault(), "bytes=%d-%d", start, end));
            InetAddress ip = InetAddress.getByName(urlConnection.getURL().getHost());
            reportMap.put("server_addr", ip.getHostAddress());
            // A colon in the textual address marks IPv6, which selects logUrl for client_addr;
            // IPv4 selects cloudUrl.
            if (ip.getHostAddress().contains(":")) {
                reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
            } else {
                reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
            }
            connectStartTime = System.currentTimeMillis();
            // Uses a 1000 ms connect timeout and a 3000 ms read timeout; connect_time covers only
            // this call.
            urlConnection.connect();
            reportMap.put("connect_time", String.valueOf(System.currentTimeMillis() - connectStartTime));
            downloadStartTime = System.currentTimeMillis();
            Logger2.verbose("ENQSDK", String.valueOf(downloadStartTime));
            // This is the length of the returned body, not of the whole file, and is -1 when the
            // server sends no length.
            int filesize = urlConnection.getContentLength();
            reportMap.put("dst_filesize", String.valueOf(filesize));
            reportMap.put("dst_location", urlConnection.getURL().toExternalForm());
            // Stored as a string; executeTask hashes the data only when this equals "206".
            reportMap.put("dst_httpcode", String.valueOf(urlConnection.getResponseCode()));
            // These two response headers are copied only when present, so otherwise the cleared ""
            // values set by executeTask remain.
            if (urlConnection.getHeaderFields().containsKey("content-range")) {
                reportMap.put("dst_filetotal", String.valueOf(urlConnection.getHeaderField("content-range")));
            }
            if (urlConnection.getHeaderFields().containsKey("x-nws-log-uuid")) {
                reportMap.put("dst_nwsinfo", String.valueOf(urlConnection.getHeaderField("x-nws-log-uuid")));
            }
            in = new BufferedInputStream(urlConnection.getInputStream());
            int readTotal = 0;
            int readCount;
            // readTotal is checked first, so read is never asked for zero bytes; read returns -1
            // at end of stream, which also ends the loop.
            while (readTotal < resultData.length && (readCount = in.read(resultData, readTotal, resultData.length - readTotal)) > 0) {
                readTotal += readCount;
            }
            Logger2.verbose("ENQSDK", String.valueOf(readTotal));
            downloadEndTime = System.currentTimeMillis();
            reportMap.put("download_time", String.valueOf(downloadEndTime - downloadStartTime));
            in.close();
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
            this.errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }

    /**
     * Same buffer sizing, timing and read loop as downloadRange, but it sends content as a POST
     * body and uses a 1000 ms read timeout. It records no content-range or x-nws-log-uuid header
     * and leaves client_addr as executeTask set it, and server_addr is written only after a
     * successful read.
     */
    private byte[] postRange(String url, int start, int end, HashMap<String, String> headers, String content) {
        HttpURLConnection urlConnection;
        long dnsStartTime = 0;
        long connectStartTime = 0;
        long downloadStartTime = 0;
        long downloadEndTime = 0;
        byte[] resultData = null;
        if (end - start + 1 > 1000000)
            resultData = new byte[1000000];
        else
            resultData = new byte[end - start + 1];
        InputStream in = null;
        try {
            URL serverAddr = new URL(url);
            dnsStartTime = System.currentTimeMillis();
            //此方式可能会耗时很长 超过指定的connectTimeOut
            InetAddress tmp = InetAddress.getByName(serverAddr.getHost());
            Logger2.verbose("ENQSDK", tmp.toString());
            reportMap.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - dnsStartTime));

            urlConnection = (HttpURLConnection) serverAddr.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
            urlConnection.setRequestProperty("Range", String.format(Locale.getDefault(), "bytes=%d-%d", start, end));

            // Method and output mode are set before connect because HttpURLConnection rejects
            // these changes once connected.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            connectStartTime = System.currentTimeMillis();
            urlConnection.connect();
            reportMap.put("connect_time", String.valueOf(System.currentTimeMillis() - connectStartTime));
            downloadStartTime = System.currentTimeMillis();
            Logger2.verbose("ENQSDK", String.valueOf(downloadStartTime));

            //POST put sth
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            // getBytes uses the platform default charset.
            dos.write(content.getBytes());
            dos.flush();
            dos.close();
            int filesize = urlConnection.getContentLength();
            reportMap.put("dst_filesize", String.valueOf(filesize));
            reportMap.put("dst_location", urlConnection.getURL().toExternalForm());
            // The response code is read only after the body is written and closed, since the
            // request is complete only then.
            reportMap.put("dst_httpcode", String.valueOf(urlConnection.getResponseCode()));
            in = new BufferedInputStream(urlConnection.getInputStream());
            int readTotal = 0;
            int readCount;
            while (readTotal < resultData.length && (readCount = in.read(resultData, readTotal, resultData.length - readTotal)) > 0) {
                readTotal += readCount;
            }
            Logger2.verbose("ENQSDK", String.valueOf(readTotal));

            in.close();
            downloadEndTime = System.currentTimeMillis();
            reportMap.put("download_time", String.valueOf(downloadEndTime - downloadStartTime));
            // The host is resolved again after the read, and its host name rather than the numeric
            // address goes into server_addr.
            InetAddress ip = InetAddress.getByName(urlConnection.getURL().getHost());
            reportMap.put("server_addr", ip.getHostName());
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
            this.errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }

    @Override
    public boolean checkParamValid() {
        // Returns false at the first failing rule, with fields from earlier rules already
        // assigned. The "type" key must exist, but its value is not checked.
        if (null == requestParams) return false;
        if (!requestParams.containsKey("type")) return false;

        if (!requestParams.containsKey("method")
                || requestParams.get("method") == null
                || requestParams.get("method").length() < 2) {
            return false;
        } else {
            httpMethod = requestParams.get("method");
        }

        if (!requestParams.containsKey("md5")
                || requestParams.get("md5") == null
                || requestParams.get("md5").length() != 32) {
            return false;
        } else {
            md5 = requestParams.get("md5");
        }

        if (!requestParams.containsKey("url")
                || requestParams.get("url") == null
                || requestParams.get("url").length() < 1
                || !(requestParams.get("url").toLowerCase().startsWith("http://") || requestParams.get("url").toLowerCase().startsWith("https://"))) {
            return false;
        } else {
            url = requestParams.get("url"); //请求URL
        }

        try {
            // A missing key gives parseInt(null), which throws NumberFormatException and returns
            // false. Each bound is checked alone here; start greater than end is caught later by
            // executeTask.
            int startRange = Integer.parseInt(requestParams.get("rangeStart"));
            if (startRange > 1000000 || startRange < 0) {
                return false;
            } else {
                rangeStart = startRange;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            int endRange = Integer.parseInt(requestParams.get("rangeEnd"));
            if (endRange > 1000000 || endRange < 0) {
                return false;
            } else {
                rangeEnd = endRange;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Only the key must exist; its value is passed unchecked to parseJsonToMap.
        if (!requestParams.containsKey("headInfo")) {
            return false;
        } else {
            headInfo = requestParams.get("headInfo"); //请求headers
        }
        // These defaults apply only when the key is absent, so a key present with a null value
        // leaves the field null.
        if (!requestParams.containsKey("extraInfo")) {
            requestParams.put("extraInfo", "");
        }
        extraInfo = requestParams.get("extraInfo"); //请求extraInfo

        if (!requestParams.containsKey("srcFileTotal")) {
            requestParams.put("srcFileTotal", "");
        }
        srcFileTotal = requestParams.get("srcFileTotal");
        if (!requestParams.containsKey("srcNwsInfo")) {
            requestParams.put("srcNwsInfo", "");
        }
        srcNwsInfo = requestParams.get("srcNwsInfo");

        // A null value is also replaced here, because executeTask calls split on sensitiveInfo.
        if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
        }
        sensitiveInfo = requestParams.get("sensitiveInfo");

        return true;
    }

    @Override
    public void executeTask() {
        // Per-run values are reset below so a second run of the same object does not report
        // results from the first.
        long startTimeStamp = System.currentTimeMillis();
        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", this.taskId, this.requestParams.toString(), startTimeStamp));
        try {
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("server_addr", ""); //目的端地址
            reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);//本地DNS
            reportMap.put("domain_url", this.url); //远端测试连接
            reportMap.put("file_range", String.format(Locale.getDefault(), "%d-%d", rangeStart, rangeEnd));
            reportMap.put("method", this.httpMethod);

            reportMap.put("src_md5", this.md5);
            reportMap.put("src_filesize", String.valueOf(rangeEnd - rangeStart + 1));
            reportMap.put("src_filetotal", this.srcFileTotal);
            reportMap.put("src_nwsinfo", this.srcNwsInfo);

            reportMap.put("dst_md5", "");
            reportMap.put("dst_filesize", "");
            reportMap.put("dst_location", "");
            reportMap.put("dst_filetotal", "");
            reportMap.put("dst_nwsinfo", "");
            // collectInfo output is merged after the dst fields and before the timing and
            // client_addr resets, so those later puts win for any shared key.
            reportMap.putAll(InfoCollector.collectInfo(sensitiveInfo.split(",")));
            reportMap.put("dns_resolve_time", "");
            reportMap.put("connect_time", "");
            reportMap.put("download_time", "");
            reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
            //检查是否需要终止任务
            if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", type));
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }

            //进行域名白名单检验
            if (!LocalTaskManager.getInstance().getCloudConfig().isInWhitelist(new URL(url).getHost())) {
                Logger2.error("ENQSDK", String.format("Taskid=%d Failed: checkDetectValidByWhiteList false", this.taskId));
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getKey();
                return;
            }

            // Allows spans of 0 to 999999, that is 1 to 1000000 bytes; 10..5 gives -5 and
            // 0..1000000 gives 1000000, and both fail.
            if (rangeEnd - rangeStart < 0 || rangeEnd - rangeStart > 999999) {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: response range error", this.taskId));
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                return;
            }
            HashMap<String, String> headersMap = parseJsonToMap(this.headInfo);
            // "-1" stays for any code other than 206, such as a full 200 response, and also when a
            // helper failed before storing a code, leaving "".
            String dst_md5 = "-1";
            if (httpMethod.compareToIgnoreCase("get") == 0) {
                byte[] data = downloadRange(url, rangeStart, rangeEnd, headersMap);
                if (reportMap.get("dst_httpcode").compareToIgnoreCase("206") == 0) {
                    dst_md5 = EventIdUtil.md5Hex(data);
                }
            } else if (httpMethod.compareToIgnoreCase("post") == 0) {
                byte[] data = postRange(url, rangeStart, rangeEnd, headersMap, extraInfo);
                if (reportMap.get("dst_httpcode").compareToIgnoreCase("206") == 0) {
                    dst_md5 = EventIdUtil.md5Hex(data);
                }
            } else {
                Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: unsupport method", this.taskId));
                this.status = TaskStatus.FAILED.getKey();
                this.errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                return;
            }
            reportMap.put("dst_md5", dst_md5);

            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            // Status becomes DONE even when a helper caught an exception and set errorCode; that
            // error shows only through event_code.
            this.status = TaskStatus.DONE.getKey();

        } catch (Exception e) {
            // Anything thrown outside the helpers, such as a null from the config lookups or a bad
            // url, lands here.
            this.status = TaskStatus.FAILED.getKey();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", this.taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End! ", this.taskId));
            // The finally block also runs on the early returns above, so event_code and
            // event_total_time are set for every outcome.
            long stopTimeStamp = System.currentTimeMillis();
            reportMap.put("event_code", String.valueOf(this.errorCode));
            reportMap.put("event_total_time", String.valueOf(stopTimeStamp - startTimeStamp));
        }
    }
}

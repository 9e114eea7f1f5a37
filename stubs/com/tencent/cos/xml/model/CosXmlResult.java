// Stand-in for the unserved Tencent COS XML SDK (com.tencent.cos.xml): only the members this app calls.
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.http.g;

import java.util.List;
import java.util.Map;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public Map<String, List<String>> headers;
    /** The url of the object the request concerned. */
    public String accessUrl;

    /** Keeps the status and headers of the response; a status outside 2xx is a service error. */
    public void parseResponseBody(g response) throws CosXmlServiceException, CosXmlClientException {
        if (response == null) {
            throw new CosXmlClientException("no response");
        }
        httpCode = response.code();
        httpMessage = response.message();
        headers = response.headers();
        if (httpCode < 200 || httpCode >= 300) {
            throw new CosXmlServiceException("HTTP " + httpCode + " " + httpMessage);
        }
    }

    public String printResult() {
        return httpCode + "|" + httpMessage;
    }
}

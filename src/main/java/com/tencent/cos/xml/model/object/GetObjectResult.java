/*
 * Holds the result of downloading an object; it adds no fields, and both response parsing and
 * printing pass straight to the CosXmlResult versions without changing anything.
 */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.http.g;

/**
 * 下载文件的返回结果。
 */
public class GetObjectResult extends CosXmlResult {

    @Override
    public void parseResponseBody(g response)
            throws CosXmlServiceException, CosXmlClientException {
        super.parseResponseBody(response);
    }

    @Override
    public String printResult() {
        return super.printResult();
    }
}

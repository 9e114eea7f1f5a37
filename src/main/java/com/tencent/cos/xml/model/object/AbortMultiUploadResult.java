/*
 * Holds the result of aborting a multipart upload; it adds no fields, and its response parsing
 * passes straight to the CosXmlResult parser.
 */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.http.g;

/**
 * 停止分片上传的返回结果。
 */
public final class AbortMultiUploadResult extends CosXmlResult {

    @Override
    public void parseResponseBody(g response)
            throws CosXmlClientException, CosXmlServiceException {
        super.parseResponseBody(response);
    }

}

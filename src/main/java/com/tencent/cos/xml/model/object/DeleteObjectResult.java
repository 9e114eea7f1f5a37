/*
 * Holds the result of deleting an object; it adds no fields, and its response parsing passes
 * straight to the CosXmlResult parser.
 */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.http.g;

/**
 * 删除文件的返回结果。
 */
public final class DeleteObjectResult extends CosXmlResult {

    @Override
    public void parseResponseBody(g response)
            throws CosXmlServiceException, CosXmlClientException {
        super.parseResponseBody(response);
    }


}

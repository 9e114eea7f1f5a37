// Stand-in for the unserved Tencent COS XML SDK (com.tencent.cos.xml): only the members this app calls.
package com.tencent.cos.xml.model.tag;

public class UrlUploadPolicy {
    public enum Type {
        RANGE, ENTIRETY, NOTSUPPORT
    }

    private final Type type;
    private final long fileLength;

    public UrlUploadPolicy(Type type, long fileLength) {
        this.type = type;
        this.fileLength = fileLength;
    }

    public Type getUploadType() {
        return type;
    }

    public long getFileLength() {
        return fileLength;
    }
}

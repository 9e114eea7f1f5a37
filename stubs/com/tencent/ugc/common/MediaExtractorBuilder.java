// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls.
// isContentUri(path) tells whether path is a content:// URI (which must be opened through a Context) rather than a file path.
package com.tencent.ugc.common;

public class MediaExtractorBuilder {
    private static final String CONTENT_SCHEME = "content://";

    public static boolean isContentUri(String path) {
        return path != null && path.regionMatches(true, 0, CONTENT_SCHEME, 0, CONTENT_SCHEME.length());
    }
}

package com.tencent.gamehelper.netscene;

/**
 * Title and image of a link added to a moment; same request as {@link UrlInfoScene}.
 */
public class GetLinkInfoScene extends UrlInfoScene {

    public GetLinkInfoScene(String url) {
        super(url);
    }
}

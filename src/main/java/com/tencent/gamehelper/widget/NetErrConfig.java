/*
 * Holds net error page settings for ExceptionLayout.setConfig: an image URL, a tip, the retry
 * button's visibility and a retry callback, set through the constructor or the nested Builder.
 * Builder fields default to null and false, so an unset visibility hides the retry button once the
 * config is applied.
 */
package com.tencent.gamehelper.widget;

import com.tencent.gamehelper.widget.ExceptionLayout.IOperation;

/**
 * <br> ================================================
 * <br> 网络错误配置
 * <br> ================================================
 */
public class NetErrConfig extends ExceptionLayout.ViewConfig {
    public String imgUrl;
    public String errTip;
    public boolean retryBtnVisible;
    public IOperation netOperation;

    public NetErrConfig(String imgUrl, String errTip, boolean retryBtnVisible, IOperation netOperation) {
        this.imgUrl = imgUrl;
        this.errTip = errTip;
        this.retryBtnVisible = retryBtnVisible;
        this.netOperation = netOperation;
    }

    /**
     * Returns a new instance with the same field values and leaves this one unchanged.
     */
    public NetErrConfig build() {

        return new NetErrConfig(imgUrl, errTip, retryBtnVisible, netOperation);
    }

    /**
     * Each setter returns the builder for chaining, and build can be called repeatedly, giving a
     * new config each time.
     */
    public static class Builder {
        private String errTip;
        private String imgUrl;
        private boolean retryBtnVisible;
        private IOperation netOperation;

        public Builder setRetryBtnOperation(IOperation netOperation) {
            this.netOperation = netOperation;
            return this;
        }

        public Builder setRetryBtnVisible(boolean retryBtnVisible) {
            this.retryBtnVisible = retryBtnVisible;
            return this;
        }

        public Builder setErrImageUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setErrTip(String errTip) {
            this.errTip = errTip;
            return this;
        }

        public NetErrConfig build() {
            return new NetErrConfig(imgUrl, errTip, retryBtnVisible, netOperation);
        }
    }
}

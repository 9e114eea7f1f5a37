/*
 * Holds empty page settings for ExceptionLayout.setConfig, mirroring NetErrConfig: an image URL, a
 * tip, the retry button's visibility and a retry callback, built directly or through the nested
 * Builder.
 */
package com.tencent.gamehelper.widget;

import com.tencent.gamehelper.widget.ExceptionLayout.IOperation;

/**
 * <br> ================================================
 * <br> 空数据配置
 * <br> ================================================
 */
public class NothingConfig extends ExceptionLayout.ViewConfig {
    public String imgUrl;
    public String errTip;
    public boolean retryBtnVisible;
    public IOperation nothingOperation;

    /**
     * The callback parameter, though named netOperation, is stored in nothingOperation.
     */
    public NothingConfig(String imgUrl, String errTip, boolean retryBtnVisible, IOperation netOperation) {
        this.imgUrl = imgUrl;
        this.errTip = errTip;
        this.retryBtnVisible = retryBtnVisible;
        this.nothingOperation = netOperation;
    }

    public static class Builder {
        private String errTip;
        private String imgUrl;
        private boolean retryBtnVisible;
        private IOperation nothingOperation;

        public Builder setRetryBtnOperation(IOperation netOperation) {
            this.nothingOperation = netOperation;
            return this;
        }

        public Builder setRetryBtnVisible(boolean retryBtnVisible) {
            this.retryBtnVisible = retryBtnVisible;
            return this;
        }

        public Builder setNothingImageUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setNothingTip(String errTip) {
            this.errTip = errTip;
            return this;
        }

        /**
         * Unset builder values pass as null and false, so setConfig keeps the current tip and
         * callback but hides the retry button.
         */
        public NothingConfig build() {

            return new NothingConfig(imgUrl, errTip, retryBtnVisible, nothingOperation);
        }
    }
}

/*
 * Describes one selectable option as a small Wire protobuf message: a required byte-string
 * content, an optional float odds and an optional byte-string url. The Builder collects the
 * values, build() enforces that content is set, and the private constructor copies them into final
 * fields. equals and hashCode both cover the same three fields.
 */
package com.tencent.protocol.tga.predict;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class OptionInfo extends Message {

    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    /**
     * odds is compared with Float.equals, so NaN equals NaN but 0.0f and -0.0f differ. A null odds
     * equals only another null odds.
     */
    public static final Float DEFAULT_ODDS = 0F;
    public static final ByteString DEFAULT_URL = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString content;

    @ProtoField(tag = 2, type = Datatype.FLOAT)
    public final Float odds;

    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString url;

    public OptionInfo(ByteString content, Float odds, ByteString url) {
        this.content = content;
        this.odds = odds;
        this.url = url;
    }

    private OptionInfo(Builder builder) {
        this(builder.content, builder.odds, builder.url);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OptionInfo)) return false;
        OptionInfo o = (OptionInfo) other;
        return equals(content, o.content)
                && equals(odds, o.odds)
                && equals(url, o.url);
    }

    @Override
    public int hashCode() {
        // With content, odds and url hashing to a, b and c, the result is a*1369 + b*37 + c. If
        // all three are null the result is 0, which is recomputed every call because 0 marks an
        // empty cache.
        int result = hashCode;
        if (result == 0) {
            result = content != null ? content.hashCode() : 0;
            result = result * 37 + (odds != null ? odds.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OptionInfo> {

        public ByteString content;
        public Float odds;
        public ByteString url;

        public Builder() {
        }

        /**
         * A null source message leaves every field null, so a later build() fails on the required
         * content.
         */
        public Builder(OptionInfo message) {
            super(message);
            if (message == null) return;
            this.content = message.content;
            this.odds = message.odds;
            this.url = message.url;
        }

        public Builder content(ByteString content) {
            this.content = content;
            return this;
        }

        public Builder odds(Float odds) {
            this.odds = odds;
            return this;
        }

        public Builder url(ByteString url) {
            this.url = url;
            return this;
        }

        @Override
        public OptionInfo build() {
            checkRequiredFields();
            return new OptionInfo(this);
        }
    }
}

/*
 * Wire protobuf message carrying one repeated bytes field, body, at tag 1. The Builder gathers a
 * list and build hands it to the constructor, which stores an immutable copy, so a built message
 * does not change when the builder's list does. equals and hashCode depend on body alone.
 */
package com.tencent.protocol.tga.expressmsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class PushNotify extends Message {
    public static final List<ByteString> DEFAULT_BODY = Collections.emptyList();
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.BYTES)
    public final List<ByteString> body;

    public static final class Builder extends com.squareup.wire.Message.Builder<PushNotify> {
        public List<ByteString> body;

        public Builder() {
        }

        public Builder(PushNotify message) {
            super(message);
            if (message != null) {
                this.body = Message.copyOf(message.body);
            }
        }

        public Builder body(List<ByteString> body) {
            // Rejects a list that holds null elements when it is set, rather than later at build
            // time.
            this.body = Message.Builder.checkForNulls(body);
            return this;
        }

        public PushNotify build() {
            return new PushNotify(this);
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof PushNotify ? equals(this.body, ((PushNotify) other).body) : false;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // null body hashes to 1.
        i = this.body != null ? this.body.hashCode() : 1;
        this.hashCode = i;
        return i;
    }

    public PushNotify(List<ByteString> body) {
        this.body = Message.immutableCopyOf(body);
    }

    private PushNotify(Builder builder) {
        this(builder.body);
        setBuilder(builder);
    }
}

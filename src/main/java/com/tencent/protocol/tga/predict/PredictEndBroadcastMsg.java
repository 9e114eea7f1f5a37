/*
 * Signals the end of a prediction with a single required byte-string id, as a Wire protobuf
 * message built through its Builder. build() rejects a builder whose id is null. equals compares
 * ids, and hashCode is the id's own hash.
 */
package com.tencent.protocol.tga.predict;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PredictEndBroadcastMsg extends Message {

    public static final ByteString DEFAULT_ID = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString id;

    public PredictEndBroadcastMsg(ByteString id) {
        this.id = id;
    }

    private PredictEndBroadcastMsg(Builder builder) {
        this(builder.id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PredictEndBroadcastMsg)) return false;
        PredictEndBroadcastMsg o = (PredictEndBroadcastMsg) other;
        return equals(id, o.id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With one field, the result is simply the id's hash, with no 37 multiplier. A null id
            // gives 0, which is recomputed on every call because 0 marks an empty cache.
            result = id != null ? id.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PredictEndBroadcastMsg> {

        public ByteString id;

        public Builder() {
        }

        /**
         * Copying from a null message leaves id null, so build() on that builder fails the
         * required check.
         */
        public Builder(PredictEndBroadcastMsg message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
        }

        public Builder id(ByteString id) {
            this.id = id;
            return this;
        }

        @Override
        public PredictEndBroadcastMsg build() {
            checkRequiredFields();
            return new PredictEndBroadcastMsg(this);
        }
    }
}

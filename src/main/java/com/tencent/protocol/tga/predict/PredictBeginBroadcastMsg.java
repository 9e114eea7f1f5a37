/*
 * Carries the opening broadcast of a prediction as a Wire protobuf message. It has five required
 * fields (id, topic, an unsigned type, base_url and end_desc) and a repeated list of OptionInfo
 * entries. Values go through the Builder, whose build() checks the required fields before the
 * private constructor stores them. The option list is copied into an unmodifiable list at
 * construction, so it cannot change after the message is built. equals and hashCode cover the same
 * six fields, and nested options are compared by OptionInfo's own equals.
 */
package com.tencent.protocol.tga.predict;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class PredictBeginBroadcastMsg extends Message {

    public static final ByteString DEFAULT_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TOPIC = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_BASE_URL = ByteString.EMPTY;
    /**
     * A repeated field is never REQUIRED, so a message with zero options still passes build().
     */
    public static final List<OptionInfo> DEFAULT_OPTION_LIST = Collections.emptyList();
    public static final ByteString DEFAULT_END_DESC = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString id;

    @ProtoField(tag = 2, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString topic;

    /**
     * type is UINT32 held in a signed Integer, so values above 2147483647 read as negative.
     */
    @ProtoField(tag = 3, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 4, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString base_url;

    @ProtoField(tag = 5, messageType = OptionInfo.class, label = Label.REPEATED)
    public final List<OptionInfo> option_list;

    @ProtoField(tag = 6, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString end_desc;

    public PredictBeginBroadcastMsg(ByteString id, ByteString topic, Integer type, ByteString base_url, List<OptionInfo> option_list, ByteString end_desc) {
        this.id = id;
        this.topic = topic;
        this.type = type;
        this.base_url = base_url;
        // immutableCopyOf takes a snapshot of the caller's list. Later edits to that list,
        // including the Builder's own, do not reach this message.
        this.option_list = immutableCopyOf(option_list);
        this.end_desc = end_desc;
    }

    private PredictBeginBroadcastMsg(Builder builder) {
        this(builder.id, builder.topic, builder.type, builder.base_url, builder.option_list, builder.end_desc);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PredictBeginBroadcastMsg)) return false;
        PredictBeginBroadcastMsg o = (PredictBeginBroadcastMsg) other;
        return equals(id, o.id)
                && equals(topic, o.topic)
                && equals(type, o.type)
                && equals(base_url, o.base_url)
                && equals(option_list, o.option_list)
                && equals(end_desc, o.end_desc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (topic != null ? topic.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (base_url != null ? base_url.hashCode() : 0);
            // A null option_list adds 1 rather than 0. An empty list's hashCode is also 1, so null
            // and empty lists contribute the same value.
            result = result * 37 + (option_list != null ? option_list.hashCode() : 1);
            result = result * 37 + (end_desc != null ? end_desc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PredictBeginBroadcastMsg> {

        public ByteString id;
        public ByteString topic;
        public Integer type;
        public ByteString base_url;
        public List<OptionInfo> option_list;
        public ByteString end_desc;

        public Builder() {
        }

        public Builder(PredictBeginBroadcastMsg message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.topic = message.topic;
            this.type = message.type;
            this.base_url = message.base_url;
            // copyOf gives the builder its own list, so adding options while editing does not
            // touch the source message's list.
            this.option_list = copyOf(message.option_list);
            this.end_desc = message.end_desc;
        }

        public Builder id(ByteString id) {
            this.id = id;
            return this;
        }

        public Builder topic(ByteString topic) {
            this.topic = topic;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder base_url(ByteString base_url) {
            this.base_url = base_url;
            return this;
        }

        public Builder option_list(List<OptionInfo> option_list) {
            // checkForNulls rejects a list holding a null element at set time rather than at
            // build().
            this.option_list = checkForNulls(option_list);
            return this;
        }

        public Builder end_desc(ByteString end_desc) {
            this.end_desc = end_desc;
            return this;
        }

        @Override
        public PredictBeginBroadcastMsg build() {
            // A missing option_list does not fail this check, because the field is REPEATED, not
            // REQUIRED.
            checkRequiredFields();
            return new PredictBeginBroadcastMsg(this);
        }
    }
}

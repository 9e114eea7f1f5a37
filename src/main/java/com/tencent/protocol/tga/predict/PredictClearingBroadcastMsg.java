/*
 * Reports how a prediction was settled as a Wire protobuf message. It has required id, topic,
 * unsigned type and refund values, plus an optional nested OptionInfo answer. The Builder gathers
 * the fields, and build() checks the required ones before the private constructor stores them.
 * equals and hashCode both include the nested answer and delegate to OptionInfo's own equals and
 * cached hashCode, so two settlements match only when their answers match field by field.
 */
package com.tencent.protocol.tga.predict;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PredictClearingBroadcastMsg extends Message {

    public static final ByteString DEFAULT_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TOPIC = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = 0;
    /**
     * refund and type are UINT32 held in a signed Integer, so a wire value of 4294967295 reads as
     * -1.
     */
    public static final Integer DEFAULT_REFUND = 0;

    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString id;

    @ProtoField(tag = 2, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString topic;

    @ProtoField(tag = 3, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer type;

    /**
     * The ProtoField gives no datatype, so the declared OptionInfo type makes this an embedded
     * message. Without a REQUIRED label it may be null, and build() does not check it.
     */
    @ProtoField(tag = 4)
    public final OptionInfo answer;

    @ProtoField(tag = 5, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer refund;

    public PredictClearingBroadcastMsg(ByteString id, ByteString topic, Integer type, OptionInfo answer, Integer refund) {
        this.id = id;
        this.topic = topic;
        this.type = type;
        this.answer = answer;
        this.refund = refund;
    }

    private PredictClearingBroadcastMsg(Builder builder) {
        this(builder.id, builder.topic, builder.type, builder.answer, builder.refund);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PredictClearingBroadcastMsg)) return false;
        PredictClearingBroadcastMsg o = (PredictClearingBroadcastMsg) other;
        return equals(id, o.id)
                && equals(topic, o.topic)
                && equals(type, o.type)
                && equals(answer, o.answer)
                && equals(refund, o.refund);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (topic != null ? topic.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // A present answer contributes the hash OptionInfo computes and caches itself. A null
            // answer contributes 0.
            result = result * 37 + (answer != null ? answer.hashCode() : 0);
            result = result * 37 + (refund != null ? refund.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PredictClearingBroadcastMsg> {

        public ByteString id;
        public ByteString topic;
        public Integer type;
        public OptionInfo answer;
        public Integer refund;

        public Builder() {
        }

        public Builder(PredictClearingBroadcastMsg message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.topic = message.topic;
            this.type = message.type;
            // The nested answer is shared by reference, not copied. This works because an
            // OptionInfo's fields are final and cannot change after construction.
            this.answer = message.answer;
            this.refund = message.refund;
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

        public Builder answer(OptionInfo answer) {
            this.answer = answer;
            return this;
        }

        public Builder refund(Integer refund) {
            this.refund = refund;
            return this;
        }

        @Override
        public PredictClearingBroadcastMsg build() {
            checkRequiredFields();
            return new PredictClearingBroadcastMsg(this);
        }
    }
}

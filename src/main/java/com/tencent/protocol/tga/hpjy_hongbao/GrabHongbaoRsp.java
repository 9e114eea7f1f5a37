/*
 * Holds an immutable Wire protobuf response message with six fields. result is a required uint32
 * and err_msg an optional byte string. grabbed_flag and critical_level are uint32, amount is a
 * uint64, and continue_time is a signed int32. The nested Builder collects values, and build()
 * requires result to be set before passing the builder to the private constructor. equals compares
 * every field null-safely, and hashCode combines them in tag order into a cached 37-based hash.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GrabHongbaoRsp extends Message {

    /**
     * DEFAULT_AMOUNT is a Long to match the uint64 field. The constructors never apply any of
     * these defaults, so unset fields stay null.
     */
    public static final Integer DEFAULT_RESULT = 0;
    public static final ByteString DEFAULT_ERR_MSG = ByteString.EMPTY;
    public static final Integer DEFAULT_GRABBED_FLAG = 0;
    public static final Integer DEFAULT_CRITICAL_LEVEL = 0;
    public static final Long DEFAULT_AMOUNT = 0L;
    public static final Integer DEFAULT_CONTINUE_TIME = 0;

    /**
     * The only required field, so build() fails while result is null.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.UINT32)
    public final Integer result;

    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString err_msg;

    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer grabbed_flag;

    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer critical_level;

    /**
     * This uint64 is held in a Java Long, so wire values above 9223372036854775807 read as
     * negative.
     */
    @ProtoField(tag = 5, type = Datatype.UINT64)
    public final Long amount;

    /**
     * Unlike the uint32 fields above, this is a signed INT32, so a negative value here is a real
     * value and not a wrapped unsigned one.
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer continue_time;

    /**
     * Reached only from build(), after result has been checked. setBuilder keeps the builder's
     * unknown fields on the message.
     */
    private GrabHongbaoRsp(Builder builder) {
        this(builder.result, builder.err_msg, builder.grabbed_flag, builder.critical_level, builder.amount, builder.continue_time);
        setBuilder(builder);
    }

    /**
     * Accepts a null result and stores every argument unchanged; only build() enforces the
     * required field.
     */
    public GrabHongbaoRsp(Integer result, ByteString err_msg, Integer grabbed_flag, Integer critical_level, Long amount, Integer continue_time) {
        this.result = result;
        this.err_msg = err_msg;
        this.grabbed_flag = grabbed_flag;
        this.critical_level = critical_level;
        this.amount = amount;
        this.continue_time = continue_time;
    }

    /**
     * Fields are compared with the base class's null-safe equals, so two nulls match, and unknown
     * fields are ignored.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GrabHongbaoRsp)) {
            return false;
        }
        GrabHongbaoRsp o = (GrabHongbaoRsp) obj;
        return equals(this.result, o.result) && equals(this.err_msg, o.err_msg) && equals(this.grabbed_flag, o.grabbed_flag) && equals(this.critical_level, o.critical_level) && equals(this.amount, o.amount) && equals(this.continue_time, o.continue_time);
    }

    /**
     * Folds h = h*37 + fieldHash in tag order, with null fields as 0, and caches the result using
     * 0 as "not yet computed". amount goes through Long.hashCode, which XORs its high and low 32
     * bits.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashA;
            int lastHash = 0;
            // Example: with only result = 1 set, the hash is 1*37^5 = 69343957, because five more
            // fields follow it.
            int hashB = (this.result != null ? this.result.hashCode() : 0) * 37;
            if (this.err_msg != null) {
                hashA = this.err_msg.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.grabbed_flag != null) {
                hashB = this.grabbed_flag.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.critical_level != null) {
                hashA = this.critical_level.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.amount != null) {
                hashB = this.amount.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.continue_time != null) {
                lastHash = this.continue_time.hashCode();
            }
            // continue_time is added last with no multiply, so a message with only continue_time =
            // -3 set hashes to -3.
            hashCode = hashB + lastHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<GrabHongbaoRsp> {

        public Integer result;
        public ByteString err_msg;
        public Integer grabbed_flag;
        public Integer critical_level;
        public Long amount;
        public Integer continue_time;

        public Builder() {
        }

        /**
         * Copies field references from message, and super(message) also copies its unknown fields.
         * A null message gives an empty builder.
         */
        public Builder(GrabHongbaoRsp message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.err_msg = message.err_msg;
                this.grabbed_flag = message.grabbed_flag;
                this.critical_level = message.critical_level;
                this.amount = message.amount;
                this.continue_time = message.continue_time;
            }
        }

        /**
         * Setters overwrite one field and return this for chaining; passing null to result makes
         * build() fail.
         */
        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder err_msg(ByteString err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder grabbed_flag(Integer grabbed_flag) {
            this.grabbed_flag = grabbed_flag;
            return this;
        }

        public Builder critical_level(Integer critical_level) {
            this.critical_level = critical_level;
            return this;
        }

        public Builder amount(Long amount) {
            this.amount = amount;
            return this;
        }

        public Builder continue_time(Integer continue_time) {
            this.continue_time = continue_time;
            return this;
        }

        /**
         * checkRequiredFields throws IllegalStateException if result is null, so every response
         * from build() carries a result.
         */
        public GrabHongbaoRsp build() {
            checkRequiredFields();
            return new GrabHongbaoRsp(this);
        }
    }
}

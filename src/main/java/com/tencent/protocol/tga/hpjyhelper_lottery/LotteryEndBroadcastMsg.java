/*
 * Defines the immutable Wire protobuf message that reports the end of a lottery. It carries a
 * required lottery id, an optional display time and lottery type, and a repeated list of
 * LotteryResult entries, each naming a gift and its winning UserInfo entries. Instances come
 * either from the public constructor or from Builder, whose build() checks required fields before
 * handing itself to the private constructor. equals compares all four fields, and hashCode folds
 * them together with a factor of 37, caching the result in the hashCode field inherited from
 * Message.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class LotteryEndBroadcastMsg extends Message {

    /**
     * Protobuf default values for the four fields. The constructor doesn't substitute them, so a
     * scalar field left unset in the builder stays null on the message.
     */
    public static final ByteString DEFAULT_LOTTERY_ID = ByteString.EMPTY;
    public static final Integer DEFAULT_SHOWTIME = 0;
    public static final List<LotteryResult> DEFAULT_LOTTERY_RESULT = Collections.emptyList();
    public static final Integer DEFAULT_LOTTERY_TYPE = 0;

    /**
     * 抽奖ID
     */
    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString lottery_id;

    /**
     * 显示时间
     */
    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer showtime;

    /**
     * 中奖结果
     */
    @ProtoField(tag = 3, messageType = LotteryResult.class, label = Label.REPEATED)
    public final List<LotteryResult> lottery_result;

    /**
     * 抽奖类型
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer lottery_type;

    public LotteryEndBroadcastMsg(ByteString lottery_id, Integer showtime, List<LotteryResult> lottery_result, Integer lottery_type) {
        this.lottery_id = lottery_id;
        this.showtime = showtime;
        // Only the list goes through immutableCopyOf; the other three values are stored exactly as
        // passed.
        this.lottery_result = immutableCopyOf(lottery_result);
        this.lottery_type = lottery_type;
    }

    private LotteryEndBroadcastMsg(Builder builder) {
        this(builder.lottery_id, builder.showtime, builder.lottery_result, builder.lottery_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LotteryEndBroadcastMsg)) return false;
        LotteryEndBroadcastMsg o = (LotteryEndBroadcastMsg) other;
        return equals(lottery_id, o.lottery_id)
                && equals(showtime, o.showtime)
                && equals(lottery_result, o.lottery_result)
                && equals(lottery_type, o.lottery_type);
    }

    /**
     * A null list contributes 1 instead of 0, so with every field null the hash is
     * ((0*37+0)*37+1)*37+0 = 37. A cached value of 0 is treated as not yet computed.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = lottery_id != null ? lottery_id.hashCode() : 0;
            result = result * 37 + (showtime != null ? showtime.hashCode() : 0);
            result = result * 37 + (lottery_result != null ? lottery_result.hashCode() : 1);
            result = result * 37 + (lottery_type != null ? lottery_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LotteryEndBroadcastMsg> {

        public ByteString lottery_id;
        public Integer showtime;
        public List<LotteryResult> lottery_result;
        public Integer lottery_type;

        public Builder() {
        }

        public Builder(LotteryEndBroadcastMsg message) {
            super(message);
            // A null message leaves every field here null, the same as the no-argument
            // constructor.
            if (message == null) return;
            this.lottery_id = message.lottery_id;
            this.showtime = message.showtime;
            // The scalar values are shared by reference, while the list goes through copyOf.
            this.lottery_result = copyOf(message.lottery_result);
            this.lottery_type = message.lottery_type;
        }

        /**
         * 抽奖ID
         */
        public Builder lottery_id(ByteString lottery_id) {
            this.lottery_id = lottery_id;
            return this;
        }

        /**
         * 中奖结果
         */
        public Builder lottery_result(List<LotteryResult> lottery_result) {
            // Unlike the other setters, this one passes the list through checkForNulls before
            // storing it.
            this.lottery_result = checkForNulls(lottery_result);
            return this;
        }

        /**
         * 抽奖类型
         */
        public Builder lottery_type(Integer lottery_type) {
            this.lottery_type = lottery_type;
            return this;
        }

        /**
         * 显示时间
         */
        public Builder showtime(Integer showtime) {
            this.showtime = showtime;
            return this;
        }


        @Override
        public LotteryEndBroadcastMsg build() {
            // lottery_id is the only field labeled REQUIRED, so it is the one checkRequiredFields
            // has to find set before the private constructor runs.
            checkRequiredFields();
            return new LotteryEndBroadcastMsg(this);
        }
    }
}

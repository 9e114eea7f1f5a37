/*
 * Carries one express message as a Wire protobuf message: a uint32 business type code, an optional
 * title, a required content payload, a required sequence number and an optional room id. Instances
 * are immutable and are made either directly through the public constructor, which does no checks,
 * or through Builder. Builder.build first checks the required fields and then hands itself to the
 * private constructor. equals and hashCode compare all five fields, and the hash is cached in the
 * base class after the first computation.
 */
package com.tencent.protocol.tga.expressmsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ExpressMsg
        extends Message
{
    /**
     * 业务类型
     */
    @ProtoField(label=Message.Label.REQUIRED, type=Message.Datatype.UINT32, tag=1)
    public final Integer business_type;
    /**
     * Tag 2 has no REQUIRED label, so build() accepts a message without a title.
     */
    @ProtoField(type=Message.Datatype.BYTES, tag=2)
    public final ByteString title;
    /**
     * 消息内容(process_msg_xxx要封装的内容)
     */
    @ProtoField(label=Message.Label.REQUIRED, type=Message.Datatype.BYTES, tag=3)
    public final ByteString content;
    /**
     * 生成消息序列号(请求方要填写，收到消息response时票，需要填写相同seq)
     */
    @ProtoField(label=Message.Label.REQUIRED, type=Message.Datatype.UINT32, tag=4)
    public final Integer msg_seq;
    /**
     * 房间id 唯一字符串
     */
    @ProtoField(type=Message.Datatype.BYTES, tag=5)
    public final ByteString roomid;
    /**
     * Zero matches no BusinessType constant, whose numbers start at 1.
     */
    public static final Integer DEFAULT_BUSINESS_TYPE = Integer.valueOf(0);
    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    public static final Integer DEFAULT_MSG_SEQ = Integer.valueOf(0);
    public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;

    public ExpressMsg(Integer business_type, ByteString title, ByteString content, Integer msg_seq, ByteString roomid)
    {
        this.business_type = business_type;
        this.title = title;
        this.content = content;
        this.msg_seq = msg_seq;
        this.roomid = roomid;
    }

    private ExpressMsg(Builder builder)
    {
        // Copies the builder's five values, null or not, into the final fields.
        this(builder.business_type, builder.title, builder.content, builder.msg_seq, builder.roomid);
        // Passes the builder to the Message base class so that state kept there is carried into
        // the new message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExpressMsg)) {
            return false;
        }
        ExpressMsg o = (ExpressMsg)obj;
        // Uses the static Message.equals helper for each field, so two nulls compare equal and a
        // null never throws.
        return (equals(this.business_type, o.business_type)) && (equals(this.title, o.title)) && (equals(this.content, o.content)) && (equals(this.msg_seq, o.msg_seq)) && (equals(this.roomid, o.roomid));
    }

    @Override
    public int hashCode()
    {
        // A cached value of 0 means "not yet computed". A message whose five fields are all null
        // hashes to 0 and is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0)
        {
            result = this.business_type != null ? this.business_type.hashCode() : 0;
            // Combines the fields in tag order with multiplier 37. For example, a business_type
            // hash of 1 with all other fields null gives 1*37^4 = 1874161.
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.msg_seq != null ? this.msg_seq.hashCode() : 0);
            result = result * 37 + (this.roomid != null ? this.roomid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<ExpressMsg>
    {
        /**
         * 业务类型
         */
        public Integer business_type;
        public ByteString title;
        /**
         * 消息内容(process_msg_xxx要封装的内容)
         */
        public ByteString content;
        /**
         * 生成消息序列号(请求方要填写，收到消息response时票，需要填写相同seq)
         */
        public Integer msg_seq;
        /**
         * 房间id 唯一字符串
         */
        public ByteString roomid;

        public Builder() {}

        /**
         * 业务类型
         */
        public Builder business_type(Integer business_type)
        {
            this.business_type = business_type;
            return this;
        }

        /**
         * 消息内容(process_msg_xxx要封装的内容)
         */
        public Builder content(ByteString content)
        {
            this.content = content;
            return this;
        }

        /**
         * 生成消息序列号(请求方要填写，收到消息response时票，需要填写相同seq)
         */
        public Builder msg_seq(Integer msg_seq)
        {
            this.msg_seq = msg_seq;
            return this;
        }

        /**
         * 房间id 唯一字符串
         */
        public Builder roomid(ByteString roomid)
        {
            this.roomid = roomid;
            return this;
        }

        public Builder title(ByteString title)
        {
            this.title = title;
            return this;
        }

        /**
         * Copies an existing message so that selected fields can be changed. A null message leaves
         * every field null.
         */
        public Builder(ExpressMsg message)
        {
            super(message);
            if (message == null) {
                return;
            }
            this.business_type = message.business_type;
            this.title = message.title;
            this.content = message.content;
            this.msg_seq = message.msg_seq;
            this.roomid = message.roomid;
        }

        @Override
        public ExpressMsg build()
        {
            // Fails when business_type, content or msg_seq is unset, because those tags are
            // labeled REQUIRED. The title and roomid are not checked.
            checkRequiredFields();
            return new ExpressMsg(this);
        }
    }
}

package com.tencent.protocol.tga.OperationMsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Operation message pushed to a room (notices and promotions shown in chat and as danmaku).
 * Tags follow the order the fields are read in; the service's own .proto is not at hand.
 */
public final class OperationMsg extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.UINT32)
    public final Integer msg_type;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString nick;
    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public final ByteString text_msg;
    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString color;
    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString full_srceen_color;
    @ProtoField(tag = 6, type = Message.Datatype.BYTES)
    public final ByteString face_url;
    @ProtoField(tag = 7, type = Message.Datatype.BYTES)
    public final ByteString baseplate_start;
    @ProtoField(tag = 8, type = Message.Datatype.BYTES)
    public final ByteString baseplate_end;
    @ProtoField(tag = 9, type = Message.Datatype.UINT32)
    public final Integer show_type;

    public OperationMsg(Integer msg_type, ByteString nick, ByteString text_msg, ByteString color, ByteString full_srceen_color, ByteString face_url, ByteString baseplate_start, ByteString baseplate_end, Integer show_type) {
        this.msg_type = msg_type;
        this.nick = nick;
        this.text_msg = text_msg;
        this.color = color;
        this.full_srceen_color = full_srceen_color;
        this.face_url = face_url;
        this.baseplate_start = baseplate_start;
        this.baseplate_end = baseplate_end;
        this.show_type = show_type;
    }

    private OperationMsg(Builder builder) {
        this(builder.msg_type, builder.nick, builder.text_msg, builder.color, builder.full_srceen_color, builder.face_url, builder.baseplate_start, builder.baseplate_end, builder.show_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OperationMsg)) return false;
        OperationMsg o = (OperationMsg) other;
        return equals(msg_type, o.msg_type)
                && equals(nick, o.nick)
                && equals(text_msg, o.text_msg)
                && equals(color, o.color)
                && equals(full_srceen_color, o.full_srceen_color)
                && equals(face_url, o.face_url)
                && equals(baseplate_start, o.baseplate_start)
                && equals(baseplate_end, o.baseplate_end)
                && equals(show_type, o.show_type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = msg_type != null ? msg_type.hashCode() : 0;
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (text_msg != null ? text_msg.hashCode() : 0);
            result = result * 37 + (color != null ? color.hashCode() : 0);
            result = result * 37 + (full_srceen_color != null ? full_srceen_color.hashCode() : 0);
            result = result * 37 + (face_url != null ? face_url.hashCode() : 0);
            result = result * 37 + (baseplate_start != null ? baseplate_start.hashCode() : 0);
            result = result * 37 + (baseplate_end != null ? baseplate_end.hashCode() : 0);
            result = result * 37 + (show_type != null ? show_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OperationMsg> {
        public Integer msg_type;
        public ByteString nick;
        public ByteString text_msg;
        public ByteString color;
        public ByteString full_srceen_color;
        public ByteString face_url;
        public ByteString baseplate_start;
        public ByteString baseplate_end;
        public Integer show_type;

        public Builder() {
        }

        public Builder(OperationMsg message) {
            super(message);
            if (message == null) return;
            this.msg_type = message.msg_type;
            this.nick = message.nick;
            this.text_msg = message.text_msg;
            this.color = message.color;
            this.full_srceen_color = message.full_srceen_color;
            this.face_url = message.face_url;
            this.baseplate_start = message.baseplate_start;
            this.baseplate_end = message.baseplate_end;
            this.show_type = message.show_type;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder nick(ByteString nick) {
            this.nick = nick;
            return this;
        }

        public Builder text_msg(ByteString text_msg) {
            this.text_msg = text_msg;
            return this;
        }

        public Builder color(ByteString color) {
            this.color = color;
            return this;
        }

        public Builder full_srceen_color(ByteString full_srceen_color) {
            this.full_srceen_color = full_srceen_color;
            return this;
        }

        public Builder face_url(ByteString face_url) {
            this.face_url = face_url;
            return this;
        }

        public Builder baseplate_start(ByteString baseplate_start) {
            this.baseplate_start = baseplate_start;
            return this;
        }

        public Builder baseplate_end(ByteString baseplate_end) {
            this.baseplate_end = baseplate_end;
            return this;
        }

        public Builder show_type(Integer show_type) {
            this.show_type = show_type;
            return this;
        }

        @Override
        public OperationMsg build() {
            return new OperationMsg(this);
        }
    }
}

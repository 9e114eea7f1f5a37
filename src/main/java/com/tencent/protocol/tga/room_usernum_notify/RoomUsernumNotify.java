/*
 * Wire protobuf message with a required bytes roomid at tag 1 and an optional uint32 user_num at
 * tag 2. Values are set on the Builder, and build checks that roomid is present before calling the
 * private constructor, which also records the builder. The public constructor skips that check.
 * equals compares both fields, and hashCode combines them and caches the result.
 */
package com.tencent.protocol.tga.room_usernum_notify;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RoomUsernumNotify extends Message {
    public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
    public static final Integer DEFAULT_USER_NUM = Integer.valueOf(0);
    /**
     * Required: build fails while roomid is unset.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.BYTES)
    public final ByteString roomid;
    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer user_num;

    public static final class Builder extends com.squareup.wire.Message.Builder<RoomUsernumNotify> {
        public ByteString roomid;
        public Integer user_num;

        public Builder() {
        }

        public Builder(RoomUsernumNotify message) {
            // Copies both fields from message, and leaves the builder empty when message is null.
            super(message);
            if (message != null) {
                this.roomid = message.roomid;
                this.user_num = message.user_num;
            }
        }

        public Builder roomid(ByteString roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder user_num(Integer user_num) {
            this.user_num = user_num;
            return this;
        }

        public RoomUsernumNotify build() {
            // Throws if roomid is still null, so a message made through build always has a roomid.
            checkRequiredFields();
            return new RoomUsernumNotify(this);
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        boolean z = false;
        if (!(other instanceof RoomUsernumNotify)) {
            return false;
        }
        RoomUsernumNotify o = (RoomUsernumNotify) other;
        if (equals(this.roomid, o.roomid)) {
            if (equals(this.user_num, o.user_num)) {
                z = true;
            }
        }
        return z;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        if (this.roomid != null) {
            i = this.roomid.hashCode();
        } else {
            i = 0;
        }
        // Fields combine as roomid's hash times 37 plus user_num's hash, with null counted as 0;
        // for example, a null roomid and a user_num of 5 give 5. When both are null the result is
        // 0, so it is recomputed on each call, because 0 marks an empty cache.
        i *= 37;
        if (this.user_num != null) {
            i2 = this.user_num.hashCode();
        } else {
            i2 = 0;
        }
        i += i2;
        this.hashCode = i;
        return i;
    }

    public RoomUsernumNotify(ByteString roomid, Integer user_num) {
        this.roomid = roomid;
        this.user_num = user_num;
    }

    private RoomUsernumNotify(Builder builder) {
        this(builder.roomid, builder.user_num);
        setBuilder(builder);
    }
}

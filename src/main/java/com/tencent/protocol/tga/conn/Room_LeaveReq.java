/*
 * Wire protobuf message for a room-leave request, with a required room id (tag 1), repeated byte
 * strings (tag 2), a uint32 leave type (tag 3) and a nick (tag 4). Callers fill a Builder, and
 * build() checks required fields before passing them through the private constructor to the public
 * one. Fields are final, and the hash is computed lazily and cached.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class Room_LeaveReq extends Message {
    /**
     * Proto defaults set in the static block; the constructors never substitute them for null
     * fields.
     */
    public static final List<ByteString> DEFAULT_BALCONY_LIST;
    public static final Integer DEFAULT_LEAVE_TYPE;
    public static final ByteString DEFAULT_ROOMID;
    public static final ByteString DEFAULT_USER_NICK;
    @ProtoField(label = Message.Label.REPEATED, tag = 2, type = Message.Datatype.BYTES)
    public final List<ByteString> balcony_list;
    @ProtoField(tag = 3, type = Message.Datatype.UINT32)
    public final Integer leave_type;
    /**
     * The only REQUIRED field, so build() fails while it is unset.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.BYTES)
    public final ByteString roomid;
    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString user_nick;

    public static final class Builder extends Message.Builder<Room_LeaveReq> {
        public List<ByteString> balcony_list;
        public Integer leave_type;
        public ByteString roomid;
        public ByteString user_nick;

        public Builder() {
        }

        public Builder balcony_list(List<ByteString> list) {
            // checkForNulls rejects a list holding null elements.
            this.balcony_list = Message.Builder.checkForNulls(list);
            return this;
        }

        public Builder leave_type(Integer leave_type) {
            this.leave_type = leave_type;
            return this;
        }

        public Builder roomid(ByteString roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder user_nick(ByteString user_nick) {
            this.user_nick = user_nick;
            return this;
        }

        /**
         * Copy constructor; a null request leaves every field unset, and copyOf gives the builder
         * its own list.
         */
        public Builder(Room_LeaveReq req) {
            super(req);
            if (req == null) {
                return;
            }
            this.roomid = req.roomid;
            this.balcony_list = Message.copyOf(req.balcony_list);
            this.leave_type = req.leave_type;
            this.user_nick = req.user_nick;
        }

        @Override // com.squareup.wire.Message.Builder
        public Room_LeaveReq build() {
            // Throws when roomid is null, so no builder-made message lacks a room id, although the
            // public constructor accepts one.
            checkRequiredFields();
            return new Room_LeaveReq(this);
        }
    }

    static {
        ByteString empty = ByteString.EMPTY;
        DEFAULT_ROOMID = empty;
        DEFAULT_BALCONY_LIST = Collections.emptyList();
        DEFAULT_LEAVE_TYPE = 0;
        DEFAULT_USER_NICK = empty;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Room_LeaveReq)) {
            return false;
        }
        Room_LeaveReq req = (Room_LeaveReq) obj;
        // Compares all four fields with Message's helper, which treats two nulls as equal.
        return equals(this.roomid, req.roomid) && equals(this.balcony_list, req.balcony_list) && equals(this.leave_type, req.leave_type) && equals(this.user_nick, req.user_nick);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Zero means not yet computed, so a hash that really is 0 gets recomputed on each call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        ByteString roomid = this.roomid;
        // A null list adds 1, not 0: with every field null, ((0*37+1)*37+0)*37+0 gives 1369.
        int hashCode = ((((((roomid != null ? roomid.hashCode() : 0) * 37) + (this.balcony_list != null ? this.balcony_list.hashCode() : 1)) * 37) + (this.leave_type != null ? this.leave_type.hashCode() : 0)) * 37) + (this.user_nick != null ? this.user_nick.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public Room_LeaveReq(ByteString roomid, List<ByteString> list, Integer leave_type, ByteString user_nick) {
        this.roomid = roomid;
        // Holds an immutable copy, so later edits to the caller's list do not reach this message.
        this.balcony_list = Message.immutableCopyOf(list);
        this.leave_type = leave_type;
        this.user_nick = user_nick;
    }

    private Room_LeaveReq(Builder builder) {
        this(builder.roomid, builder.balcony_list, builder.leave_type, builder.user_nick);
        setBuilder(builder);
    }
}

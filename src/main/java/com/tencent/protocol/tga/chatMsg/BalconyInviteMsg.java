/*
 * Defines an immutable protobuf message, built on the Square Wire runtime, that carries an
 * invitation to a balcony: who invites (id, nick, face, frame, gender), which guest, optional
 * match titles, two numeric codes and a balcony id. Values are collected in the nested Builder,
 * whose build() checks the four REQUIRED fields and then hands itself to the private constructor,
 * which copies every field and the builder's unknown fields. Builder(message) goes the other way,
 * copying an existing message back into an editable builder. equals compares all eleven fields,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Instances are value objects. Every field is final and set once in the constructor, so a message
 * can be shared after build() returns.
 */
public final class BalconyInviteMsg extends Message {

    /**
     * These defaults are never applied by the constructors. An unset field stays null in the
     * message, and callers that want a fallback must substitute these constants themselves.
     */
    public static final ByteString DEFAULT_INVITER_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_INVITER_NICK = ByteString.EMPTY;
    public static final ByteString DEFAULT_INVITER_FACE = ByteString.EMPTY;
    public static final ByteString DEFAULT_GUEST_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_MATCH_MAIN_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_MATCH_SUB_TITLE = ByteString.EMPTY;
    /**
     * Both numeric defaults are 0, the usual protobuf zero value for an unset uint32.
     */
    public static final Integer DEFAULT_RELATION_TYPE = 0;
    public static final Integer DEFAULT_RANK_CLASS = 0;
    public static final ByteString DEFAULT_INVITER_FRAME = ByteString.EMPTY;
    public static final ByteString DEFAULT_INVITER_GENDER = ByteString.EMPTY;
    public static final ByteString DEFAULT_BALCONY_ID = ByteString.EMPTY;

    /**
     * Tags 1 to 4 are REQUIRED, so Builder.build() rejects a builder where any of them is still
     * null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString inviter_id;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString inviter_nick;

    @ProtoField(tag = 3, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString inviter_face;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString guest_id;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString match_main_title;

    @ProtoField(tag = 6, type = Message.Datatype.BYTES)
    public final ByteString match_sub_title;

    /**
     * A uint32 on the wire is held in a signed Integer, so a value above 2147483647 reads back as
     * a negative number.
     */
    @ProtoField(tag = 7, type = Message.Datatype.UINT32)
    public final Integer relation_type;

    @ProtoField(tag = 8, type = Message.Datatype.UINT32)
    public final Integer rank_class;

    @ProtoField(tag = 9, type = Message.Datatype.BYTES)
    public final ByteString inviter_frame;

    @ProtoField(tag = 10, type = Message.Datatype.BYTES)
    public final ByteString inviter_gender;

    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public final ByteString balcony_id;

    /**
     * This constructor is reached only from Builder.build(), after the required-field check has
     * passed.
     */
    private BalconyInviteMsg(Builder builder) {
        this(builder.inviter_id, builder.inviter_nick, builder.inviter_face, builder.guest_id,
                builder.match_main_title, builder.match_sub_title, builder.relation_type,
                builder.rank_class, builder.inviter_frame, builder.inviter_gender,
                builder.balcony_id);
        // This hands the builder to the Wire base class, which keeps its unknown fields so that
        // tags this class does not declare survive a re-encode.
        setBuilder(builder);
    }

    /**
     * The public constructor does no validation. It accepts nulls even for the REQUIRED fields,
     * unlike build().
     */
    public BalconyInviteMsg(ByteString inviter_id, ByteString inviter_nick, ByteString inviter_face,
            ByteString guest_id, ByteString match_main_title, ByteString match_sub_title,
            Integer relation_type, Integer rank_class, ByteString inviter_frame,
            ByteString inviter_gender, ByteString balcony_id) {
        this.inviter_id = inviter_id;
        this.inviter_nick = inviter_nick;
        this.inviter_face = inviter_face;
        this.guest_id = guest_id;
        this.match_main_title = match_main_title;
        this.match_sub_title = match_sub_title;
        this.relation_type = relation_type;
        this.rank_class = rank_class;
        this.inviter_frame = inviter_frame;
        this.inviter_gender = inviter_gender;
        this.balcony_id = balcony_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Being final, the class cannot be subclassed, so this instanceof test is equivalent to an
        // exact class match.
        if (!(obj instanceof BalconyInviteMsg)) {
            return false;
        }
        BalconyInviteMsg o = (BalconyInviteMsg) obj;
        // The two-argument equals is the base class's null-safe helper, so two nulls compare
        // equal. Unknown fields play no part in equality.
        return equals(this.inviter_id, o.inviter_id) && equals(this.inviter_nick, o.inviter_nick)
                && equals(this.inviter_face, o.inviter_face) && equals(this.guest_id, o.guest_id)
                && equals(this.match_main_title, o.match_main_title)
                && equals(this.match_sub_title, o.match_sub_title)
                && equals(this.relation_type, o.relation_type)
                && equals(this.rank_class, o.rank_class)
                && equals(this.inviter_frame, o.inviter_frame)
                && equals(this.inviter_gender, o.inviter_gender)
                && equals(this.balcony_id, o.balcony_id);
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet. A message whose true hash is 0, such as
        // one with every field null, is rehashed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each field's hash, or 0 for null, is folded in as h = h * 37 + field, with overflow
        // wrapping silently. For example, if only balcony_id is set with hash 5, the result is 5.
        // If only inviter_id is set with hash 1, the result is 37 to the power 10, wrapped to 32
        // bits.
        int hashCode = (((((((((((((((((((
                (this.inviter_id != null ? this.inviter_id.hashCode() : 0) * 37)
                + (this.inviter_nick != null ? this.inviter_nick.hashCode() : 0)) * 37)
                + (this.inviter_face != null ? this.inviter_face.hashCode() : 0)) * 37)
                + (this.guest_id != null ? this.guest_id.hashCode() : 0)) * 37)
                + (this.match_main_title != null ? this.match_main_title.hashCode() : 0)) * 37)
                + (this.match_sub_title != null ? this.match_sub_title.hashCode() : 0)) * 37)
                + (this.relation_type != null ? this.relation_type.hashCode() : 0)) * 37)
                + (this.rank_class != null ? this.rank_class.hashCode() : 0)) * 37)
                + (this.inviter_frame != null ? this.inviter_frame.hashCode() : 0)) * 37)
                + (this.inviter_gender != null ? this.inviter_gender.hashCode() : 0)) * 37)
                + (this.balcony_id != null ? this.balcony_id.hashCode() : 0);
        // Storing the result is safe because every field is final, so the hash cannot change
        // later.
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * The builder is mutable and not synchronized. Its public fields may be assigned directly or
     * through the chaining setters.
     */
    public static final class Builder extends Message.Builder<BalconyInviteMsg> {

        public ByteString inviter_id;

        public ByteString inviter_nick;

        public ByteString inviter_face;

        public ByteString guest_id;

        public ByteString match_main_title;

        public ByteString match_sub_title;

        public Integer relation_type;

        public Integer rank_class;

        public ByteString inviter_frame;

        public ByteString inviter_gender;

        public ByteString balcony_id;

        public Builder() {
        }

        /**
         * Each setter stores its argument as given, null included, and returns this so calls can
         * be chained.
         */
        public Builder inviter_id(ByteString byteString) {
            this.inviter_id = byteString;
            return this;
        }

        public Builder inviter_nick(ByteString byteString) {
            this.inviter_nick = byteString;
            return this;
        }

        public Builder inviter_face(ByteString byteString) {
            this.inviter_face = byteString;
            return this;
        }

        public Builder guest_id(ByteString byteString) {
            this.guest_id = byteString;
            return this;
        }

        public Builder match_main_title(ByteString byteString) {
            this.match_main_title = byteString;
            return this;
        }

        public Builder match_sub_title(ByteString byteString) {
            this.match_sub_title = byteString;
            return this;
        }

        public Builder relation_type(Integer num) {
            this.relation_type = num;
            return this;
        }

        public Builder rank_class(Integer num) {
            this.rank_class = num;
            return this;
        }

        public Builder inviter_frame(ByteString byteString) {
            this.inviter_frame = byteString;
            return this;
        }

        public Builder inviter_gender(ByteString byteString) {
            this.inviter_gender = byteString;
            return this;
        }

        public Builder balcony_id(ByteString byteString) {
            this.balcony_id = byteString;
            return this;
        }

        /**
         * super(message) lets the base builder copy the message's unknown fields before the
         * declared fields are copied here.
         */
        public Builder(BalconyInviteMsg message) {
            super(message);
            // A null message yields an empty builder, the same as the no-argument constructor.
            if (message == null) {
                return;
            }
            this.inviter_id = message.inviter_id;
            this.inviter_nick = message.inviter_nick;
            this.inviter_face = message.inviter_face;
            this.guest_id = message.guest_id;
            this.match_main_title = message.match_main_title;
            this.match_sub_title = message.match_sub_title;
            this.relation_type = message.relation_type;
            this.rank_class = message.rank_class;
            this.inviter_frame = message.inviter_frame;
            this.inviter_gender = message.inviter_gender;
            this.balcony_id = message.balcony_id;
        }

        @Override
        public BalconyInviteMsg build() {
            // This throws if inviter_id, inviter_nick, inviter_face or guest_id is null, so no
            // message is created with a required field missing.
            checkRequiredFields();
            return new BalconyInviteMsg(this);
        }
    }
}

/*
 * Holds an immutable Wire protobuf request message with six fields. userid and openid are required
 * byte strings, partition is a uint32, and nickname, hongbao_activity_id and avatar are optional
 * byte strings. Callers fill the nested Builder and call build(), which checks the required fields
 * before handing the builder to the private constructor. The public constructor skips that check
 * and stores whatever it is given. equals compares all six fields null-safely, and hashCode folds
 * them in tag order into a cached 37-based hash.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GrabHongbaoReq extends Message {

    /**
     * The constructors never apply these defaults; an unset field stays null.
     */
    public static final ByteString DEFAULT_USERID = ByteString.EMPTY;
    public static final ByteString DEFAULT_OPENID = ByteString.EMPTY;
    public static final Integer DEFAULT_PARTITION = 0;
    public static final ByteString DEFAULT_NICKNAME = ByteString.EMPTY;
    public static final ByteString DEFAULT_HONGBAO_ACTIVITY_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;

    /**
     * Label.REQUIRED is what makes build() reject a builder whose userid or openid is still null.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.BYTES)
    public final ByteString userid;

    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.BYTES)
    public final ByteString openid;

    /**
     * This uint32 is held in a Java Integer, so wire values above 2147483647 show up as negative.
     */
    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer partition;

    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString nickname;

    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString hongbao_activity_id;

    @ProtoField(tag = 6, type = Datatype.BYTES)
    public final ByteString avatar;

    /**
     * Reached only from build(), after the required-field check has passed. setBuilder keeps the
     * builder's unknown fields on the message.
     */
    private GrabHongbaoReq(Builder builder) {
        this(builder.userid, builder.openid, builder.partition, builder.nickname, builder.hongbao_activity_id, builder.avatar);
        setBuilder(builder);
    }

    /**
     * Does no validation, so a null userid or openid is accepted here even though build() would
     * refuse it.
     */
    public GrabHongbaoReq(ByteString userid, ByteString openid, Integer partition, ByteString nickname, ByteString hongbao_activity_id, ByteString avatar) {
        this.userid = userid;
        this.openid = openid;
        this.partition = partition;
        this.nickname = nickname;
        this.hongbao_activity_id = hongbao_activity_id;
        this.avatar = avatar;
    }

    /**
     * Compares field by field using the base class's null-safe equals; unknown fields are not
     * compared.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GrabHongbaoReq)) {
            return false;
        }
        GrabHongbaoReq o = (GrabHongbaoReq) obj;
        return equals(this.userid, o.userid) && equals(this.openid, o.openid) && equals(this.partition, o.partition) && equals(this.nickname, o.nickname) && equals(this.hongbao_activity_id, o.hongbao_activity_id) && equals(this.avatar, o.avatar);
    }

    /**
     * Folds h = h*37 + fieldHash in tag order, with null fields counting as 0. The result is
     * cached in the inherited field, and 0 means "not yet computed".
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashA;
            int lastHash = 0;
            // Example: with only userid set and a hash of u, the result is u*37^5, because five
            // more fields are multiplied in after it, with int overflow wrapping.
            int hashB = (this.userid != null ? this.userid.hashCode() : 0) * 37;
            if (this.openid != null) {
                hashA = this.openid.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.partition != null) {
                hashB = this.partition.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.nickname != null) {
                hashA = this.nickname.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.hongbao_activity_id != null) {
                hashB = this.hongbao_activity_id.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.avatar != null) {
                lastHash = this.avatar.hashCode();
            }
            // avatar is added last without a multiply. A message with every field null hashes to
            // 0, so its hash is recomputed on every call.
            hashCode = hashB + lastHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<GrabHongbaoReq> {

        public ByteString userid;
        public ByteString openid;
        public Integer partition;
        public ByteString nickname;
        public ByteString hongbao_activity_id;
        public ByteString avatar;

        public Builder() {
        }

        /**
         * Copies field references from message, and super(message) also copies its unknown fields.
         * A null message gives an empty builder.
         */
        public Builder(GrabHongbaoReq message) {
            super(message);
            if (message != null) {
                this.userid = message.userid;
                this.openid = message.openid;
                this.partition = message.partition;
                this.nickname = message.nickname;
                this.hongbao_activity_id = message.hongbao_activity_id;
                this.avatar = message.avatar;
            }
        }

        /**
         * Setters overwrite one field and return this for chaining; passing null clears the field,
         * which for userid or openid makes build() fail.
         */
        public Builder userid(ByteString userid) {
            this.userid = userid;
            return this;
        }

        public Builder openid(ByteString openid) {
            this.openid = openid;
            return this;
        }

        public Builder partition(Integer partition) {
            this.partition = partition;
            return this;
        }

        public Builder nickname(ByteString nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder hongbao_activity_id(ByteString hongbao_activity_id) {
            this.hongbao_activity_id = hongbao_activity_id;
            return this;
        }

        public Builder avatar(ByteString avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * checkRequiredFields is Wire's check of the REQUIRED fields. It throws
         * IllegalStateException naming any that are null, so build() never returns a request
         * without userid and openid.
         */
        public GrabHongbaoReq build() {
            checkRequiredFields();
            return new GrabHongbaoReq(this);
        }
    }
}

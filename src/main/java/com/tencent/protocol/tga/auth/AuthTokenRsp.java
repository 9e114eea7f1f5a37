/*
 * Holds one authentication-token response as an immutable Wire protobuf message, built through the
 * nested Builder. A caller fills the Builder's public fields or chained setters, then build()
 * checks that the required result is set and passes every field to the constructor. The message
 * compares field by field and caches its hash in the Message base class. Unset optional fields
 * stay null; the DEFAULT_ constants give the protobuf defaults but are never applied here.
 */
package com.tencent.protocol.tga.auth;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class AuthTokenRsp extends Message {

    public static final Integer DEFAULT_RESULT = 0;

    public static final ByteString DEFAULT_ERRMSG = ByteString.EMPTY;

    public static final ByteString DEFAULT_UUID = ByteString.EMPTY;

    public static final ByteString DEFAULT_OPENID = ByteString.EMPTY;

    public static final ByteString DEFAULT_AUTH_KEY = ByteString.EMPTY;

    public static final ByteString DEFAULT_ACCESS_TOKEN = ByteString.EMPTY;

    public static final Integer DEFAULT_TOKEN_EXPIRES = 0;

    /**
     * Tag 1 is the only required field, so build() refuses a builder whose result is null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
    public final Integer result;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString errmsg;

    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public final ByteString uuid;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString openid;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString auth_key;

    @ProtoField(tag = 6, type = Message.Datatype.BYTES)
    public final ByteString access_token;

    /**
     * UINT32 carried in a Java Integer, so wire values above 2147483647 read back as negative
     * numbers.
     */
    @ProtoField(tag = 7, type = Message.Datatype.UINT32)
    public final Integer token_expires;

    /**
     * Stores each argument as given, nulls included, and checks no required field; only build()
     * enforces that result is present.
     */
    public AuthTokenRsp(Integer result, ByteString errmsg, ByteString uuid, ByteString openid, ByteString auth_key, ByteString access_token, Integer token_expires) {
        this.result = result;
        this.errmsg = errmsg;
        this.uuid = uuid;
        this.openid = openid;
        this.auth_key = auth_key;
        this.access_token = access_token;
        this.token_expires = token_expires;
    }

    private AuthTokenRsp(Builder builder) {
        this(builder.result, builder.errmsg, builder.uuid, builder.openid, builder.auth_key, builder.access_token, builder.token_expires);
        // Lets the Message base class take over state kept on the builder beyond these seven
        // fields, such as unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthTokenRsp)) return false;
        AuthTokenRsp o = (AuthTokenRsp) other;
        // The base-class equals helper treats two nulls as equal, so an unset field matches only
        // another unset field, not its DEFAULT_ value.
        return equals(result, o.result)
                && equals(errmsg, o.errmsg)
                && equals(uuid, o.uuid)
                && equals(openid, o.openid)
                && equals(auth_key, o.auth_key)
                && equals(access_token, o.access_token)
                && equals(token_expires, o.token_expires);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks "not yet computed", so a message whose hash really is 0 is rehashed on every
        // call; for example, all seven fields null gives 0 each time.
        if (result == 0) {
            result = this.result != null ? this.result.hashCode() : 0;
            // Folds each field in with multiplier 37, so the same values in a different order of
            // fields give a different hash.
            result = result * 37 + (errmsg != null ? errmsg.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (openid != null ? openid.hashCode() : 0);
            result = result * 37 + (auth_key != null ? auth_key.hashCode() : 0);
            result = result * 37 + (access_token != null ? access_token.hashCode() : 0);
            result = result * 37 + (token_expires != null ? token_expires.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AuthTokenRsp> {

        public Integer result;

        public ByteString errmsg;

        public ByteString uuid;

        public ByteString openid;

        public ByteString auth_key;

        public ByteString access_token;

        public Integer token_expires;

        public Builder() {
        }

        /**
         * Copies every field from an existing message so it can be changed and rebuilt; a null
         * message leaves an empty builder.
         */
        public Builder(AuthTokenRsp message) {
            super(message);
            if (message == null) return;
            this.result = message.result;
            this.errmsg = message.errmsg;
            this.uuid = message.uuid;
            this.openid = message.openid;
            this.auth_key = message.auth_key;
            this.access_token = message.access_token;
            this.token_expires = message.token_expires;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder errmsg(ByteString errmsg) {
            this.errmsg = errmsg;
            return this;
        }

        public Builder uuid(ByteString uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder openid(ByteString openid) {
            this.openid = openid;
            return this;
        }

        public Builder auth_key(ByteString auth_key) {
            this.auth_key = auth_key;
            return this;
        }

        public Builder access_token(ByteString access_token) {
            this.access_token = access_token;
            return this;
        }

        public Builder token_expires(Integer token_expires) {
            this.token_expires = token_expires;
            return this;
        }

        @Override
        public AuthTokenRsp build() {
            // Fails when result is still null, before any message is made.
            checkRequiredFields();
            return new AuthTokenRsp(this);
        }
    }
}

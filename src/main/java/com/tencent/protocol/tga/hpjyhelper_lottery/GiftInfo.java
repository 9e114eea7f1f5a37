/*
 * Immutable protobuf message with five fields (URL, type, id, name, count), encoded and decoded by
 * the Wire runtime from the @ProtoField tags. Instances come either from the public constructor or
 * from filling the nested Builder and calling build(), which goes through the private constructor.
 * equals and hashCode cover all five fields.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GiftInfo extends Message {

    /**
     * Neither constructor applies these DEFAULT_ constants, so a field left unset stays null in
     * the message.
     */
    public static final ByteString DEFAULT_GIFT_URL = ByteString.EMPTY;
    public static final Integer DEFAULT_GIFT_TYPE = 0;
    public static final ByteString DEFAULT_GIFT_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_GIFT_NAME = ByteString.EMPTY;
    public static final Integer DEFAULT_GIFT_COUNT = 0;

    /**
     * Tags 1 to 5 identify the fields on the wire; renumbering one breaks decoding of data written
     * with the old number.
     */
    @ProtoField(tag = 1, type = Datatype.BYTES)
    public final ByteString gift_url;

    /**
     * A UINT32 value lands in a signed Java Integer, so a value above Integer.MAX_VALUE reads back
     * negative.
     */
    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer gift_type;

    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString gift_id;

    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString gift_name;

    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer gift_count;

    public static final class Builder extends Message.Builder<GiftInfo> {

        public ByteString gift_url;
        public Integer gift_type;
        public ByteString gift_id;
        public ByteString gift_name;
        public Integer gift_count;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so a copy can be edited; a null message
         * leaves every field null. The references are shared, but ByteString and Integer are
         * immutable.
         */
        public Builder(GiftInfo message) {
            super(message);
            if (message == null)
                return;
            this.gift_url = message.gift_url;
            this.gift_type = message.gift_type;
            this.gift_id = message.gift_id;
            this.gift_name = message.gift_name;
            this.gift_count = message.gift_count;
        }

        public Builder gift_url(ByteString gift_url) {
            this.gift_url = gift_url;
            return this;
        }

        public Builder gift_type(Integer gift_type) {
            this.gift_type = gift_type;
            return this;
        }

        public Builder gift_id(ByteString gift_id) {
            this.gift_id = gift_id;
            return this;
        }

        public Builder gift_name(ByteString gift_name) {
            this.gift_name = gift_name;
            return this;
        }

        public Builder gift_count(Integer gift_count) {
            this.gift_count = gift_count;
            return this;
        }

        @Override
        public GiftInfo build() {
            return new GiftInfo(this);
        }
    }

    public GiftInfo(ByteString gift_url, Integer gift_type, ByteString gift_id, ByteString gift_name, Integer gift_count) {
        this.gift_url = gift_url;
        this.gift_type = gift_type;
        this.gift_id = gift_id;
        this.gift_name = gift_name;
        this.gift_count = gift_count;
    }

    /**
     * Java requires this(...) to come first, so setBuilder runs only after all fields are
     * assigned.
     */
    private GiftInfo(Builder builder) {
        this(builder.gift_url, builder.gift_type, builder.gift_id, builder.gift_name, builder.gift_count);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof GiftInfo))
            return false;
        GiftInfo o = (GiftInfo) obj;
        return equals(gift_url, o.gift_url)
                && equals(gift_type, o.gift_type)
                && equals(gift_id, o.gift_id)
                && equals(gift_name, o.gift_name)
                && equals(gift_count, o.gift_count);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Example with only gift_type = 1 set: the steps give 0, 1, 37, 1369, 50653. An all-null
        // message hashes to 0, so it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = gift_url != null ? gift_url.hashCode() : 0;
            result = result * 37 + (gift_type != null ? gift_type.hashCode() : 0);
            result = result * 37 + (gift_id != null ? gift_id.hashCode() : 0);
            result = result * 37 + (gift_name != null ? gift_name.hashCode() : 0);
            result = result * 37 + (gift_count != null ? gift_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}

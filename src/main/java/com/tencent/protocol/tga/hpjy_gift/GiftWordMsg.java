/*
 * Holds an immutable Wire protobuf message with eleven optional fields, keyed by tags 1 to 11:
 * five raw byte strings and six uint32 numbers. Instances come either from the public constructor
 * or from filling the nested Builder and calling build(). build() passes the builder to the
 * private constructor, so the base Message also keeps any unknown fields the builder collected.
 * equals compares all eleven fields with null-safe checks. hashCode folds them in tag order into a
 * 37-based hash that is cached in the base class's hashCode field.
 */
package com.tencent.protocol.tga.hpjy_gift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GiftWordMsg extends Message {

    /**
     * Per-field defaults that the constructors never apply, so a field left unset stays null
     * rather than taking one of these values.
     */
    public static final ByteString DEFAULT_USERID = ByteString.EMPTY;
    public static final ByteString DEFAULT_USER_NICK = ByteString.EMPTY;
    public static final ByteString DEFAULT_GIFTID = ByteString.EMPTY;
    public static final ByteString DEFAULT_GIFTNAME = ByteString.EMPTY;
    public static final Integer DEFAULT_NUM = 0;
    public static final Integer DEFAULT_HIT_CNT = 0;
    public static final Integer DEFAULT_HIGH_VALUE = 0;
    public static final Integer DEFAULT_MONEY_TYPE = 0;
    public static final Integer DEFAULT_SHOW_TYPE = 0;
    public static final ByteString DEFAULT_THUMB = ByteString.EMPTY;
    public static final Integer DEFAULT_SPECIAL_TYPE = 0;

    /**
     * Tags are the identifiers written on the wire, so renumbering one stops data encoded under
     * the old tag from decoding into this field.
     */
    @ProtoField(tag = 1, type = Datatype.BYTES)
    public final ByteString userid;

    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString user_nick;

    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString giftid;

    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString giftname;

    /**
     * Wire holds a uint32 in a signed Java Integer, so a wire value above 2147483647 reads as
     * negative here; for example, 4294967295 arrives as -1.
     */
    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer num;

    @ProtoField(tag = 6, type = Datatype.UINT32)
    public final Integer hit_cnt;

    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer high_value;

    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer money_type;

    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer show_type;

    @ProtoField(tag = 10, type = Datatype.BYTES)
    public final ByteString thumb;

    @ProtoField(tag = 11, type = Datatype.UINT32)
    public final Integer special_type;

    /**
     * Only Builder.build() calls this. setBuilder lets the base Message take over the unknown
     * fields held by the builder, which the public constructor has no way to receive.
     */
    private GiftWordMsg(Builder builder) {
        this(builder.userid, builder.user_nick, builder.giftid, builder.giftname, builder.num, builder.hit_cnt, builder.high_value, builder.money_type, builder.show_type, builder.thumb, builder.special_type);
        setBuilder(builder);
    }

    /**
     * Stores each argument exactly as given, nulls included, with no validation or defaulting.
     */
    public GiftWordMsg(ByteString userid, ByteString user_nick, ByteString giftid, ByteString giftname, Integer num, Integer hit_cnt, Integer high_value, Integer money_type, Integer show_type, ByteString thumb, Integer special_type) {
        this.userid = userid;
        this.user_nick = user_nick;
        this.giftid = giftid;
        this.giftname = giftname;
        this.num = num;
        this.hit_cnt = hit_cnt;
        this.high_value = high_value;
        this.money_type = money_type;
        this.show_type = show_type;
        this.thumb = thumb;
        this.special_type = special_type;
    }

    /**
     * Two messages are equal when every field matches under the base class's null-safe equals, so
     * two null fields count as equal. Unknown fields play no part in the comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GiftWordMsg)) {
            return false;
        }
        GiftWordMsg o = (GiftWordMsg) obj;
        return equals(this.userid, o.userid) && equals(this.user_nick, o.user_nick) && equals(this.giftid, o.giftid) && equals(this.giftname, o.giftname) && equals(this.num, o.num) && equals(this.hit_cnt, o.hit_cnt) && equals(this.high_value, o.high_value) && equals(this.money_type, o.money_type) && equals(this.show_type, o.show_type) && equals(this.thumb, o.thumb) && equals(this.special_type, o.special_type);
    }

    /**
     * Computes h = h*37 + fieldHash for each field in tag order, starting from userid, with null
     * fields contributing 0. The result is stored in the inherited hashCode field, and int
     * overflow simply wraps.
     */
    public int hashCode() {
        // The value 0 means "not yet computed", so a message whose hash works out to 0, such as
        // one with every field null, is rehashed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashA;
            int lastHash = 0;
            // hashA and hashB take turns as the running total and the next field's hash. Example:
            // with only num = 1 set, num is followed by six more multiplications by 37, giving
            // 37^6 = 2565726409, which wraps to -1729240887 as an int.
            int hashB = ((this.userid != null ? this.userid.hashCode() : 0) * 37) + (this.user_nick != null ? this.user_nick.hashCode() : 0);
            if (this.giftid != null) {
                hashA = this.giftid.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB * 37) + hashA;
            if (this.giftname != null) {
                hashB = this.giftname.hashCode();
            } else {
                hashB = 0;
            }
            // The trailing *37 already multiplies for the num step, so the next lines only add
            // num's hash before multiplying again.
            hashA = ((hashA * 37) + hashB) * 37;
            if (this.num != null) {
                hashB = this.num.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.hit_cnt != null) {
                hashA = this.hit_cnt.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.high_value != null) {
                hashB = this.high_value.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.money_type != null) {
                hashA = this.money_type.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.show_type != null) {
                hashB = this.show_type.hashCode();
            } else {
                hashB = 0;
            }
            hashB = (hashA + hashB) * 37;
            if (this.thumb != null) {
                hashA = this.thumb.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashB + hashA) * 37;
            if (this.special_type != null) {
                lastHash = this.special_type.hashCode();
            }
            // special_type is added last with no multiply after it, so a message with only
            // special_type = 5 set hashes to exactly 5.
            hashCode = hashA + lastHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Mutable collector of field values. Its fields are public, so callers can assign them
     * directly or through the chained setters before calling build().
     */
    public static final class Builder extends Message.Builder<GiftWordMsg> {

        public ByteString userid;
        public ByteString user_nick;
        public ByteString giftid;
        public ByteString giftname;
        public Integer num;
        public Integer hit_cnt;
        public Integer high_value;
        public Integer money_type;
        public Integer show_type;
        public ByteString thumb;
        public Integer special_type;

        public Builder() {
        }

        /**
         * Copies each field reference from an existing message so it can be changed and rebuilt,
         * and super(message) brings along its unknown fields. A null message gives an empty
         * builder.
         */
        public Builder(GiftWordMsg message) {
            super(message);
            if (message != null) {
                this.userid = message.userid;
                this.user_nick = message.user_nick;
                this.giftid = message.giftid;
                this.giftname = message.giftname;
                this.num = message.num;
                this.hit_cnt = message.hit_cnt;
                this.high_value = message.high_value;
                this.money_type = message.money_type;
                this.show_type = message.show_type;
                this.thumb = message.thumb;
                this.special_type = message.special_type;
            }
        }

        /**
         * Each setter overwrites one field and returns this for chaining; passing null clears the
         * field.
         */
        public Builder userid(ByteString userid) {
            this.userid = userid;
            return this;
        }

        public Builder user_nick(ByteString user_nick) {
            this.user_nick = user_nick;
            return this;
        }

        public Builder giftid(ByteString giftid) {
            this.giftid = giftid;
            return this;
        }

        public Builder giftname(ByteString giftname) {
            this.giftname = giftname;
            return this;
        }

        public Builder num(Integer num) {
            this.num = num;
            return this;
        }

        public Builder hit_cnt(Integer hit_cnt) {
            this.hit_cnt = hit_cnt;
            return this;
        }

        public Builder high_value(Integer high_value) {
            this.high_value = high_value;
            return this;
        }

        public Builder money_type(Integer money_type) {
            this.money_type = money_type;
            return this;
        }

        public Builder show_type(Integer show_type) {
            this.show_type = show_type;
            return this;
        }

        public Builder thumb(ByteString thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder special_type(Integer special_type) {
            this.special_type = special_type;
            return this;
        }

        /**
         * No field is required, so this builds without any check. Calling it again on the same
         * builder produces a new message each time.
         */
        public GiftWordMsg build() {
            return new GiftWordMsg(this);
        }
    }
}

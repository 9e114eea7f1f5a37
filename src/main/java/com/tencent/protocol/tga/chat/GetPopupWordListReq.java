/*
 * Holds an immutable protobuf request with two byte-string fields, tags 1 and 2, both marked
 * required, on top of Wire's annotation-driven Message base. Callers can use the public
 * constructor directly or fill a Builder. The Builder's build() checks the required fields first
 * and then passes its values to the private constructor. equals and hashCode compare and mix the
 * two fields in tag order.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GetPopupWordListReq extends Message {

    public static final ByteString DEFAULT_UID = ByteString.EMPTY;
    public static final ByteString DEFAULT_AREAID = ByteString.EMPTY;
    @ProtoField(tag = 1, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString uid;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString areaid;

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetPopupWordListReq)) return false;
        GetPopupWordListReq o = (GetPopupWordListReq) other;
        // Compares field by field through the base class's static equals helper, so two null
        // fields count as equal.
        return equals(uid, o.uid)
                && equals(areaid, o.areaid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose fields hash to exactly 0, such as one with both fields null, is recomputed
        // on every call.
        int result = hashCode;
        if (result == 0) {
            result = uid != null ? uid.hashCode() : 0;
            result = result * 37 + (areaid != null ? areaid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public GetPopupWordListReq(ByteString uid, ByteString areaid) {
        this.uid = uid;
        this.areaid = areaid;
    }

    private GetPopupWordListReq(Builder builder) {
        this(builder.uid, builder.areaid);
        // setBuilder passes the builder to the base class so it can carry over data the builder
        // holds besides the two declared fields.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<GetPopupWordListReq> {

        public ByteString uid;
        public ByteString areaid;

        public Builder() {
        }

        public Builder(GetPopupWordListReq message) {
            super(message);
            // A null message leaves both fields null and gives an empty builder.
            if (message == null) return;
            this.uid = message.uid;
            this.areaid = message.areaid;
        }

        public Builder areaid(ByteString areaid) {
            this.areaid = areaid;
            return this;
        }

        public Builder uid(ByteString uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public GetPopupWordListReq build() {
            // Fails while uid or areaid is still null, since both carry Label.REQUIRED. The
            // setters accept null without complaint, so this is the only check.
            checkRequiredFields();
            return new GetPopupWordListReq(this);
        }
    }
}

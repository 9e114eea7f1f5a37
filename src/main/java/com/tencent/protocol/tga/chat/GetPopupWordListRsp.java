/*
 * Holds an immutable protobuf response made of an int32 result code and a repeated list of byte
 * strings. Values arrive either through the public constructor or through a Builder, whose build()
 * verifies that result is set before handing both fields to the private constructor. The list goes
 * through base-class list helpers on the way in, both in the constructor and in the Builder.
 * equals and hashCode cover the two fields in tag order, and the hash is cached after the first
 * computation.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class GetPopupWordListRsp extends Message {

    public static final Integer DEFAULT_RESULT = 0;
    public static final List<ByteString> DEFAULT_WORD_LIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer result;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REPEATED)
    public final List<ByteString> word_list;

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetPopupWordListRsp)) return false;
        GetPopupWordListRsp o = (GetPopupWordListRsp) other;
        return equals(result, o.result)
                && equals(word_list, o.word_list);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The field is written this.result because the local variable result shadows it.
            result = this.result != null ? this.result.hashCode() : 0;
            // A null word_list adds 1 rather than the 0 used for a null result. For example,
            // result 5 with a null list gives 5*37+1 = 186, and result 0 with a null list gives 1.
            result = result * 37 + (word_list != null ? word_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public GetPopupWordListRsp(Integer result, List<ByteString> word_list) {
        this.result = result;
        // The list is stored through immutableCopyOf from the base class rather than assigned
        // directly, unlike the result field.
        this.word_list = immutableCopyOf(word_list);
    }

    private GetPopupWordListRsp(Builder builder) {
        this(builder.result, builder.word_list);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<GetPopupWordListRsp> {

        public Integer result;
        public List<ByteString> word_list;

        public Builder() {
        }

        public Builder(GetPopupWordListRsp message) {
            super(message);
            if (message == null) return;
            this.result = message.result;
            // copyOf comes from Message.Builder and is used so the builder does not take the
            // message's list field directly.
            this.word_list = copyOf(message.word_list);
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder word_list(List<ByteString> word_list) {
            // checkForNulls inspects the incoming list for null elements before it is stored.
            this.word_list = Message.Builder.checkForNulls(word_list);
            return this;
        }

        @Override
        public GetPopupWordListRsp build() {
            // Only result is required. An unset word_list passes this check because its label is
            // REPEATED.
            checkRequiredFields();
            return new GetPopupWordListRsp(this);
        }
    }
}

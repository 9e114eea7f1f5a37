/*
 * Immutable Wire protobuf message holding one prediction result: an id, topic, type, optional
 * answer, result and income. Instances come from the nested Builder, whose build() checks the
 * required fields before calling the private constructor. They can also come from the public
 * six-argument constructor, which does no such check. Equality compares all six fields, and
 * hashCode is computed once and cached in the field inherited from Message.
 */
package com.tencent.protocol.tga.predict;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PredictResultMsg extends Message {

    public static final ByteString DEFAULT_ID = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = 0;
    /**
     * Income and result defaults reuse the type default of 0, and the topic default reuses the id
     * default.
     */
    public static final Integer DEFAULT_INCOME = DEFAULT_TYPE;
    public static final Integer DEFAULT_RESULT = DEFAULT_TYPE;
    public static final ByteString DEFAULT_TOPIC = DEFAULT_ID;

    /**
     * Tags are the protobuf field numbers 1 to 6 and differ from declaration order; they fix the
     * wire format, so changing one breaks compatibility with data already encoded.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.BYTES)
    public final ByteString id;
    @ProtoField(label = Message.Label.REQUIRED, tag = 6, type = Message.Datatype.UINT32)
    public final Integer income;
    @ProtoField(label = Message.Label.REQUIRED, tag = 5, type = Message.Datatype.UINT32)
    public final Integer result;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.BYTES)
    public final ByteString topic;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
    public final Integer type;
    /**
     * With no label this field is optional, the only one checkRequiredFields does not check.
     */
    @ProtoField(tag = 4)
    public final OptionInfo answer;

    /**
     * Mutable staging object; each setter stores its argument, null included, and returns this so
     * calls can be chained.
     */
    public static final class Builder
            extends com.squareup.wire.Message.Builder<PredictResultMsg> {

        public ByteString id;
        public Integer income;
        public Integer result;
        public ByteString topic;
        public Integer type;
        public OptionInfo answer;

        public Builder answer(OptionInfo option_info) {
            this.answer = option_info;
            return this;
        }

        public Builder id(ByteString bytestring) {
            this.id = bytestring;
            return this;
        }

        public Builder income(Integer integer) {
            this.income = integer;
            return this;
        }

        public Builder result(Integer integer) {
            this.result = integer;
            return this;
        }

        public Builder topic(ByteString bytestring) {
            this.topic = bytestring;
            return this;
        }

        public Builder type(Integer integer) {
            this.type = integer;
            return this;
        }

        @Override
        public PredictResultMsg build() {
            // Fails when any REQUIRED field is still null, so every message from build() carries
            // all five required values.
            checkRequiredFields();
            return new PredictResultMsg(this);
        }

        public Builder() {
        }

        /**
         * Copies all six fields from an existing message so a modified copy can be built; given
         * null it stays empty.
         */
        public Builder(PredictResultMsg predictresult) {
            super(predictresult);
            if (predictresult == null) {
                return;
            } else {
                id = predictresult.id;
                topic = predictresult.topic;
                type = predictresult.type;
                answer = predictresult.answer;
                result = predictresult.result;
                income = predictresult.income;
                return;
            }
        }
    }


    /**
     * Arguments follow tag order (id, topic, type, answer, result, income), not declaration order;
     * the three Integer arguments are easy to swap unnoticed.
     */
    public PredictResultMsg(ByteString byteString, ByteString byteString1,
            Integer integer, OptionInfo optionInfo, Integer integer1,
            Integer integer2) {
        id = byteString;
        topic = byteString1;
        type = integer;
        answer = optionInfo;
        result = integer1;
        income = integer2;
    }

    private PredictResultMsg(Builder builder) {
        this(builder.id, builder.topic, builder.type, builder.answer,
                builder.result, builder.income);
        setBuilder(builder);
    }

    /**
     * Uses the null-safe equals helper inherited from Message, so two null fields count as equal.
     */
    public boolean equals(Object obj) {
        boolean flag;
        if (obj == this) {
            flag = true;
        } else {
            if (obj instanceof PredictResultMsg) {
                PredictResultMsg predictresult = (PredictResultMsg) obj;
                if (equals(id, predictresult.id) && equals(topic, predictresult.topic)
                        && equals(type, predictresult.type) && equals(answer, predictresult.answer)
                        && equals(result, predictresult.result) && equals(income, predictresult.income)) {
                    return true;
                }
                flag = false;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public int hashCode() {
        int result;
        // Zero marks an uncomputed hash, and a message whose real hash is 0 recomputes it on each
        // call; caching holds because every field is final.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i;
            int j;
            int k;
            int i1;
            if (id != null) {
                i = id.hashCode();
            } else {
                i = 0;
            }
            // Folds the fields as ((((id*37+topic)*37+type)*37+answer)*37+result)*37+income, with
            // a null field counting 0 and overflow wrapping; with only type 1, result 2 and income
            // 3 set, the steps give 37, 1369, 50727 and finally 50730.
            hashCode = i * 37;
            if (topic != null) {
                j = topic.hashCode();
            } else {
                j = 0;
            }
            hashCode = (hashCode + j) * 37;
            if (type != null) {
                k = type.hashCode();
            } else {
                k = 0;
            }
            hashCode = (hashCode + k) * 37;
            if (answer != null) {
                i1 = answer.hashCode();
            } else {
                i1 = 0;
            }
            i1 = (hashCode + i1) * 37;
            if (this.result == null) {
                result = 0;
            } else {
                result = this.result.hashCode();
            }
            i1 = (result + i1) * 37;
            if (income != null) {
                result = income.hashCode();
            } else {
                result = 0;
            }
            hashCode = i1 + result;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}

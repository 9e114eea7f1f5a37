/*
 * Defines the immutable Wire protobuf notice that a live stream went offline, holding a required
 * numeric source id and an optional RecommendChannelInfo. It is built through Builder, whose
 * build() requires sourceid to be set. equals and hashCode compare both fields.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotifyLiveOffline extends Message {

    public static final Integer DEFAULT_SOURCEID = 0;

    /**
     * Unlike NotifyMatchInfo.sourceid, which is bytes, this source id is a UINT32 Integer.
     */
    @ProtoField(tag = 1, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer sourceid;

    /**
     * The annotation gives only a tag, so the nested message type comes from the field's declared
     * class, RecommendChannelInfo.
     */
    @ProtoField(tag = 2)
    public final RecommendChannelInfo recommend_channel_info;

    public NotifyLiveOffline(Integer sourceid, RecommendChannelInfo recommend_channel_info) {
        this.sourceid = sourceid;
        this.recommend_channel_info = recommend_channel_info;
    }

    private NotifyLiveOffline(Builder builder) {
        this(builder.sourceid, builder.recommend_channel_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NotifyLiveOffline)) return false;
        NotifyLiveOffline o = (NotifyLiveOffline) other;
        return equals(sourceid, o.sourceid)
                && equals(recommend_channel_info, o.recommend_channel_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = sourceid != null ? sourceid.hashCode() : 0;
            // With sourceid 5 and no recommendation, the result is 5*37+0 = 185.
            result = result * 37 + (recommend_channel_info != null ? recommend_channel_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NotifyLiveOffline> {

        public Integer sourceid;
        public RecommendChannelInfo recommend_channel_info;

        public Builder() {
        }

        public Builder(NotifyLiveOffline message) {
            super(message);
            if (message == null) return;
            this.sourceid = message.sourceid;
            // The nested message is shared by reference rather than rebuilt.
            this.recommend_channel_info = message.recommend_channel_info;
        }

        public Builder sourceid(Integer sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        public Builder recommend_channel_info(RecommendChannelInfo recommend_channel_info) {
            this.recommend_channel_info = recommend_channel_info;
            return this;
        }

        @Override
        public NotifyLiveOffline build() {
            // sourceid is the only REQUIRED field, so this check is what stops a notice without
            // it.
            checkRequiredFields();
            return new NotifyLiveOffline(this);
        }
    }
}

/*
 * Defines the immutable Wire protobuf message for one lottery prize: gift id, name, type and
 * picture link, plus the repeated UserInfo entries of its winners. LotteryEndBroadcastMsg carries
 * a list of these. Every field is optional, so Builder.build() constructs the message directly
 * without calling checkRequiredFields. equals and hashCode cover all five fields, with the hash
 * cached in the inherited hashCode field.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class LotteryResult extends Message {

	public static final ByteString DEFAULT_GIFT_ID = ByteString.EMPTY;
	public static final ByteString DEFAULT_GIFT_NAME = ByteString.EMPTY;
	/**
	 * gift_type is a raw UINT32 Integer, not a LotteryGiftType. Nothing here restricts it to that
	 * enum's numbers 1 to 6.
	 */
	public static final Integer DEFAULT_GIFT_TYPE = 0;
	public static final ByteString DEFAULT_GIFT_URL = ByteString.EMPTY;
	public static final List<UserInfo> DEFAULT_USER_LIST = Collections.emptyList();

	/**
	 * 礼物id
	 */
	@ProtoField(tag = 1, type = Datatype.BYTES)
	public final ByteString gift_id;

	/**
	 * 礼物名称
	 */
	@ProtoField(tag = 2, type = Datatype.BYTES)
	public final ByteString gift_name;

	/**
	 * 礼物类型
	 */
	@ProtoField(tag = 3, type = Datatype.UINT32)
	public final Integer gift_type;

	/**
	 * 礼物图片连接
	 */
	@ProtoField(tag = 4, type = Datatype.BYTES)
	public final ByteString gift_url;

	/**
	 * 获奖用户
	 */
	@ProtoField(tag = 5, label = Label.REPEATED, messageType = UserInfo.class)
	public final List<UserInfo> user_list;

	public LotteryResult(ByteString gift_id, ByteString gift_name, Integer gift_type, ByteString gift_url, List<UserInfo> user_list) {
		this.gift_id = gift_id;
		this.gift_name = gift_name;
		this.gift_type = gift_type;
		this.gift_url = gift_url;
		// Only user_list goes through immutableCopyOf; the four scalar fields keep the references
		// passed in.
		this.user_list = immutableCopyOf(user_list);
	}

	private LotteryResult(Builder builder) {
		this(builder.gift_id, builder.gift_name, builder.gift_type, builder.gift_url, builder.user_list);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof LotteryResult)) return false;
		LotteryResult o = (LotteryResult) other;
		return equals(gift_id, o.gift_id)
				&& equals(gift_name, o.gift_name)
				&& equals(gift_type, o.gift_type)
				&& equals(gift_url, o.gift_url)
				&& equals(user_list, o.user_list);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = gift_id != null ? gift_id.hashCode() : 0;
			result = result * 37 + (gift_name != null ? gift_name.hashCode() : 0);
			result = result * 37 + (gift_type != null ? gift_type.hashCode() : 0);
			result = result * 37 + (gift_url != null ? gift_url.hashCode() : 0);
			// The list is the last term and adds 1 when null, so a result with every field null
			// hashes to (((0*37+0)*37+0)*37+0)*37+1 = 1.
			result = result * 37 + (user_list != null ? user_list.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<LotteryResult> {

		public ByteString gift_id;
		public ByteString gift_name;
		public Integer gift_type;
		public ByteString gift_url;
		public List<UserInfo> user_list;

		public Builder() {
		}

		public Builder(LotteryResult message) {
			super(message);
			// A null message leaves every field null. Otherwise the scalars are shared and
			// user_list goes through copyOf.
			if (message == null) return;
			this.gift_id = message.gift_id;
			this.gift_name = message.gift_name;
			this.gift_type = message.gift_type;
			this.gift_url = message.gift_url;
			this.user_list = copyOf(message.user_list);
		}

		/**
		 * 礼物id
		 */
		public Builder gift_id(ByteString gift_id) {
			this.gift_id = gift_id;
			return this;
		}

		/**
		 * 礼物名称
		 */
		public Builder gift_name(ByteString gift_name) {
			this.gift_name = gift_name;
			return this;
		}

		/**
		 * 礼物类型
		 */
		public Builder gift_type(Integer gift_type) {
			this.gift_type = gift_type;
			return this;
		}

		/**
		 * 礼物图片连接
		 */
		public Builder gift_url(ByteString gift_url) {
			this.gift_url = gift_url;
			return this;
		}

		/**
		 * 获奖用户
		 */
		public Builder user_list(List<UserInfo> user_list) {
			// The winner list is the only value checked with checkForNulls before it is kept.
			this.user_list = checkForNulls(user_list);
			return this;
		}

		@Override
		public LotteryResult build() {
			// There is no checkRequiredFields call here, because none of the five fields is
			// labeled REQUIRED.
			return new LotteryResult(this);
		}
	}
}

/*
 * Defines the immutable Wire protobuf message for one winning user, holding an openid and a
 * nickname as raw bytes; LotteryResult lists these. Both fields are optional, so build() skips
 * checkRequiredFields. equals and hashCode compare just the two fields.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class UserInfo extends Message {

	public static final ByteString DEFAULT_OPENID = ByteString.EMPTY;
	public static final ByteString DEFAULT_NICK_NAME = ByteString.EMPTY;

	/**
	 * 用户openid
	 */
	@ProtoField(tag = 1, type = Datatype.BYTES)
	public final ByteString openid;

	/**
	 * 用户昵称
	 */
	@ProtoField(tag = 2, type = Datatype.BYTES)
	public final ByteString nick_name;

	public UserInfo(ByteString openid, ByteString nick_name) {
		this.openid = openid;
		this.nick_name = nick_name;
	}

	private UserInfo(Builder builder) {
		this(builder.openid, builder.nick_name);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof UserInfo)) return false;
		UserInfo o = (UserInfo) other;
		return equals(openid, o.openid)
				&& equals(nick_name, o.nick_name);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// With both fields null the hash is 0, the same value that marks the cache as empty,
			// so such a message recomputes it on every call.
			result = openid != null ? openid.hashCode() : 0;
			result = result * 37 + (nick_name != null ? nick_name.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UserInfo> {

		public ByteString openid;
		public ByteString nick_name;

		public Builder() {
		}

		public Builder(UserInfo message) {
			super(message);
			// A null message leaves both fields null. Otherwise the two ByteString references are
			// shared with the source.
			if (message == null) return;
			this.openid = message.openid;
			this.nick_name = message.nick_name;
		}

		/**
		 * 用户openid
		 */
		public Builder openid(ByteString openid) {
			this.openid = openid;
			return this;
		}

		/**
		 * 用户昵称
		 */
		public Builder nick_name(ByteString nick_name) {
			this.nick_name = nick_name;
			return this;
		}

		@Override
		public UserInfo build() {
			return new UserInfo(this);
		}
	}
}

/*
 * Holds one article record for the Wire protobuf runtime, for encoding or after decoding: nine
 * optional fields with tags 1 to 9, eight of them raw bytes and one a uint32 time value. Callers
 * fill a Builder with chained setters and call build(), which passes the builder's fields into the
 * immutable message and hands the builder to the base class. equals and hashCode cover all nine
 * fields. The hash is cached in the instance after its first nonzero result.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 文章信息
 */
public final class ArticleItem extends Message {

  /**
   * These are empty-bytes defaults for absent fields. The constructors never apply them, so a
   * field that was not set stays null.
   */
  public static final ByteString DEFAULT_ID = ByteString.EMPTY;
  public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
  public static final ByteString DEFAULT_COVER_IMAGE = ByteString.EMPTY;
  public static final ByteString DEFAULT_AUTHOR = ByteString.EMPTY;
  public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;
  public static final ByteString DEFAULT_URL = ByteString.EMPTY;
  /**
   * create_time is a uint32 on the wire but a signed Integer here, so a wire value above
   * 2147483647 shows up as a negative number.
   */
  public static final Integer DEFAULT_CREATE_TIME = 0;
  public static final ByteString DEFAULT_GAME_ID = ByteString.EMPTY;
  public static final ByteString DEFAULT_CID = ByteString.EMPTY;

  /**
   * The tag numbers identify each field in the encoded bytes, so changing one stops this class
   * from reading data written with the old number.
   */
  @ProtoField(tag = 1, type = Message.Datatype.BYTES)
  public final ByteString id;

  /**
   * 标题
   */
  @ProtoField(tag = 2, type = Message.Datatype.BYTES)
  public final ByteString title;

  /**
   * 封面图
   */
  @ProtoField(tag = 3, type = Message.Datatype.BYTES)
  public final ByteString cover_image;

  /**
   * 作者
   */
  @ProtoField(tag = 4, type = Message.Datatype.BYTES)
  public final ByteString author;

  /**
   * 描述信息
   */
  @ProtoField(tag = 5, type = Message.Datatype.BYTES)
  public final ByteString description;

  /**
   * 链接
   */
  @ProtoField(tag = 6, type = Message.Datatype.BYTES)
  public final ByteString url;

  /**
   * 创建时间
   */
  @ProtoField(tag = 7, type = Message.Datatype.UINT32)
  public final Integer create_time;

  /**
   * 游戏id
   */
  @ProtoField(tag = 8, type = Message.Datatype.BYTES)
  public final ByteString game_id;

  @ProtoField(tag = 9, type = Message.Datatype.BYTES)
  public final ByteString cid;

  /**
   * Copies every builder field, then setBuilder lets the base class take what else the builder
   * carries, such as fields with unknown tags kept from decoding.
   */
  private ArticleItem(Builder builder) {
    this(builder.id, builder.title, builder.cover_image, builder.author, builder.description, builder.url, builder.create_time, builder.game_id, builder.cid);
    setBuilder(builder);
  }

  /**
   * Stores the values exactly as given, nulls included. No field is required and none is checked.
   */
  public ArticleItem(ByteString id, ByteString title, ByteString cover_image, ByteString author, ByteString description, ByteString url, Integer create_time, ByteString game_id, ByteString cid) {
    this.id = id;
    this.title = title;
    this.cover_image = cover_image;
    this.author = author;
    this.description = description;
    this.url = url;
    this.create_time = create_time;
    this.game_id = game_id;
    this.cid = cid;
  }

  /**
   * Two messages are equal when all nine fields match. The base class's null-safe helper counts
   * two null fields as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ArticleItem)) return false;
    ArticleItem o = (ArticleItem) other;
    return equals(id, o.id)
        && equals(title, o.title)
        && equals(cover_image, o.cover_image)
        && equals(author, o.author)
        && equals(description, o.description)
        && equals(url, o.url)
        && equals(create_time, o.create_time)
        && equals(game_id, o.game_id)
        && equals(cid, o.cid);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A message
    // whose hash really is 0, such as one with all nine fields null, goes through the full
    // calculation on every call.
    int result = hashCode;
    if (result == 0) {
      result = id != null ? id.hashCode() : 0;
      // Each step multiplies by 37 before adding the next field, so field order matters: swapping
      // the title and author values usually changes the hash.
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (cover_image != null ? cover_image.hashCode() : 0);
      result = result * 37 + (author != null ? author.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
      result = result * 37 + (cid != null ? cid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * A mutable twin of the message with public fields. Setters return the builder so calls chain,
   * and build() accepts any subset of fields set.
   */
  public static final class Builder extends Message.Builder<ArticleItem> {

    public ByteString id;
    public ByteString title;
    public ByteString cover_image;
    public ByteString author;
    public ByteString description;
    public ByteString url;
    public Integer create_time;
    public ByteString game_id;
    public ByteString cid;

    public Builder() {
    }

    public Builder(ArticleItem message) {
      super(message);
      // A null message yields an empty builder with all fields null.
      if (message == null) return;
      this.id = message.id;
      this.title = message.title;
      this.cover_image = message.cover_image;
      this.author = message.author;
      this.description = message.description;
      this.url = message.url;
      this.create_time = message.create_time;
      this.game_id = message.game_id;
      this.cid = message.cid;
    }

    public Builder id(ByteString id) {
      this.id = id;
      return this;
    }

    /**
     * 标题
     */
    public Builder title(ByteString title) {
      this.title = title;
      return this;
    }

    /**
     * 封面图
     */
    public Builder cover_image(ByteString cover_image) {
      this.cover_image = cover_image;
      return this;
    }

    /**
     * 作者
     */
    public Builder author(ByteString author) {
      this.author = author;
      return this;
    }

    /**
     * 描述信息
     */
    public Builder description(ByteString description) {
      this.description = description;
      return this;
    }

    /**
     * 链接
     */
    public Builder url(ByteString url) {
      this.url = url;
      return this;
    }

    /**
     * 创建时间
     */
    public Builder create_time(Integer create_time) {
      this.create_time = create_time;
      return this;
    }

    /**
     * 游戏id
     */
    public Builder game_id(ByteString game_id) {
      this.game_id = game_id;
      return this;
    }

    public Builder cid(ByteString cid) {
      this.cid = cid;
      return this;
    }

    /**
     * Each call makes a new message from the current field values, so later setter calls do not
     * affect messages already built.
     */
    @Override
    public ArticleItem build() {
      return new ArticleItem(this);
    }
  }
}

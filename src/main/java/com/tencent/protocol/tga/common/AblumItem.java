/*
 * Immutable protobuf message for an album: four optional byte-string fields plus a repeated list
 * of VideoItem messages. The list goes through immutableCopyOf in the constructor and through
 * copyOf when a Builder is seeded from a message. No field is required, so build never checks
 * fields. equals compares all five fields, and hashCode caches a 37-based combination of them.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class AblumItem
  extends Message
{
  
  public AblumItem(ByteString id, ByteString title, ByteString author, ByteString description, List<VideoItem> video_list) {
    this.id = id;
    this.title = title;
    this.author = author;
    this.description = description;
    this.video_list = immutableCopyOf(video_list);
  }

  private AblumItem(Builder builder)
  {
    this(builder.id, builder.title, builder.author, builder.description, builder.video_list);

    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof AblumItem)) {
      return false;
    }
    AblumItem o = (AblumItem)other;
    // The list comparison uses List equality, so element order matters.
    return (equals(this.id, o.id)) && (equals(this.title, o.title)) && (equals(this.author, o.author)) && (equals(this.description, o.description)) && (equals(this.video_list, o.video_list));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0) {
      result = this.id != null ? this.id.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.author != null ? this.author.hashCode() : 0);
      result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
      // An absent list contributes 1 rather than 0, so a message with every field null hashes to
      // 0*37*37*37*37 + 1 = 1 and caches that value.
      result = result * 37 + (this.video_list != null ? this.video_list.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final ByteString DEFAULT_ID = ByteString.EMPTY;
  public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
  public static final ByteString DEFAULT_AUTHOR = ByteString.EMPTY;
  public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;
  /**
   * Shared empty list from Collections.emptyList, which cannot be modified.
   */
  public static final List<VideoItem> DEFAULT_VIDEO_LIST = Collections.emptyList();
  @ProtoField(tag=1, type=Message.Datatype.BYTES)
  public final ByteString id;
  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public final ByteString title;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString author;
  @ProtoField(tag=4, type=Message.Datatype.BYTES)
  public final ByteString description;
  /**
   * Repeated field of nested messages; messageType names VideoItem as the class each element is
   * read as.
   */
  @ProtoField(tag=5, messageType=VideoItem.class, label=Message.Label.REPEATED)
  public final List<VideoItem> video_list;
  
  public static final class Builder extends Message.Builder<AblumItem>
  {
    public ByteString id;
    public ByteString title;
    public ByteString author;
    public ByteString description;
    public List<VideoItem> video_list;
    
    public Builder() {}
    
    public Builder(AblumItem message)
    {
      // super(message) runs before the null check, so a null message yields a builder with every
      // field unset.
      super(message);
      if (message == null)
        return;
      this.id = message.id;
      this.title = message.title;
      this.author = message.author;
      this.description = message.description;
      this.video_list = copyOf(message.video_list);
    }
    
    public Builder id(ByteString id) {
      this.id = id;
      return this;
    }
    
    public Builder title(ByteString title) {
      this.title = title;
      return this;
    }
    
    public Builder author(ByteString author) {
      this.author = author;
      return this;
    }
    
    public Builder description(ByteString description) {
      this.description = description;
      return this;
    }
    
    public Builder video_list(List<VideoItem> video_list) {
      // checkForNulls vets the list's elements before it is kept; the constructor later passes it
      // through immutableCopyOf.
      this.video_list = checkForNulls(video_list);
      return this;
    }
    
    public AblumItem build()
    {
      // There is no checkRequiredFields call because every field is optional, so an empty builder
      // still builds.
      return new AblumItem(this);
    }
  }
}

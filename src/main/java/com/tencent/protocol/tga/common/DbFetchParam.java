/*
 * Immutable protobuf message holding one optional name and value pair as raw bytes; it is the
 * element type of DbFetchDataTaskItem.params. It is built through a Builder that has no
 * required-field check. equals and hashCode both use the two fields, and the hash is cached after
 * its first nonzero result.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class DbFetchParam
  extends Message
{
  
  public DbFetchParam(ByteString name, ByteString value) {
    this.name = name;
    this.value = value;
  }

  private DbFetchParam(Builder builder)
  {
    this(builder.name, builder.value);

    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof DbFetchParam)) {
      return false;
    }
    DbFetchParam o = (DbFetchParam)other;
    return (equals(this.name, o.name)) && (equals(this.value, o.value));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0) {
      result = this.name != null ? this.name.hashCode() : 0;
      // Worked case: a name hash of 5 and a value hash of 2 give 5*37 + 2 = 187; with both fields
      // null the result is 0, which leaves the cache unset so it is recomputed on each call.
      result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final ByteString DEFAULT_NAME = ByteString.EMPTY;
  public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;
  /**
   * Both tags are optional BYTES, so an unset field stays null rather than becoming
   * ByteString.EMPTY.
   */
  @ProtoField(tag=1, type=Message.Datatype.BYTES)
  public final ByteString name;
  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public final ByteString value;
  
  public static final class Builder extends Message.Builder<DbFetchParam>
  {
    public ByteString name;
    public ByteString value;
    
    public Builder() {}
    
    public Builder(DbFetchParam message)
    {
      super(message);
      if (message == null)
        return;
      this.name = message.name;
      this.value = message.value;
    }
    
    public Builder name(ByteString name) {
      this.name = name;
      return this;
    }
    
    public Builder value(ByteString value) {
      this.value = value;
      return this;
    }
    
    public DbFetchParam build()
    {
      return new DbFetchParam(this);
    }
  }
}

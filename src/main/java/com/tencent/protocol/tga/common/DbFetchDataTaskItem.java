/*
 * Immutable protobuf message that pairs a repeated list of DbFetchParam name/value entries with an
 * optional unsigned presqlid. The list passes through immutableCopyOf at construction and through
 * checkForNulls in the Builder setter. No field is required, so build constructs the message
 * directly.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DbFetchDataTaskItem
  extends Message
{
  
  public DbFetchDataTaskItem(List<DbFetchParam> params, Integer presqlid) {
    this.params = immutableCopyOf(params);
    this.presqlid = presqlid;
  }

  private DbFetchDataTaskItem(Builder builder)
  {
    this(builder.params, builder.presqlid);

    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof DbFetchDataTaskItem)) {
      return false;
    }
    DbFetchDataTaskItem o = (DbFetchDataTaskItem)other;
    // params is compared element by element in order, then presqlid.
    return (equals(this.params, o.params)) && (equals(this.presqlid, o.presqlid));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0) {
      // Unlike the scalar field, a null params list contributes 1, so with both fields null the
      // hash is 1*37 + 0 = 37.
      result = this.params != null ? this.params.hashCode() : 1;
      result = result * 37 + (this.presqlid != null ? this.presqlid.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final List<DbFetchParam> DEFAULT_PARAMS = Collections.emptyList();
  /**
   * As with every DEFAULT_ constant here, nothing in this class assigns it to a null field.
   */
  public static final Integer DEFAULT_PRESQLID = Integer.valueOf(0);
  @ProtoField(tag=1, messageType=DbFetchParam.class, label=Message.Label.REPEATED)
  public final List<DbFetchParam> params;
  @ProtoField(tag=2, type=Message.Datatype.UINT32)
  public final Integer presqlid;
  
  public static final class Builder extends Message.Builder<DbFetchDataTaskItem>
  {
    public List<DbFetchParam> params;
    public Integer presqlid;
    
    public Builder() {}
    
    public Builder(DbFetchDataTaskItem message)
    {
      super(message);
      if (message == null)
        return;
      // Seeding from a message passes its list through copyOf rather than assigning the field
      // directly.
      this.params = copyOf(message.params);
      this.presqlid = message.presqlid;
    }
    
    public Builder params(List<DbFetchParam> params) {
      this.params = checkForNulls(params);
      return this;
    }
    
    public Builder presqlid(Integer presqlid) {
      this.presqlid = presqlid;
      return this;
    }
    
    public DbFetchDataTaskItem build()
    {
      return new DbFetchDataTaskItem(this);
    }
  }
}

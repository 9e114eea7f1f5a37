/*
 * Immutable Wire message with four optional BYTES fields at tags 1 to 4, created through its
 * public constructor or through the Builder. Equality and hashing look at all four fields in tag
 * order, and the hash is cached in the Wire base class after first use. Because no field is
 * REQUIRED, build() makes no required-field check, so any mix of null fields is accepted.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class LogoutReq
  extends Message
{
  public static final ByteString DEFAULT_ACCESS_TOKEN;
  public static final ByteString DEFAULT_MACHINE_CODE;
  public static final ByteString DEFAULT_OPENID = ByteString.EMPTY;
  public static final ByteString DEFAULT_UUID;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString access_token;
  @ProtoField(tag=4, type=Message.Datatype.BYTES)
  public final ByteString machine_code;
  @ProtoField(tag=1, type=Message.Datatype.BYTES)
  public final ByteString openid;
  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public final ByteString uuid;
  
  /**
   * Chains every default to the same ByteString.EMPTY instance. Each line reads the constant
   * assigned just before it, so reordering would not compile, since a blank final would be read
   * before it is assigned.
   */
  static
  {
    DEFAULT_UUID = DEFAULT_OPENID;
    DEFAULT_ACCESS_TOKEN = DEFAULT_UUID;
    DEFAULT_MACHINE_CODE = DEFAULT_ACCESS_TOKEN;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof LogoutReq)) {
      return false;
    }
    LogoutReq req = (LogoutReq)other;
    // Compares field by field with the base class's null-tolerant equals helper and stops at the
    // first mismatch.
    return equals(this.openid, req.openid)
        && equals(this.uuid, req.uuid)
        && equals(this.access_token, req.access_token)
        && equals(this.machine_code, req.machine_code);
  }
  
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      // Folds the fields with multiplier 37. With openid hashing to 1 and the other three null,
      // the result is ((1*37+0)*37+0)*37+0 = 50653.
      hash = this.openid != null ? this.openid.hashCode() : 0;
      hash = hash * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
      hash = hash * 37 + (this.access_token != null ? this.access_token.hashCode() : 0);
      hash = hash * 37 + (this.machine_code != null ? this.machine_code.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  private LogoutReq(Builder builder)
  {
    // Reads the builder's public fields as they stand, so later changes to the builder do not
    // affect this message.
    this(builder.openid, builder.uuid, builder.access_token, builder.machine_code);
    setBuilder(builder);
  }
  
  public LogoutReq(ByteString openid, ByteString uuid, ByteString access_token, ByteString machine_code)
  {
    this.openid = openid;
    this.uuid = uuid;
    this.access_token = access_token;
    this.machine_code = machine_code;
  }
  
  public static final class Builder
    extends Message.Builder<LogoutReq>
  {
    public ByteString access_token;
    public ByteString machine_code;
    public ByteString openid;
    public ByteString uuid;
    
    public Builder() {}
    
    public Builder access_token(ByteString access_token)
    {
      this.access_token = access_token;
      return this;
    }
    
    public Builder machine_code(ByteString machine_code)
    {
      this.machine_code = machine_code;
      return this;
    }
    
    public Builder openid(ByteString openid)
    {
      this.openid = openid;
      return this;
    }
    
    public Builder uuid(ByteString uuid)
    {
      this.uuid = uuid;
      return this;
    }
    
    public Builder(LogoutReq req)
    {
      // Returns early on a null source, so the builder starts with every field null.
      super(req);
      if (req == null) {
        return;
      }
      this.openid = req.openid;
      this.uuid = req.uuid;
      this.access_token = req.access_token;
      this.machine_code = req.machine_code;
    }
    
    public LogoutReq build()
    {
      return new LogoutReq(this);
    }
  }
}

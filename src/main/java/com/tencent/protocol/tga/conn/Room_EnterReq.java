/*
 * Wire message with required BYTES roomid (tag 1) and userid (tag 2) plus an optional BYTES nick
 * (tag 3). The Builder collects the fields, and build() checks both required ones before calling
 * the private constructor, which then passes the builder to the base class. Equality and the
 * cached hash walk the three fields in tag order.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Room_EnterReq
  extends Message
{
  public static final ByteString DEFAULT_NICK;
  public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
  public static final ByteString DEFAULT_USERID;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString nick;
  @ProtoField(tag=1, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString roomid;
  @ProtoField(tag=2, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString userid;
  
  /**
   * Both defaults end up as the same ByteString.EMPTY instance. Each assignment reads the one
   * before it, so the order is fixed.
   */
  static
  {
    DEFAULT_USERID = DEFAULT_ROOMID;
    DEFAULT_NICK = DEFAULT_USERID;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Room_EnterReq)) {
      return false;
    }
    Room_EnterReq req = (Room_EnterReq)other;
    return equals(this.roomid, req.roomid)
        && equals(this.userid, req.userid)
        && equals(this.nick, req.nick);
  }
  
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      // With roomid, userid and nick all null the hash stays 0, so the cache never holds and the
      // hash is recomputed on each call.
      hash = this.roomid != null ? this.roomid.hashCode() : 0;
      hash = hash * 37 + (this.userid != null ? this.userid.hashCode() : 0);
      hash = hash * 37 + (this.nick != null ? this.nick.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  private Room_EnterReq(Builder builder)
  {
    this(builder.roomid, builder.userid, builder.nick);
    setBuilder(builder);
  }
  
  public Room_EnterReq(ByteString roomid, ByteString userid, ByteString nick)
  {
    this.roomid = roomid;
    this.userid = userid;
    this.nick = nick;
  }
  
  public static final class Builder
    extends Message.Builder<Room_EnterReq>
  {
    public ByteString nick;
    public ByteString roomid;
    public ByteString userid;
    
    public Builder() {}
    
    public Builder nick(ByteString nick)
    {
      this.nick = nick;
      return this;
    }
    
    public Builder roomid(ByteString roomid)
    {
      this.roomid = roomid;
      return this;
    }
    
    public Builder userid(ByteString userid)
    {
      this.userid = userid;
      return this;
    }
    
    public Builder(Room_EnterReq req)
    {
      super(req);
      if (req == null) {
        return;
      }
      this.roomid = req.roomid;
      this.userid = req.userid;
      this.nick = req.nick;
    }
    
    public Room_EnterReq build()
    {
      // Throws when roomid or userid is null; a null nick passes.
      checkRequiredFields();
      return new Room_EnterReq(this);
    }
  }
}

/*
 * Immutable protobuf message for a room forbidden notice, holding four byte-string fields of which
 * roomid and userid are marked required. Callers set fields on Builder, whose build checks the
 * required ones and then hands itself to the private constructor. equals compares all four fields,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RoomForbiddenMsg
  extends Message
{
  
  public RoomForbiddenMsg(ByteString roomid, ByteString userid, ByteString forbidden_reason, ByteString forbidden_time) {
    this.roomid = roomid;
    this.userid = userid;
    this.forbidden_reason = forbidden_reason;
    this.forbidden_time = forbidden_time;
  }

  /**
   * Fields are copied through the public constructor first, and only then is the builder recorded
   * with setBuilder.
   */
  private RoomForbiddenMsg(Builder builder)
  {
    this(builder.roomid, builder.userid, builder.forbidden_reason, builder.forbidden_time);

    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RoomForbiddenMsg)) {
      return false;
    }
    RoomForbiddenMsg o = (RoomForbiddenMsg)other;
    // Fields are compared with the inherited two-argument equals helper, one field at a time in
    // declaration order.
    return (equals(this.roomid, o.roomid)) && (equals(this.userid, o.userid)) && (equals(this.forbidden_reason, o.forbidden_reason)) && (equals(this.forbidden_time, o.forbidden_time));
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    // Zero means the hash is not yet computed, so a message whose four fields all hash to 0 is
    // recomputed on every call.
    if (result == 0) {
      result = this.roomid != null ? this.roomid.hashCode() : 0;
      result = result * 37 + (this.userid != null ? this.userid.hashCode() : 0);
      result = result * 37 + (this.forbidden_reason != null ? this.forbidden_reason.hashCode() : 0);
      // Each field folds in as result*37 plus its hash, with null giving 0, so the hash is ((r*37
      // + u)*37 + f)*37 + t.
      result = result * 37 + (this.forbidden_time != null ? this.forbidden_time.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Nothing in this class puts these defaults into fields left null.
   */
  public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
  public static final ByteString DEFAULT_USERID = ByteString.EMPTY;
  public static final ByteString DEFAULT_FORBIDDEN_REASON = ByteString.EMPTY;
  public static final ByteString DEFAULT_FORBIDDEN_TIME = ByteString.EMPTY;
  /**
   * Tag numbers fix each field's identity in the encoded bytes, so changing one breaks agreement
   * with messages already encoded.
   */
  @ProtoField(tag=1, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString roomid;
  @ProtoField(tag=2, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString userid;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString forbidden_reason;
  @ProtoField(tag=4, type=Message.Datatype.BYTES)
  public final ByteString forbidden_time;
  
  public static final class Builder extends Message.Builder<RoomForbiddenMsg>
  {
    public ByteString roomid;
    public ByteString userid;
    public ByteString forbidden_reason;
    public ByteString forbidden_time;
    
    public Builder() {}
    
    public Builder(RoomForbiddenMsg message)
    {
      super(message);
      if (message == null)
        return;
      this.roomid = message.roomid;
      this.userid = message.userid;
      this.forbidden_reason = message.forbidden_reason;
      this.forbidden_time = message.forbidden_time;
    }
    
    public Builder roomid(ByteString roomid) {
      this.roomid = roomid;
      return this;
    }
    
    public Builder userid(ByteString userid) {
      this.userid = userid;
      return this;
    }
    
    public Builder forbidden_reason(ByteString forbidden_reason) {
      this.forbidden_reason = forbidden_reason;
      return this;
    }
    
    public Builder forbidden_time(ByteString forbidden_time) {
      this.forbidden_time = forbidden_time;
      return this;
    }
    
    public RoomForbiddenMsg build()
    {
      // The required roomid and userid are checked here, before the message is constructed.
      checkRequiredFields();
      return new RoomForbiddenMsg(this);
    }
  }
}

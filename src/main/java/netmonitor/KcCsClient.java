/*
 * Serves as both ends of a Binder link: incoming sendRequest calls are dispatched by command
 * number to local handlers or to stubs registered per command. Outgoing calls go through the
 * remote IKcCS captured when command 1 delivers a Player. Until that bind arrives, or once the
 * remote binder has died, outgoing requests fail fast with "ret" 1 and async callers get callback
 * code 1. The stub map is shared by registration and dispatch and guarded by lock.
 */
package netmonitor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import dualsim.common.OrderCheckResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pelmelix.common.gourd.cs.IKcCS;
import pelmelix.common.gourd.cs.IKcCsCallback;
import pelmelix.common.gourd.cs.Player;
import pelmelix.common.wup.taf.jce.JceStruct;

public class KcCsClient
  extends IKcCS.Stub
{
  private static volatile KcCsClient instance = null;
  /**
   * Set together with service only by handleBind; both must be non-null and the binder alive
   * before anything is sent out.
   */
  IBinder binder = null;
  IKcCS service = null;
  /**
   * Guards stubMap across registration and both dispatch methods.
   */
  private Object lock = new Object();
  /**
   * Maps a command number to the stub that receives it when no built-in handler matches; one stub
   * per number, and the last add wins.
   */
  private Map<Integer, IKcCS.Stub> stubMap = new HashMap<>();
  
  private KcCsClient() {}
  
  public static KcCsClient getInstance()
  {
    if (instance == null) {
      synchronized (KcCsClient.class)
      {
        if (instance == null) {
          instance = new KcCsClient();
        }
      }
    }
    return instance;
  }
  
  private void handleGourdItem(Bundle bundle)
  {
    GourdItem gourdItem = (GourdItem)bundle.getParcelable("gourd_item");
    GourdManager.getInstance().refresh();
  }
  
  private void handleKcState(Bundle request, Bundle reply)
  {
    // The reply keeps the "ret" 0 set by sendRequest; a missing result is simply ignored.
    OrderCheckResult checkResult = (OrderCheckResult)request.getParcelable("kcstate");
    if (checkResult != null) {
      TetheringMonitor.getInstance().dispatchResult(checkResult);
    }
  }
  
  private void handleMessage(Bundle bundle)
  {
    int msgType = bundle.getInt("msgType");
    String msgContent = bundle.getString("msgContent");
    CallbackRegistry.getInstance().notifyListeners(msgType, msgContent);
  }
  
  private void handleResponse(Bundle request, Bundle reply)
  {
    int seqNo = request.getInt("seqNo");
    int reqCmdId = request.getInt("reqCmdId");
    int retCode = request.getInt("retCode");
    int dataRetCode = request.getInt("dataRetCode");
    Serializable resp = request.getSerializable("resp");
    // A response that is absent or not a JceStruct is not forwarded, and the caller sees "ret" 5
    // instead of 0.
    if ((resp != null) && ((resp instanceof JceStruct))) {
      ConchManager2.getInstance().onPush(seqNo, reqCmdId, retCode, dataRetCode, (JceStruct)resp);
    } else {
      reply.putInt("ret", 5);
    }
  }
  
  private void handleBind(Bundle request, Bundle reply)
    throws RemoteException
  {
    // A request without a Player throws here, which sendRequest turns into "ret" 2.
    Player player = (Player)request.getParcelable("player");
    this.binder = player.binder;
    this.service = IKcCS.Stub.asInterface(player.binder);
    IBinder playerBinder = player.binder;
    // Registers a death recipient built from this client and the binder; isBinderAlive is also
    // checked before every outgoing call.
    playerBinder.linkToDeath(new BinderDeathHandler(this, playerBinder), 0);
    reply.putInt("ret", 0);
  }
  
  public Bundle sendBundleRequest(int cmd, Bundle request, int reserved)
  {
    Bundle reply;
    // An unbound or dead link yields "ret" 1 without any call, and a thrown error is logged and
    // mapped to "ret" 2.
    if ((this.service != null) && (this.binder != null) && (this.binder.isBinderAlive())) {
      try
      {
        reply = this.service.sendRequest(cmd, request);
      }
      catch (Throwable t)
      {
        Logger2.error(t);
        reply = new Bundle();
        reply.putInt("ret", 2);
      }
    } else {
      reply = new Bundle();
      reply.putInt("ret", 1);
    }
    return reply;
  }
  
  public void sendMessage(int cmd, int msgType, String msgContent)
  {
    Bundle bundle = new Bundle();
    bundle.putInt("msgType", msgType);
    bundle.putString("msgContent", msgContent);
    sendBundleRequest(cmd, bundle, 0);
  }
  
  public void sendAsyncRequest(int cmd, Bundle request, int reserved, IKcCsCallback callback)
  {
    try
    {
      // Both failure paths call the callback with code 1 and an empty Bundle; the outer catch
      // covers the callback itself throwing.
      if ((this.service != null) && (this.binder != null) && (this.binder.isBinderAlive()))
      {
        try
        {
          this.service.ayncSendRequest(cmd, request, callback);
        }
        catch (Throwable t)
        {
          Logger2.error(t);
          if (callback != null) {
            callback.callback(1, new Bundle());
          }
        }
      }
      else if (callback != null)
      {
        callback.callback(1, new Bundle());
      }
    }
    catch (Throwable t)
    {
      Logger2.error(t);
    }
  }
  
  public void sendSharkRequest(int cmdId, JceStruct request, JceStruct response, int flags, long tag, long timeout, ResponseCallback responseCallback)
  {
    Bundle bundle = new Bundle();
    // Both structs are serialized to bytes up front, with null staying null, and sent as command
    // 17 in the "shark_req_obj" parcel.
    ReqParcelJce reqParcel = new ReqParcelJce(cmdId, request == null ? null : request.toByteArray(), response == null ? null : response.toByteArray(), flags, tag, timeout);
    bundle.putParcelable("shark_req_obj", reqParcel);
    if (responseCallback != null)
    {
      // The response struct is handed to RespCallback along with the caller's callback; without a
      // callback the request is sent with none.
      RespCallback respCallback = new RespCallback(this, response, responseCallback);
      sendAsyncRequest(17, bundle, 0, respCallback);
      return;
    }
    sendAsyncRequest(17, bundle, 0, null);
  }
  
  public void notifyKcCheck(String value, boolean flag)
  {
    // Runs on TaskExecutor under the name "notifyCheckKc" rather than on the calling thread.
    TaskExecutor.getInstance().post(new CheckRunnable(this, value, flag), "notifyCheckKc");
  }
  
  public void removeStubs(ArrayList<Integer> cmdIds)
  {
    // Null or empty lists are ignored, and ids that are not registered are passed over by remove.
    if ((cmdIds == null) || (cmdIds.size() == 0)) {
      return;
    }
    synchronized (this.lock)
    {
      for (Integer cmdId : cmdIds) {
        this.stubMap.remove(cmdId);
      }
    }
  }
  
  public void addStubs(ArrayList<Integer> cmdIds, IKcCS.Stub stub)
  {
    if ((cmdIds == null) || (cmdIds.size() == 0)) {
      return;
    }
    synchronized (this.lock)
    {
      for (Integer cmdId : cmdIds) {
        // Every id in the list points at the same stub, replacing any earlier one.
        this.stubMap.put(cmdId, stub);
      }
    }
  }
  
  @Override
  public void ayncSendRequest(int cmd, Bundle request, IKcCsCallback callback)
  {
    Logger2.log("kccs", DebugInfo.getInfo() + " ayncSendRequest: " + cmd);
    try
    {
      synchronized (this.lock)
      {
        // With no stub for the command nothing is sent and the callback is never called.
        if (this.stubMap.get(Integer.valueOf(cmd)) != null) {
          this.stubMap.get(Integer.valueOf(cmd)).ayncSendRequest(cmd, request, callback);
        }
      }
    }
    catch (Throwable t)
    {
      Logger2.error(t);
    }
  }
  
  public OrderCheckResultEx getKcState()
  {
    OrderCheckResultEx state;
    try
    {
      Bundle reply = sendBundleRequest(4, new Bundle(), 0);
      // The class loader must be set before reading the Parcelable so OrderCheckResultEx can be
      // unmarshalled; a missing entry or a wrong type yields null.
      reply.setClassLoader(KcCsClient.class.getClassLoader());
      state = (OrderCheckResultEx)reply.getParcelable("kcstate");
    }
    catch (Throwable t)
    {
      Logger2.error(t);
      state = null;
    }
    return state;
  }
  
  @Override
  public Bundle sendRequest(int cmd, Bundle request)
  {
    Logger2.log("kccs", DebugInfo.getInfo() + " sendRequest: " + cmd);
    Bundle reply = new Bundle();
    // Default reply: handlers overwrite "ret" only for their own outcomes, and an exception from
    // any of them sets it to 2.
    reply.putInt("ret", 0);
    try
    {
      // Lets Parcelables of this package's classes, such as Player and OrderCheckResult, unmarshal
      // from the request.
      request.setClassLoader(KcCsClient.class.getClassLoader());
      switch (cmd)
      {
      case 1: 
        handleBind(request, reply);
        break;
      case 2: 
        handleKcState(request, reply);
        break;
      case 5: 
        handleGourdItem(request);
        break;
      case 33: 
        handleResponse(request, reply);
        break;
      case 50: 
        handleMessage(request);
        break;
      default: 
        // other commands go to the stub registered for them
        synchronized (this.lock)
        {
          if (this.stubMap.get(Integer.valueOf(cmd)) != null) {
            // A registered stub's own Bundle is returned in place of the default reply, and the
            // lock is released on return; a command with neither a handler nor a stub gets "ret"
            // 0.
            return this.stubMap.get(Integer.valueOf(cmd)).sendRequest(cmd, request);
          }
        }
        break;
      }
    }
    catch (Throwable t)
    {
      Logger2.error(t);
      reply.putInt("ret", 2);
    }
    return reply;
  }
}

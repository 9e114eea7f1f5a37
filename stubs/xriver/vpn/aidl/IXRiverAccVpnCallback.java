// Stand-in for the XRiver acceleration SDK's AIDL interface IXRiverAccVpnCallback (the VPN
// service calls its clients back through it), which is not served. Written in the form the AIDL
// compiler gives, for in-process use: a Stub is its own binder.
package xriver.vpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IXRiverAccVpnCallback extends IInterface {
  void onUnbindFromSystem(String gameId) throws RemoteException;

  abstract class Stub extends Binder implements IXRiverAccVpnCallback {
    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}

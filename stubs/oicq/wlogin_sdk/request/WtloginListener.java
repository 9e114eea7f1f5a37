// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
package oicq.wlogin_sdk.request;

import java.util.List;

public class WtloginListener {
    public void OnVerifyCode(String userAccount, byte[] appName, long time, List<byte[]> data,
                             WUserSigInfo userSigInfo, byte[] errMsg, int ret) {
    }

    public void OnCloseCode(String userAccount, byte[] appName, long time, WUserSigInfo userSigInfo,
                            byte[] errMsg, int ret) {
    }
}

// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
package oicq.wlogin_sdk.request;

public class WUserSigInfo {
    public String uin = "";
}

// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {
    public String mAccount = "";
    public long mUin;
    public long mAppid;
    public long mCreateTime;
}

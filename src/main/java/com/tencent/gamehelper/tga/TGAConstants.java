/*
 * Groups string and integer codes by category in nested interfaces, whose fields are implicitly
 * public, static and final.
 */
package com.tencent.gamehelper.tga;

public class TGAConstants {

    public interface AccountType {
        String QQ = "1";
        String WEI_CHAT = "2";
        String TOURIST = "3";

    }

    public interface EditionType {
        String DEBUG = "1";
        String RELEASE = "2";
    }

    public interface SourceType {
        String DEFAULT = "600";
    }

    public interface EntryType {
        int FIXED_ENTRY = 1;//后置页面的主页入口
    }

}

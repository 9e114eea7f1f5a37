// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.constant;

public class Constant {
    public static final String QOS_SAVE_FILE_NAME = "qos_config.json";
}

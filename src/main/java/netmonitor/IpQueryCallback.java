/*
 * Receives the server's reply for one batch of IP lookups sent by NetMonitor.sendBatch. A
 * successful reply yields an IpSegment for each ret 0 entry, posted to NetMonitor's handler as
 * MSG_RULE_INFO, and a status for each requested IP in the shared resultMap. The latch is counted
 * down at the end of onFinish whether or not the reply succeeded, so the wait in queryInBatches is
 * released for failed batches too.
 */
package netmonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.wup.taf.jce.JceStruct;

class IpQueryCallback implements ISharkCallBack {
    final NetMonitor owner;
    final ArrayList ips;
    final Map resultMap;
    final CountDownLatch latch;

    IpQueryCallback(NetMonitor owner, ArrayList ips, Map resultMap, CountDownLatch latch) {
        this.owner = owner;
        this.ips = ips;
        this.resultMap = resultMap;
        this.latch = latch;
    }

    @Override
    public void onFinish(int quest, int acquire, int stage, int flowstate, JceStruct result) {
        // Only stage 0 with a reply body is treated as an answer; anything else just releases the
        // latch below.
        if ((stage == 0) &&
                (result != null)) {
            ScipInfo scipInfo = (ScipInfo) result;

            int recordVer = 0; // 版本号
            try {
                // A non-numeric version leaves recordVer at 0 and the reply is still processed.
                recordVer = Integer.parseInt(scipInfo.recordVer);
            } catch (Throwable e) {
                Logger2.printError(e);
            }

            // 根据server返回的IP段与客户端IP进行对比
            List ipSegmentDataBeanList = new ArrayList();

            for (SegmentRespItem segRespItem : (ArrayList<SegmentRespItem>) scipInfo.segmentListRet) {
                if (segRespItem.ret == 0) {
                    IpSegment ipSegment = new IpSegment();
                    ipSegment.ipAddr = segRespItem.ip;
                    ipSegment.segment = segRespItem.segment;
                    ipSegment.ret = segRespItem.ret;
                    ipSegment.freeStatus = segRespItem.freeStatus;
                    ipSegment.recordVer = recordVer;
                    ipSegment.fetchTime = System.currentTimeMillis();
                    ipSegmentDataBeanList.add(ipSegment);
                }

                // Map values: ret 0 stores the server's freeStatus, ret 1 stores 1 and ret -1
                // stores 2; any other ret leaves the IP out of the map.
                for (String ip : (ArrayList<String>) ips) {
                    if (ip.equals(segRespItem.ip)) {
                        if (segRespItem.ret == 0) { // freed ip
                            resultMap.put(ip, segRespItem.freeStatus);
                        } else if (segRespItem.ret == 1) { // nofree ip
                            resultMap.put(ip, 1);
                        } else if (segRespItem.ret == -1) { // unknown
                            resultMap.put(ip, 2);
                        }
                    }
                }
            }

            NetMonitor.handler.obtainMessage(NetMonitor.MSG_RULE_INFO, recordVer, 0, ipSegmentDataBeanList).sendToTarget();
        }

        latch.countDown();
    }
}

// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.IDormancyer): the members the tree's DormancyPlot calls.
package pelmelix.common.module.sdknetpool.tcpnetwork;

/** What a DormancyPlot wakes up on each cycle. */
public interface IDormancyer {
    void onDormancyerShouldStart(boolean wake);

    boolean onDormancyerShouldNotifyStart();
}

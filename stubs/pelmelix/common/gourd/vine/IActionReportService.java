// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import java.util.List;
import java.util.Map;

public interface IActionReportService {
    boolean clearStateData(int productId, String detail);

    boolean clearStateDate(int productId);

    int getSaveSwitch();

    boolean rtActData(int productId, int intVal);

    boolean rtActData(int productId, int intVal, boolean directSend, boolean allowRetry);

    boolean rtStateData(int productId, String detail);

    boolean rtStateDate(int productId);

    boolean rtStrData(int productId, String detail);

    boolean rtStrData(int productId, String detail, boolean directSend, boolean allowRetry);

    boolean rtStrData(int productId, List detailList);

    boolean rtStrData(int productId, List detailList, String joinStr);

    boolean rtStrData(int productId, List detailList, String joinStr, boolean directSend, boolean allowRetry);

    void setEmids(Map emids);

    void setSaveSwitch(int onoff);
}

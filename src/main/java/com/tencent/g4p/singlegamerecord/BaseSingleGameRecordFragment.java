package com.tencent.g4p.singlegamerecord;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.BaseFragment;

/**
 * A page of one battle's record. The activity loads the record into a RecordDetailModel and hands
 * it over with setPresenter; the page then follows the model's data and group info changes.
 */
public abstract class BaseSingleGameRecordFragment extends BaseFragment implements RecordDetailModel.RecordListener {

    protected RecordDetailModel presenter = null;
    protected long roleId = 0;
    protected String battleId = "";
    protected String battleMode = "";
    /** The battle's type name (battleTypeMode), shown as the page title where a page has one. */
    protected String battleTitle = "";

    /**
     * Called before the fragment is added. The page is told of every later change of the model.
     */
    public void setPresenter(RecordDetailModel presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.addListener(this);
        }
    }

    /**
     * Runs once the views exist. A record the model loaded before that is shown at once, since
     * no change callback will come for it.
     */
    protected void initData() {
        if (presenter == null) {
            return;
        }
        if (presenter.getRoleId() != 0) {
            roleId = presenter.getRoleId();
        }
        if (!presenter.isDataEmpty()) {
            onDataChanged();
        }
        if (presenter.getGroupInfo() != null) {
            onGroupInfoChanged();
        }
    }
}

/*
 * Binds each logout reason to a checkbox row in a list and records what the user picks. A row
 * whose reason has non-empty hints is a free-text row. Checking it copies the trimmed text of its
 * input into otherReason, and later edits keep updating that value while the box stays checked. A
 * row without hints adds or removes its Reason in selectedReasons as the box toggles, so that list
 * follows the order of checking. The hosting fragment reads both values through the getters when
 * the user moves on.
 */
package com.tencent.gamehelper.account.logout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.KeyboardUtil;

import java.util.ArrayList;

public class LogoutReasonAdapter extends BaseQuickAdapter<LogoutFirstBean.Reason, BaseViewHolder> {
    /**
     * Reasons from rows without hints, in the order they were checked; rows with hints never enter
     * this list.
     */
    private ArrayList<LogoutFirstBean.Reason> selectedReasons = new ArrayList<>();
    /**
     * Trimmed text of a checked hints row, or null after that row is unchecked; if there are
     * several hints rows, the last one to change writes it.
     */
    private String otherReason;
    @Override
    protected void convert(BaseViewHolder helper, LogoutFirstBean.Reason item) {
        bindReason(helper, item);
    }

    public LogoutReasonAdapter() {
        // Starts with no data; the list is filled later through addData.
        super(AppResources.Layout2.item_logout_first, null);
    }

    protected void bindReason(final BaseViewHolder holder, final LogoutFirstBean.Reason reason){
        if(!TextUtils.isEmpty(reason.desc))
            holder.a(AppResources.ViewIds.logout_reason, reason.desc);
        int position = holder.getAdapterPosition();
        TLog.d("LogoutFirstAdapter", "position = " + position);
        // the header view shifts adapter positions by one, so the last reason sits at mData.size()
        if(position == mData.size()){
            holder.a(AppResources.ViewIds.reason_divider, false);
        }else{
            holder.a(AppResources.ViewIds.reason_divider, true);
        }
        final EditText otherReasonView = holder.a(AppResources.ViewIds.other_reason);
        final CheckBox checkBox = (CheckBox) holder.a(AppResources.ViewIds.logout_reason);
        if(!TextUtils.isEmpty(reason.hints)){
            otherReasonView.setHint(reason.hints);
            otherReasonView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Passes 20 minus the text length, so 5 typed characters give "15"; this runs
                    // whether or not the box is checked, but otherReason only changes while it is
                    // checked.
                    holder.a(AppResources.ViewIds.max_input, "" + (20 - s.length()));
                    if(checkBox.isChecked()){
                        otherReason = s.toString().trim();
                    }
                }
            });
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if(!TextUtils.isEmpty(reason.hints)){
                    if(checked){
                        holder.a(AppResources.ViewIds.other_reason, true);
                        holder.a(AppResources.ViewIds.max_input, true);
                        // Copies text typed before the box was checked, since the watcher ignored
                        // it while the box was unchecked.
                        otherReason = otherReasonView.getText().toString().trim();
                    }else{
                        holder.a(AppResources.ViewIds.other_reason, false);
                        holder.a(AppResources.ViewIds.max_input, false);
                        KeyboardUtil.hideKeyboard(holder.itemView);
                        // Null means an unchecked hints row adds nothing to the submission.
                        otherReason = null;
                    }
                }else{
                    if(checked){
                        selectedReasons.add(reason);
                    }else{
                        // Reason does not override equals, so remove matches by identity and needs
                        // the same object that was added on check.
                        selectedReasons.remove(reason);
                    }
                }
            }
        });
    }

    public ArrayList<LogoutFirstBean.Reason> getSelectedReasons () {
        return selectedReasons;
    }

    public String getOtherReason(){
        return this.otherReason;
    }
}

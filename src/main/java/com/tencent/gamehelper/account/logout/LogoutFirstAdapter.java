/*
 * Binds each logout Reason to a row with a checkbox and tracks what the user picked. Reasons with
 * empty hints are added to or removed from selectedList as their checkbox toggles. A reason with
 * hints instead shows a text box when checked, and its trimmed text is kept in otherReason. Every
 * change calls the IListener's onSelectChanged so the owner can re-read getSelectedList and
 * getOtherReason. otherReason is a single field for the whole adapter, so it holds the text of
 * whichever hinted row changed last.
 */
package com.tencent.gamehelper.account.logout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.KeyboardUtil;

import java.util.ArrayList;

public class LogoutFirstAdapter extends b<LogoutFirstBean.Reason, e> {

    /**
     * Used to show the remaining character count: with 5 characters typed, the counter reads 15.
     */
    private static final int MAX_INPUT_NUM = 20;
    private IListener mListener;
    private String otherReason;
    private ArrayList<LogoutFirstBean.Reason> selectedList = new ArrayList<>();

    public LogoutFirstAdapter() {
        super(R.layout.item_logout_first,null);
    }

    public String getOtherReason(){
        return otherReason;
    }

    public ArrayList<LogoutFirstBean.Reason> getSelectedList() {
        return selectedList;
    }

    public void setIListener(IListener listener){
        mListener = listener;
    }

    @Override
    protected void convert(e helper, LogoutFirstBean.Reason item) {
        if (!TextUtils.isEmpty(item.desc)){
            helper.setText(R.id.logout_reason,item.desc);
        }
        int position = helper.getAdapterPosition();
        com.tencent.tlog.b.a("LogoutFirstAdapter","position = "+position);
        if (position==mData.size()){
            helper.setGone(R.id.reason_divider,false);
        }else {
            helper.setGone(R.id.reason_divider,true);
        }

        // The second divider starts hidden and is shown only while a hinted row is checked.
        helper.setGone(R.id.reason_divider_second,false);
        EditText inputReason = helper.getView(R.id.other_reason);
        CheckBox checkBox = helper.getView(R.id.logout_reason);
        if (!TextUtils.isEmpty(item.hints)){
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    helper.setText(R.id.max_input,""+(MAX_INPUT_NUM-s.length()));
                    // Text is stored only while the row is checked, so typing into an unchecked
                    // box leaves otherReason unchanged.
                    if (checkBox.isChecked()) {
                        otherReason = s.toString().trim();
                    }
                    if (mListener != null) {
                        mListener.onSelectChanged();
                    }
                }
            };
            inputReason.setHint(item.hints);
            inputReason.addTextChangedListener(textWatcher);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!TextUtils.isEmpty(item.hints)) {
                    if (isChecked) {    //勾选：显示输入框
                        helper.setGone(R.id.other_reason, true);
                        helper.setGone(R.id.max_input, true);
                        helper.setGone(R.id.reason_divider_second,true);
                        // Checking picks up any text already in the box, so text typed earlier
                        // becomes the reason at once.
                        otherReason = inputReason.getText().toString().trim();
                    } else {  //取消勾选：隐藏输入框，清空原因并收起键盘
                        helper.setGone(R.id.other_reason, false);
                        helper.setGone(R.id.max_input, false);
                        helper.setGone(R.id.reason_divider_second,false);
                        KeyboardUtil.hideKeybord(((RecyclerView.ViewHolder)helper).itemView);
                        // Clearing to null lets the owner treat the hinted option as unselected.
                        otherReason = null;
                    }
                } else {
                    // Rows without hints use selectedList. Removal matches by equals, which Reason
                    // does not override, so the same object that was added must be removed.
                    if (isChecked) {
                        selectedList.add(item);
                    } else {
                        selectedList.remove(item);
                    }
                }
                if (mListener != null) {
                    mListener.onSelectChanged();
                }
            }
        });
    }

    public interface IListener{
        void onSelectChanged();
    }
}

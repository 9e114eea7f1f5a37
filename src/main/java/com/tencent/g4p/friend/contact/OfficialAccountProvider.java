/*
 * Binds official-account rows (view type 9) with an icon and a name. A tap logs a report and then
 * opens a different screen depending on whether the account is followed.
 */
package com.tencent.g4p.friend.contact;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * @ClassName OfficialAccountProvider
 * @Description 公众号列表项
 */
public class OfficialAccountProvider extends BaseItemProvider<OfficialAccountsItem, BaseViewHolder> {

    private final Context context;

    public OfficialAccountProvider(Context context) {
        this.context = context;
    }

    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.official_accounts_item;
    }

    @Override
    public void convert(BaseViewHolder holder, OfficialAccountsItem item, int position) {
        ImageView imageView = holder.getView(R.id.official_account_image);
        GlideUtil.with(this.context).load(item.f_icon).apply(OptionsUtil.sEmptyOptions)
                .into(imageView);
        holder.setText(R.id.official_account_name, item.f_name);
    }

    @Override
    public void onClick(BaseViewHolder holder, OfficialAccountsItem item, int position) {
        DataReportManager.reportModuleLogData(106009, 200157, 2, 6, 33, null);
        Intent intent;
        // An f_follow of 0 opens the account's settings page, keyed by "accountId". Any other
        // value opens the chat screen, with the account id as the contact primary key.
        if (item.f_follow == 0) {
            intent = new Intent(context, OfficialSettingActivity.class);
            intent.putExtra("accountId", item.f_accountId);
        } else {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item.f_accountId);
            // The official chat scene extra is added unless f_type is 3, so type 3 accounts open
            // the chat without it.
            if(item.f_type != 3){
                intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
            }
        }
        context.startActivity(intent);
    }

}

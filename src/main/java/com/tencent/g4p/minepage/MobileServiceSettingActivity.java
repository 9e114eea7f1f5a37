/*
 * Shows a one-row settings screen for the mobile-service privacy option. On creation it sets the
 * layout and a fixed description, attaches the adapter, then dispatches a GetPrivacyScene through
 * SceneCenter. On success, the callback wraps the "mobileService" value in a single ServiceItem on
 * the UI thread and hands it to the adapter, which renders it as a titled checkbox. Tapping the
 * checkbox flips it locally and sends a SetPrivacyScene carrying the new value.
 */
package com.tencent.g4p.minepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MobileServiceSettingActivity extends BaseActivity {

    /**
     * State holds the server code as read: 2 means on and 1 means off, and any other value leaves
     * the checkbox as it was.
     */
    static class ServiceItem {
        String title = "";
        int state;
    }

    /**
     * showMobileService reads index 0, so this public mutable list must keep at least one entry.
     */
    static public List<String> titles = new ArrayList<>();

    static {
        titles.add("专属服务");
    }

    private ItemAdapter2 adapter = new ItemAdapter2();
    private List<ServiceItem> items = new ArrayList<>();

    /**
     * Runs on the UI thread so the adapter update happens there whatever thread the scene callback
     * uses. The list cleared here is the same object the adapter holds after setData, so clear and
     * add change the adapter's data before notifyDataSetChanged runs.
     */
    private void showMobileService(int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                ServiceItem serviceItem = new ServiceItem();
                serviceItem.title = titles.get(0);
                serviceItem.state = state;
                items.add(serviceItem);
                adapter.setData(items);
            }
        });
    }

    private void showDescription(String desc) {
        findViewById(R.id.title_desc_container).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.desc);
        textView.setText(desc);
    }

    private void initData() {
        GetPrivacyScene getPrivacyScene = new GetPrivacyScene();
        getPrivacyScene.setCallback((type, errCode, errMsg, data, requestId) -> {
            // Both type and errCode must be 0; any failure shows nothing and leaves the list
            // empty.
            if (type == 0 && errCode == 0) {
                JSONObject jsonObject = data.optJSONObject("data");
                if (jsonObject == null) {
                    return;
                }
                // 2:开启  1:关闭
                int mobileService = jsonObject.optInt("mobileService");
                // optInt yields 0 when the key is absent, and 0 matches neither branch in
                // onBindViewHolder, so the checkbox keeps its default state.
                showMobileService(mobileService);
            }

        });
        SceneCenter.getInstance().doScene(getPrivacyScene);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail_setting);
        setTitle("专属服务");
        showDescription("开启后，将允许和平营地通过手机号主动触达你，向你提供更加优质的服务，和平营地将对你的手机号信息严格保密");
        RecyclerView recyclerView = findViewById(R.id.detail_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called after the adapter is attached so the response always has a view to fill.
        initData();
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            content = itemView.findViewById(R.id.content);
        }

        private NoAutoTriggerCheckBox checkBox;
        private TextView content;
    }

    private static class ItemAdapter2 extends RecyclerView.Adapter<ItemViewHolder> {

        private List<ServiceItem> items = new ArrayList<>();

        /**
         * One listener is shared by every row and ignores clicks from any other view type.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof NoAutoTriggerCheckBox)) {
                    return;
                }
                NoAutoTriggerCheckBox checkBox = (NoAutoTriggerCheckBox) v;
                // The state is read before toggling, so a checked box becomes unchecked and sends
                // 0, while an unchecked box becomes checked and sends 1.
                boolean isChecked = checkBox.isChecked();
                checkBox.setChecked(!isChecked);
                ArrayList<SetPrivacyScene.PrivacyData> datas = new ArrayList<>();
                SetPrivacyScene.PrivacyData data = new SetPrivacyScene.PrivacyData("mobileService", isChecked ? 0 : 1);
                datas.add(data);
                SetPrivacyScene setPrivacyScene = new SetPrivacyScene(datas);
                SceneCenter.getInstance().doScene(setPrivacyScene);
            }
        };

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ServiceItem serviceItem = items.get(position);
            holder.content.setText(serviceItem.title);
            // 2:开启  1:关闭
            if (serviceItem.state == 1) {
                holder.checkBox.setChecked(false);
            } else if (serviceItem.state == 2) {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_detail_setting, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The list reference is stored, not copied, so later changes to the caller's list show up
         * here.
         */
        void setData(List<ServiceItem> data) {
            items = data;
            notifyDataSetChanged();
        }
    }

}

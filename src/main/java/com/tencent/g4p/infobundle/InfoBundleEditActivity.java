package com.tencent.g4p.infobundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.infobundle.model.InfoBundleDetail;
import com.tencent.g4p.infobundle.ui.BundleEditAdapter;
import com.tencent.g4p.infobundle.util.BundleConfig;
import com.tencent.g4p.infobundle.util.InfoBundleNetUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a bundle or edits one: its name, description and the articles in it. A bundle being
 * edited keeps its id and cover; a new bundle may start with one article.
 */
public class InfoBundleEditActivity extends BaseActivity {
    private static final String KEY_BUNDLE = "bundle";
    private static final String KEY_INFOS = "infos";

    private InfoBundleDetail bundle;
    private final List<InformationBean> infos = new ArrayList<>();
    private BundleEditAdapter adapter;
    private EditText nameInput;
    private EditText descInput;

    public static void launchCreate(Context context) {
        start(context, null, null);
    }

    /**
     * A new bundle holding info.
     */
    public static void launchWithInfo(Activity activity, InformationBean info) {
        ArrayList<InformationBean> list = new ArrayList<>();
        if (info != null) {
            list.add(info);
        }
        start(activity, null, list);
    }

    public static void launchEdit(Activity activity, InfoBundleDetail detail, List<InformationBean> infos) {
        start(activity, detail, infos != null ? new ArrayList<>(infos) : null);
    }

    private static void start(Context context, InfoBundleDetail detail, ArrayList<InformationBean> infos) {
        Intent intent = new Intent(context, InfoBundleEditActivity.class);
        if (detail != null) {
            intent.putExtra(KEY_BUNDLE, detail);
        }
        if (infos != null) {
            intent.putExtra(KEY_INFOS, infos);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        bundle = (InfoBundleDetail) getIntent().getSerializableExtra(KEY_BUNDLE);
        Object list = getIntent().getSerializableExtra(KEY_INFOS);
        if (list instanceof List) {
            infos.addAll((List<InformationBean>) list);
        }
        setTitle(bundle == null ? "创建合集" : "编辑合集");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("合集名称");
        descInput = new EditText(this);
        descInput.setHint("合集简介");
        if (bundle != null) {
            nameInput.setText(bundle.name);
            descInput.setText(bundle.desc);
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BundleEditAdapter(this);
        adapter.setMaxItems(BundleConfig.getMaxInfoCount());
        adapter.setData(infos);
        adapter.setListener(new BundleEditAdapter.RemoveListener() {
            @Override
            public void onInfoRemoved(InformationBean bean) {
                infos.remove(bean);
            }

            @Override
            public void onAddClick() {
                TGTToast.showToast("可在资讯页将文章加入合集");
            }
        });
        recyclerView.setAdapter(adapter);
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(v -> save());

        root.addView(nameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(descInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(saveButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * An empty name is refused. Success closes the page; failure shows the server message.
     */
    private void save() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TGTToast.showToast("请输入合集名称");
            return;
        }
        String desc = descInput.getText().toString().trim();
        List<String> docIds = new ArrayList<>();
        for (InformationBean info : infos) {
            if (!TextUtils.isEmpty(info.f_docid)) {
                docIds.add(info.f_docid);
            }
        }
        LiveData<DataResource<String>> result;
        if (bundle == null) {
            String cover = infos.isEmpty() ? "" : infos.get(0).f_icon;
            result = InfoBundleNetUtil.createBundle(name, desc, cover, docIds);
        } else {
            result = InfoBundleNetUtil.updateBundle(bundle.bundleId, name, desc, bundle.cover, docIds);
        }
        result.observe(this, resource -> {
            if (resource.status == 30000) {
                TGTToast.showToast(resource.data);
                finish();
            } else {
                TGTToast.showToast(resource.message);
            }
        });
    }
}

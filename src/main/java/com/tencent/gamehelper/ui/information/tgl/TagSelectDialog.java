/*
 * Bottom-anchored dialog for picking tags from a category tree loaded through a
 * TglInfoPublishViewModel shared with the host activity. Picking a category row feeds that
 * category's children into the tag list. Checking boxes there updates the list adapter's LiveData,
 * which the dialog observes to fill a horizontal strip of chosen tags, and deleting a chip from
 * that strip refreshes the tag list. The confirm button passes the strip's items to the listener,
 * reports their count and dismisses. The context is cast to AppCompatActivity for the ViewModel
 * and the observers, so it must be one.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagSelectDialog extends Dialog {
    /**
     * Receives the chosen tags only when the confirm button is pressed; the close button just
     * dismisses.
     */
    interface OnTagSelectedListener{
        void onTagSelected(List<TagItem> list);
    }

    private static final String TAG = "TagSelectDialog";

    private RecyclerView selectTagRecycler;
    private RecyclerView tagListRecycler;
    private RecyclerView tagCategoryRecycler;
    private TextView sureBtn;
    private ImageView closeBtn;
    private TagListAdapter mTagListAdapter;
    private TagCategoryAdapter mTagCategoryAdapter;
    private SelectedTagAdapter mSelectedTagAdapter;
    private TextView selectTagTipView;
    private TglInfoPublishViewModel mTglInfoPublishViewModel;
    private ExceptionLayout mExceptionLayout;
    /**
     * The category row clicked last, kept so its selected highlight can be cleared when another
     * row is clicked.
     */
    private View lastItemView;
    private OnTagSelectedListener mOnTagSelectedListener;
    private Context mContext;

    public TagSelectDialog(Context ctx){
        this(ctx, 0);
    }

    public TagSelectDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.TranslucentNoTitleDialog);
        Window window = getWindow();
        // Gravity and the animation are set on the window right after construction, before
        // onCreate inflates the content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        this.mContext = context;
    }

    private void initData() {
        // The observer is tied to the host activity's lifecycle, not to the dialog's.
        mTglInfoPublishViewModel.getTGLAllTags().observe((AppCompatActivity)mContext, new Observer<DataResource<ArrayList<TagItem>>>() {
            @Override
            public void onChanged(@Nullable DataResource<ArrayList<TagItem>> dataResource) {
                b.a(TAG, "dataResource.status = " + dataResource.status);
                // Status 30000 shows the result and hands the top-level categories to the category
                // adapter, which then auto-clicks its first row. 40000 and 50000 show the error
                // and empty states. Any other status changes nothing.
                switch (dataResource.status) {
                    case 30000:
                        mExceptionLayout.showResult();
                        mTagCategoryAdapter.setNewData(dataResource.data);
                        break;
                    case 40000:
                        mExceptionLayout.showNetError();
                        break;
                    case 50000:
                        mExceptionLayout.showNothing();
                        break;
                }
            }
        });
    }

    private void initRecycler(){
        selectTagRecycler = findViewById(R.id.selected_tag);
        tagCategoryRecycler = findViewById(R.id.tag_category);
        tagListRecycler = findViewById(R.id.tag_list);

        mTagListAdapter = new TagListAdapter(mContext);
        mTagCategoryAdapter = new TagCategoryAdapter(mContext);
        mSelectedTagAdapter = new SelectedTagAdapter(mContext);

        selectTagRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        tagCategoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        tagListRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        tagCategoryRecycler.setAdapter(mTagCategoryAdapter);
        tagListRecycler.setAdapter(mTagListAdapter);

        mTagCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, int position) {
                TagItem tagItem = mTagCategoryAdapter.getItem(position);
                // Replaces the tag list's groups with this category's children. Tags already
                // selected in the tag list are kept.
                mTagListAdapter.setNewData(tagItem.tagChildItems);
                view.setSelected(true);
                // Example: clicking row B after row A highlights B and clears A. Clicking A twice
                // leaves it highlighted, because the same view is skipped.
                if(lastItemView != null && lastItemView != view){
                    lastItemView.setSelected(false);
                }
                lastItemView = view;
            }
        });

        selectTagRecycler.setAdapter(mSelectedTagAdapter);
    }

    private void initView(){
        selectTagTipView = findViewById(R.id.selected_tag_title);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // Retrying from the exception layout runs the load again.
                initData();
            }
        });
        closeBtn = findViewById(R.id.close_btn);
        sureBtn = findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mOnTagSelectedListener != null){
                    mOnTagSelectedListener.onTagSelected(mSelectedTagAdapter.getData());
                }

                Map<String, String> ext = new HashMap<>();
                // ext1 carries the number of chips as text; for example, 3 chips give "3".
                ext.put("ext1", mSelectedTagAdapter.getItemCount() + "");
                DataReportManager.reportModuleLogData(101013, 200298, 2, 1, 33, ext);

                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // initRecycler must run before the LiveData observer and the remove listener below, which
        // use the adapters it creates.
        initRecycler();

        mTagListAdapter.getListMutableLiveData().observe((AppCompatActivity)mContext, new Observer<ArrayList<TagItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<TagItem> list) {
                onSelectedTagChanged(list);
            }
        });

        mSelectedTagAdapter.setItemRemoveListener(new SelectedTagAdapter.ItemRemoveListener() {
            @Override
            public void onItemRemove() {
                // Rebinding the whole tag list lets each check box recompute its state from the
                // list adapter's selection. The strip is then refreshed from the chips still left.
                mTagListAdapter.notifyDataSetChanged();
                onSelectedTagChanged(mSelectedTagAdapter.getData());
            }
        });
    }

    private void onSelectedTagChanged(@Nullable List<TagItem> list){
        // Example: with three tags the strip is shown and scrolled to position 2, the newest tag.
        // With none, the strip is hidden and the hint text is shown instead.
        if(list.size() > 0){
            selectTagRecycler.setVisibility(View.VISIBLE);
            selectTagTipView.setVisibility(View.GONE);
            mSelectedTagAdapter.setNewData(list);
            selectTagRecycler.scrollToPosition(list.size() - 1);
        }else{
            selectTagRecycler.setVisibility(View.GONE);
            selectTagTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tag_select);

        // The ViewModel comes from the activity's store, so the dialog shares the same instance
        // with that activity.
        mTglInfoPublishViewModel = new ViewModelProvider((AppCompatActivity)mContext).get(TglInfoPublishViewModel.class);

        View contentView = findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Uses 75% of the second value returned by getScreenSize, truncated to int; for example,
        // 2000 gives 1500.
        layoutParams.height = (int)(DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[1] * 0.75);
        contentView.setLayoutParams(layoutParams);

        // initView must come before initData because the data observer drives the exception layout
        // and the category adapter created in initView.
        initView();
        initData();
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener){
        this.mOnTagSelectedListener = listener;
    }

    @Override
    public void show() {
        super.show();

        DataReportManager.reportModuleLogData(101013, 500067, 5, 1, 27, null);
    }
}

/*
 * Runs the second step of a group-chat report. It shows the reason chosen on the previous screen,
 * read from the activity-scoped ReportViewModel. The user toggles one or more targets (messages,
 * name and intro, avatar), collects chat messages as evidence while the message target is on, and
 * can add images and a description. The submit button is recalculated after each target toggle,
 * evidence pick and content change. A tap delegates to the image view, whose doReport callback
 * calls report, which logs, sends everything through the view model and closes the activity.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.ReportImageDescView;
import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.ArrayList;
import java.util.List;

public class ReportGroupDetailFragment extends PGBaseFragment {

    /**
     * The two request codes differ so onActivityResult can tell the image picker from the
     * chat-message picker.
     */
    private static final int ALBUM_REQUEST_CODE = 20001;
    private static final int MSG_REQUEST_CODE = 20002; //选择聊天记录

    private TextView reasonTxView;
    private TextView chatEvidenceTxView;

    private ReportGroupTypeAdapter groupTypeAdapter;
    private ViewGroup chatEvidenceContainer;
    private ReportImageDescView imageDescView;

    private TextView submitBtn;

    private ReportViewModel viewModel;

    /**
     * Stays null until the chat picker returns. tImgSize and tDesc hold the latest image-view
     * content; tDesc is null until the first change, and updateCommitBtnState accepts that null.
     */
    private ArrayList<Integer> msgIds;
    private int tImgSize;
    private String tDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_group_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // initView must run first because the observer in initViewModel writes to reasonTxView;
        // the listeners set in initView only use viewModel when tapped later.
        initView();
        initViewModel();
    }

    private void initView() {
        reasonTxView = findViewById(R.id.report_reason);

        RecyclerView groupList = findViewById(R.id.group_type_list);
        int space = getResources().getDimensionPixelSize(R.dimen.d2);
        groupList.addItemDecoration(new SpaceItemDecoration(space));
        groupTypeAdapter = new ReportGroupTypeAdapter();
        // Each tap toggles one target, and the evidence row is shown only while the message target
        // is selected. chatEvidenceContainer is assigned further down, which works because taps
        // only arrive after initView has finished.
        groupTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            groupTypeAdapter.updateSelect(position);
            if (groupTypeAdapter.hasSelectedTypeMsg()) {
                chatEvidenceContainer.setVisibility(View.VISIBLE);
            } else {
                chatEvidenceContainer.setVisibility(View.GONE);
            }
            updateCommitBtnState(tImgSize, tDesc);
        });
        groupList.setAdapter(groupTypeAdapter);
        groupTypeAdapter.setNewData(getGroupTypeList());

        chatEvidenceContainer = findViewById(R.id.chat_evidence_container);
        chatEvidenceContainer.setOnClickListener(v -> {
            // Opens the chat for the shared session with the ids chosen so far, so the user can
            // adjust them; the answer comes back in onActivityResult under MSG_REQUEST_CODE.
            ChatActivity.startGameChatForResult(this, viewModel.getSessionId(), msgIds, MSG_REQUEST_CODE);
        });

        chatEvidenceTxView = findViewById(R.id.chat_evidence_text);

        imageDescView = findViewById(R.id.layout_image_desc);
        imageDescView.setListener(imageDescListener);

        submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(v -> {
            imageDescView.submitReport();
        });
        // Starts disabled because no target is selected yet.
        ReportActivity.setButtonEnable(submitBtn, false);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        viewModel.selectedReasonLD.observe(getViewLifecycleOwner(), selectedReason -> {
            // Shows the text of the reason the first screen stored in the view model.
            reasonTxView.setText(selectedReason.text);
        });
    }

    private void report(ArrayList<String> selectImages, String desc) {
        List<Integer> selectedTypes = groupTypeAdapter.getSelectTypes();
        // Nothing is logged or sent without at least one target, even if this is reached while the
        // button is disabled.
        if (selectedTypes.isEmpty()) return;

        String selectedTypeStr = viewModel.transformString(selectedTypes);
        DataReportManager.reportModuleLogData(106062,
                200061,
                2,
                6,
                33,
                viewModel.getGroupReportMap(selectedTypeStr));

        // Finishing right after the request starts leaves reportCallback's toast as the only sign
        // of the outcome.
        viewModel.report(selectImages, desc, selectedTypes, msgIds, reportCallback);
        requireActivity().finish();
    }

    private final INetSceneCallback reportCallback = (flag, errCode, errMsg, responseJson, extraData) -> {
        if (flag == 0 && errCode == 0) {
            TGTToast.showCenterPicToast("举报成功");
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                TGTToast.showCenterPicToast(errMsg);
            } else {
                TGTToast.showCenterPicToast("举报失败");
            }
        }
    };

    private void updateCommitBtnState(int imgSize, String desc) {
        // At least one target is required, and if the message target is on, at least one chosen
        // message; the description must be null or at most 200 characters. Images and text are
        // optional here. For example, targets [1] with no messages is disabled, while targets [2]
        // with 150 characters is enabled.
        boolean glEnable = !groupTypeAdapter.getSelectTypes().isEmpty();
        if (glEnable && groupTypeAdapter.hasSelectedTypeMsg() && (msgIds == null || msgIds.isEmpty())) {
            glEnable = false;
        }

        // 文字描述不超过200
        glEnable = glEnable && (desc == null || desc.length() <= 200);

        tImgSize = imgSize;
        tDesc = desc;
        ReportActivity.setButtonEnable(submitBtn, glEnable);
    }


    private final ReportImageDescView.ReportListener imageDescListener = new ReportImageDescView.ReportListener() {
        @Override
        public void doReport(ArrayList<String> images, String desc) {
            report(images, desc);
        }

        @Override
        public void onAddImgClick(int imgNum) {
            ImageTools.startImageSelectorFromFragment(ReportGroupDetailFragment.this, ALBUM_REQUEST_CODE, 3 - imgNum, false);
        }

        @Override
        public void onContentChanged(int imgSize, String desc) {
            updateCommitBtnState(imgSize, desc);
        }
    };

    private List<GroupTypeItem> getGroupTypeList() {
        List<GroupTypeItem> list = new ArrayList<>();
        list.add(new GroupTypeItem(GroupTypeItem.TYPE_MSG, "群聊消息"));
        list.add(new GroupTypeItem(GroupTypeItem.TYPE_INFO, "群聊名称和群简介"));
        list.add(new GroupTypeItem(GroupTypeItem.TYPE_AVATAR, "群聊头像"));
        return list;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so previously chosen messages stay.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == ALBUM_REQUEST_CODE) { //图片描述
            ArrayList<ImgUri> selectedImages = ImageTools.getSelectedImages(data);
            if (selectedImages != null) {
                imageDescView.addImages(selectedImages);
            }
        } else if (requestCode == MSG_REQUEST_CODE) {
            // The returned list replaces the old one. A missing or empty list shows zero and keeps
            // the button disabled while the message target is on.
            msgIds = data.getIntegerArrayListExtra("KEY_SELECT_MSG_IDS");
            int size = msgIds == null ? 0 : msgIds.size();
            chatEvidenceTxView.setText(String.format("已添加%d条聊天证据", size));
            updateCommitBtnState(tImgSize, tDesc);
        }
    }

    static class ReportGroupTypeAdapter extends BaseQuickAdapter<GroupTypeItem, BaseViewHolder> {
        /**
         * Selected type codes in tap order; getSelectTypes returns this same list, so report
         * passes the live selection to the view model.
         */
        private final List<Integer> selectTypes = new ArrayList<>();

        public ReportGroupTypeAdapter() {
            super(R.layout.tag_item_layout);
        }

        public List<Integer> getSelectTypes() {
            return selectTypes;
        }

        public boolean hasSelectedTypeMsg() {
            return selectTypes.contains(GroupTypeItem.TYPE_MSG);
        }

        public void updateSelect(int position) {
            GroupTypeItem item = getItem(position);
            if (item == null) return;

            if (selectTypes.contains(item.type)) {
                // Boxing selects List.remove(Object); remove(int) would treat the type code as an
                // index.
                selectTypes.remove(Integer.valueOf(item.type));
            } else {
                selectTypes.add(item.type);
            }
            // Only this row is redrawn, since no other row's selection changed.
            notifyItemChanged(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupTypeItem item) {
            helper.setText(R.id.item_name, item.name);
            // Selected rows get the brand border, the check mark and darker text; unselected rows
            // get a grey border, no mark and lighter text.
            if (selectTypes.contains(item.type)) {
                helper.itemView.setBackgroundResource(R.drawable.radius2_brand_border_white_bg);
                helper.setVisible(R.id.item_select, true);
                helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A85));
            } else {
                helper.itemView.setBackgroundResource(R.drawable.radius2_black_a15_border_white_bg);
                helper.setVisible(R.id.item_select, false);
                helper.setTextColor(R.id.item_name, mContext.getResources().getColor(R.color.Black_A65));
            }
        }
    }

    static class GroupTypeItem {
        /**
         * Type codes stored in the adapter's selection and sent with the report; TYPE_MSG is the
         * only one that requires chat evidence.
         */
        public static final int TYPE_MSG = 1;
        public static final int TYPE_INFO = 2;
        public static final int TYPE_AVATAR = 3;

        public int type;
        public String name;

        public GroupTypeItem(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }


}

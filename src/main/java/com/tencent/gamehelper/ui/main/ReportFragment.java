/*
 * Builds the first screen of a report flow. It reads report settings from the hosting activity's
 * intent and lists report reasons loaded through the activity-scoped ReportViewModel. The submit
 * button is enabled only once the required reason, images and description are present. Outside
 * group-chat mode, submitting can block the reported user, then sends the report through the view
 * model and closes the activity, with mReportCallback showing the result toast. In group-chat mode
 * the chosen reason is kept in the shared view model, and submit pushes ReportGroupDetailFragment
 * on top, which completes the report.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.ReportImageDescView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportFragment extends PGBaseFragment {
    /**
     * Request code for the image picker; onActivityResult accepts a result only when it carries
     * this code together with RESULT_OK.
     */
    private static final int ALBUM_REQUEST_CODE = 20000;

    private ReportViewModel viewModel;
    private ReportActivity.ReportInfo mReportInfo;

    private String mUserId = null;
    private String mReportString;

    /**
     * Flags set by parseIntent decide which sections are shown and how updateCommitBtnState and
     * the submit click behave, so they must be set before initView runs.
     */
    private boolean mShowSelection = false;
    private boolean mShowImageDesc = false;
    private boolean mIsGroupChat = false;
    /**
     * Stays true when there is no intent; the block checkbox can only be shown and pre-checked
     * while this is true.
     */
    private boolean mIsBlock = true;

    private ReasonAdapter mReasonAdapter;
    private ReportImageDescView mImageDescView;
    private AppCompatCheckBox mCheckAgreementBtn;
    private TextView mSubmitBtn;

    /**
     * -1 means no reason has been picked yet. tImgSize and tDesc keep the last image count and
     * description from the image view, so a reason tap can recompute the button without new
     * content.
     */
    private int selectPosition = -1;
    private int tImgSize = 0;
    private String tDesc = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initView reads the flags set by parseIntent, the reason observer in
        // initViewModel needs mReasonAdapter from initView, and initData needs the view model.
        super.onViewCreated(view, savedInstanceState);
        parseIntent();
        initView();
        initViewModel();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored; picked images are appended to the
        // image and description view.
        if (requestCode == ALBUM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<ImgUri> selectedImages = ImageTools.getSelectedImages(data);
            if (selectedImages != null) {
                mImageDescView.addImages(selectedImages);
            }
        }
    }

    private void parseIntent() {
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            // Without report info, mUserId stays null and the later block step works with that
            // null id.
            mReportInfo = (ReportActivity.ReportInfo) intent.getSerializableExtra("reportInfo");
            if (mReportInfo != null) {
                mUserId = mReportInfo.userId;
            }

            mReportString = intent.getStringExtra("reportString");

            // showSelection defaults to true, so a reason is required unless the caller turns it
            // off; showImageDesc defaults to false.
            mShowSelection = intent.getBooleanExtra("showSelection", true);
            mShowImageDesc = intent.getBooleanExtra("showImageDesc", false);
            mIsBlock = intent.getBooleanExtra("isBlock", true);
        }
        // Category 18 switches this screen to group-chat mode, which hides the block option and
        // turns submit into a next step; entering the mode is logged here.
        if (mReportInfo != null && mReportInfo.category == 18) {
            mIsGroupChat = true;
            DataReportManager.reportModuleLogData(106062, 500001, 5, 6, 27, null);
        }
    }

    private void initView() {
        findViewById(R.id.layout_choice).setVisibility(mShowSelection ? View.VISIBLE : View.GONE);
        TextView tvChoiceContent = findViewById(R.id.tv_choice_content);
        if (mReportInfo != null) {
            // Category 17 only changes the prompt text above the reason list.
            if (mReportInfo.category == 17) {
                tvChoiceContent.setText("请选择举报原因：");
            }
        }

        RecyclerView rvReason = findViewById(R.id.report_reason);
        mReasonAdapter = new ReasonAdapter();
        // A tap records the reason in three places: the local index used by report, the adapter
        // for the radio mark, and the shared view model for the group detail screen. The forbidden
        // reasons and the button state are then updated for the new choice.
        mReasonAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectPosition = position;
            mReasonAdapter.setSelectPosition(position);
            viewModel.setSelectReason(mReasonAdapter.getItem(position));
            updateImageDescView(position);
            updateCommitBtnState(selectPosition, tImgSize, tDesc);
        });

        rvReason.setAdapter(mReasonAdapter);

        //添加图片和描述的layout
        mImageDescView = findViewById(R.id.layout_image_desc);
        mImageDescView.setListener(mImageDescListener);
        mImageDescView.setVisibility(mShowImageDesc ? View.VISIBLE : View.GONE);

        //举报，是否拉黑相关
        ViewGroup layoutAgreement = findViewById(R.id.layout_agreement);
        mCheckAgreementBtn = findViewById(R.id.check_agreement_btn);

        // The block checkbox is offered and pre-checked only for a non-group report by a non-admin
        // when blocking is allowed. Otherwise it is hidden and unchecked, so checkAddUserBlack and
        // the success toast treat the report as not blocking.
        if (!mIsGroupChat && !ReportActivity.isReportAdmin() && mIsBlock) {
            layoutAgreement.setVisibility(View.VISIBLE);
            mCheckAgreementBtn.setChecked(true);
        } else {
            layoutAgreement.setVisibility(View.GONE);
            mCheckAgreementBtn.setChecked(false);
        }

        mSubmitBtn = findViewById(R.id.btn_submit);
        mSubmitBtn.setText(mIsGroupChat ? "下一步" : "提交");
        mSubmitBtn.setOnClickListener(v -> {
            // Group chat logs the pending report with the shared view model's group map and moves
            // to the detail screen without sending anything here.
            if (mIsGroupChat) { //群聊进入详情页
                DataReportManager.reportModuleLogData(106062,
                        200608,
                        2,
                        6,
                        33,
                        viewModel.getGroupReportMap());
                gotoGroupDetailFragment();
            } else {//非群聊直接提交
                // Blocking runs before submission and does not wait for the report result. When
                // the image view is shown, submission is delegated to it, with
                // mImageDescListener.doReport as the path back into report; otherwise report gets
                // no images and an empty description.
                checkAddUserBlack();
                if (mShowImageDesc && mImageDescView != null) {
                    mImageDescView.submitReport();
                } else {
                    report(null, "");
                }
            }
        });

        // The initial state comes from updateCommitBtnState with no reason, image or description yet.
        updateCommitBtnState(selectPosition, tImgSize, tDesc);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        // Each new list replaces the adapter data; the adapter's selected index is not reset here.
        viewModel.reasonListLD.observe(getViewLifecycleOwner(), reasonList -> {
            mReasonAdapter.setNewData(reasonList);
        });
    }

    private void initData() {
        viewModel.initData(mReportInfo);
        viewModel.loadReasonList();
    }

    private void updateImageDescView(int selectIndex) {
        // Only a super-admin gets the chosen reason's forbidden reasons in the image view;
        // everyone else gets null. Nothing happens when the image section is hidden or the index
        // is beyond the loaded list.
        if (!mShowImageDesc) return;
        List<ReportActivity.ReportReason> reasonList = viewModel.getReasonList();
        if (reasonList != null && selectIndex < reasonList.size()) {
            long myUserId = AccountMgr.getInstance().getMyselfUserId();
            boolean feedRight = FeedRightManager.getInstance().getFeedRightBean(myUserId).hasSupperAdminRight();
            if (feedRight) {
                ReportActivity.ReportReason reason = reasonList.get(selectIndex);
                mImageDescView.setForbiddenReason(reason.forbiddenReasons);
            } else {
                mImageDescView.setForbiddenReason(null);
            }
        }
    }

    private void report(ArrayList<String> selectImages, String desc) {
        // Guards calls that bypass the button state, such as the image view's callback: with the
        // list shown and no reason picked, a toast asks for a reason and nothing is sent.
        if (mShowSelection && selectPosition < 0) {
            Toast.makeText(this.getContext(), "请选择举报原因！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The activity is finished right after the request starts, so the outcome is only visible
        // through the toast from mReportCallback.
        viewModel.report(selectImages, desc, mReportCallback);
        requireActivity().finish();

        //data report
        if (!TextUtils.isEmpty(mReportString)) {
            // Analytics runs only when the caller passed a non-empty report string that parses
            // into at least one key. The parsed map gains the reason code as type, and its page
            // entry selects the logged page.
            Map<String, String> params = ReportUtil.getReportMap(mReportString);
            if (!params.keySet().isEmpty()) {
                ReportActivity.ReportReason reportReason = mReasonAdapter.getItem(selectPosition);
                // If no reason item is found at selectPosition, the type is logged as an empty
                // string.
                String reason = reportReason != null ? String.valueOf(reportReason.reason) : "";
                params.put("type", reason);
                int page = DataUtil.optInt(params.get("page"));
                DataReportManager.reportModuleLogData(page,
                        200061, 2,
                        3, 33, params);
            }
        }
    }

    private void checkAddUserBlack() {
        // Runs only when the block box is checked, which initView allows only outside group chat.
        if (mCheckAgreementBtn != null && mCheckAgreementBtn.isChecked()) {
            if (!TextUtils.isEmpty(mReportString)) {
                Map<String, String> params = ReportUtil.getReportMap(mReportString);
                if (!params.keySet().isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    // The block log carries only the reported user id, while the page still comes
                    // from the report string.
                    map.put("ext6", mUserId);
                    int page = DataUtil.optInt(params.get("page"));
                    DataReportManager.reportModuleLogData(page,
                            200077,
                            2,
                            5,
                            33,
                            map);
                }
            }

            //拉黑
            MomentUtils.addUserBlack(DataUtil.optLong(mUserId));
        }
    }

    private void updateCommitBtnState(int selectPosition, int imgSize, String desc) {
        // Enabled unless the reason list is shown with nothing picked. With the image section
        // shown, it also needs at least one image and a description of 1 to 200 characters. For
        // example, 1 image with 150 characters enables it, while 0 images or 201 characters
        // disables it.
        boolean enable = mShowSelection && selectPosition < 0 ? false : true;
        enable = enable && (!mShowImageDesc || (imgSize > 0 && !TextUtils.isEmpty(desc)));
        enable = enable && (!mShowImageDesc || (!TextUtils.isEmpty(desc) && desc.length() <= 200)); //描述长度不能大于200

        // Caches the latest content so a later reason tap, which only has the index, can reuse it.
        tImgSize = imgSize;
        tDesc = desc;

        ReportActivity.setButtonEnable(mSubmitBtn, enable);
    }

    private final ReportImageDescView.ReportListener mImageDescListener = new ReportImageDescView.ReportListener() {
        @Override
        public void doReport(ArrayList<String> images, String desc) {
            report(images, desc);
        }

        @Override
        public void onAddImgClick(int imgNum) {
            // Asks the picker for the slots left out of three: with 1 image already added, it
            // allows 2 more.
            ImageTools.startImageSelectorFromFragment(ReportFragment.this, ALBUM_REQUEST_CODE, 3 - imgNum, false);
        }

        @Override
        public void onContentChanged(int imgSize, String desc) {
            updateCommitBtnState(selectPosition, imgSize, desc);
        }
    };

    private final INetSceneCallback mReportCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            // Success needs both flag and errCode to be 0, and the message mentions blocking only
            // if the block box is checked. Failures show the server message when there is one,
            // else a generic failure text.
            if (flag == 0 && errCode == 0) {
                if (mCheckAgreementBtn != null && mCheckAgreementBtn.isChecked()) {
                    TGTToast.showCenterPicToast("举报并拉黑成功");
                } else {
                    TGTToast.showCenterPicToast("举报成功");
                }
            } else {
                if (!TextUtils.isEmpty(errMsg)) {
                    TGTToast.showCenterPicToast(errMsg);
                } else {
                    TGTToast.showCenterPicToast("举报失败");
                }
            }
        }
    };

    /**
     * 跳转群举报详情页
     */
    private void gotoGroupDetailFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Returns without doing anything when the fragment has no fragment manager.
        if (fragmentManager == null) return;

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .setReorderingAllowed(true);

        fragmentTransaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in,
                R.anim.anim_right_out);

        // The detail screen is added over this one rather than replacing it. Both read the same
        // activity-scoped ReportViewModel, which is how the chosen reason reaches the detail
        // screen.
        fragmentTransaction.add(R.id.fragment_container, new ReportGroupDetailFragment(), "reportGroupDetail");

        // Name can be null
        fragmentTransaction.addToBackStack("reportFragment");

        // The back stack entry lets Back remove the detail screen and show this one again.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Single-choice reason list: its selectPosition mirrors the fragment's, and each row draws the
     * on or off radio image by comparing it with the row's layout position.
     */
    private static class ReasonAdapter extends BaseQuickAdapter<ReportActivity.ReportReason, BaseViewHolder> {

        private int selectPosition = -1;

        public ReasonAdapter() {
            super(R.layout.report_item);
        }

        public void setSelectPosition(int position) {
            selectPosition = position;
            // The whole list is refreshed so the previously selected row also redraws with the off
            // image.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportActivity.ReportReason item) {
            TextView tReason = helper.getView(R.id.tv_reason);
            tReason.setText(item.text);
            // Both child views are made non-clickable so taps fall through to the row and reach
            // the adapter's item click listener.
            tReason.setClickable(false);

            ImageView rbReason = helper.getView(R.id.rb_reason);
            rbReason.setClickable(false);
            if (selectPosition == helper.getLayoutPosition()) {
                rbReason.setImageResource(R.drawable.cg_radiobox_on);
            } else {
                rbReason.setImageResource(R.drawable.cg_radiobox);
            }
        }
    }


}

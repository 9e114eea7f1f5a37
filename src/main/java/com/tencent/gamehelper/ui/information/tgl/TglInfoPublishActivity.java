/*
 * Builds the screen for publishing a video post: the user picks a local video, which is checked
 * for size, duration and network and then uploaded, followed by its cover frame or a cropped
 * custom image, after which the post can be submitted with text, tags, topics, contribution
 * activity, goods, map and AI declaration. Views are bound only once external storage permission
 * is granted, through initView. Every upload and publish call goes through
 * TglInfoPublishViewModel, whose LiveData results drive the progress, failure and completion
 * states. The flags isFinishVideoUpload and uploadCustomCover, and the tag list with its trailing
 * placeholder, are shared state that gate the publish button and the exit prompt. Results from the
 * video picker, image crop, topic picker, forwarding editor and goods picker return through
 * onActivityResult by request code.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.bible.utils.PathHashUtils;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.cos.CosUploadManager;
import com.tencent.gamehelper.eventbus.OasisMapMessageEvent;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InfoTopicBean;
import com.tencent.gamehelper.model.UgcCreateItemBean;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.aigcdeclaration.AIGCDeclarationUtil;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ImageCaptureListener;
import com.tencent.gamehelper.ui.information.tgl.adapter.TglInfoTopicAdapter;
import com.tencent.gamehelper.ui.moment.MomentTopicSelectActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GetPathFromUri;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the whole publish flow. The layout is set in onPgCreate, but no view field is filled until
 * initView runs from the permission callback, so every handler that touches views depends on that
 * order.
 */
public class TglInfoPublishActivity extends BaseActivity {

    /**
     * Tapping it opens the video picker only while addVideoListener is attached. The uploading and
     * waiting states detach the listener, and showNoVideoStatus reattaches it.
     */
    public View mAddVideoContainer;

    private TextView mPublishBtn;
    private TextView mAddVideoBtn;
    private ImageView mVideoDel;
    private TextView mUploadCoverBtn;
    private TextView mUploadFailRetry;
    private TextView mContinueUploadBtn;

    private TagFlowLayout mTagFlowLayout;
    private TagFlowLayout mTopicLayout;

    private ContributionItemView mContributionView;
    private OasisItemView mOasisItemView;
    private ShopItemView mShopItemView;

    private TextView mDeclarationTextView;
    /**
     * Holds the id of the chosen AI declaration menu item. It starts at 0, which
     * setDeclarationText shows as the add prompt, and is passed unchanged to
     * publishTGLInformation.
     */
    private int mDeclaration;

    private CheckBox mForwardCheckBox;
    private TextView mTransferMomentView;
    private View mTransferItemView;
    private TextView mUploadVideoProgressText;

    private RoundedImageView mVideoCoverDisplay;
    private ProgressBar mProgressBar;
    private View mUploadFailContainer;
    private TagSelectDialog mTagSelectDialog;
    private ClipImage mClipImage;
    private AppCompatEditText mInputContent;
    private TglInfoPublishViewModel mTglInfoPublishViewModel;
    /**
     * Set from the picker result and cleared on delete. showUploadError and the cover preview
     * click both check it before acting.
     */
    private String mVideoLocalPath;
    private String mForwardTitle;
    private String mVideoCoverLocalPath;
    /**
     * Video length in whole seconds from getVideoTime. It is checked against the MIN and MAX
     * limits and sent with the post.
     */
    private long mDurationTime;
    /**
     * Becomes true only when the cover image upload reports status 30000. It gates the publish
     * button, the preview, the forwarding row and the exit prompt, and is reset on delete.
     */
    private boolean isFinishVideoUpload = false;
    /**
     * Always ends with a placeholder TagItem whose id is -1, so a size of 1 means no real tag has
     * been chosen yet.
     */
    private ArrayList<TagItem> mTagList = new ArrayList<>();
    private static final String SPLIT_REGEX = "/";
    private TglInfoTopicAdapter topicAdapter;
    public static final int INFO_TOPIC_REQUEST_CODE = 11;
    private static final String TAG = TglInfoPublishActivity.class.getCanonicalName();
    /**
     * 2 * 1024 * 1024 is the int 2,097,152; multiplying by 1024L widens the result to long, giving
     * 2,147,483,648 bytes without int overflow.
     */
    private static final long MAX_VIDEO_FILE_SIZE = 2 * 1024 * 1024 * 1024L;
    /**
     * Limits are in seconds, matching getVideoTime, which divides milliseconds by 1000; 60 * 60
     * gives 3600.
     */
    private static final long MIN_VIDEO_TIME_DURING = 10L;
    private static final long MAX_VIDEO_TIME_DURING = 60 * 60L;
    /**
     * Directory prefix for extracted cover frames; getVideoCoverPath appends a timestamp file name
     * to it directly, with no separator added.
     */
    private static final String COVER_PATCH = DirManager.imageCacheDirectory();
    private static final int MAX_UPLOAD_PROGRESS = 100;
    private CommonCenterDialog mOuttimeDialog; //活动过期弹窗
    private ContributionActivityBean mContributionBean; //投稿活动内容



    /**
     * Re-evaluates the publish button on each edit and caps the trimmed text at MAX_INPUT_NUM
     * characters.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.log(TAG, "beforeTextChanged start = " + start + " after = " + after + " count = " + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.log(TAG, "start = " + start + " before = " + before + " count = " + count);
            changePublishBtnStatus();
            String inputContent = mInputContent.getText().toString().trim();
            // With 45 trimmed characters, the first 40 are written back and the cursor moves to
            // the end. setText fires this watcher again, but the text is now 40 long, so the
            // branch does not repeat. Leading and trailing spaces are dropped when this happens.
            if (inputContent.length() > MAX_INPUT_NUM) {
                mInputContent.setText(inputContent.substring(0, MAX_INPUT_NUM));
                mInputContent.setSelection(MAX_INPUT_NUM);
                TGTToast.showToast(R.string.tgl_content_length_tip);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * MIN_INPUT_NUM is enforced only on the publish click, while MAX_INPUT_NUM is enforced during
     * typing.
     */
    private static final int MIN_INPUT_NUM = 5;
    private static final int MAX_INPUT_NUM = 40;

    /**
     * Map chosen on another screen and delivered by OasisMapMessageEvent. When non-null,
     * publishVideo sends it as the map parameter.
     */
    private UgcCreateItemBean currentMap;

    /**
     * Enables publishing only when three conditions hold: the trimmed text is non-empty, at least
     * one real tag exists beside the placeholder, and both uploads have finished. The
     * five-character minimum and activity expiry are checked later, on click.
     */
    public void changePublishBtnStatus() {
        if (TextUtils.isEmpty(mInputContent.getText().toString().trim()) || mTagList.size() <= 1 || !isFinishVideoUpload) {
            mPublishBtn.setEnabled(false);
        } else {
            mPublishBtn.setEnabled(true);
        }
    }

    /**
     * Renders the tag row: the id -1 placeholder becomes the add button and every other item
     * becomes a removable chip.
     */
    private final TagAdapter mTagAdapter = new TagAdapter<TagItem>() {

        @Override
        public View getView(FlowLayout parent, int position, TagItem item) {
            View view;
            //显示添加单独显示
            if (item.id < 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_tag, parent, false);
                // The hint beside the add button shows only while the placeholder is the sole
                // item.
                if (mTagList.size() > 1) {
                    view.findViewById(R.id.add_item_tip).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.add_item_tip).setVisibility(View.VISIBLE);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_tag_item, parent, false);
                TextView tagTextView = view.findViewById(R.id.info_tag);
                tagTextView.setText(item.name);
                ImageView tagDeleteView = view.findViewById(R.id.delete_btn);
                // The item is stored on the delete view so the listener knows which entry to
                // remove. The list is changed in place, so the adapter is told to refresh and the
                // publish button is re-checked.
                tagDeleteView.setTag(item);
                tagDeleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagItem tagItem = (TagItem) v.getTag();
                        mTagList.remove(tagItem);
                        mTagAdapter.notifyDataChanged();
                        changePublishBtnStatus();
                    }
                });
            }

            return view;
        }
    };

    /**
     * Attached to the add-video container while no video is selected; it opens the picker and
     * reports the click together.
     */
    private View.OnClickListener addVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAlbumFromVideo();
            reportData(200289, 2, 1, 33, null);
        }
    };

    /**
     * Denial closes the screen, since initView never runs and no view field would be set.
     */
    @Override
    public void onAccessExtStoragePermissionDenied() {
        super.onAccessExtStoragePermissionDenied();
        finish();
    }

    /**
     * All view setup waits for this grant; onPgCreate only sets the layout and asks for the
     * permission.
     */
    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();

        initView();

    }


    /**
     * Started for a result with request code 0; after a successful publish this screen sets result
     * -1 before finishing.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, TglInfoPublishActivity.class);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Obtains the view model first because the contribution view, uploads and observers below all
     * use it. It then binds views and wires handlers, and initActionBar assigns mPublishBtn near
     * the end.
     */
    private void initView() {
        mTglInfoPublishViewModel = new ViewModelProvider(this).get(TglInfoPublishViewModel.class);
        mAddVideoContainer = findViewById(R.id.add_video_container);
        mUploadVideoProgressText = (TextView) findViewById(R.id.upload_video_progress_text);
        mContinueUploadBtn = (TextView) findViewById(R.id.continue_upload_btn);
        // Shown in the wait state, after no network or declined mobile data. Both this button and
        // the failure retry take the same retry path.
        mContinueUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryUploadFile();
            }
        });

        initTagFlowLayout();
        initTopicFlowLayout();
        mVideoCoverDisplay = (RoundedImageView) findViewById(R.id.feed_video_img);
        mVideoCoverDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only after both uploads have finished and a local path is
                // still held.
                if (isFinishVideoUpload && !TextUtils.isEmpty(mVideoLocalPath)) {
                    VideoDisplayActivity.launch(TglInfoPublishActivity.this, mVideoLocalPath, 1);
                    reportData(200293, 2, 1, 33, null);
                }
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.upload_video_progress);
        mVideoDel = (ImageView) findViewById(R.id.video_del);
        mVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteVideoConfirmDialog();
                reportData(200290, 2, 1, 33, null);
            }
        });
        mAddVideoBtn = (TextView) findViewById(R.id.add_video_btn);
        mUploadCoverBtn = (TextView) findViewById(R.id.upload_cover_btn);
        mUploadCoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSelector();
                reportData(200291, 2, 1, 33, null);
            }
        });

        mUploadFailContainer = findViewById(R.id.upload_fail_container);
        mUploadFailRetry = (TextView) findViewById(R.id.upload_fail_retry);
        mUploadFailRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryUploadFile();
            }
        });
        mInputContent = (AppCompatEditText) findViewById(R.id.content_input);
        mInputContent.addTextChangedListener(textWatcher);
        mAddVideoContainer.setOnClickListener(addVideoListener);
        mContributionView = (ContributionItemView) findViewById(R.id.item_contribution);
        mContributionView.setViewModell(mTglInfoPublishViewModel);
        // The chosen contribution activity is kept so the publish click can check it is still
        // legal and send it with the post.
        mContributionView.setListener(new ContributionItemView.IListener() {
            @Override
            public void onActivitySelected(@NonNull ContributionActivityBean bean) {
                mContributionBean = bean;
            }

            @Override
            public void onActivityDelete() {
                mContributionBean = null;
            }
        });

        // Hidden until initContributionItem learns that at least one activity exists.
        mContributionView.setVisibility(View.GONE);
        mShopItemView = (ShopItemView) findViewById(R.id.item_shop);
        mOasisItemView = (OasisItemView) findViewById(R.id.item_oasis);

        View mDeclarationLayout = (ViewGroup) findViewById(R.id.item_declaration);
        // Shows the declaration menu with the current choice, stores the picked item's id, then
        // refreshes the label.
        mDeclarationLayout.setOnClickListener(view ->
                AIGCDeclarationUtil.showAuthorDeclarationOptions(this, mDeclaration, menuItem -> {
                    mDeclaration = menuItem.getId();
                    setDeclarationText(mDeclaration);
                })
        );
        mDeclarationTextView = (TextView) findViewById(R.id.declaration_text);
        setDeclarationText(mDeclaration);
        initTransferMoment();
        initImageClip();
        initActionBar();
        initContributionItem();
        initSellGoodsItem();
    }

    /**
     * Only the values 0 and 1 change the label; any other id leaves the previous text in place.
     */
    private void setDeclarationText(int declaration){
        if(declaration == 0){
            mDeclarationTextView.setText("添加声明");
        }
        else if(declaration == 1){
            mDeclarationTextView.setText("已添加声明：内容由AI技术制作，虚构内容请谨慎甄别");
        }

    }

    /**
     * Wires the optional forward-to-moments row. The checkbox toggles it, and the row opens the
     * moment editor, whose returned text lands in mForwardTitle through request code 1000.
     */
    private void initTransferMoment() {
        mTransferItemView = findViewById(R.id.translate_item);
        mForwardCheckBox = (CheckBox) findViewById(R.id.forward_check_box);
        mTransferMomentView = (TextView) findViewById(R.id.edit_text);
        mTransferItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mInputContent.getText().toString().trim();
                // Checks run in order: the upload must be complete, then the box must be ticked.
                // Each failure shows its own toast and opens nothing.
                if (!isFinishVideoUpload) {
                    TGTToast.showToast(R.string.upload_video_tip, Toast.LENGTH_SHORT);
                    return;
                }
                if (!mForwardCheckBox.isChecked()) {
                    TGTToast.showToast(R.string.tranfer_moment_tip, Toast.LENGTH_SHORT);
                    return;
                }
                reportData(200297, 2, 1, 33, null);
                // An empty title falls back to a fixed string resource, so the summary is never
                // blank.
                if (TextUtils.isEmpty(inputText)) {
                    inputText = ContextHolder.getApplicationContext().getString(R.string.tgl_empty_title);
                }
                // The moment editor receives the local cover path as icon and the title as
                // summary. A JSONException here is only logged, and the launch still goes ahead.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("icon", mVideoCoverLocalPath);
                    jsonObject.put("summary", inputText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SubmitMomentActivity.launchSubmitMomentActivityForResult(TglInfoPublishActivity.this, jsonObject.toString(), mForwardTitle, 6, 1000);
            }
        });

        // Toggling refreshes the row label before the new state is reported.
        mForwardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeTransferMomentEdit();
                HashMap<String, String> ext = new HashMap<>();
                //1为打开 2为关闭
                ext.put("type", isChecked ? "1" : "2");
                reportData(200296, 2, 1, 33, ext);
            }
        });
    }

    /**
     * The label is empty unless the box is ticked and the upload is done. In that case it prompts
     * in orange while no forward text has come back, and shows a grey edit label once
     * mForwardTitle is set.
     */
    private void changeTransferMomentEdit() {
        if (mForwardCheckBox.isChecked() && isFinishVideoUpload) {
            if (TextUtils.isEmpty(mForwardTitle)) {
                mTransferMomentView.setText(R.string.edit_dynamic);
                mTransferMomentView.setTextColor(getResources().getColor(R.color.CgOrange_600));
            } else {
                mTransferMomentView.setText(R.string.edit);
                mTransferMomentView.setTextColor(getResources().getColor(R.color.Black_A45));
            }
        } else {
            mTransferMomentView.setText("");
        }
    }

    /**
     * Puts the text on the clipboard under the label author_url; when the service lookup returns
     * null, nothing is copied.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("author_url", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * A cropped custom cover is marked with uploadCustomCover and sent through the same cover
     * upload as the extracted frame, so a success there also sets isFinishVideoUpload.
     */
    private void initImageClip() {
        mClipImage = new ClipImage(this);
        mClipImage.setClipShape(1);
        mClipImage.setImageCaptureListener(new ImageCaptureListener() {
            @Override
            public void onImageCaptured(int requestCode, String path) {
                Logger.log(TAG, "path = " + path);
                uploadCustomCover = true;
                uploadImageToCos(path);
            }
        });
    }

    /**
     * Sets up the title, the cancel button and the publish button. The publish button starts
     * disabled and is enabled only by changePublishBtnStatus.
     */
    private void initActionBar() {
        setTitle(R.string.tgl_video_publish);

        setLeftButtonText(R.string.cancel);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTitle = mInputContent.getText().toString().trim();
                // Asks before leaving when anything would be lost: a finished upload with a custom
                // cover or forwarding on, any real tag, or any text. Otherwise it closes at once,
                // and the click is reported either way.
                if ((isFinishVideoUpload && (uploadCustomCover || mForwardCheckBox.isChecked()))
                        || mTagList.size() > 1 || !TextUtils.isEmpty(inputTitle)) {
                    showExitVideoConfirmDialog();
                } else {
                    finish();
                }
                reportData(200294, 2, 1, 33, null);
            }
        });


        mPublishBtn = getFunctionView();
        mPublishBtn.setText(R.string.tgl_publish);
        mPublishBtn.setTextColor(getResources().getColorStateList(R.color.publish_btn_text_color_selector));
        mPublishBtn.setVisibility(View.VISIBLE);
        mPublishBtn.setWidth(DeviceUtils.dp2px(this, 64));
        mPublishBtn.setTextSize(14);
        mPublishBtn.setEnabled(false);
        mPublishBtn.setBackgroundResource(R.drawable.publish_btn_selector);
        mPublishBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void innerOnClick(@Nullable View view) {
                // Checks on click run in order. An activity whose isLegal is false opens the
                // expiry dialog; next, text shorter than five trimmed characters is refused. Only
                // then does publishing start.
                if(mContributionBean != null && !mContributionBean.isLegal()){
                    showOuttimeDialog();
                    return;
                }else if(mInputContent.getText().toString().trim().length() < MIN_INPUT_NUM){
                    TGTToast.showToast("不能少于5个字");
                    return;
                }
                publishVideo();

                // ext6 carries the activity id and ext7 the selected goods ids. publishVideo has
                // already been called, so the report does not wait for its result.
                Map<String, String> ext = new HashMap<>();
                if(mContributionBean != null){
                    ext.put("ext6", "" + mContributionBean.getActivityId());
                }
                if(mShopItemView != null){
                    ext.put("ext7", "" + mShopItemView.getSelectIdString() );
                }


                reportData(200295, 2, 1, 33, ext);

            }
        });
    }

    /**
     * Seeds mTagList with the placeholder so the add button shows before any tag is chosen.
     */
    private void initTagFlowLayout() {
        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        mTagFlowLayout.setAdapter(mTagAdapter);

        //列表末尾放一个id为-1的添加按钮
        TagItem addTag = new TagItem();
        addTag.id = -1;
        mTagList.add(addTag);
        mTagAdapter.setTagDatas(mTagList);
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the placeholder view has add_item_btn, so only its tap opens the tag picker.
                TextView addTagTextView = (TextView) view.findViewById(R.id.add_item_btn);
                if (addTagTextView != null) {
                    showSelectTagDialog();
                    reportData(200292, 2, 1, 33, null);
                }
                return false;
            }
        });
    }

    /**
     * The topic row starts with only the adapter's add item. Tapping a view whose add_container
     * tag is an InfoTopicBean with id "-1" opens topic selection, and the chosen topic arrives
     * back under INFO_TOPIC_REQUEST_CODE.
     */
    private void initTopicFlowLayout() {
        mTopicLayout = (TagFlowLayout) findViewById(R.id.info_topic_list);
        mTopicLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                View addContainer = view.findViewById(R.id.add_container);
                if (addContainer != null && addContainer.getTag() instanceof InfoTopicBean) {
                    String id = ((InfoTopicBean) addContainer.getTag()).getId();
                    if (id.equals("-1")) {
                        Intent intent = new Intent(TglInfoPublishActivity.this, MomentTopicSelectActivity.class);
                        intent.putExtra("SOURCE_TYPE", "info");
                        startActivityForResult(intent, INFO_TOPIC_REQUEST_CODE);
                    }
                }

                return false;
            }
        });
        topicAdapter = new TglInfoTopicAdapter(this);
        mTopicLayout.setAdapter(topicAdapter);
        topicAdapter.addTagData(InfoTopicBean.Companion.getAddItem());
    }

    /**
     * Asks the view model for activities with argument 0. The contribution row is shown only when
     * the status is 30000 and the list is non-empty; other statuses leave it hidden.
     */
    private void initContributionItem() {
        mTglInfoPublishViewModel.getActivityData(0).observe(this, objectDataResource -> {
            if (objectDataResource.status == 30000) {
                ArrayList<ContributionActivityBean> contributionActivityBeans = objectDataResource.data;
                if (objectDataResource.data != null && contributionActivityBeans.size() > 0) {
                    mContributionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The goods row follows the boolean delivered with status 30000; any other status leaves its
     * visibility as it was.
     */
    private void initSellGoodsItem() {
        mTglInfoPublishViewModel.canSellGoods().observe(this, new Observer<DataResource<Boolean>>() {
            @Override
            public void onChanged(DataResource<Boolean> dataResource) {
                if (dataResource.status == 30000) {
                    if (dataResource.data) {
                        mShopItemView.setVisibility(View.VISIBLE);
                    } else {
                        mShopItemView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Replaces all tags with the dialog's selection and re-appends the placeholder, keeping it
     * last. A null or empty selection leaves only the placeholder, which disables publishing.
     */
    private void onTagFinishSelected(List<TagItem> tagItems) {
        mTagList.clear();
        if (tagItems != null && tagItems.size() > 0) {
            mTagList.addAll(tagItems);
        }
        TagItem addTag = new TagItem();
        addTag.id = -1;
        mTagList.add(addTag);
        mTagAdapter.setTagDatas(mTagList);
        changePublishBtnStatus();
    }

    private void openAlbumFromVideo() {
        Intent pickIntent;
        if(RomUtils.isXiaomi()){
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        }else{
            pickIntent = new Intent();
            if (android.os.Build.VERSION.SDK_INT < 19) {
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            pickIntent.setType("video/*");
        }
        startActivityForResult(Intent.createChooser(pickIntent, "选择要导入的视频"), 5);
    }

    /**
     * Handles an image picked for the custom cover. A null path stops silently; otherwise the crop
     * screen opens, and its output reaches the ImageCaptureListener set in initImageClip.
     */
    private void onAlbumActivityResult(Intent data) {
        String filePath = ImageTools.getFirstImagePath(data);
        if (filePath == null) {
            return;
        }
        Logger.log(TAG, "filePath = " + filePath);
        mClipImage.startCropImageActivity(filePath, 1, 0, 0.75f);
    }

    /**
     * Resolves the picked Uri to a file path, extracts a cover frame and the duration, and starts
     * the upload only if checkUploadIfNot passes. A path that cannot be resolved shows a toast and
     * stops before the cover and duration are read.
     */
    private void handleLocalVideoResult(Intent data) {
        Uri uri = data.getData();
        Logger.log(TAG, "uri = " + uri);
        mVideoLocalPath = GetPathFromUri.getPath(GameTools.getInstance().getContext(), uri);
        Logger.log(TAG, "mVideoLocalPath = " + mVideoLocalPath);
        if (TextUtils.isEmpty(mVideoLocalPath)) {
            TGTToast.showToast("获取视频文件失败，请重试");
            return;
        }
        // Both values are computed before the checks because checkUploadIfNot reads mDurationTime
        // and displays the cover.
        mVideoCoverLocalPath = getVideoCoverPath(mVideoLocalPath);
        mDurationTime = getVideoTime(mVideoLocalPath);
        if (checkUploadIfNot()) {
            showPublishVideo();
            uploadVideoToCos(mVideoLocalPath);
        }
        Logger.log(TAG, "coverPath =" + mVideoCoverLocalPath + " videoPath = " + mVideoLocalPath + " mDurationTime = " + mDurationTime + "秒");


    }

    /**
     * Returns true only when the upload may start now. Size and duration failures just show a
     * toast. No network shows the wait state with the continue button, and mobile data opens a
     * dialog that can start the upload later. An unreadable size counts as 0 and passes.
     */
    private boolean checkUploadIfNot() {
        long fileSize = 0;
        if (!TextUtils.isEmpty(mVideoLocalPath)) {
            fileSize = FileUtil.getFileLength(mVideoLocalPath);
        }
        if (fileSize > MAX_VIDEO_FILE_SIZE) {
            TGTToast.showToast(R.string.max_video_size);
            return false;
        }

        // Duration is in whole seconds. A 9,999 ms clip yields 9 and is rejected; 3,600,999 ms
        // yields 3600 and passes; 3,601,000 ms yields 3601 and fails.
        if (mDurationTime < MIN_VIDEO_TIME_DURING) {
            TGTToast.showToast(R.string.min_video_during);
            return false;
        }

        if (mDurationTime > MAX_VIDEO_TIME_DURING) {
            TGTToast.showToast(R.string.max_video_during);
            return false;
        }

        //展示本地封面，无需加载网路
        if (!TextUtils.isEmpty(mVideoCoverLocalPath)) {
            GlideUtil.with(ContextHolder.getApplicationContext()).load("file://" + mVideoCoverLocalPath).into(mVideoCoverDisplay);
        }

        // The cover is already on screen at this point, so the wait and mobile-data cases still
        // show the chosen video.
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast(R.string.no_net_tip);
            showUploadVideoWaitStatus();
            return false;
        } else if (NetTools.getInstance().isMobile()) {
            showDataNetConfirmDialog();
            return false;
        }
        return true;
    }

    /**
     * Reads the duration metadata in milliseconds and returns whole seconds by integer division;
     * for example, 12,345 ms gives 12. A RuntimeException while reading, including a missing or
     * non-numeric value, leaves the result at 0, which then fails the minimum check.
     */
    private long getVideoTime(String path) {
        long duration = 0;
        MediaMetadataRetriever mmr = null;
        try {
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                String d_str = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.valueOf(d_str);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return duration / 1000;
    }

    /**
     * Saves a frame of the video as a JPEG, named by the current time in milliseconds, under
     * COVER_PATCH and returns that path. It returns null when no frame could be made, which later
     * leads to the cover-failure toast instead of a cover upload.
     */
    private String getVideoCoverPath(String path) {
        Bitmap bt = ThumbnailUtils.createVideoThumbnail(path, 2);
        Logger.log(TAG, "bt = " + bt);
        if (bt != null) {
            String fileName = System.currentTimeMillis() + ".jpg";
            String picPath = COVER_PATCH + fileName;
            FileUtil.saveBitmapToSDFile(bt, picPath, Bitmap.CompressFormat.JPEG);
            return picPath;
        }
        return null;
    }

    /**
     * Uploads a cover image with fileType 2. Status 30000 shows the image, marks the whole upload
     * finished and hides progress. Status 40000 shows the failure state when getVideoCoverUrl() is
     * still null; otherwise it shows the completed state with a failure toast.
     */
    public void uploadImageToCos(final String imagePath) {
        final UploadFile uploadFile = new UploadFile();
        uploadFile.filePath = imagePath;
        uploadFile.fileType = 2;
        uploadFile.destPath = getDestPath(imagePath);
        mTglInfoPublishViewModel.uploadFile(uploadFile).observe(this, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> dataResource) {
                if (dataResource.status == 30000) {
                    GlideUtil.with(TglInfoPublishActivity.this).load(uploadFile.filePath).into(mVideoCoverDisplay);
                    isFinishVideoUpload = true;
                    changeTransferMomentEdit();
                    showVideoUploadResultStatus(MAX_UPLOAD_PROGRESS);

                } else if (dataResource.status == 40000) {
                    if (mTglInfoPublishViewModel.getVideoCoverUrl() == null) {
                        //统一显示失败
                        showUploadError();
                    } else {
                        showVideoUploadResultStatus(MAX_UPLOAD_PROGRESS);
                        TGTToast.showToast(R.string.video_cover_upload_fail);
                    }
                }
            }
        });

    }

    /**
     * Switches to the retry state. It is skipped when no video path is held, so a failure arriving
     * after the video was deleted does not reveal the retry UI.
     */
    private void showUploadError() {
        if (mVideoLocalPath == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mUploadVideoProgressText.setVisibility(View.GONE);
        mUploadFailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Draws progress as a number from 0 to 100; for example, 42 sets the bar to 42 and puts "42%"
     * in the text. At 100 or more, the bar and text hide, the cover button appears and the publish
     * button is re-checked.
     */
    private void showVideoUploadResultStatus(int progress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mUploadFailContainer.setVisibility(View.GONE);
        mContinueUploadBtn.setVisibility(View.GONE);
        mProgressBar.setProgress(progress);
        mUploadVideoProgressText.setVisibility(View.VISIBLE);
        Logger.log(TAG, "progress = " + progress);
        mUploadVideoProgressText.setText(ContextHolder.getApplicationContext().getString(R.string.video_upload_progress, progress + "%"));
        if (progress >= MAX_UPLOAD_PROGRESS) {
            mProgressBar.setVisibility(View.GONE);
            mUploadVideoProgressText.setVisibility(View.GONE);
            mUploadCoverBtn.setVisibility(View.VISIBLE);
            changePublishBtnStatus();
        }
    }

    /**
     * Uploads the video with fileType 1; every emitted state is logged and handed to
     * handleVideoUploadResult.
     */
    private void uploadVideoToCos(String videoPath) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.filePath = videoPath;
        uploadFile.fileType = 1;
        uploadFile.destPath = getDestPath(videoPath);
        mTglInfoPublishViewModel.uploadFile(uploadFile).observe(this, new Observer<DataResource<String>>() {
            @Override
            public void onChanged(@Nullable DataResource<String> dataResource) {
                Logger.log(TAG, "dataResource.status = " + dataResource.status + " dataResource.progress = " + dataResource.progress);
                handleVideoUploadResult(dataResource);
            }
        });
    }

    /**
     * Status 10000 with progress below 100 updates the bar. Status 30000 chains to the cover
     * upload, so publishing unlocks only after the cover finishes; with no cover path it shows
     * 100% and a toast but leaves isFinishVideoUpload false. Status 40000 shows the retry state
     * and cancels the upload manager. Any other combination changes nothing.
     */
    private void handleVideoUploadResult(DataResource<String> dataResource) {
        if(dataResource.status == 10000 && dataResource.progress < 100){
            showVideoUploadResultStatus(dataResource.progress);
        }else{
            if (dataResource.status == 30000) {
                if (!TextUtils.isEmpty(mVideoCoverLocalPath)) {
                    uploadImageToCos(mVideoCoverLocalPath);
                } else {
                    showVideoUploadResultStatus(MAX_UPLOAD_PROGRESS);
                    TGTToast.showToast(R.string.video_cover_upload_fail);
                }
            } else if (dataResource.status == 40000) {
                showUploadError();
                CosUploadManager.getInstance().cancel();
            }
        }

    }

    /**
     * Gathers the text, tag ids, topic ids, goods ids and optional map, shows a progress message,
     * and sends everything through the view model. The trimmed text is passed as both title and
     * content.
     */
    private void publishVideo() {
        String inputContent = mInputContent.getText().toString().trim();
        String tagIds = getTagStringFromTagList();
        String topicIds = topicAdapter.getTopicIds();
        String selectedGoodsId = "";
        if(mShopItemView != null){
            selectedGoodsId = mShopItemView.getSelectIdString();
        }
        showProgress("发布中，请勿重复提交");

        // param stays empty when no map is chosen. With a map it is a one-element JSON array of
        // {id, type}, where type is "0" for mapType 1 and "1" for any other type.
        String param = "";
        JSONObject jsonObject = new JSONObject();

        if(currentMap != null){
            try {
                jsonObject.put("id", currentMap.ugcmId);
                if(currentMap.mapType == 1){
                    jsonObject.put("type", "0");

                }else{
                    jsonObject.put("type", "1");
                }

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                param = jsonArray.toString();

                Map<String, String>map = new HashMap<>();
                map.put("type", currentMap.mapType + "");
                map.put("ext10", currentMap.ugcmId + "");
                DataReportManager.reportModuleLogData(101012, 400115, 4, 1, 38, map);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }


        mTglInfoPublishViewModel.publishTGLInformation(inputContent, inputContent,
                mDurationTime, tagIds, mForwardTitle, mContributionBean, selectedGoodsId, topicIds, mDeclaration, param)
                .observe(this, dataResource -> {
                    // Progress is hidden on any result. Status 30000 shows a toast, sets result -1
                    // and closes; anything else shows the returned message and keeps the form for
                    // another try.
                    hideProgress();
                    if (dataResource.status == 30000) {
                        TGTToast.showToast(R.string.tgl_publish_success);
                        setResult(-1);
                        finish();
                    } else {
                        TGTToast.showToast("" + dataResource.message);
                    }
                });
    }

    /**
     * Joins ids above 0, which skips the -1 placeholder; for example, [3, 7, -1] gives "3,7". It
     * returns null, not an empty string, when no id remains.
     */
    private String getTagStringFromTagList() {
        String tagIds = null;
        StringBuilder sb = new StringBuilder();
        for (TagItem tagItem : mTagList) {
            if (tagItem.id > 0) {
                sb.append(tagItem.id).append(",");
            }
        }
        if (sb.toString().length() > 0) {
            tagIds = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return tagIds;
    }

    /**
     * Builds the upload key from the current user id, the fixed segment 20004, a hash of the local
     * path, and the text from the last dot onward; for example, /sdcard/a.mp4 ends in .mp4.
     */
    private String getDestPath(String path) {
        String cosPath = "/" + (AccountMgr.getInstance().getMyselfUserId() + "") + "/20004/" + PathHashUtils.hash(path);
        int index = path.lastIndexOf(".");
        String picType = path.substring(index);
        cosPath += picType;
        return cosPath;
    }

    /**
     * The dialog is built once and reused, so its listener is registered only once.
     */
    private void showSelectTagDialog() {
        if (mTagSelectDialog == null) {
            mTagSelectDialog = new TagSelectDialog(this);
            mTagSelectDialog.setOnTagSelectedListener(new TagSelectDialog.OnTagSelectedListener() {
                @Override
                public void onTagSelected(List<TagItem> tagList) {
                    onTagFinishSelected(tagList);
                }
            });
        }
        mTagSelectDialog.show();
    }


    /**
     * On confirm, clears both flags and both paths, cancels any running upload, resets the view
     * model's data and returns to the empty state. Nothing happens if the activity is already
     * destroyed.
     */
    private void showDeleteVideoConfirmDialog() {
        if (isDestroyed_()) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(ContextHolder.getApplicationContext().getString(R.string.video_delete_sure));
        dialog.setRightButtonText(ContextHolder.getApplicationContext().getString(R.string.delete));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinishVideoUpload = false;
                uploadCustomCover = false;
                mVideoLocalPath = null;
                mVideoCoverLocalPath = null;
                mTglInfoPublishViewModel.cancelUploadFile();
                mTglInfoPublishViewModel.resetData();
                showNoVideoStatus();
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "del_video");
    }


    /**
     * Restores the empty picker: only the add button shows, the container opens the picker again,
     * and publishing is disabled.
     */
    public void showNoVideoStatus() {
        mAddVideoContainer.setBackgroundResource(R.drawable.cg_publish_add_bg);
        mVideoCoverDisplay.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mUploadVideoProgressText.setVisibility(View.GONE);
        mVideoDel.setVisibility(View.GONE);
        mAddVideoBtn.setVisibility(View.VISIBLE);
        mUploadCoverBtn.setVisibility(View.GONE);
        mUploadFailContainer.setVisibility(View.GONE);
        mContinueUploadBtn.setVisibility(View.GONE);
        mAddVideoContainer.setOnClickListener(addVideoListener);
        mPublishBtn.setEnabled(false);
    }

    /**
     * State for an upload that has not started: cover, delete and continue button are visible,
     * progress is hidden, and the container's picker click is removed.
     */
    public void showUploadVideoWaitStatus() {
        mAddVideoContainer.setBackgroundColor(getResources().getColor(R.color.Transparent));
        mVideoCoverDisplay.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mVideoDel.setVisibility(View.VISIBLE);
        mAddVideoBtn.setVisibility(View.GONE);
        mUploadFailContainer.setVisibility(View.GONE);
        mContinueUploadBtn.setVisibility(View.VISIBLE);
        mAddVideoContainer.setOnClickListener(null);
    }

    /**
     * State during upload: the progress bar is shown, the continue and retry controls are hidden,
     * and the container no longer opens the picker.
     */
    public void showUploadingVideoStatus() {
        mAddVideoContainer.setBackgroundColor(getResources().getColor(R.color.Transparent));
        mVideoCoverDisplay.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoDel.setVisibility(View.VISIBLE);
        mUploadFailContainer.setVisibility(View.GONE);
        mAddVideoBtn.setVisibility(View.GONE);
        mContinueUploadBtn.setVisibility(View.GONE);
        mAddVideoContainer.setOnClickListener(null);
    }

    /**
     * Guarded so that a result arriving while the activity finishes does not touch its views.
     */
    private void showPublishVideo() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showUploadingVideoStatus();
        Logger.log(TAG, "mVideoCoverPath = " + mVideoCoverLocalPath);
    }

    /**
     * Declining leaves the video in the wait state, where the continue button can retry.
     * Confirming starts the upload directly, without running checkUploadIfNot again.
     */
    public void showDataNetConfirmDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(ContextHolder.getApplicationContext().getString(R.string.title_data_flow_tip));
        dialog.setContent(ContextHolder.getApplicationContext().getString(R.string.content_data_flow_tip));
        dialog.setRightButtonText(ContextHolder.getApplicationContext().getString(R.string.continue_upload));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadVideoWaitStatus();
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishVideo();
                uploadVideoToCos(mVideoLocalPath);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Confirming closes the screen without saving; the other button only dismisses the dialog.
     */
    public void showExitVideoConfirmDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(ContextHolder.getApplicationContext().getString(R.string.tip_no_save_exit));
        dialog.setRightButtonText(ContextHolder.getApplicationContext().getString(R.string.sure));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }


    /**
     * Needs a network. It first asks the view model to resume an upload and stops if that returns
     * true. Otherwise it restarts the video upload when no video URL exists, or only the cover
     * upload when the video is done; if both URLs exist, it does nothing.
     */
    private void retryUploadFile() {
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast(R.string.no_net_tip);
            return;
        }
        if (mTglInfoPublishViewModel.resumeUploadFile()) {
            return;
        }
        if (mTglInfoPublishViewModel.getVideoUrl() == null) {
            uploadVideoToCos(mVideoLocalPath);
        } else if (mTglInfoPublishViewModel.getVideoCoverUrl() == null) {
            uploadImageToCos(mVideoCoverLocalPath);
        }
    }

    /**
     * True once the user has cropped their own cover. Together with a finished upload, it makes
     * cancel ask before exiting, and deleting the video clears it.
     */
    private boolean uploadCustomCover = false;


    /**
     * Opens the single-image selector for a custom cover; the pick comes back through request code
     * 1 and then the crop screen.
     */
    private void openImageSelector() {
        ImageTools.startSingleImageSelector(this, 1, false);
    }

    /**
     * Only RESULT_OK with non-null data is routed, so cancelled or empty results are ignored. A
     * destroyed activity returns before touching views, and codes not listed go to the crop
     * helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed_()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    onAlbumActivityResult(data);
                    break;
                case 5:
                    handleLocalVideoResult(data);
                    break;
                case INFO_TOPIC_REQUEST_CODE:
                    // A topic is added only when both title and id are non-empty; docId may be
                    // null.
                    String title = data.getStringExtra("key");
                    String id = data.getStringExtra("id");
                    String docId = data.getStringExtra("docId");
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(id)) {
                        InfoTopicBean infoTopicBean = new InfoTopicBean();
                        infoTopicBean.setId(id);
                        infoTopicBean.setTitle(title);
                        infoTopicBean.setDocId(docId);
                        topicAdapter.addTagData(infoTopicBean);
                        reportData(400055, 4, 1, 33, null);
                    }
                    break;
                case 1000: {
                    // The moment editor's output becomes mForwardTitle, which is sent with the
                    // post and relabels the forwarding row.
                    mForwardTitle = data.getStringExtra("publishData");
                    changeTransferMomentEdit();
                    break;
                }
                case 2000:{
                    data.getStringExtra("extra_name");
                    data.getStringExtra("extra_id");
                    // Of the goods picker extras, only the id and name lists are used to refresh
                    // the goods row.
                    ArrayList<String> selectIds = data.getStringArrayListExtra("extra_ids");
                    ArrayList<String> selectShopNames = data.getStringArrayListExtra("extra_names");
                    mShopItemView.updateView(selectShopNames, selectIds);
                    break;
                }
                default:
                mClipImage.onHandleResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Prepends the fixed first argument 101012 to every report sent from this screen.
     */
    private void reportData(int actionNameCode, int eventTypeCode, int modulCode, int actionCode, Map<String, String> ext) {
        DataReportManager.reportModuleLogData(101012, actionNameCode, eventTypeCode, modulCode, actionCode, ext);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onPgCreate registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The animation direction is set before the super call. The layout is set here, but views
        // are bound only after the permission callback, and registering with EventBus lets map
        // events reach OnOasisMapMessageEvent.
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_tgl_info_publish);
        requestAccessExtStoragePermission();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view on every resume, including returns from pickers and editors.
        reportData(500066, 5, 1, 27, null);
    }



    /**
     * Delivered on the main thread, so the map view can be updated directly. A null event or item
     * is ignored, and a new item replaces the previous map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOasisMapMessageEvent(OasisMapMessageEvent event) {
        if(event != null){
            if(event.itemBean != null){
                Log.w("tgl_publish", "onEvent: " + event.itemBean.ugcmName);
                currentMap = event.itemBean;
                if(mOasisItemView != null){
                    mOasisItemView.updateView(currentMap);
                }
            }
        }
    }



    private void showOuttimeDialog(){
        // The button dismisses through mOuttimeDialog, which is assigned before show(), so the
        // field is set whenever the button can be pressed. A new dialog is built on each call.
        SingleButtonConfig confirmBtnConfig = new SingleButtonConfig("确认", v -> {
            mOuttimeDialog.dismiss();
        });
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setTitle("活动已过期");
        builder.setDesc("征稿活动已过期，请重新选择");
        builder.setBtnConfig(confirmBtnConfig);
        builder.setOutDismiss(false);
        builder.setCancelable2(false);
        mOuttimeDialog = builder.build();
        mOuttimeDialog.setOwnerActivity(this);
        mOuttimeDialog.show();
    }


}

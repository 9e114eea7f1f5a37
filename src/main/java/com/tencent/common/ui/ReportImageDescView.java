/*
 * Collects a report made of up to three images and a reason, which is either typed into a text box
 * or picked from a preset list in forbidden mode. Images are uploaded through ImageUploadHelper,
 * and each result's URL is kept under its original path in uploadedUrls. submitReport gives the
 * URLs and reason to the listener only once every image has an entry. Otherwise it starts an
 * upload with reportAfterUpload set, so the upload callback calls submitReport again. Every change
 * to the images or the reason is passed to the listener through notifyContentChanged.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.base.ui.Callback2;
import com.tencent.core.text.StringHelper;
import com.tencent.common.adapter.ImageListAdapter;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.utils2.ImageUploadHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片举报描述
 */
public class ReportImageDescView extends RelativeLayout {

    /**
     * Holds the selected images in display order; addImages caps the list at three, and the same
     * list is passed to the thumbnail adapter.
     */
    private final List<ImgUri> images = new ArrayList<>();

    private EditText reasonInput;

    private TextView textCountView;

    private View inputCountView;

    private View forbiddenReasonView;

    private TextView forbiddenReasonText;

    private List<String> forbiddenReasons;

    private boolean forbiddenMode;

    /**
     * Maps an image path to its uploaded URL; an image counts as uploaded by key presence alone,
     * whatever value is stored.
     */
    private final ConcurrentHashMap<String, String> uploadedUrls = new ConcurrentHashMap<>();

    private ImageListAdapter thumbAdapter;

    private ReportListener listener;

    /**
     * When true, a finished upload goes straight on to submitReport; uploadPending sets it.
     */
    private boolean reportAfterUpload = false;

    public ReportImageDescView(Context context) {
        this(context, null);
    }

    private final Callback2<List<UploadFile>> uploadCallback = uploadFiles -> {
        if (uploadFiles == null) {
            return;
        }
        for (UploadFile uploadFile : uploadFiles) {
            // Each result is keyed by the file's original path to match ImgUri.image, with the URL
            // passed through orDefault using an empty default.
            uploadedUrls.put(uploadFile.oriPath, StringHelper.orDefault(uploadFile.resourceUrl, ""));
        }
        // All images are checked against the map again; if any still lacks an entry after this
        // batch, the report is not sent and a toast asks the user to retry.
        if (reportAfterUpload) {
            List<ImgUri> leftImages = filterUnuploaded(images);
            if (leftImages.isEmpty()) {
                submitReport();
            } else {
                TGTToast.showToast("图片上传失败，请重试！！！");
            }
        }
    };

    private final ImageListAdapter.OnImageActionListener imageListener = new ImageListAdapter.OnImageActionListener() {
        @Override
        public void onAddClick() {
            if (listener != null) {
                // The listener receives the current image count, from 0 to 3.
                listener.onAddImgClick(getCurImgSize());
            }
            KeyboardUtil.hideKeybord(reasonInput);
        }

        @Override
        public void onImageClick(int position) {
        }

        @Override
        public void onDeleteClick(ImgUri imgUri) {
            // Removes the image by equals on ImgUri; its entry stays in uploadedUrls, so adding
            // the same path again needs no new upload.
            images.remove(imgUri);
            thumbAdapter.refreshData(images);
            thumbAdapter.notifyDataSetChanged();
            notifyContentChanged();
        }
    };

    public ReportImageDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ReportImageDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private ArrayList<String> collectUrls(List<ImgUri> images) {
        ArrayList arrayList = new ArrayList();
        if (images != null && !images.isEmpty()) {
            for (ImgUri img : images) {
                // The URLs follow the order of images; a path without an entry gives null, and
                // submitReport avoids this by calling here only when no image is pending.
                arrayList.add(uploadedUrls.get(img.image));
            }
        }
        return arrayList;
    }

    private int getCurImgSize() {
        return images == null ? 0 : images.size();
    }

    private String getReasonDesc() {
        // In forbidden mode the reason is the picked preset text, which is cleared whenever a new
        // list is set; otherwise it is the typed text.
        if (forbiddenMode) {
            return forbiddenReasonText.getText().toString();
        } else {
            return reasonInput.getText().toString();
        }
    }

    private List<ImgUri> filterUnuploaded(List<ImgUri> images) {
        List<ImgUri> unuploads = new ArrayList<>();
        for (ImgUri uri : images) {
            if (!uploadedUrls.containsKey(uri.image)) {
                unuploads.add(uri);
            }
        }
        return unuploads;
    }

    private void initView(Context context, AttributeSet attrs) {
        boolean reverse = false;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReportImageDescView);
            reverse = ta.getBoolean(R.styleable.ReportImageDescView_reverse, false);
            ta.recycle();
        }
        int layoutId = reverse ? R.layout.report_img_desc_reverse_view : R.layout.report_img_desc_view;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.thumb_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Three thumbnail slots are laid out across the screen width.
        int dend_width_array = 3;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int padding = DeviceUtils.dp2px(context, 106) * dend_width_array + DeviceUtils.dp2px(context, 16) * 2;
        // The width left after three 106dp thumbnails and two 16dp margins is split over the two
        // gaps. With a 1080px screen and dp2px giving 318px and 48px, padding is 954 + 96 = 1050
        // and each gap is 15px.
        int dividerWidth = (screenWidth - padding) / 2;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                outRect.left = dividerWidth;
                // The first item gets no left gap, so the row starts flush.
                if (position == 0) {
                    outRect.left = 0;
                }
            }
        });
        thumbAdapter = new ImageListAdapter(getContext(), imageListener);
        recyclerView.setAdapter(thumbAdapter);
        thumbAdapter.setData(images, dend_width_array);

        reasonInput = (EditText) findViewById(R.id.text_input);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 200 is a soft length limit: the counter shows the characters left and turns red
                // and negative past it, but the input itself is not cut.
                if (s.length() > 200) {
                    textCountView.setTextColor(getResources().getColor(R.color.CgRed_600));
                } else {
                    textCountView.setTextColor(getResources().getColor(R.color.Black_A25));
                }
                textCountView.setText(String.valueOf(200 - s.length()));
                notifyContentChanged();
            }
        });
        // These views are found after the watcher is added; this works because the watcher fires
        // only on later edits.
        textCountView = findViewById(R.id.text_count);
        inputCountView = findViewById(R.id.input_count);
        forbiddenReasonView = findViewById(R.id.forbidden_reason);
        forbiddenReasonText = findViewById(R.id.forbidden_reason_text);
        forbiddenReasonView.setOnClickListener(v -> showForbiddenReasonDialog());
    }

    private void showForbiddenReasonDialog() {
        if (forbiddenReasons == null || forbiddenReasons.isEmpty()) {
            return;
        }
        BottomOptionDialog dialog = new BottomOptionDialog(getContext());
        ArrayList<BottomOptionDialog.OptionItem> list = new ArrayList<>();
        for (String reason : forbiddenReasons) {
            BottomOptionDialog.OptionItem item = new BottomOptionDialog.OptionItem();
            item.title = reason;
            // Each option writes its reason into the text view and reports the change.
            item.listener = view -> {
                forbiddenReasonText.setText(reason);
                notifyContentChanged();
            };
            list.add(item);
        }
        dialog.showBottomOptionDialog(list);
    }

    /**
     * 上传图片
     */
    private void uploadImages(List<ImgUri> images) {
        ImageUploadHelper.uploadImages(getContext(), images, uploadCallback);
    }

    public void addImages(ArrayList<ImgUri> images) {
        if (images == null) {
            return;
        }
        for (ImgUri uri : images) {
            // Images are added in order until three are held; with two held and three passed, only
            // the first is added.
            if (this.images.size() >= 3) {
                break;
            }
            this.images.add(uri);
        }
        thumbAdapter.refreshData(this.images);
        thumbAdapter.notifyDataSetChanged();
        notifyContentChanged();
    }

    public void submitReport() {
        // Without a listener nothing happens, not even an upload.
        if (listener != null) {
            List<ImgUri> unuploadedImages = filterUnuploaded(images);
            if (unuploadedImages.isEmpty()) {
                listener.doReport(collectUrls(images), getReasonDesc());
            } else {
                uploadPending(true);
            }
        }
    }

    public void notifyContentChanged() {
        if (listener != null) {
            listener.onContentChanged(images.size(), getReasonDesc());
        }
    }

    public void uploadPending(boolean pending) {
        List<ImgUri> imgList = filterUnuploaded(images);
        // The early return leaves reportAfterUpload as it was.
        if (imgList.isEmpty()) {
            return;
        }
        // uploadPending(false) uploads ahead of time without reporting; submitReport passes true.
        reportAfterUpload = pending;
        uploadImages(imgList);
    }

    public void setForbiddenReason(List<String> reasons) {
        if (reasons == null || reasons.isEmpty()) {
            // Null or empty reasons switch back to typed entry, and the text already typed is
            // kept.
            forbiddenMode = false;
            reasonInput.setVisibility(VISIBLE);
            inputCountView.setVisibility(VISIBLE);
            forbiddenReasonView.setVisibility(GONE);
        } else {
            forbiddenMode = true;
            reasonInput.setVisibility(GONE);
            inputCountView.setVisibility(GONE);
            forbiddenReasonView.setVisibility(VISIBLE);
            // Lists are compared by reference, so the picked reason is cleared only when a
            // different list object is passed; passing the same list again keeps the choice.
            if (forbiddenReasons != reasons) {
                forbiddenReasons = reasons;
                forbiddenReasonText.setText("");
            }
        }
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public interface ReportListener {
        void onAddImgClick(int curImgCount);

        void onContentChanged(int imgCount, String reason);

        void doReport(ArrayList<String> imgUrls, String reason);
    }
}

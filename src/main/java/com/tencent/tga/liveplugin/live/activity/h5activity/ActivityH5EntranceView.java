/*
 * Shows a tappable image entrance for the H5 platform activity inside a host container, with an
 * optional red dot. init adds the view to the container through the callback, hidden.
 * initViewModel subscribes to the view model's entrance LiveData, and each emission stores the
 * link, image and red-dot state, then on the main thread shows the view only if RoleManager lists
 * at least one role. update asks the view model to load data, so initViewModel must have run
 * first; release removes the entrance observer.
 */
package com.tencent.tga.liveplugin.live.activity.h5activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.tga.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider;
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance;
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback;
import com.tencent.tga.liveplugin.live.common.util.Cxt;
import com.tencent.tga.liveplugin.openhandler.OpenHandler;

import java.util.List;

public class ActivityH5EntranceView extends AccRelativeLayout implements IEntrance {

    /**
     * Only the two-argument constructor sets this; without it init does nothing.
     */
    private IEntranceCallback callback;
    private ImageView mEntranceImgView;
    private ImageView mRedpointView;
    private ActivityPlatformH5ViewModal viewModel;
    private String mLinkUrl;
    private boolean needRedpoint;
    private String mImageUrl;
    /**
     * Holds the removal for the most recent observeEntrance call; it is cleared after release runs
     * it, so a second release does nothing.
     */
    private Runnable mRemoveEntranceObserver;

    public ActivityH5EntranceView(Context context) {
        super(context);
    }

    public ActivityH5EntranceView(Context context, IEntranceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public ActivityH5EntranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @NonNull
    @Override
    public View getView() {
        // Existing layout params are kept; only a view without any gets wrap-content width and a
        // 60dp height, converted with DeviceUtils.dip2px.
        if (getLayoutParams() == null) {
            setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(Cxt.INSTANCE.getAppContext(), 60)));
        }
        return this;
    }

    @Override
    public void onConfigurationChanged(int orientation) {

    }

    @Override
    public void init() {
        if (callback == null) {
            return;
        }
        callback.addToContainer(this, false, Gravity.END);
        // Stays hidden until an entrance emission finds at least one role.
        setVisibility(GONE);
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.tga_platform_h5_entrance, this);
        mEntranceImgView = (ImageView) findViewById(R.id.entrance_img);
        mRedpointView = (ImageView) findViewById(R.id.red_point);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the link stored by the latest emission, which is null before any emission.
                OpenHandler.getInstance().handle(getContext(), mLinkUrl);
            }
        });
    }

    @Override
    protected void initViewModel(BaseViewProvider viewProvider) {
        viewModel = viewProvider.getViewModel(ActivityPlatformH5ViewModal.class);
        // observeForever is not bound to a lifecycle, so this observer stays registered until
        // release() removes it.
        observeEntrance(viewModel.mEntranceLiveData, modal -> {
            // The list holds no H5 activity; the view is hidden and the stored link and image are
            // left as they were.
            if (modal == null) {
                MainLooper.getInstance().post(() -> setVisibility(GONE));
                return;
            }
            String linkUrl = viewModel.getLinkUrl(modal);
            String imageUrl = viewModel.getEntranceImageUrl(modal);
            mLinkUrl = linkUrl;
            mImageUrl = imageUrl;
            // needShowRedDot also records a click on the linked activity, so every emission stores
            // a new click time for it.
            needRedpoint = viewModel.needShowRedDot(modal);
            MainLooper.getInstance().post(() -> {
                // Skips the UI update if initView has not bound the image view yet.
                if (mEntranceImgView == null) {
                    return;
                }
                List<Role> allRoleList = RoleManager.getInstance().getAllRoleList();
                // With no roles the entrance stays hidden even when an H5 activity exists.
                if (allRoleList == null || allRoleList.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    GlideUtil.with(getContext())
                            .load(mImageUrl)
                            .into(mEntranceImgView);
                    if (mRedpointView != null) {
                        mRedpointView.setVisibility(needRedpoint ? VISIBLE : GONE);
                    }
                }
            });
        });
    }

    @Override
    public void update() {
        viewModel.updateData();
    }

    @Override
    public void release() {
        if (mRemoveEntranceObserver != null) {
            mRemoveEntranceObserver.run();
            mRemoveEntranceObserver = null;
        }
    }

    private <T> void observeEntrance(LiveData<T> liveData, Observer<T> observer) {
        liveData.observeForever(observer);
        mRemoveEntranceObserver = () -> liveData.removeObserver(observer);
    }
}

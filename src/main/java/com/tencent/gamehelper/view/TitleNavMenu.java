/*
 * A title-bar button that shows either a menu icon or the signed-in user's round avatar, chosen
 * once by the navType attribute (MENU by default). No child view exists until updateView is called
 * with an activity; that call stores the activity and adds the chosen child at most once. A tap
 * anywhere on the button calls toggle() when the stored activity is a MainActivity. In avatar mode
 * the view listens for contact-change events only while attached, and redraws the avatar when the
 * changed contact is the current user.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.Util;

import java.util.List;

/**
 * 标题栏切换按钮
 */

public class TitleNavMenu extends FrameLayout {
    /**
     * Values of the navType attribute; any value other than AVATAR makes updateView build the menu
     * icon.
     */
    public static final int MENU = 0;
    public static final int AVATAR = 1;

    /**
     * 默认头像大小
     */
    private static final int DEFAULT_AVATAR_SIZE = 30;
    private static final int DEFAULT_AVATAR_BORDER_WIDTH = 2;
    private static final int DEFAULT_AVATAR_BORDER_COLOR = 0xFFFFFFFF;
    /**
     * 默认按钮大小
     */
    private static final int DEFAULT_MENU_SIZE = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Context mContext;

    private Activity mActivity;

    private MomentCircleImageView mImageAvatar;
    private ImageView mImageMenu;

    private int mNavType;

    /**
     * Only the three-argument constructor overwrites these from XML; the one-argument constructor
     * keeps the defaults, which are then used as raw pixel counts, so the avatar is 30 px square
     * with a 2 px white border.
     */
    private int mAvatarSize = DEFAULT_AVATAR_SIZE, mAvatarBorderWidth = DEFAULT_AVATAR_BORDER_WIDTH
            , mAvatarBorderColor = DEFAULT_AVATAR_BORDER_COLOR;

    /**
     * DEFAULT_MENU_SIZE is WRAP_CONTENT (-2); getDimensionPixelSize returns the default unchanged
     * when the attribute is absent, so an unset width or height keeps wrap-content sizing.
     */
    private int mMenuWidth = DEFAULT_MENU_SIZE, mMenuHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Set on the whole FrameLayout by init, so it fires for taps on either child; it does nothing
     * before updateView has supplied a MainActivity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mActivity != null && mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).toggle();
            }
        }
    };

    private EventRegProxy mEventRegProxy;
    private IEventHandler mIEventHandler = new IEventHandler() {
        @Override
        public void eventProc(EventId eventId, Object extra) {
            switch (eventId) {
                case ON_STG_APPCONTACT_MOD:
                    // Ignored in menu mode and before avatarView has created the avatar, so there
                    // is nothing to redraw.
                    if (mNavType == AVATAR && mImageAvatar != null && extra != null) {
                        try {
                            AppContact appContact = null;
                            if (extra instanceof AppContact) {
                                appContact = (AppContact) extra;
                            }else if (extra instanceof List) {
                                // A list payload uses its first element; an empty list throws
                                // here, and the catch below drops it, leaving the icon unchanged.
                                appContact = ((List<AppContact>) extra).get(0);
                            }
                            if (appContact != null && mActivity != null) {
                                // f_userId is turned into a string so it can be compared with the
                                // string from Util.getUserId(); contacts of other users are
                                // ignored.
                                if (TextUtils.equals(appContact.f_userId+"", Util.getUserId())) {
                                    final AppContact ac = appContact;
                                    // Posted through the activity so the image view is updated on
                                    // the UI thread whatever thread delivered the event.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseActivity.initUserIcon(mImageAvatar, ac);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {}
                    }
                    break;
            }
        }
    };

    public TitleNavMenu(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TitleNavMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so XML inflation reads the styled attributes.
        this(context, attrs, 0);
    }

    public TitleNavMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleNavMenu, defStyleAttr, 0);
        mNavType = a.getInt(R.styleable.TitleNavMenu_navType, MENU);
        mAvatarBorderColor = a.getColor(R.styleable.TitleNavMenu_avatarBorderColor, DEFAULT_AVATAR_BORDER_COLOR);
        mAvatarBorderWidth = a.getDimensionPixelSize(R.styleable.TitleNavMenu_avatarBorderWidth, DEFAULT_AVATAR_BORDER_WIDTH);
        mAvatarSize = a.getDimensionPixelSize(R.styleable.TitleNavMenu_avatarSize, DEFAULT_AVATAR_SIZE);
        mMenuWidth = a.getDimensionPixelSize(R.styleable.TitleNavMenu_menuWidth, DEFAULT_MENU_SIZE);
        mMenuHeight = a.getDimensionPixelSize(R.styleable.TitleNavMenu_menuHeight, DEFAULT_MENU_SIZE);
        // The TypedArray is recycled only after every attribute has been copied into fields.
        a.recycle();
        mContext = context;
        init();
    }

    private void avatarView() {
        // Guards against adding a second avatar when updateView is called again.
        if (mImageAvatar == null) {
            mImageAvatar = new MomentCircleImageView(mContext);
            mImageAvatar.setId(R.id.tgt_id_small_avatar);
            mImageAvatar.setBorderColor(mAvatarBorderColor);
            mImageAvatar.setBorderWidth(mAvatarBorderWidth);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mAvatarSize, mAvatarSize);
            mImageAvatar.setLayoutParams(layoutParams);
            addView(mImageAvatar);

            // Fetches the user's own contact off the main thread; a failed lookup yields null,
            // which is still passed to initUserIcon on the UI thread in onPostExecute.
            new AsyncTask<Void, Void, AppContact>() {
                @Override
                protected AppContact doInBackground(Void... voids) {
                    AppContact contact = null;
                    try {
                        contact = AppContactManager.getInstance().getMySelfContact();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return contact;
                }

                @Override
                protected void onPostExecute(AppContact appContact) {
                    super.onPostExecute(appContact);
                    BaseActivity.initUserIcon(mImageAvatar, appContact);
                }
            }.execute();
        }
    }

    private void init() {
        setOnClickListener(mOnClickListener);
    }

    private void menuView() {
        // Same once-only guard as avatarView; the child is created as RedPointImageView so the
        // cast to set its count is valid.
        if (mImageMenu == null) {
            mImageMenu = new RedPointImageView(mContext);
            mImageMenu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.skin_title_list));
            mImageMenu.setId(R.id.tgt_id_title_menu);
            ((RedPointImageView) mImageMenu).setNum(0);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mMenuWidth, mMenuHeight);
            mImageMenu.setLayoutParams(layoutParams);
            addView(mImageMenu);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers once per attach and only in avatar mode; navType never changes after
        // construction.
        if (mEventRegProxy == null && mNavType == AVATAR) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, mIEventHandler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEventRegProxy != null) {
            // Clearing the proxy lets the next attach register a fresh one, so a detached view
            // receives no contact events.
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
    }

    /**
     * Must be called before the button shows anything or reacts to taps; calling it again only
     * replaces the stored activity, since each child is created once.
     */
    public void updateView(Activity activity) {
        mActivity = activity;
        if (mNavType != AVATAR) {
            menuView();
        }else {
            avatarView();
        }
    }
}

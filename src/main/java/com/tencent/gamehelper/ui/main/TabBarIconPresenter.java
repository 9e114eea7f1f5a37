/*
 * Drives the main screen's tab bar of RadioButtons. initGameTabBar maps each HomePageFunction
 * entry onto a button by index, sets its text and icon, stores the entry as the button's tag and
 * attaches a listener that turns two quick taps on the same tab into a refresh request; buttons
 * without an entry are hidden. That tag is what the click listener and addOrRemoveTip later read
 * to find a tab's buttonId, so initGameTabBar must run before badges can appear. Badge state is
 * read from AppPrefsCache and drawn on the tab through setNewTip.
 */
package com.tencent.gamehelper.ui.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.mainactivity.MainActivityRadioButton;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.imagesave.GifImageLoader;
import com.tencent.gamehelper.imagesave.ImageBatchLoader;
import com.tencent.gamehelper.imagesave.ImageLoadCallback;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Fills the main tab bar from HomePageFunction entries and shows new-message badges on tabs.
 */
public class TabBarIconPresenter {
    /**
     * Selects which tab addOrRemoveTip targets; MINE maps to the homepage button id.
     */
    public enum AddTipBtn {
        MSG_BTN,
        MOMENT,
        MINE
    }

    /**
     * The button from the first tap of a possible double tap; cleared 500 ms later or by a
     * matching second tap.
     */
    private RadioButton lastClickButton = null;

    private View.OnClickListener mClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof RadioButton){
                RadioButton button = (RadioButton)v;
                // First tap: remember the button and schedule it to be forgotten after 500 ms,
                // which sets the double-tap window.
                if(lastClickButton == null){
                    lastClickButton = button;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastClickButton = null;
                        }
                    }, 500);
                } else {
                    // A second tap on the same button within the window asks FragmentFactory to
                    // update that tab's fragment, keyed by the buttonId in its tag; a tap on a
                    // different button does nothing and the first button stays pending until the
                    // timer clears it.
                    if (lastClickButton == button) {
                        lastClickButton = null;
                        Integer tabBarID = null;
                        HomePageFunction config = (HomePageFunction)button.getTag();
                        if(config != null)
                            tabBarID = config.buttonId;
                        // Needs a FragmentActivity context to reach the support FragmentManager;
                        // otherwise the double tap is dropped.
                        if(tabBarID != null && button.getContext() instanceof FragmentActivity)
                            FragmentFactory.getInstance().remindFragmentViewUpdate(((FragmentActivity) button.getContext()).getSupportFragmentManager(), tabBarID);
                    }
                }
            }
        }
    };

    public void initGameTabBar(MainActivity activity, RadioGroup radioGroup, List<HomePageFunction> configs) {
        if (activity == null || radioGroup == null) {
            return;
        }
        if (configs == null) {
            return;
        }
        Resources resources = PushRegistrar.getInstance().getContext().getResources();
        int count = radioGroup.getChildCount();
        int configCount = configs.size();
        // Only the first min(children, entries) buttons get an entry: with 5 buttons and 3
        // entries, buttons 0 to 2 are shown and 3 and 4 are hidden.
        int buttonCount = Math.min(count, configCount);
        String packageName = radioGroup.getContext().getPackageName();
        // Width 0 with a fixed height is the target size passed to the batch loader for the
        // two-state icons.
        ImageSize icon_target = new ImageSize(0, (int) resources.getDimension(AppResources.Dimen.game_bar_img_height));
        for (int i = 0; i < count; ++i) {
            // Buttons are found by the resource name content_fragment_<index>, not by child order;
            // an index with no such id is skipped and keeps its current state.
            String id = "content_fragment_" + i;
            int viewId = resources.getIdentifier(id, "id", packageName);
            if (viewId == 0) {
                continue;
            }
            final RadioButton button = (RadioButton) radioGroup.findViewById(viewId);
            if (i < buttonCount) {
                final HomePageFunction config = configs.get(i);
                button.setText(config.name);
                button.setOnClickListener(mClickedListener);
                // In default mode config.icon is a drawable resource name; otherwise it is a
                // location to load from.
                boolean defauletIcon = FragmentFactory.getInstance().isBarFromDefault();
                if (!defauletIcon) {
                    // Icons whose location contains ".gif" in any letter case go through the GIF
                    // loader so they can animate; all others load an unchecked/checked pair.
                    if (!TextUtils.isEmpty(config.icon) && config.icon.toLowerCase().contains(".gif")) {
                        GifImageLoader.getInstance().loadImage(config.icon, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // s is the loaded file's location; it is opened twice, one stream
                                // for detecting the file type and a second for reading the bytes
                                // from the start.
                                FileInputStream iStream = null;
                                try {
                                    FileInputStream fileInputStream;
                                    if (s.startsWith("content")) {
                                        fileInputStream = FileUtil.openUriAsFileStream(activity, Uri.parse(s));
                                        iStream = FileUtil.openUriAsFileStream(activity, Uri.parse(s));
                                    } else {
                                        if (s.startsWith("file")) {
                                            // file URIs are reduced to their path so
                                            // FileInputStream can open them; any other string is
                                            // used as a plain path.
                                            s = Uri.parse(s).getPath();
                                        }
                                        fileInputStream = new FileInputStream(new File(s));
                                        iStream = new FileInputStream(new File(s));
                                    }
                                    String fileType = FileTypeUtil.getFileType(fileInputStream);
                                    // Content that really is a GIF becomes a GifDrawable; anything
                                    // else falls back to the decoded bitmap.
                                    if ("gif".equals(fileType)) {
                                        // The buffer size comes from available(), and a single
                                        // read fills it with the file's bytes.
                                        byte[] buffer = new byte[iStream.available()];
                                        iStream.read(buffer);

                                        GifDrawable gifDrawable = new GifDrawable(buffer);
                                        // Set to play once and parked on its first frame; it
                                        // starts here only if the tab is already checked.
                                        gifDrawable.setLoopCount(1);
                                        gifDrawable.seekTo(0);
                                        gifDrawable.stop();

                                        // Bounds are half the bitmap's width and height, each
                                        // passed through DisplayUtil2.scale.
                                        gifDrawable.setBounds(0, 0, DisplayUtil2.scale(PushRegistrar.getInstance().getContext(), bitmap.getWidth()/2),
                                                DisplayUtil2.scale(PushRegistrar.getInstance().getContext(), bitmap.getHeight()/2));

                                        button.setCompoundDrawables(null, gifDrawable, null, null);
                                        if (button.isChecked()) {
                                            gifDrawable.start();
                                        }
                                    } else {
                                        if (bitmap != null) {
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                            // This second setBounds replaces the first, so the
                                            // drawable ends up with the same half-size scaled
                                            // bounds as the GIF path.
                                            bitmapDrawable.setBounds(0, 0, DisplayUtil2.scale(PushRegistrar.getInstance().getContext(), bitmap.getWidth()/2),
                                                    DisplayUtil2.scale(PushRegistrar.getInstance().getContext(), bitmap.getHeight()/2));
                                            button.setCompoundDrawables(null, bitmapDrawable, null, null);
                                        }
                                    }

                                } catch (Exception e) {
                                    // Any exception while opening or decoding is printed and
                                    // swallowed.
                                    e.printStackTrace();
                                } finally {
                                    if (iStream != null) {
                                        try {
                                            iStream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
                    } else {
                        // The returned list is read by index, with index 0 drawn in the unchecked
                        // state and index 1 in the checked state, matching the order icon, icon2
                        // passed here.
                        ImageBatchLoader.getInstance().loadImages(Arrays.asList(config.icon, config.icon2),
                                icon_target, new ImageLoadCallback() {
                                    @Override
                                    public void onLoadingComplete(List<Bitmap> imageList) {
                                        StateListDrawable drawable = new StateListDrawable();
                                        drawable.addState(new int[]{-android.R.attr.state_checked}, new BitmapDrawable(resources, imageList.get(0)));
                                        drawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(resources, imageList.get(1)));
                                        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                    }

                                    @Override
                                    public void onLoadFailed(String reason) {
                                    }
                                });
                    }
                } else {
                    // The drawable id is looked up by name in the app package, and its intrinsic
                    // size sets the bounds.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(activity, resources.getIdentifier(config.icon, "drawable", packageName)), null, null);
                }
                // This tag is what the double-tap listener and addOrRemoveTip use to recognise the
                // tab.
                button.setTag(config);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checking a tab switches the main page to that tab's fragment.
     */
    public void setCheckedChangeListener(RadioGroup radioGroup, MainActivity activity) {
        if (radioGroup == null || activity == null) {
            return;
        }
        // checkedId is the checked RadioButton's view id, handed straight to
        // changeCurrentFragment.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> activity.changeCurrentFragment(checkedId));
    }

    public boolean haveNewMsg(int gameid){
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // The flag is kept per game and per role: the role id is appended when a role exists, so
        // with no role the key ends right after the game id.
        String prefencesKey = "session_tab_new_message_tip_" + gameid + (currentRole != null ? currentRole.f_roleId : "");
        return AppPrefsCache.getInstance().getBoolean2(prefencesKey);
    }

    public boolean haveNewMomentMsg(int gameid){
        // The moment flag is kept per game only, independent of the role.
        String momentMessageTipKey = "HAVE_NEW_MOMENT_TIP_" + gameid;
        return AppPrefsCache.getInstance().getBoolean2(momentMessageTipKey);
    }


    /**
     * Tabs are matched by button id: the chat tab takes a count badge, the moment and mine tabs
     * take a dot. Exceptions are swallowed.
     */
    public void addOrRemoveTip(MainActivity activity, RadioGroup radioGroup, boolean haveNewMessage, AddTipBtn btn) {
        if (activity == null || radioGroup == null) {
            return;
        }

        if(btn == null)
            return;

        try {
            // Every tagged child with this buttonId gets the same badge, not only the first match.
            int targetId = btn == AddTipBtn.MSG_BTN ? FragmentFactory.CHAT_BTN
                    : (btn == AddTipBtn.MOMENT ? FragmentFactory.MOMENT_BTN : FragmentFactory.HOMEPAGE_BTN);
            for (int i = 0; i < radioGroup.getChildCount(); ++i) {
                View child = radioGroup.getChildAt(i);
                // Only custom tab buttons that initGameTabBar has tagged with an entry can carry a
                // badge.
                if (!(child instanceof MainActivityRadioButton) || !(child.getTag() instanceof HomePageFunction)) {
                    continue;
                }
                MainActivityRadioButton button = (MainActivityRadioButton) child;
                HomePageFunction config = (HomePageFunction) button.getTag();
                if (config.buttonId != targetId) {
                    continue;
                }
                if (btn == AddTipBtn.MSG_BTN) {
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    // The count key uses a fixed number where the other keys use a game id,
                    // followed by the role id if any.
                    String messageCountKey = "session_tab_new_message_count_tip_" + 20004 + (currentRole != null ? currentRole.f_roleId : "");
                    int new_message_notification_cnt = AppPrefsCache.getInstance().getInt2(messageCountKey);
                    // Counts below 99 show as digits and 99 or more show "99+": 42 gives "42", 150
                    // gives "99+".
                    String n = new_message_notification_cnt < 99 ? "" + new_message_notification_cnt : "99+";
                    setNewTip(activity, button, haveNewMessage, n);
                } else {
                    setNewTip(activity, button, haveNewMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dot-only variant: a null text means no number is drawn.
     */
    private void setNewTip(MainActivity activity, MainActivityRadioButton messageButton, boolean haveNewMessage) {
        setNewTip(activity, messageButton, haveNewMessage, null);
    }


    private void setNewTip(MainActivity activity, MainActivityRadioButton messageButton, boolean haveNewMessage,
                           String n) {
        if (activity == null || messageButton == null) {
            return;
        }

        // With a message, text mode is on only when n is given; without one, both the text and the
        // dot are turned off.
        if (haveNewMessage) {
            if (messageButton != null) {
                if(n == null){
                    messageButton.setShowRedPointTextState(false);
                }else {
                    messageButton.setShowRedPointTextState(true);
                    messageButton.setRedPointTextContent(n);
                }
                messageButton.setRedPointVisiable(true);
            }
        } else {
            if (messageButton != null) {
                messageButton.setShowRedPointTextState(false);
                messageButton.setRedPointVisiable(false);
            }
        }
    }
}

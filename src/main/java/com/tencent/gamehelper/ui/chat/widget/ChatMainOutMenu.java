/*
 * Builds and shows a pop-up menu for the chat main screen with up to three entries: clear unread,
 * add friend and create group. show() first calls initView, which creates each entry view once and
 * reuses it on later calls, then rebuilds viewList for the given room type. A new FlashOutMenu is
 * then given an adapter backed by viewList. The click listener finds the tapped entry by comparing
 * view identity and passes to one handler, which starts the action and sends a module report.
 * dismiss() acts only on the menu created by the most recent show().
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.friend.search.UserSearchActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.GroupChatCreateActivity;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCleanSessionUnreadAccess;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMainOutMenu {
    /**
     * Only the most recent menu built by show() is kept here, so dismiss() closes that one only;
     * it stays null until show() runs.
     */
    private FlashOutMenu menu;
    private ChatMainMenuItemView clearUnreadView;
    private ChatMainMenuItemView addFriendView;
    private ChatMainMenuItemView createGroupView;
    /**
     * Holds the entries for the current show() in display order; the menu adapter reads from it
     * directly.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * A horizontal row with an icon and a title, inflated from chat_main_menu_item_layout;
     * update() must run before display or the row shows whatever the layout defines by default.
     */
    private static class ChatMainMenuItemView extends LinearLayout {
        private ImageView imageView;
        private TextView titleView;

        public ChatMainMenuItemView(Context context) {
            this(context, null);
        }

        public ChatMainMenuItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ChatMainMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lp);

            View.inflate(context, R.layout.chat_main_menu_item_layout, this);
            imageView = findViewById(R.id.image);
            titleView = findViewById(R.id.title);
        }

        public void update(@StringRes int titleRes, @DrawableRes int drawableRes) {
            titleView.setText(titleRes);
            imageView.setImageResource(drawableRes);
        }
    }

    /**
     * The three item views are created only while their fields are null, so later calls reuse the
     * same instances, bound to the context of the first call.
     */
    private void initView(Context context, int roomType) {
        if (clearUnreadView == null) {
            clearUnreadView = new ChatMainMenuItemView(context);
            clearUnreadView.update(R.string.chat_main_clear_unread, R.drawable.cg_icon_clear);
        }
        if (addFriendView == null) {
            addFriendView = new ChatMainMenuItemView(context);
            addFriendView.update(R.string.chat_main_add_friend, R.drawable.cg_icon_adduser_line);
        }
        if (createGroupView == null) {
            createGroupView = new ChatMainMenuItemView(context);
            createGroupView.update(R.string.chat_main_create_group, R.drawable.cg_icon_addgroupchat);
        }

        // The list is cleared and rebuilt on every call. For example, roomType 106001 gives [clear
        // unread, add friend, create group], and any other value gives [add friend, create group].
        viewList.clear();
        if (roomType == 106001) {// the clear-unread entry is only offered for this room type
            viewList.add(clearUnreadView);
        }
        viewList.add(addFriendView);
        viewList.add(createGroupView);
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * The context, fragment and roomType passed here are captured by the click listener and
     * forwarded to whichever handler runs, so they must still be valid when the user taps.
     */
    public void show(Context context, View anchorView, BaseFragment fragment, int roomType) {
        initView(context, roomType);
        menu = new FlashOutMenu();
        menu.setShowDivider(false);
        menu.setBackgroundColor(ContextCompat.getColor(context, R.color.Bg_Primary));
        menu.setElevation(10);
        menu.setShadowColor(context.getResources().getColor(R.color.Black_A25));
        menu.setDefaultMargins(false);
        // Converts -10 dp to pixels for the vertical offset, so the menu shows slightly nearer the
        // anchor than its default position.
        menu.setOffsetY(DeviceUtils.dp2px(context, -10));
        menu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public View getView(int position) {
                return viewList.get(position);
            }
        });
        // Dispatch compares references against the cached fields rather than using the position,
        // so the same handler runs whether or not the clear-unread row is present.
        menu.setItemClickListener((itemView, position) -> {
            if (itemView == clearUnreadView) {
                handleClearUnreadClick(context, fragment, roomType);
            } else if (itemView == addFriendView) {
                handleAddFriendClick(context, fragment, roomType);
            } else if (itemView == createGroupView) {
                handleCreateGroupClick(context, fragment, roomType);
            }
        });
        menu.show(anchorView, FlashOutMenu.ShowDirection.TOP);
    }

    /**
     * Opens a confirmation dialog. The report sent at the end of this method fires as soon as the
     * dialog is shown, while the clean request and its own report run only when the user confirms.
     */
    private void handleClearUnreadClick(Context context, BaseFragment fragment, int roomType) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(context.getString(R.string.chat_main_clear_unread_check));
        dialog.setRightButtonText(context.getString(R.string.ok));
        // On confirm: send the clean-unread request, close the dialog, then report with type "0".
        // Cancelling sends nothing.
        dialog.setRightOnClickListener(v -> {
            PGCleanSessionUnreadAccess pgAccess = new PGCleanSessionUnreadAccess();
            pgAccess.doSend();
            dialog.dismiss();

            Map<String, String> map = new HashMap<>();
            map.put("type", "0");
            DataReportManager.reportModuleLogData(roomType, 200420, 2, 6, 23, map);
        });
        // Shown through the fragment's child fragment manager under the tag "clear_unread", so the
        // fragment must be attached when this runs.
        dialog.show(fragment.getChildFragmentManager(), "clear_unread");

        DataReportManager.reportModuleLogData(roomType, 200522, 2, 6,23, null);
    }

    /**
     * Starts the user search screen from the given context; the fragment argument is not used
     * here.
     */
    private void handleAddFriendClick(Context context, BaseFragment fragment, int roomType) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        context.startActivity(intent);

        DataReportManager.reportModuleLogData(roomType, 200160, 2, 6,  33, null);
    }

    private void handleCreateGroupClick(Context context, BaseFragment fragment, int roomType) {
        // If the CREATE_GROUP check fails, the method returns at once: no progress indicator, no
        // launch and no report.
        if(!LevelAuthorityManager.getInstance().checkAuth("CREATE_GROUP", true)) {
            return;
        }
        // The progress indicator is hidden only inside the launch callback, and it is hidden
        // whatever code or message comes back.
        fragment.showProgress("处理中...");
        GroupChatCreateActivity.launch(context, 0L, (code, msg, data) -> {
            fragment.hideProgress();
        });
        DataReportManager.reportModuleLogData(roomType, 200143, 2, 6,  23, null);
    }
}

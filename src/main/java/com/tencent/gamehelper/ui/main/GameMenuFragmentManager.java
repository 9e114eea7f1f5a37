/*
 * Manages a single shared instance that builds the bottom tab bar for the current game and swaps
 * the matching content fragments in one container. The game's JSON menu config, or a built-in
 * default, is parsed into ButtonInfo items, capped at five. These become MenuButton pairs of tab
 * id and fragment tag, and createFragment turns each tag into a fragment. showFragment lazily
 * creates a FragmentInfo per tab, hides the previous one and shows or adds the new one.
 * refreshForGameChange must run before showFragment, because it stores the FragmentManager that
 * showFragment needs. On a game switch it keeps fragments whose tag still appears, giving them the
 * new tab ids, and removes the rest.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.g4p.battlerecordv2.BattleRecordHomeFragmentV2;
import com.tencent.game.minepage.MinePageFragment;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.entity.MenuButton;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.auxiliary.AuxiliaryFragment;
import com.tencent.gamehelper.ui.chat.MessageFragment;
import com.tencent.gamehelper.ui.contest.ContestFragment;
import com.tencent.gamehelper.ui.discover.DiscoverFragment;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.rolecard.RoleCardFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.ui.window.BattleInfoGuideFragment;
import com.tencent.gamehelper.ui.window.PreventFragment;
import com.tencent.gamehelper.ui.xuanwu.XuanWuFragment;
import com.tencent.gamehelper.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMenuFragmentManager {
    /**
     * Lazily created singleton; the volatile field lets the double-checked lock in getInstance
     * publish a fully constructed object to other threads.
     */
    private static volatile GameMenuFragmentManager instance;
    //实际用的fragment Info
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Set only by refreshForGameChange; while it is null, showFragment can create FragmentInfo
     * entries but performs no transaction.
     */
    private FragmentManager fragmentManager;
    private int containerId;
    //游戏对应的Tab Items
    private List<ButtonInfo> menuItems;
    //按钮
    private List<MenuButton> menuButtons;
    //当前页面的游戏Id
    private int gameId;
    //当前选择的TabId
    private int selectedId;

    /**
     * Can return null when createInstance finds no game item for id 20004; a later call then tries
     * to create it again, since instance stays null.
     */
    public static GameMenuFragmentManager getInstance() {
        if (instance == null) {
            synchronized (GameMenuFragmentManager.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 游戏20004不存在时返回null
     */
    private static GameMenuFragmentManager createInstance() {
        int gameId = 20004;
        if (GameManager.getInstance().getGameItemById(gameId) != null) {
            return new GameMenuFragmentManager();
        }
        return null;
    }

    /**
     * The menu is loaded for whatever game AccountMgr reports at construction time, so menuItems
     * and menuButtons reflect that game until loadGameMenu runs again.
     */
    private GameMenuFragmentManager() {
        loadGameMenu();
        containerId = AppResources.IdRes.content_frame;
    }

    /**
     * 获取对应的tab
     */
    private void loadGameMenu() {
        this.gameId = AccountMgr.getInstance().getCurrentGameId();
        // 初始化缓存的游戏Menu信息
        this.menuItems = getMenuItems(gameId);
        this.menuButtons = getMenuButtons(gameId);
    }

    /**
     * The list field is swapped for a fresh empty one before the transaction is built, so the loop
     * works on a detached snapshot. Only fragments still attached get onFragmentRemoved and a
     * remove call.
     */
    public void removeAllFragments(FragmentManager fragmentManager) {
        List<FragmentInfo> removeFragmentInfos = fragmentInfos;
        //将实际存放的fragments全部删除
        fragmentInfos = new ArrayList<>();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < removeFragmentInfos.size(); i++) {
            FragmentInfo fragmentInfo = removeFragmentInfos.get(i);
            if (fragmentInfo.fragment.isAdded()) {
                fragmentInfo.fragment.onFragmentRemoved();
                ft.remove(fragmentInfo.fragment);
            }
        }
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state; an IllegalStateException is printed and swallowed, so callers never see it.
        try {
            //有可能fragment已经remove了
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据切换后的游戏id，重新载入甚至加载Fragment<br/>
     * 因为游戏都会有不同的底部Tab，所以需要切换不同的游戏对应的Fragment
     */
    public void refreshForGameChange(FragmentManager fragmentManager) {
        // Stored here so that later showFragment calls have a FragmentManager to begin
        // transactions on.
        this.fragmentManager = fragmentManager;
        //刷新数据源
        int currentGameId = AccountMgr.getInstance().getCurrentGameId();
        // The old id must be read before loadGameMenu, because loadGameMenu overwrites this.gameId
        // with the current game.
        int oldGameId = this.gameId;
        loadGameMenu();
        // Nothing is done when the game is unchanged or no fragment has been created yet; the
        // reloaded menu data alone then takes effect.
        if (currentGameId != oldGameId && fragmentInfos.size() != 0) {//更换游戏了
            List<Integer> modify = new ArrayList<>();
            //重置实际存放的数据
            for (MenuButton ef : menuButtons) {
                for (int i = 0; i < fragmentInfos.size(); i++) {
                    FragmentInfo fi = fragmentInfos.get(i);
                    //只有真实存放的索引不在重置列表
                    if (TextUtils.equals(ef.tag, fi.tag) && !modify.contains(i)) {
                        modify.add(i);
                        fi.loaded = false;
                        fi.tabId = ef.tab;
                        fi.fragment.menuTabId = ef.tab;
                        break;
                    }
                }
            }
            //删除缓存区不存在Fragment的真实数据
            List<FragmentInfo> uneffectedFragments = fragmentInfos;
            fragmentInfos = new ArrayList<>();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            boolean needExecuteCommit = false;
            for (int i = 0; i < uneffectedFragments.size(); i++) {
                FragmentInfo fi = uneffectedFragments.get(i);
                if (modify.contains(i)) {
                    fragmentInfos.add(fi);
                } else if (fi.fragment.isAdded()) {
                    needExecuteCommit = true;
                    fi.fragment.onFragmentRemoved();
                    ft.remove(fi.fragment);
                }
            }
            //有fragment删除时才执行
            if (needExecuteCommit) {
                try {
                    //有可能fragment已经remove了
                    ft.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the tab is already current, it is reused without lookup. Otherwise an existing
     * FragmentInfo for the tab is looked up, or one is created from the matching MenuButton.
     * Throws NullPointerException when the tab id matches neither an existing FragmentInfo nor a
     * current menu button.
     */
    public BaseContentFragment showFragment(Integer tabId) {
        FragmentInfo fragmentInfo = null;
        final FragmentInfo curInfo = getCurrentFragmentInfo();
        //设置可显示的Fragment Info
        if (curInfo != null && curInfo.tabId == tabId) { //重复显示自己时不需要，创建
            fragmentInfo = curInfo;
        } else {
            //根据选择的TabID 获取MenuBtn
            MenuButton menuButton = findMenuButton(tabId);
            fragmentInfo = findFragmentInfo(tabId);
            if (fragmentInfo == null && menuButton != null) {
                // Every tag that getMenuButtons produces, including the empty_btn default and
                // contest_btn, has a branch in createFragment, so for those tags the fragment is
                // non-null here.
                BaseContentFragment fragment = createFragment(menuButton.tag);
                fragment.menuTabId = menuButton.tab;
                fragmentInfo = new FragmentInfo(menuButton.tab, menuButton.tag, fragment);
                fragmentInfos.add(fragmentInfo);
            }
        }
        if (fragmentInfo != null && fragmentManager != null) {
            selectedId = tabId;
            // A tab that is already selected needs no transaction; it only goes through the load
            // check and visibility hint below.
            if (!fragmentInfo.selected) {//未被选中的
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // Hiding rather than removing the old fragment keeps its state; a fragment is
                // added to the container only on its first display.
                if (curInfo != null) {
                    if (fragmentInfo.fragment.isAdded()) {//已经Add了
                        ft.hide(curInfo.fragment).show(fragmentInfo.fragment);//隐藏原来的，显示新的
                    } else {
                        ft.hide(curInfo.fragment).add(containerId, fragmentInfo.fragment);//隐藏原来的，显示新的
                    }
                    curInfo.fragment.setUserVisibleHint(false);
                } else {
                    if (fragmentInfo.fragment.isAdded()) {
                        ft.show(fragmentInfo.fragment);
                    } else {
                        ft.add(containerId, fragmentInfo.fragment);
                    }
                }
                // Marks only FragmentInfo entries whose tabId equals this tab as selected, which
                // is what getCurrentFragmentInfo reads next time.
                updateSelection(tabId);
                try {
                    ft.commitAllowingStateLoss();
                    //立刻执行该commit操作
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            //loaded 才会加载
            if (!fragmentInfo.loaded) {
                fragmentInfo.loaded = true;
                if (!fragmentInfo.initialized) {
                    fragmentInfo.initialized = true;
                } else {
                    fragmentInfo.fragment.reload();
                    fragmentInfo.fragment.setShowing(true);
                }
            }
            fragmentInfo.fragment.setUserVisibleHint(true);
        }
        if (fragmentInfo == null) {
            throw new NullPointerException("fragmentInfo is null.");
        }
        return fragmentInfo.fragment;
    }

    /**
     * 刷新当前fragment
     */
    public boolean refreshFragment(Integer tabId) {
        boolean result = false;
        final FragmentInfo curInfo = getCurrentFragmentInfo();
        if (curInfo != null && curInfo.tabId == tabId) {//仅存当前的Fragment
            if (curInfo.fragment != null) {
                curInfo.fragment.refresh();
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取指定游戏的Menu Item
     */
    public List<ButtonInfo> getMenuItems(int gameId) {
        List<ButtonInfo> menuTabs = new ArrayList<>();
        GameStorage gs = GameStorage.getInstance();
        GameItem gameItem = gs.getItemByGameId(gameId);
        if (gameItem != null) {
            // 有自定义menu时解析自定义的menu
            String menuConfig = gameItem.f_menuConfig;
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(menuConfig)) {
                try {
                    jsonArray = new JSONArray(menuConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (!gameItem.f_menu || jsonArray.length() == 0) {
                // Passing f_menu decides the default size. When f_menu is false, only the single
                // home entry is built. When f_menu is true but the config is empty or unreadable,
                // three entries are built.
                jsonArray = buildDefaultMenu(gameItem.f_menu);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Only the first five entries are used; an entry whose ButtonInfo constructor
                // throws is skipped, so fewer than five may remain.
                if (i >= 5) { // 最多5个
                    break;
                }
                try {
                    ButtonInfo buttonInfo = new ButtonInfo(jsonArray.get(i));
                    menuTabs.add(buttonInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return menuTabs;
    }

    /**
     * 获取MenuButtons , 根据GameId
     */
    public List<MenuButton> getMenuButtons(int gameId) {
        List<MenuButton> menuTabs = new ArrayList<>();
        List<ButtonInfo> menuItems = getMenuItems(gameId);
        for (ButtonInfo buttonInfo : menuItems) {
            int tab = buttonInfo.buttonId;
            String tag = menuTypeToTag(buttonInfo.type);
            // A button whose JSON buttonName is "saishi" is routed to contest_btn, whatever tag
            // its type would give.
            if (buttonInfo.json.has("buttonName") && TextUtils.equals("saishi", buttonInfo.json.optString("buttonName"))) {
                tag = "contest_btn";
            }
            menuTabs.add(new MenuButton(tab, tag));
        }
        return menuTabs;
    }


    /**
     * 是否是默认的menu配置
     *
     * @return true为默认配置的Menu
     */
    public boolean isDefaultMenu(int gameId) {
        GameStorage gs = GameStorage.getInstance();
        GameItem gameItem = gs.getItemByGameId(gameId);
        // 有自定义menu时解析自定义的menu
        String menuConfig = gameItem.f_menuConfig;
        JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(menuConfig)) {
            try {
                jsonArray = new JSONArray(menuConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !gameItem.f_menu || jsonArray.length() == 0;
    }

    /**
     * 获取指定按钮的配置
     */
    public ButtonInfo getMenuItem(int gameId, int menuType) {
        ButtonInfo tabItem = null;
        List<ButtonInfo> menuItems = getMenuItems(gameId);
        for (int i = 0; i < menuItems.size(); i++) {
            ButtonInfo item = menuItems.get(i);
            if (item.buttonId == menuType) {
                tabItem = item;
                break;
            }
        }
        return tabItem;
    }

    /**
     * Matches on the tab, which is the buttonId copied by getMenuButtons; returns null when
     * nothing matches.
     */
    public MenuButton getMenuButton(int gameId, int menuType) {
        MenuButton menuTabItem = null;
        List<MenuButton> mMenuButtons = getMenuButtons(gameId);
        if (mMenuButtons != null && mMenuButtons.size() > 0) {
            for (int i = 0; i < mMenuButtons.size(); i++) {
                if (menuType == mMenuButtons.get(i).tab) {
                    menuTabItem = mMenuButtons.get(i);
                    break;
                }
            }
        }
        return menuTabItem;
    }

    public List<Integer> getExcludedButtonIds() {
        // These values are compared against a button's type. In menuTypeToTag they map to
        // webview_btn, msg_btn and role_btn.
        return Arrays.asList(10009, 10011, 10012);
    }

    /**
     * 获取指定的游戏的默认选中按钮
     */
    public int getFirstMenuItemId(int gameId) {
        menuItems = GameMenuFragmentManager.getInstance().getMenuItems(gameId);
        List<Integer> excludeButtonIds = getExcludedButtonIds();
        if (null != menuItems && menuItems.size() > 0) {
            for (ButtonInfo buttonInfo : menuItems) {
                if (!excludeButtonIds.contains(buttonInfo.type)) {
                    return buttonInfo.buttonId;
                }
            }
        }
        return 0;
    }

    //当前选中的Tab Id
    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Marks every fragment currently flagged as showing as not showing; it does not hide fragments
     * through the FragmentManager.
     */
    public void pauseVisibleFragments() {
        if (fragmentInfos != null && fragmentInfos.size() > 0) {
            for (FragmentInfo fi : fragmentInfos) {
                if (fi.fragment.isShowing) {
                    fi.fragment.setShowing(false);
                }
            }
        }
    }

    /**
     * Unlike clearInstance, this also drops the cached FragmentInfo list, so a later getInstance
     * builds a new manager with no fragments.
     */
    public void releaseInstance() {
        if (instance != null) {
            fragmentInfos.clear();
            instance = null;
        }
    }

    /**
     * Searches the menuButtons cached by the last loadGameMenu, so buttons of another game are not
     * found until refreshForGameChange reloads them.
     */
    private MenuButton findMenuButton(Integer tabId) {
        MenuButton mFragmentCategory = null;
        if (menuButtons != null && menuButtons.size() > 0) {
            for (int i = 0; i < menuButtons.size(); i++) {
                if (tabId.intValue() == menuButtons.get(i).tab) {
                    mFragmentCategory = menuButtons.get(i);
                    break;
                }
            }
        }
        return mFragmentCategory;
    }

    public FragmentInfo findFragmentInfo(int tabId) {
        FragmentInfo fi = null;
        for (FragmentInfo item : fragmentInfos) {
            if (item.tabId == tabId) {
                fi = item;
                break;
            }
        }
        return fi;
    }

    /**
     * Returns the last entry whose selected flag is set, or null before any tab has been shown.
     */
    public FragmentInfo getCurrentFragmentInfo() {
        FragmentInfo fi = null;
        for (FragmentInfo item : fragmentInfos) {
            if (item.selected) {
                fi = item;
            }
        }
        return fi;
    }

    private void updateSelection(Integer tabId) {
        for (FragmentInfo fi : fragmentInfos) {
            fi.selected = tabId.intValue() == fi.tabId;
        }
    }

    /**
     * Returns null for a tag with no branch here.
     */
    private BaseContentFragment createFragment(String tag) {
        TLog.d("FragmentFactory", "tag = " + tag);
        BaseContentFragment fragment = null;
        if (TextUtils.equals(tag, "home_btn")) {
            fragment = new SlideMenuContentFragment();
        } else if (TextUtils.equals(tag, "msg_btn")) {
            fragment = new MessageFragment();
        } else if (TextUtils.equals(tag, "my_btn")) {
            fragment = new MyFragment();
        } else if (TextUtils.equals(tag, "role_btn")) {
            fragment = new RoleCardFragment();
        } else if (TextUtils.equals(tag, "webview_btn")) {
            fragment = new WebViewFragment();
        } else if (TextUtils.equals(tag, "toolbox_btn")) {
            fragment = new ToolboxFragment();
        } else if (TextUtils.equals(tag, "info_btn")) { // 新闻
            fragment = new InfoFragment();
        } else if (TextUtils.equals(tag, "xuanwu_btn")) {
            fragment = new XuanWuFragment();
        } else if (TextUtils.equals(tag, "homepage_btn")) {//主页
            fragment = new MinePageFragment();
            // The homepage fragment receives is_enter_from_bottom = true in its arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_enter_from_bottom", true);
            fragment.setArguments(bundle);
        } else if (TextUtils.equals(tag, "empty_btn")) { //预留
            fragment = new EmptyFragment();
        } else if (TextUtils.equals(tag, "discover_btn")) {//发现按钮
            fragment = new DiscoverFragment();
        } else if (TextUtils.equals(tag, "battle_info_guide")) {
            fragment = new BattleInfoGuideFragment();
        } else if (TextUtils.equals(tag, "prevent_call_notification")) {
            fragment = new PreventFragment();
        } else if (TextUtils.equals(tag, "auxiliary")) {
            fragment = new AuxiliaryFragment();
        } else if (TextUtils.equals(tag, "moment")) {
            fragment = new MomentMainFragment();
        } else if (TextUtils.equals(tag, "battle_record")) {
            fragment = new BattleRecordHomeFragmentV2();
        } else if (TextUtils.equals(tag, "contest_btn")) {
            fragment = new ContestFragment();
        }

        return fragment;
    }

    /**
     * menu type对应Fragment tag
     */
    private String menuTypeToTag(int buttonType) {
        // Any type not listed below falls to empty_btn, which createFragment turns into an
        // EmptyFragment.
        String tag = "empty_btn";
        switch (buttonType) {
            case 10002: //infomation
                tag = "info_btn";
                break;
            case 10003:
            case 10004:
            case 10009:
                tag = "webview_btn";
                break;
            case 10010:
                tag = "home_btn";
                break;
            case 10011: //message
                tag = "msg_btn";
                break;
            case 10012: //role
                tag = "role_btn";
                break;
            case 10013: //toolbox
                tag = "toolbox_btn";
                break;
            case 10014: //xuanwu
                tag = "xuanwu_btn";
                break;
            case 10015: // 主页button
                tag = "homepage_btn";
                break;
            case 10017: //发现
                tag = "discover_btn";
                break;
            case 10022:
                tag = "battle_info_guide";
                // The report fires each time a menu is converted, since getMenuButtons calls this
                // for every button.
                StatisticsReporter.reportRoleJob508("22197", null);
                break;
            case 10023:
                tag = "prevent_call_notification";
                break;
            case 10024:
                tag = "auxiliary";
                break;
            case 10027:
                tag = "moment";
                break;
            case 10041:
                tag = "battle_record";
                break;
            default:
                tag = "empty_btn";
                break;
        }
        return tag;
    }

    /**
     * 构造默认的底部
     */
    private JSONArray buildDefaultMenu(boolean hasCustome) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("buttonId", 0);
            jsonObject.put("type", 10010);
            String name = "首页";//首页
            jsonObject.put("name", name);
            String icon = "session_home_selector";//首页
            jsonObject.put("icon", icon);
            jsonArray.put(jsonObject);
            if (hasCustome) {
                jsonObject = new JSONObject();
                jsonObject.put("buttonId", 1);
                jsonObject.put("type", 10011);
                jsonObject.put("name", "聊天");
                icon = "session_msg_selector";
                jsonObject.put("icon", icon);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("buttonId", 2);
                jsonObject.put("type", 10012);
                jsonObject.put("name", "我");
                icon = "session_me_selector";
                jsonObject.put("icon", icon);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Only drops the singleton reference; the old instance keeps its FragmentInfo list.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Holds one created content fragment with the tab id and tag it is bound to. loaded and
     * initialized drive the reload logic in showFragment, and selected marks the visible tab.
     */
    public static class FragmentInfo {
        public BaseContentFragment fragment;
        /**
         * Can change after creation, because refreshForGameChange reassigns it to the new game's
         * tab that has the same tag.
         */
        public int tabId;
        public String tag;
        public boolean loaded;
        public boolean selected;
        public boolean initialized;

        public FragmentInfo(int tabId, String tag, BaseContentFragment fragment) {
            this.tabId = tabId;
            this.tag = tag;
            this.loaded = false;
            this.selected = false;
            this.initialized = false;
            this.fragment = fragment;
        }
    }
}

/*
 * Keeps, for each FragmentManager, a list of FragmentInfo records for bottom-bar tabs, plus a map
 * from type key to fragment class used to build them. The bar function list is parsed from the
 * current game item's menu config JSON when the singleton is built, and parsed again whenever a
 * GameItemUpdateEvent arrives on the main thread. changeFragment finds or creates the fragment for
 * a bar button. It then either replaces the frame's content or hides the previous tab and shows or
 * adds the target, caps their lifecycles and updates the visibility flags. Classes must be
 * registered with addFragmentMap before createFragment can return anything other than
 * EmptyFragment.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.GameItemUpdateEvent;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class FragmentFactory {
    private static final String TAG = "FragmentFactory";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * factory.
     */
    private static volatile FragmentFactory instance = null;
    /**
     * Replaced as a whole by initBarConfigInfo and not changed in place; holds at most TAB_NUM
     * entries and is empty when there is no game item.
     */
    private List<HomePageFunction> mBarFuncList;
    //FragmentManager与Fragment集合的映射表
    private final Map<FragmentManager, List<FragmentInfo>> mFragmentListMap = new HashMap<>();
    //buttonId与fragment class的映射表
    private final Map<Integer, Class<?>> mFragmentClassMap = new HashMap<>();
    //Fragment帧布局
    private final int mFrameLayoutId;
    // 切换fragment使用
    public static final int HOMEPAGE_BTN = 10015;               //首页
    public static final int CHAT_BTN = 10011;
    public static final int MOMENT_BTN = 10027;
    public static final int INFO_BTN = 10002;
    public static final int BATTLE_RECORD_BTN = 10041;          //对局
    /**
     * Upper bound on the menu config entries read; entries beyond it are ignored.
     */
    public static final int TAB_NUM = 5;

    /**
     * Per-tab state; id is the bar buttonId, setVisibleFragment leaves at most one record per
     * manager with isVisible true, and isInit and isCreate drive the first-show step in
     * changeFragment.
     */
    public static class FragmentInfo {
        public int id;
        public boolean isInit;
        public boolean isVisible;
        public boolean isCreate;
        public BaseContentFragment fragment;

        public FragmentInfo(int id, BaseContentFragment fragment) {
            this.id = id;
            this.isInit = false;
            this.isVisible = false;
            this.isCreate = false;
            this.fragment = fragment;
        }
    }

    public static FragmentFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    private static FragmentFactory createInstance() {
        return new FragmentFactory();
    }

    private FragmentFactory() {
        // The frame id is read once here, so every add and replace targets the same container for
        // the singleton's lifetime.
        mFrameLayoutId = PGProtocol.getInfoProtocol().getMainActivityContentFrameId();

        initBarConfigInfo();

        // Registration lets onGameItemUpdateEvent rebuild the bar list when the game item changes.
        EventBus.getDefault().register(this);
    }

    private void initBarConfigInfo() {
        mBarFuncList = loadBarFuncList();
    }

    /**
     * 从game item中加载功能配置
     */
    private List<HomePageFunction> loadBarFuncList() {
        // The result is an empty list, never null, when there is no game item or nothing can be
        // parsed.
        List<HomePageFunction> funcList = new ArrayList<>();

        // 构造功能列表
        GameItem gi = GameItemManager.getGameItem();
        if (gi == null) return funcList;

        String menuConfig = gi.f_menuConfig;
        b.a(TAG, "menuConfig = " + menuConfig);
        // Starts as an empty array so a null, empty or malformed config gives zero loop passes
        // instead of an exception.
        JSONArray menuArray = new JSONArray();
        if (!TextUtils.isEmpty(menuConfig)) {
            try {
                menuArray = new JSONArray(menuConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: a config with 7 entries is read only for indexes 0 to 4; if entry 2 throws in
        // the HomePageFunction constructor it is skipped, so the list holds entries 0, 1, 3 and 4.
        for (int i=0; i<menuArray.length() && i<TAB_NUM; i++) {
            try {
                HomePageFunction hpf = new HomePageFunction(menuArray.get(i));
                // fragmentType is the key createFragment and switch2fragment look up, so it is
                // copied from the parsed type here.
                hpf.fragmentType = hpf.type;
                funcList.add(hpf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return funcList;
    }

    private void addFragmentInfo(FragmentManager fragmentManager, FragmentInfo fragmentInfo) {
        // The per-manager list is created on first use and kept in the map.
        List<FragmentInfo> fragmentList = mFragmentListMap.get(fragmentManager);
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            mFragmentListMap.put(fragmentManager, fragmentList);
        }
        fragmentList.add(fragmentInfo);
    }

    /**
     * Removes every added fragment in one transaction and clears the whole list, also the records
     * whose fragment was not added, so later lookups miss and changeFragment builds fresh
     * instances.
     */
    private void removeAllFragment(FragmentManager fragmentManager) {
        List<FragmentInfo> fragmentList = mFragmentListMap.get(fragmentManager);
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction().setReorderingAllowed(true);
        boolean needCommit = false;
        for (int i=0; i<fragmentList.size(); i++) {
            final FragmentInfo fragmentInfo = fragmentList.get(i);
            if (fragmentInfo.fragment.isAdded()) {
                // removeView is called on each fragment before its removal is queued in the
                // transaction.
                fragmentInfo.fragment.removeView();
                ft.remove(fragmentInfo.fragment);
                needCommit = true;
            }
        }
        fragmentList.clear();

        // No transaction is committed when none of the fragments was added.
        if (!needCommit) {
            return;
        }

        try {
            // Runs synchronously and allows state loss so it can run after state is saved; an
            // IllegalStateException is printed and swallowed.
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves only the record with this id visible; an id not in the list clears every flag.
     */
    private void setVisibleFragment(FragmentManager fragmentManager, Integer id) {
        List<FragmentInfo> fragmentList = mFragmentListMap.get(fragmentManager);
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        for (FragmentInfo item : fragmentList){
            item.isVisible = (id == item.id);
        }
    }

    public void init(FragmentManager fragmentManager) {
        // Clears fragments but keeps the manager's entry in the map; release also drops the key.
        removeAllFragment(fragmentManager);
    }

    public void release(FragmentManager fragmentManager) {
        removeAllFragment(fragmentManager);
        mFragmentListMap.remove(fragmentManager);
    }

    public List<HomePageFunction> getBarFuncList() {
        return mBarFuncList;
    }

    public void addFragmentMap(int key, Class<?> clazz) {
        // A later call with the same key replaces the earlier class.
        mFragmentClassMap.put(key, clazz);
    }

    public BaseContentFragment createFragment(int fragmentType, HomePageFunction barFunction) {
        Object instance;
        // Unregistered types yield a new EmptyFragment. A registered class is built through its
        // no-argument constructor, with reflection failures rethrown as RuntimeException. Only
        // INFO_BTN and HOMEPAGE_BTN receive arguments, taken from the protocol objects.
        b.a(TAG, "tag = " + fragmentType);

        if (mFragmentClassMap.containsKey(fragmentType)) {
            try {
                instance = mFragmentClassMap.get(fragmentType).newInstance();
                if (fragmentType == INFO_BTN) {
                    ((BaseContentFragment) instance).setArguments(PGProtocol.
                            getInfoProtocol().getInfoFragmentInstanceBundle(barFunction));
                } else if (fragmentType == HOMEPAGE_BTN) {
                    ((BaseContentFragment) instance).setArguments(PGProtocol.getHomePageProtocol().getHomePageEnterFromBottomBundle());
                }
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
        } else {
            instance = new EmptyFragment();
        }
        return (BaseContentFragment) instance;
    }

    /**
     * 切换到指定Fragment的公共方法
     */
    public BaseContentFragment changeFragment(FragmentManager fragmentManager, HomePageFunction barFunction) {
        TimeCountUtil.markPoint("start change fragment");
        // Lookup is by buttonId, not fragmentType, so two bar entries with the same type get
        // separate fragments.
        FragmentInfo fragmentInfo = getFragment(fragmentManager, barFunction.buttonId);
        FragmentInfo lastFragmentInfo = getVisibleFragment(fragmentManager);
        // Selecting the tab that is already visible reuses its record, and because it is visible
        // the transaction below is skipped.
        if (lastFragmentInfo != null && lastFragmentInfo.id == barFunction.buttonId) {
            fragmentInfo = lastFragmentInfo;
        } else if (fragmentInfo == null) {
            TimeCountUtil.markPoint("start create fragment");
            // The new fragment is tagged with the buttonId and recorded before any transaction, so
            // a failed commit still leaves it in the list.
            BaseContentFragment fragment = createFragment(barFunction.fragmentType, barFunction);
            TimeCountUtil.markPoint("end create fragment");
            fragment.mFragmentId = barFunction.buttonId;
            fragmentInfo = new FragmentInfo(fragment.mFragmentId, fragment);
            addFragmentInfo(fragmentManager, fragmentInfo);
        }

        // A transaction is built only when the target is not already visible.
        if (!fragmentInfo.isVisible) {
            FragmentTransaction ft = fragmentManager.beginTransaction().setReorderingAllowed(true);
            // Replace clears the frame of the other fragments and is one-shot, since the flag is
            // reset at once. Their records stay in the list, so a later switch finds them not
            // added and takes the add branch.
            if (PGProtocol.getInfoProtocol().needReplaceFragment()) {
                b.a(TAG, "need replace Fragment");
                ft.replace(mFrameLayoutId, fragmentInfo.fragment);
                PGProtocol.getInfoProtocol().setReplaceFragment(false);
            } else {
                b.a(TAG, "no need replace Fragment");
                if (lastFragmentInfo != null && lastFragmentInfo.fragment.isAdded()) {
                    ft.hide(lastFragmentInfo.fragment);
                    // The old tab is hidden and capped at STARTED so it is paused but keeps its
                    // view; the target is raised to RESUMED whether shown or newly added.
                    ft.setMaxLifecycle(lastFragmentInfo.fragment, Lifecycle.State.STARTED);
                }

                if (fragmentInfo.fragment.isAdded()) {
                    ft.show(fragmentInfo.fragment);
                    ft.setMaxLifecycle(fragmentInfo.fragment, Lifecycle.State.RESUMED);
                } else {
                    ft.add(mFrameLayoutId, fragmentInfo.fragment);
                    ft.setMaxLifecycle(fragmentInfo.fragment, Lifecycle.State.RESUMED);
                }
            }

            // Flags change before the commit, so they are updated even if the commit throws and is
            // swallowed.
            setVisibleFragment(fragmentManager, barFunction.buttonId);

            try {
                ft.commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // A new record has both flags false, so the first pass only sets them. The updateView and
        // setEventAwake branch needs isInit reset to false with isCreate still true, and no method
        // here does that.
        if (!fragmentInfo.isInit) {
            fragmentInfo.isInit = true;
            if (!fragmentInfo.isCreate) {
                fragmentInfo.isCreate = true;
            } else {
                fragmentInfo.fragment.updateView();
                fragmentInfo.fragment.setEventAwake(true);
            }
        }

        TimeCountUtil.markPoint("end change fragment");
        return fragmentInfo.fragment;
    }

    public void clearFragmentCache() {
        // The next getInstance builds a new factory with empty maps, so fragment classes must be
        // registered again with addFragmentMap.
        instance = null;
    }

    /**
     * Linear search where the first matching id wins; returns null when the manager is unknown or
     * the id is absent.
     */
    public FragmentInfo getFragment(FragmentManager fragmentManager, int fragmentId) {
        List<FragmentInfo> fragmentList = mFragmentListMap.get(fragmentManager);
        if (fragmentList == null || fragmentList.isEmpty()) {
            return null;
        }
        FragmentInfo fragmentInfo = null;
        for (int i=0; i<fragmentList.size(); i++) {
            FragmentInfo fi = fragmentList.get(i);
            if (fi.id == fragmentId) {
                fragmentInfo = fi;
                break;
            }
        }
        return fragmentInfo;
    }

    public FragmentInfo getVisibleFragment(FragmentManager fragmentManager) {
        List<FragmentInfo> fragmentList = mFragmentListMap.get(fragmentManager);
        FragmentInfo fragmentInfo = null;
        if (fragmentList == null || fragmentList.isEmpty()) {
            return fragmentInfo;
        }
        // Scans the whole list and returns the last record flagged visible, or null when none is.
        for (FragmentInfo item : fragmentList){
            if (item.isVisible) {
                fragmentInfo = item;
            }
        }
        return fragmentInfo;
    }

    public void switch2fragment(int fragmentType) {
        List<HomePageFunction> bars = getInstance().getBarFuncList();
        // Posts ON_SWITCH_TABBAR for the first bar whose fragmentType matches; with no match
        // nothing is posted.
        for (int i = 0; i<bars.size(); i++) {
            HomePageFunction hpf = bars.get(i);
            if (hpf.fragmentType == fragmentType) {
                EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR, hpf);
                break;
            }
        }
    }

    public HomePageFunction getBarFunction(int buttonId) {
        List<HomePageFunction> funcList = getBarFuncList();
        HomePageFunction barFunction = null;
        // Returns the first bar with this buttonId, or null when none matches.
        for (int i = 0; i<funcList.size(); i++) {
            HomePageFunction bf = funcList.get(i);
            if (bf.buttonId == buttonId) {
                barFunction = bf;
                break;
            }
        }
        return barFunction;
    }

    /**
     * 判断功能配置信息是否为默认配置
     * */
    public boolean isBarFromDefault() {
        // Example: f_menu true with a config of one entry gives false; f_menu false, no game item,
        // or an empty or malformed config gives true. The config is parsed again instead of
        // reading mBarFuncList, so a config whose entries all fail to build still counts as not
        // default.
        GameItem gi = GameItemManager.getGameItem();
        if (gi == null) return true;
        String menuConfig = gi.f_menuConfig;
        JSONArray menuArray = new JSONArray();
        if (!TextUtils.isEmpty(menuConfig)) {
            try {
                menuArray = new JSONArray(menuConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (gi.f_menu && menuArray.length() > 0 ) {// 网络
            return false;
        } else { // 默认
            return true;
        }
    }

    public boolean remindFragmentViewUpdate(FragmentManager fragmentManager, Integer id) {
        FragmentInfo fragmentInfo = getVisibleFragment(fragmentManager);
        // Notifies only the visible tab and only when its id matches; the boolean tells the caller
        // whether a fragment was notified.
        if (fragmentInfo != null && fragmentInfo.id == id) {
            if (fragmentInfo.fragment != null) {
                fragmentInfo.fragment.onRemindedUpdateView();
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameItemUpdateEvent(GameItemUpdateEvent event) {
        b.a(TAG, "onGameItemUpdateEvent:" + event);
        // Only the bar list is rebuilt; existing fragments and their records are left as they are.
        initBarConfigInfo();
    }
}

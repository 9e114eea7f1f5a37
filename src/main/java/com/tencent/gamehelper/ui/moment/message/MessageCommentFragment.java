/*
 * Shows two swipeable tabs of moment comments, typed TYPE_COMMENT_ME and TYPE_MY_COMMENT, with a
 * segmented control placed in the activity's action bar as the tab header. onViewCreated runs
 * initView, which inflates the custom action bar, configures the indicator, and then builds the
 * pager adapter from getFragmentItems. The indicator and the pager keep each other in step: a
 * segment tap moves the pager, and a page change switches the segment and sends a report. Each tab
 * is a ShellFragment whose MessageMomentFragment content is created only inside its first-show
 * listener, keyed by a scenes value in its arguments.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 动态评论列表
 */
public class MessageCommentFragment extends PGBaseFragment {
    /**
     * Lives in the action bar's custom view, not in this fragment's layout, so initView looks it
     * up from that inflated view.
     */
    private SegmentedControlView pageIndicator;
    private ParentViewPager viewPager;
    /**
     * Stays null until initView creates it after initPageIndicator has already run, which is why
     * the indicator adapter checks it for null.
     */
    private CommentFragmentAdapter fragmentAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    /**
     * 获取评论页的标签信息
     *
     * @return 返回标签信息列表
     */
    private List<FragmentItem> getFragmentItems() {
        // The insertion order fixes the tab positions: index 0 is TYPE_COMMENT_ME and index 1 is
        // TYPE_MY_COMMENT. The pager, the indicator titles and the reported type all use these
        // same positions.
        List<FragmentItem> fragmentItemList = new ArrayList<>();
        fragmentItemList.add(new FragmentItem(FragmentItem.TYPE_COMMENT_ME, getString(R.string.message_comment_me)));
        fragmentItemList.add(new FragmentItem(FragmentItem.TYPE_MY_COMMENT, getString(R.string.message_mine_comment)));
        return fragmentItemList;
    }

    /**
     * 初始化顶部Indicator
     */
    private void initPageIndicator() {
        int indicatorVerticalPadding = getResources().getDimensionPixelOffset(R.dimen.d2);
        pageIndicator.setDivideEqually(false);
        pageIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        pageIndicator.setNormalTextStyleId(R.style.T16R);
        pageIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        pageIndicator.setHighlightTextStyleId(R.style.T16B);
        pageIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        pageIndicator.setWordingPadding(0, indicatorVerticalPadding, 0, indicatorVerticalPadding);
        int indicatorGap = getResources().getDimensionPixelOffset(R.dimen.d0);
        pageIndicator.setItemMargin(0, 0, indicatorGap, 0);
        // A tap scrolls the pager. If the page actually changes, the pager's onPageSelected then
        // calls switchSegment and reports the switch, so taps and swipes take the same path.
        pageIndicator.setOnSwitchListener((oldIndex, newIndex) -> viewPager.setCurrentItem(newIndex, true));
        pageIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                // initPageIndicator runs before fragmentAdapter is assigned, so until then these
                // guards give zero segments and an empty title instead of a NullPointerException.
                if (fragmentAdapter == null) return 0;
                return fragmentAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int index) {
                if (fragmentAdapter == null) return "";
                return fragmentAdapter.getData(index).title;
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        /*用户自定义标题栏*/
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_comment_action_bar, null);
        // The cast requires the host to be a BaseActivity. If there is no action bar, the custom
        // view is not attached, but its children are still looked up and configured below.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams actionBarLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(view, actionBarLayoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        ImageView exitAction = view.findViewById(R.id.comment_action_back);
        // The back icon finishes the whole host activity rather than popping this fragment.
        exitAction.setOnClickListener(v -> getActivity().finish());
        pageIndicator = view.findViewById(R.id.comment_indicator);
        initPageIndicator();
        viewPager = (ParentViewPager) findViewById(R.id.comment_viewpager);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle instead
        // of the activity's.
        fragmentAdapter = new CommentFragmentAdapter(getChildFragmentManager());
        fragmentAdapter.setData(getFragmentItems());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 切换顶部选择
                pageIndicator.switchSegment(position);
                //上报数据
                reportTabSwitch(position);
            }
        });
        // Runs after the pager adapter is filled, so the indicator's adapter now reports both tabs
        // rather than the zero it gave during initPageIndicator.
        pageIndicator.refreshView(); // 刷新顶部选择按钮
    }

    private void reportTabSwitch(int selectedTabIndex) {
        HashMap<String, String> contentMap = new HashMap<>();
        // Maps TYPE_COMMENT_ME to "1" and TYPE_MY_COMMENT to "2". Any other type leaves the map
        // empty but still reports. An index outside the list makes getData throw.
        if (fragmentAdapter.getData(selectedTabIndex).type == FragmentItem.TYPE_COMMENT_ME) {
            contentMap.put("type", "1");
        } else if (fragmentAdapter.getData(selectedTabIndex).type == FragmentItem.TYPE_MY_COMMENT) {
            contentMap.put("type", "2");
        }
        DataReportManager.reportModuleLogData(106003, 200429, 2, 6, 35, contentMap);
    }

    /**
     * Serves pages from its own list, which setData replaces as a whole.
     */
    static class CommentFragmentAdapter extends FragmentTabAdapter {

        private final List<FragmentItem> fragmentItemList = new ArrayList<>();

        public CommentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentItemList.size();
        }

        public FragmentItem getData(int position) {
            return fragmentItemList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            ShellFragment fragment = new ShellFragment();
            // The ShellFragment is returned right away. Its content fragment is built only when
            // the listener fires, with scenes -2 for TYPE_COMMENT_ME and -5 for TYPE_MY_COMMENT.
            switch (fragmentItemList.get(position).type) {
                case FragmentItem.TYPE_COMMENT_ME:
                    //评论我的
                    fragment.setOnFirstShowListener(() -> {
                        MessageMomentFragment messageMomentFragment = new MessageMomentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("CONTACT_INFO_SCENES", -2);
                        messageMomentFragment.setArguments(bundle);
                        fragment.setContentFragment(messageMomentFragment, null);
                    });
                    break;
                case FragmentItem.TYPE_MY_COMMENT:
                    //我的评论
                    fragment.setOnFirstShowListener(() -> {
                        MessageMomentFragment messageMomentFragment = new MessageMomentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("CONTACT_INFO_SCENES", -5);
                        messageMomentFragment.setArguments(bundle);
                        fragment.setContentFragment(messageMomentFragment, null);
                    });
                    break;
                default:
                    // Any unknown type gets an EmptyFragment as its content.
                    fragment.setOnFirstShowListener(() -> fragment.setContentFragment(new EmptyFragment(), null));
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentItemList.get(position).title;
        }

        /**
         * Replaces the contents instead of appending. A null or empty list leaves zero pages, and
         * notifyDataSetChanged makes the pager pick up the new count.
         */
        public void setData(List<FragmentItem> data) {
            fragmentItemList.clear();
            if (data != null && !data.isEmpty()) {
                fragmentItemList.addAll(data);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Pairs a tab type with its display title. The adapter reads the type to choose page content
     * and the fragment reads it to choose the report value.
     */
    static class FragmentItem {
        public static final int TYPE_COMMENT_ME = 1;
        public static final int TYPE_MY_COMMENT = 2;

        public FragmentItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int type;
        public String title;
    }
}

/*
 * Shows contacts in a vertical RecyclerView grouped under letter header rows, next to a
 * LetterSideBar that lists those letters. updateData builds one flat list: contacts are sorted
 * with ContactComparator, each gets the letter PinYinStringHelper.getAlpha returns for its
 * nickname, and a header ContactWrap is inserted the first time a letter appears. The distinct
 * letters go to the side bar, and the list goes to the adapter. Touching a letter scrolls the list
 * to it, and scrolling the list by hand moves the side bar's selection. setAdapter has to run
 * before updateData, which feeds the adapter directly.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.adapter.ContactSectionAdapter;
import com.tencent.gamehelper.ui.chat.interfaces.IContactSelectListener;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.util.ContactComparator;
import com.tencent.gamehelper.ui.chat.util.PinYinStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSectionListView extends FrameLayout {
    private LetterSideBar letterSideBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ContactSectionAdapter adapter;
    /**
     * Kept here so a value set before setAdapter still reaches an adapter attached later.
     */
    private boolean hideSelect = false;

    public ContactSectionListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ContactSectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactSectionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Wires the two directions of linkage: side bar to list by letter position, and list to side
     * bar by the header of the first visible row.
     */
    private void bindLinkage() {
        letterSideBar.setOnTouchLetterChangeListener(s -> {
            int letterPosition = adapter.getLetterPosition(s);
            // -1 means the adapter has no row for that letter, so the list stays where it is.
            if (letterPosition != -1) {
                recyclerView.scrollToPosition(letterPosition);
                // scrollToPosition alone only scrolls far enough to make the row visible, which
                // can leave it at the bottom; the zero offset pins the letter row to the top.
                layoutManager.scrollToPositionWithOffset(letterPosition, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True from DRAGGING until IDLE, so a fling after a drag still counts. Scrolls started
            // by tapping a letter never pass through DRAGGING, so they leave the side bar
            // selection alone.
            private boolean userDrag = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userDrag = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userDrag = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!userDrag) {
                    return;
                }
                // 获取可见范围第一个位置
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Layout positions count header views and data indexes do not: with one header
                // view and first visible position 5, the data item is index 4. A null item is
                // skipped.
                ContactWrap item = adapter.getItem(firstPosition - adapter.getHeaderLayoutCount());
                if (item != null) {
                    // Header rows and contacts both carry the header letter, so either kind can
                    // drive the selection.
                    letterSideBar.updateSelectIndex(item.header);
                }
            }
        });
    }

    private void initView(Context context) {
        // Attached to this FrameLayout, so findViewById below finds the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_contact_section_list_layout, this, true);
        letterSideBar = findViewById(R.id.letter_side_bar);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null adapter is ignored. Otherwise it installs an empty view with text, no refresh button
     * and nothing else, then binds the linkage.
     */
    public void setAdapter(ContactSectionAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        // Pushes the value that may have been set earlier through setHideSelect.
        adapter.setHideSelect(this.hideSelect);
        CommonEmptyView emptyView = new CommonEmptyView(getContext());
        emptyView.setEmptyText("暂无数据");
        emptyView.setRefreshBtnText("");
        emptyView.showNothingOnly();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        bindLinkage();
    }

    public void setHideSelect(boolean hideSelect) {
        this.hideSelect = hideSelect;
        if (adapter != null) {
            adapter.setHideSelect(hideSelect);
        }
    }

    /**
     * Forwarded only to an adapter that is already set; before setAdapter the listener is not
     * kept.
     */
    public void setSelectListener(IContactSelectListener selectListener) {
        if (adapter != null) {
            adapter.setSelectListener(selectListener);
        }
    }

    /**
     * Puts data first as its own section under the header of data's first element, then the rest
     * of allData grouped by letter. Example: data = [A with id 7, contactType 1, header "X"] and
     * allData holding ids 7 and 9, where 9's nickname gives "B": the list is [header X, A, header
     * B, 9] and the side bar gets only ["B"].
     */
    public void updateData(List<ContactWrap> data, List<ContactWrap> allData) {
        List<ContactWrap> list = new ArrayList<>();

        // Empty data gives no leading section header.
        if (data.size() > 0) {
            list.add(new ContactWrap(true, data.get(0).header));
        }
        list.addAll(data);

        List<Long> ids = new ArrayList<>();
        for (ContactWrap contactWrap : data) {
            // Only entries with a non-zero contactType are removed from the rest of the list, so a
            // contactType 0 entry in data can show up twice.
            if (contactWrap.contactType != 0) {
                ids.add(contactWrap.t.userId);
            }
        }

        List<String> letters = new ArrayList<>();
        // Sorts the caller's allData in place.
        Collections.sort(allData, new ContactComparator());
        for (ContactWrap contactWrap : allData) {
            if (ids.contains(contactWrap.t.userId)) {
                continue;
            }
            String alpha = PinYinStringHelper.getAlpha(contactWrap.t.nickName);
            // letters keeps the first-seen order of the sorted list, which is the order the side
            // bar shows.
            if (!letters.contains(alpha)) {
                letters.add(alpha);
                list.add(new ContactWrap(true, alpha));
            }
            // Writes the letter onto the caller's object, so the header survives outside this
            // list.
            contactWrap.header = alpha;
            list.add(contactWrap);
        }
        letterSideBar.setLetters(letters);
        adapter.setNewData(list);
    }


    /**
     * Same grouping as the two-list version, but with no leading section. It also sorts data and
     * sets headers on the caller's objects.
     */
    public void updateData(List<ContactWrap> data) {
        List<ContactWrap> list = new ArrayList<>();
        Collections.sort(data, new ContactComparator());
        List<String> letters = new ArrayList<>();
        for (ContactWrap contactWrap : data) {
            String alpha = PinYinStringHelper.getAlpha(contactWrap.t.nickName);
            if (!letters.contains(alpha)) {
                letters.add(alpha);
                list.add(new ContactWrap(true, alpha));
            }
            contactWrap.header = alpha;
            list.add(contactWrap);
        }
        letterSideBar.setLetters(letters);
        adapter.setNewData(list);
    }


    public void updateItemSelectStatus(long userId) {
        if (adapter != null) {
            adapter.updateItemSelectStatus(userId);
        }
    }
}

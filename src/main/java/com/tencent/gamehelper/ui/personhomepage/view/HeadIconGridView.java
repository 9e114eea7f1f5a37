/*
 * Shows a user's avatars as tiles in a five-column drag-and-drop grid. initView must run first,
 * because it sets the context, the AvatarNetwork and the adapter that the other methods use.
 * updateView rebuilds mItemList from the contact avatars JSON for mUserId. When that user is the
 * logged-in account, it adds an "add" tile and enables dragging. The listener passed to
 * setTouchUpListener reads the grid's current order and sends the real avatar names to
 * AvatarNetwork.adjustAvatar as one comma-joined string.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.ui.personhomepage.AvatarNetwork;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridView;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头像gridview
 */

public class HeadIconGridView extends DragDropGridView {
  /**
   * Set only by initView; the adapter's view() dereferences it, so tiles cannot be built before
   * initView.
   */
  private Context context;
  public static final int ICON_LIMIT = 10;
  private List<Item> mItemList = new ArrayList<>();
  /**
   * Sentinel name for the add tile, used as both its name and its url.
   */
  private String mTag = "headicon_add";
  private String mUserId;

  /**
   * Substituted when an entry has no "avatar" value. Such entries are shown but left out of the
   * order sent to the server.
   */
  public static final String DEFAULT_TAG = "default_avatar";


  private AvatarNetwork mAvatarNetwork;

  private RequestOptions options = new RequestOptions().placeholder(R.drawable.default_avatar_icon)
      .error(R.drawable.default_avatar_icon).fallback(R.drawable.default_avatar_icon);

  /**
   * Builds the new order from getOrderItemList, skipping nulls, non-Items, empty names, the add
   * tile and default avatars. For example, the order [a, default_avatar, b, headicon_add] sends
   * "a,b". With zero or one real avatar left, no request is sent. It always returns true.
   */
  private View.OnTouchListener touchUpListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      List<Object> orderItemList = getOrderItemList();
      List<Item> itemList = new ArrayList<>();
      for (int i = 0; i < orderItemList.size(); i++) {
        Object object = orderItemList.get(i);
        if (object == null) {
          continue;
        }
        if (!(object instanceof Item)) {
          continue;
        }
        Item item = (Item) object;
        if (!TextUtils.isEmpty(item.name) && !TextUtils.equals(item.name, mTag) && !TextUtils.equals(item.name, DEFAULT_TAG)) {
          itemList.add(item);
        }
      }
      if (itemList.size() > 1) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < itemList.size(); i++) {
          Item item = itemList.get(i);
          if (i < itemList.size() - 1) {
            stringBuilder.append(item.name).append(',');
          } else {
            stringBuilder.append(item.name);
          }
        }
        if (!TextUtils.isEmpty(stringBuilder)) {
          mAvatarNetwork.adjustAvatar(stringBuilder.toString());
        }
      }
      return true;
    }
  };

  /**
   * Reads mItemList directly, so notifyDataSetChanged must follow any change to that list.
   */
  private DragDropGridViewAdapter adapter = new DragDropGridViewAdapter() {
    @Override
    public int columnCount() {
      return 5;
    }

    @Override
    public Object getItemAt(int position) {
      return mItemList.get(position);
    }

    @Override
    public int itemCount() {
      return mItemList.size();
    }

    @Override
    public View view(int position) {
      // Inflated with the application context and no parent; the Item is fetched by position.
      View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.personal_headicon, null);
      ImageView headIcon = (ImageView) ViewHolder.findAndPutViewById(view, R.id.personal_head_icon);
      Item item = (Item) getItemAt(position);

      // The add tile shows a fixed icon. Every other tile loads its url through Glide, with the
      // default avatar as placeholder, error and fallback image.
      if (TextUtils.equals(item.name, mTag)) {
        headIcon.setImageResource(R.drawable.cg_icon_add_light);
      } else {
        GlideUtil.with(context).load(item.url).apply(options).into(headIcon);
      }

      // Only report == 1 shows the report marker; any other value hides it.
      if (item.report == 1) {
        view.findViewById(R.id.report_icon).setVisibility(View.VISIBLE);
      } else {
        view.findViewById(R.id.report_icon).setVisibility(View.GONE);
      }

      return view;
    }

    @Override
    public void deleteItem(int position) {

    }

    // Returns true only for the add tile, which keeps it pinned. The variable canDrag holds that
    // "cannot drag" result. The view's tag must be an Item.
    @Override
    public boolean canNotDragView(View view) {
      boolean canDrag = false;
      Item item = (Item) view.getTag();
      String str = item.name;
      if (!TextUtils.isEmpty(str) && TextUtils.equals(str, mTag)) {
        canDrag = true;
      }
      return canDrag;
    }
  };

  public HeadIconGridView(Context context) {
    super(context);
  }

  public HeadIconGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeadIconGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The adapter is set after context is stored because its views need it. updateView shows the
   * local data first, then getAvatar requests the avatars through AvatarNetwork.
   */
  public void initView(String userId, Context context, OnClickListener clickListener) {
    this.context = context;
    mUserId = userId;
    mAvatarNetwork = new AvatarNetwork(userId);
    setAdapter(adapter);
    setClickListener(clickListener);
    setTouchUpListener(touchUpListener);
    updateView();
    mAvatarNetwork.getAvatar();
  }

  public void updateView() {
    mItemList.clear();
    AppContactManager contactManager = AppContactManager.getInstance();
    // A user id that does not parse is passed to the contact manager through DataUtil.optLong.
    JSONArray avatars = contactManager.getAppContactAvatars(DataUtil.optLong(mUserId));
    for (int i = 0; i < avatars.length(); i++) {
      try {
        JSONObject obj = avatars.getJSONObject(i);
        String avatar = obj.optString("avatar", "");
        if (TextUtils.isEmpty(avatar)) {
          avatar = DEFAULT_TAG;
        }
        String url = obj.optString("smallUrl", "");
        int report = obj.optInt("report", 0);
        // Entries without a smallUrl are dropped even if they have an avatar name.
        if (!TextUtils.isEmpty(url)) {
          Item item = new Item(avatar, url, report);
          mItemList.add(item);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    AccountMgr accountMgr = AccountMgr.getInstance();
    if (TextUtils.equals(accountMgr.getPlatformAccountInfo().userId, mUserId)) {
      // The add tile is appended only below 10 avatars: 9 avatars give 10 tiles, while 10 avatars
      // give no add tile.
      if (mItemList.size() < 10) {
        mItemList.add(new Item(mTag, mTag));
      }
      setDragEnable(true);
    } else {
      setDragEnable(false);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns "" when the view's tag is missing or is not an Item.
   */
  public String getViewAvatar(View view) {
    String name = "";
    Object object = view.getTag();
    if (object != null && object instanceof Item) {
      Item item = (Item) object;
      name = item.name;
    }
    return name;
  }

  public boolean canNotDragView(View view) {
    return adapter.canNotDragView(view);
  }

  /**
   * Matches by identity rather than equals. A tag not found in the list yields 0, the same as the
   * first position.
   */
  public int getViewPosition(View view) {
    int position = 0;
    Object object = view.getTag();
    if (object != null && object instanceof Item) {
      Item item = (Item) object;
      for (int i = 0; i < mItemList.size(); i++) {
        Item temp = mItemList.get(i);
        if (temp == item) {
          position = i;
        }
      }
    }
    return position;
  }

  public void getAvatar() {
    mAvatarNetwork.getAvatar();
  }

  public int itemCount() {
    return adapter.itemCount();
  }


  /**
   * Equality and hash code depend on name alone, so two Items with the same name but different url
   * or report are equal.
   */
  public static class Item {

    public Item(String n, String u) {
      name = n;
      url = u;
      report = 0;
    }

    public Item(String n, String u, int r) {
      name = n;
      url = u;
      report = r;
    }

    public String name;
    public int report;
    public String url;

    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if ((o == null) || (o.getClass() != Item.class)) {
        return false;
      }

      Item member = (Item) o;

      return name.equals(member.name);
    }

    public int hashCode() {
      return name.hashCode();
    }

  }
}

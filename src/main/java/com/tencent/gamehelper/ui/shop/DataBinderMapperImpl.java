package com.tencent.gamehelper.ui.shop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.shop.databinding.ActivityAvatarShopBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.AvatarActionViewBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.AvatarBagItemBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.AvatarBagItemFootBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.AvatarShopItemBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.ChatFrameBagItemBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.ChatFrameShopItemBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.NameColorBagItemBindingImpl;
import com.tencent.gamehelper.ui.shop.databinding.NameColorShopItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the shop module's data binding layouts (avatar, chat frame and name colour items):
 * R.layout id to binding class, root tag to R.layout id, and BR id to property name. Anything not
 * listed here yields null or 0, and the mappers returned by collectDependencies cover the rest.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_AVATARACTIONVIEW = 1;

  private static final int LAYOUT_AVATARBAGITEM = 2;

  private static final int LAYOUT_AVATARBAGITEMFOOT = 3;

  private static final int LAYOUT_AVATARSHOPITEM = 4;

  private static final int LAYOUT_CHATFRAMEBAGITEM = 5;

  private static final int LAYOUT_CHATFRAMESHOPITEM = 6;

  private static final int LAYOUT_NAMECOLORBAGITEM = 7;

  private static final int LAYOUT_NAMECOLORSHOPITEM = 8;

  private static final int LAYOUT_ACTIVITYAVATARSHOP = 9;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_action_view, LAYOUT_AVATARACTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_bag_item, LAYOUT_AVATARBAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_bag_item_foot, LAYOUT_AVATARBAGITEMFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_shop_item, LAYOUT_AVATARSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_frame_bag_item, LAYOUT_CHATFRAMEBAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_frame_shop_item, LAYOUT_CHATFRAMESHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.name_color_bag_item, LAYOUT_NAMECOLORBAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.name_color_shop_item, LAYOUT_NAMECOLORSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_avatar_shop, LAYOUT_ACTIVITYAVATARSHOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AVATARACTIONVIEW: {
          if ("layout/avatar_action_view_0".equals(tag)) {
            return new AvatarActionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avatar_action_view is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATARBAGITEM: {
          if ("layout/avatar_bag_item_0".equals(tag)) {
            return new AvatarBagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avatar_bag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATARBAGITEMFOOT: {
          if ("layout/avatar_bag_item_foot_0".equals(tag)) {
            return new AvatarBagItemFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avatar_bag_item_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_AVATARSHOPITEM: {
          if ("layout/avatar_shop_item_0".equals(tag)) {
            return new AvatarShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for avatar_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATFRAMEBAGITEM: {
          if ("layout/chat_frame_bag_item_0".equals(tag)) {
            return new ChatFrameBagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_frame_bag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATFRAMESHOPITEM: {
          if ("layout/chat_frame_shop_item_0".equals(tag)) {
            return new ChatFrameShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_frame_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NAMECOLORBAGITEM: {
          if ("layout/name_color_bag_item_0".equals(tag)) {
            return new NameColorBagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for name_color_bag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NAMECOLORSHOPITEM: {
          if ("layout/name_color_shop_item_0".equals(tag)) {
            return new NameColorShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for name_color_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAVATARSHOP: {
          if ("layout/activity_avatar_shop_0".equals(tag)) {
            return new ActivityAvatarShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_avatar_shop is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.gamehelper.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "calendarCardCardData");
      sKeys.put(3, "calendarCardDateData");
      sKeys.put(4, "calendarCardEmptyData");
      sKeys.put(5, "calendarItemData");
      sKeys.put(6, "calendarTagData");
      sKeys.put(7, "data");
      sKeys.put(8, "data2");
      sKeys.put(9, "func1");
      sKeys.put(10, "func2");
      sKeys.put(11, "func3");
      sKeys.put(12, "func4");
      sKeys.put(13, "func5");
      sKeys.put(14, "itemData");
      sKeys.put(15, "mainData");
      sKeys.put(16, "stateData");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/avatar_action_view_0", R.layout.avatar_action_view);
      sKeys.put("layout/avatar_bag_item_0", R.layout.avatar_bag_item);
      sKeys.put("layout/avatar_bag_item_foot_0", R.layout.avatar_bag_item_foot);
      sKeys.put("layout/avatar_shop_item_0", R.layout.avatar_shop_item);
      sKeys.put("layout/chat_frame_bag_item_0", R.layout.chat_frame_bag_item);
      sKeys.put("layout/chat_frame_shop_item_0", R.layout.chat_frame_shop_item);
      sKeys.put("layout/name_color_bag_item_0", R.layout.name_color_bag_item);
      sKeys.put("layout/name_color_shop_item_0", R.layout.name_color_shop_item);
      sKeys.put("layout/activity_avatar_shop_0", R.layout.activity_avatar_shop);
    }
  }
}

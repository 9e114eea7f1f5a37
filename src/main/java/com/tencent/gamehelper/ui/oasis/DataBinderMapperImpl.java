/*
 * Maps the oasis UI module's layout resource ids and root-view tags to their data binding classes,
 * and binding-variable ids to their names. getDataBinder turns an R.layout id into a small local
 * number through INTERNAL_LAYOUT_ID_LOOKUP, switches on it, checks the root view's tag and
 * constructs the matching BindingImpl. getLayoutId goes the other way, from a tag string to the
 * R.layout id, through InnerLayoutIdLookup. All tables are static and are filled once in static
 * initializers, so instances hold no state of their own. Ids and tags from other modules get null
 * or 0 from this class, which a caller can read as "not handled here".
 */
package com.tencent.gamehelper.ui.oasis;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisDetailsBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisRankTogeBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisSingleTogeBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisSingleWorkPlayBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisWorkDetailsBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityWorkshopBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ActivityWorkshopTogeBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemBannerBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemButtonBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemDiscussionBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemDividerBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemOasisHomeTogeSpecialTitleBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemOasisHomeTogeTitleBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemRecommendBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcTabBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcTabContentBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcTabHeaderBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcmTabBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcmTabContentBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.ItemUgcmTabHeaderBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisDetailChooseItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeDiscussionBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListBannerBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListFuncBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameCardBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameCardItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListNewgameBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListNewgameCardBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingButtonItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingItem2BindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingTag2BindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingTagBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankinggameBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankinggameSignleBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRecommendBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogeBestGameItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameCardBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameCardPlayBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogethergameBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisPlayModelTypeItemBindingImpl;
import com.tencent.gamehelper.ui.oasis.databinding.OasisTopicMapItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each lookup here reads only static tables. Adding or removing a layout means changing five
 * things together: its local constant, its put in the static block, its switch case, its tag entry
 * in InnerLayoutIdLookup and its import.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 44 in the order of the layout file names, which is also the
   * order of the static block below. They need only be positive and distinct: getDataBinder treats
   * 0 as "not one of ours", and the numbers serve as switch labels.
   */
  private static final int LAYOUT_ACTIVITYOASISDETAILS = 1;

  private static final int LAYOUT_ACTIVITYOASISRANKTOGE = 2;

  private static final int LAYOUT_ACTIVITYOASISSINGLETOGE = 3;

  private static final int LAYOUT_ACTIVITYOASISSINGLEWORKPLAY = 4;

  private static final int LAYOUT_ACTIVITYOASISWORKDETAILS = 5;

  private static final int LAYOUT_ACTIVITYWORKSHOP = 6;

  private static final int LAYOUT_ACTIVITYWORKSHOPTOGE = 7;

  private static final int LAYOUT_ITEMBANNER = 8;

  private static final int LAYOUT_ITEMBUTTON = 9;

  private static final int LAYOUT_ITEMDISCUSSION = 10;

  private static final int LAYOUT_ITEMDIVIDER = 11;

  private static final int LAYOUT_ITEMOASISHOMETOGESPECIALTITLE = 12;

  private static final int LAYOUT_ITEMOASISHOMETOGETITLE = 13;

  private static final int LAYOUT_ITEMRECOMMEND = 14;

  /**
   * The ITEMUGCM numbers (18 to 20) come after the ITEMUGC numbers (15 to 17) although these
   * fields are declared first. The declarations sort by constant name, where M precedes T. The
   * numbers follow the layout names, where item_ugc_tab sorts before item_ugcm_tab because '_'
   * precedes 'm'.
   */
  private static final int LAYOUT_ITEMUGCMTAB = 18;

  private static final int LAYOUT_ITEMUGCMTABCONTENT = 19;

  private static final int LAYOUT_ITEMUGCMTABHEADER = 20;

  /**
   * Declared after the ITEMUGCM fields but numbered before them, as explained above; only the
   * number matters to the lookup and the switch.
   */
  private static final int LAYOUT_ITEMUGCTAB = 15;

  private static final int LAYOUT_ITEMUGCTABCONTENT = 16;

  private static final int LAYOUT_ITEMUGCTABHEADER = 17;

  private static final int LAYOUT_OASISDETAILCHOOSEITEM = 21;

  private static final int LAYOUT_OASISHOMEDISCUSSION = 22;

  private static final int LAYOUT_OASISHOMELISTBANNER = 23;

  private static final int LAYOUT_OASISHOMELISTFUNC = 24;

  private static final int LAYOUT_OASISHOMELISTHOTGAME = 25;

  private static final int LAYOUT_OASISHOMELISTHOTGAMECARD = 26;

  private static final int LAYOUT_OASISHOMELISTHOTGAMECARDITEM = 27;

  private static final int LAYOUT_OASISHOMELISTNEWGAME = 28;

  private static final int LAYOUT_OASISHOMELISTNEWGAMECARD = 29;

  private static final int LAYOUT_OASISHOMELISTRANKINGBUTTONITEM = 30;

  /**
   * Same ordering effect: oasis_home_list_rankinggame gets 35, after ranking_button_item (30) and
   * ranking_item to ranking_tag2 (31 to 34), because in the layout names '_' sorts before 'g'.
   */
  private static final int LAYOUT_OASISHOMELISTRANKINGGAME = 35;

  private static final int LAYOUT_OASISHOMELISTRANKINGGAMESIGNLE = 36;

  /**
   * Numbered 31 although declared after 35 and 36; keep new numbers unique rather than relying on
   * declaration order.
   */
  private static final int LAYOUT_OASISHOMELISTRANKINGITEM = 31;

  private static final int LAYOUT_OASISHOMELISTRANKINGITEM2 = 32;

  private static final int LAYOUT_OASISHOMELISTRANKINGTAG = 33;

  private static final int LAYOUT_OASISHOMELISTRANKINGTAG2 = 34;

  private static final int LAYOUT_OASISHOMELISTRECOMMEND = 37;

  private static final int LAYOUT_OASISHOMELISTTOGEBESTGAMEITEM = 38;

  private static final int LAYOUT_OASISHOMELISTTOGEGAMECARD = 39;

  private static final int LAYOUT_OASISHOMELISTTOGEGAMECARDPLAY = 40;

  private static final int LAYOUT_OASISHOMELISTTOGEGAMEITEM = 41;

  private static final int LAYOUT_OASISHOMELISTTOGETHERGAME = 42;

  private static final int LAYOUT_OASISPLAYMODELTYPEITEM = 43;

  private static final int LAYOUT_OASISTOPICMAPITEM = 44;

  /**
   * Keyed by R.layout resource id, valued by local number. SparseIntArray.get returns 0 for a
   * missing key, which is why no local number is 0. The capacity 44 equals the number of puts in
   * the static block, so the array is sized for all entries from the start.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Runs once, at class initialization, before any method of this class can run. A layout put
    // here without a matching switch case would pass the > 0 check in getDataBinder, miss every
    // case and fall through to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oasis_details, LAYOUT_ACTIVITYOASISDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oasis_rank_toge, LAYOUT_ACTIVITYOASISRANKTOGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oasis_single_toge, LAYOUT_ACTIVITYOASISSINGLETOGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oasis_single_work_play, LAYOUT_ACTIVITYOASISSINGLEWORKPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oasis_work_details, LAYOUT_ACTIVITYOASISWORKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workshop, LAYOUT_ACTIVITYWORKSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workshop_toge, LAYOUT_ACTIVITYWORKSHOPTOGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_banner, LAYOUT_ITEMBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button, LAYOUT_ITEMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discussion, LAYOUT_ITEMDISCUSSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_divider, LAYOUT_ITEMDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_oasis_home_toge_special_title, LAYOUT_ITEMOASISHOMETOGESPECIALTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_oasis_home_toge_title, LAYOUT_ITEMOASISHOMETOGETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend, LAYOUT_ITEMRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugc_tab, LAYOUT_ITEMUGCTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugc_tab_content, LAYOUT_ITEMUGCTABCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugc_tab_header, LAYOUT_ITEMUGCTABHEADER);
    // The item_ugcm_tab entries follow item_ugc_tab_header here, matching their numbers 18 to 20.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugcm_tab, LAYOUT_ITEMUGCMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugcm_tab_content, LAYOUT_ITEMUGCMTABCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ugcm_tab_header, LAYOUT_ITEMUGCMTABHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_detail_choose_item, LAYOUT_OASISDETAILCHOOSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_discussion, LAYOUT_OASISHOMEDISCUSSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_banner, LAYOUT_OASISHOMELISTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_func, LAYOUT_OASISHOMELISTFUNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_hotgame, LAYOUT_OASISHOMELISTHOTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_hotgame_card, LAYOUT_OASISHOMELISTHOTGAMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_hotgame_card_item, LAYOUT_OASISHOMELISTHOTGAMECARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_newgame, LAYOUT_OASISHOMELISTNEWGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_newgame_card, LAYOUT_OASISHOMELISTNEWGAMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_ranking_button_item, LAYOUT_OASISHOMELISTRANKINGBUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_ranking_item, LAYOUT_OASISHOMELISTRANKINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_ranking_item2, LAYOUT_OASISHOMELISTRANKINGITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_ranking_tag, LAYOUT_OASISHOMELISTRANKINGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_ranking_tag2, LAYOUT_OASISHOMELISTRANKINGTAG2);
    // Numbers 35 and 36 follow the ranking_tag2 entry here, consistent with the name ordering
    // rather than the field declarations.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_rankinggame, LAYOUT_OASISHOMELISTRANKINGGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_rankinggame_signle, LAYOUT_OASISHOMELISTRANKINGGAMESIGNLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_recommend, LAYOUT_OASISHOMELISTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_toge_best_game_item, LAYOUT_OASISHOMELISTTOGEBESTGAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_togegame_card, LAYOUT_OASISHOMELISTTOGEGAMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_togegame_card_play, LAYOUT_OASISHOMELISTTOGEGAMECARDPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_togegame_item, LAYOUT_OASISHOMELISTTOGEGAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_home_list_togethergame, LAYOUT_OASISHOMELISTTOGETHERGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_play_model_type_item, LAYOUT_OASISPLAYMODELTYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oasis_topic_map_item, LAYOUT_OASISTOPICMAPITEM);
  }

  /**
   * Lists the other mappers whose layouts and variable ids this module depends on, so the data
   * binding runtime can consult them as well. A new list and new mapper instances are built on
   * each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper of the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper of the com.tencent.gamehelper package, a different class from this one despite the
    // same simple name. Both dependencies must be written fully qualified, because their simple
    // name clashes with this class's own.
    result.add(new com.tencent.gamehelper.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding-variable id into its name. Ids outside 0 to 16 give null, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills its table; later calls only read it.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not one of this
   * module's layouts, throws RuntimeException when the root carries no tag and throws
   * IllegalArgumentException when the tag names a different layout. The component is passed
   * unchanged to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A resource id from another module misses the table and yields 0, so the whole block is
    // skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after the layout is known to be ours, so views from other modules are
    // never required to carry a tag for this mapper.
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout it was inflated from, with a _0 suffix. Within this
      // method it is the only check that the view really matches layoutId.
      final Object tag = view.getTag();
      // A tagless root fails here for any of the 44 layouts, before the switch is entered.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each local number from 1 to 44 has a case, and each case either returns or throws. So the
      // final return null is reached only when the lookup gave 0.
      switch(localizedLayoutId) {
        // Case labels use the named constants, so renumbering a constant needs no change here, as
        // long as the values stay distinct.
        case  LAYOUT_ACTIVITYOASISDETAILS: {
          // The literal is the receiver of equals, so a tag of another type, such as an Integer,
          // simply fails the match instead of causing a ClassCastException.
          if ("layout/activity_oasis_details_0".equals(tag)) {
            return new ActivityOasisDetailsBindingImpl(component, view);
          }
          // Reached when the root has a tag but it names a different layout, for example
          // layout/item_button_0 passed with the id of activity_oasis_details. The message
          // includes the received tag.
          throw new IllegalArgumentException("The tag for activity_oasis_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOASISRANKTOGE: {
          if ("layout/activity_oasis_rank_toge_0".equals(tag)) {
            return new ActivityOasisRankTogeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oasis_rank_toge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOASISSINGLETOGE: {
          if ("layout/activity_oasis_single_toge_0".equals(tag)) {
            return new ActivityOasisSingleTogeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oasis_single_toge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOASISSINGLEWORKPLAY: {
          if ("layout/activity_oasis_single_work_play_0".equals(tag)) {
            return new ActivityOasisSingleWorkPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oasis_single_work_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOASISWORKDETAILS: {
          if ("layout/activity_oasis_work_details_0".equals(tag)) {
            return new ActivityOasisWorkDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oasis_work_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSHOP: {
          if ("layout/activity_workshop_0".equals(tag)) {
            return new ActivityWorkshopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_workshop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSHOPTOGE: {
          if ("layout/activity_workshop_toge_0".equals(tag)) {
            return new ActivityWorkshopTogeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_workshop_toge is invalid. Received: " + tag);
        }
        // Trace: layoutId R.layout.item_banner maps to 8. This case checks for the tag
        // layout/item_banner_0 and returns a new ItemBannerBindingImpl. The same view with the tag
        // layout/item_divider_0 throws here instead of reaching case 11.
        case  LAYOUT_ITEMBANNER: {
          if ("layout/item_banner_0".equals(tag)) {
            return new ItemBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUTTON: {
          if ("layout/item_button_0".equals(tag)) {
            return new ItemButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISCUSSION: {
          if ("layout/item_discussion_0".equals(tag)) {
            return new ItemDiscussionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_discussion is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIVIDER: {
          if ("layout/item_divider_0".equals(tag)) {
            return new ItemDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOASISHOMETOGESPECIALTITLE: {
          if ("layout/item_oasis_home_toge_special_title_0".equals(tag)) {
            return new ItemOasisHomeTogeSpecialTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_oasis_home_toge_special_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOASISHOMETOGETITLE: {
          if ("layout/item_oasis_home_toge_title_0".equals(tag)) {
            return new ItemOasisHomeTogeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_oasis_home_toge_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMEND: {
          if ("layout/item_recommend_0".equals(tag)) {
            return new ItemRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend is invalid. Received: " + tag);
        }
        // Cases follow the local numbers, so the item_ugc_tab group (15 to 17) comes before
        // item_ugcm_tab (18 to 20) here, unlike in the field declarations.
        case  LAYOUT_ITEMUGCTAB: {
          if ("layout/item_ugc_tab_0".equals(tag)) {
            return new ItemUgcTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugc_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUGCTABCONTENT: {
          if ("layout/item_ugc_tab_content_0".equals(tag)) {
            return new ItemUgcTabContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugc_tab_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUGCTABHEADER: {
          if ("layout/item_ugc_tab_header_0".equals(tag)) {
            return new ItemUgcTabHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugc_tab_header is invalid. Received: " + tag);
        }
        // Tag strings differ from the item_ugc_tab group only by the extra m, so a view inflated
        // from the other group fails here with IllegalArgumentException.
        case  LAYOUT_ITEMUGCMTAB: {
          if ("layout/item_ugcm_tab_0".equals(tag)) {
            return new ItemUgcmTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugcm_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUGCMTABCONTENT: {
          if ("layout/item_ugcm_tab_content_0".equals(tag)) {
            return new ItemUgcmTabContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugcm_tab_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUGCMTABHEADER: {
          if ("layout/item_ugcm_tab_header_0".equals(tag)) {
            return new ItemUgcmTabHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ugcm_tab_header is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISDETAILCHOOSEITEM: {
          if ("layout/oasis_detail_choose_item_0".equals(tag)) {
            return new OasisDetailChooseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_detail_choose_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMEDISCUSSION: {
          if ("layout/oasis_home_discussion_0".equals(tag)) {
            return new OasisHomeDiscussionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_discussion is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTBANNER: {
          if ("layout/oasis_home_list_banner_0".equals(tag)) {
            return new OasisHomeListBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTFUNC: {
          if ("layout/oasis_home_list_func_0".equals(tag)) {
            return new OasisHomeListFuncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_func is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTHOTGAME: {
          if ("layout/oasis_home_list_hotgame_0".equals(tag)) {
            return new OasisHomeListHotgameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_hotgame is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTHOTGAMECARD: {
          if ("layout/oasis_home_list_hotgame_card_0".equals(tag)) {
            return new OasisHomeListHotgameCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_hotgame_card is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTHOTGAMECARDITEM: {
          if ("layout/oasis_home_list_hotgame_card_item_0".equals(tag)) {
            return new OasisHomeListHotgameCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_hotgame_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTNEWGAME: {
          if ("layout/oasis_home_list_newgame_0".equals(tag)) {
            return new OasisHomeListNewgameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_newgame is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTNEWGAMECARD: {
          if ("layout/oasis_home_list_newgame_card_0".equals(tag)) {
            return new OasisHomeListNewgameCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_newgame_card is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGBUTTONITEM: {
          if ("layout/oasis_home_list_ranking_button_item_0".equals(tag)) {
            return new OasisHomeListRankingButtonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_ranking_button_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGITEM: {
          if ("layout/oasis_home_list_ranking_item_0".equals(tag)) {
            return new OasisHomeListRankingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_ranking_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGITEM2: {
          if ("layout/oasis_home_list_ranking_item2_0".equals(tag)) {
            return new OasisHomeListRankingItem2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_ranking_item2 is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGTAG: {
          if ("layout/oasis_home_list_ranking_tag_0".equals(tag)) {
            return new OasisHomeListRankingTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_ranking_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGTAG2: {
          if ("layout/oasis_home_list_ranking_tag2_0".equals(tag)) {
            return new OasisHomeListRankingTag2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_ranking_tag2 is invalid. Received: " + tag);
        }
        // Local number 35. The switch runs in numeric order, not field order, which is why this
        // case follows the ranking_tag2 case.
        case  LAYOUT_OASISHOMELISTRANKINGGAME: {
          if ("layout/oasis_home_list_rankinggame_0".equals(tag)) {
            return new OasisHomeListRankinggameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_rankinggame is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRANKINGGAMESIGNLE: {
          if ("layout/oasis_home_list_rankinggame_signle_0".equals(tag)) {
            return new OasisHomeListRankinggameSignleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_rankinggame_signle is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTRECOMMEND: {
          if ("layout/oasis_home_list_recommend_0".equals(tag)) {
            return new OasisHomeListRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTTOGEBESTGAMEITEM: {
          if ("layout/oasis_home_list_toge_best_game_item_0".equals(tag)) {
            return new OasisHomeListTogeBestGameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_toge_best_game_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTTOGEGAMECARD: {
          if ("layout/oasis_home_list_togegame_card_0".equals(tag)) {
            return new OasisHomeListTogegameCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_togegame_card is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTTOGEGAMECARDPLAY: {
          if ("layout/oasis_home_list_togegame_card_play_0".equals(tag)) {
            return new OasisHomeListTogegameCardPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_togegame_card_play is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTTOGEGAMEITEM: {
          if ("layout/oasis_home_list_togegame_item_0".equals(tag)) {
            return new OasisHomeListTogegameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_togegame_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISHOMELISTTOGETHERGAME: {
          if ("layout/oasis_home_list_togethergame_0".equals(tag)) {
            return new OasisHomeListTogethergameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_home_list_togethergame is invalid. Received: " + tag);
        }
        case  LAYOUT_OASISPLAYMODELTYPEITEM: {
          if ("layout/oasis_play_model_type_item_0".equals(tag)) {
            return new OasisPlayModelTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_play_model_type_item is invalid. Received: " + tag);
        }
        // Last local number, 44. A new layout would need a new constant, here 45 or higher, plus a
        // case like this one.
        case  LAYOUT_OASISTOPICMAPITEM: {
          if ("layout/oasis_topic_map_item_0".equals(tag)) {
            return new OasisTopicMapItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for oasis_topic_map_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP, that is, for layouts
    // of other modules or an id of 0.
    return null;
  }

  /**
   * Returns the R.layout id for a root-view tag, or 0 for a null or unknown tag. The ids returned
   * are exactly the keys of INTERNAL_LAYOUT_ID_LOOKUP, so a nonzero result leads to a case in
   * getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early means a null tag does not trigger initialization of the InnerLayoutIdLookup
    // holder class.
    if (tag == null) {
      return 0;
    }
    // The first non-null call initializes InnerLayoutIdLookup and fills its map with all 44
    // entries.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null Integer, mapped to 0 here. Returning it directly would unbox
    // null and throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for bindings given an array of root views. After the guards below it returns null in
   * every case that does not throw, since it builds no binding itself.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same rule as the single-view overload: 0 means the layout belongs to another module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      // For this module's layouts, a tagless first view throws RuntimeException, the same message
      // as in the single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for layouts of other modules and for this module's layouts whose first view has
    // a tag.
    return null;
  }

  /**
   * Holds binding-variable names indexed by id. As a nested static class it is initialized on
   * first access, so its table is filled only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 17 fits ids 0 to 16 exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 maps to _all. Ids 1 to 16 follow the alphabetical order of the variable names, from
      // bean to stateData.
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

  /**
   * Maps each root-view tag string to its R.layout id for getLayoutId. It holds the same 44
   * layouts as INTERNAL_LAYOUT_ID_LOOKUP and the same strings that getDataBinder compares against,
   * so a renamed layout must change in all three places.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 44, HashMap rounds its table up to 64 slots and, at the default
     * load factor 0.75, resizes only past 48 entries. So the 44 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Each key is the tag layout/<name>_0 that getDataBinder expects on that layout's root view.
      // A mismatch between this string and the one in the switch would make getLayoutId and
      // getDataBinder disagree about the same view.
      sKeys.put("layout/activity_oasis_details_0", R.layout.activity_oasis_details);
      sKeys.put("layout/activity_oasis_rank_toge_0", R.layout.activity_oasis_rank_toge);
      sKeys.put("layout/activity_oasis_single_toge_0", R.layout.activity_oasis_single_toge);
      sKeys.put("layout/activity_oasis_single_work_play_0", R.layout.activity_oasis_single_work_play);
      sKeys.put("layout/activity_oasis_work_details_0", R.layout.activity_oasis_work_details);
      sKeys.put("layout/activity_workshop_0", R.layout.activity_workshop);
      sKeys.put("layout/activity_workshop_toge_0", R.layout.activity_workshop_toge);
      sKeys.put("layout/item_banner_0", R.layout.item_banner);
      sKeys.put("layout/item_button_0", R.layout.item_button);
      sKeys.put("layout/item_discussion_0", R.layout.item_discussion);
      sKeys.put("layout/item_divider_0", R.layout.item_divider);
      sKeys.put("layout/item_oasis_home_toge_special_title_0", R.layout.item_oasis_home_toge_special_title);
      sKeys.put("layout/item_oasis_home_toge_title_0", R.layout.item_oasis_home_toge_title);
      sKeys.put("layout/item_recommend_0", R.layout.item_recommend);
      sKeys.put("layout/item_ugc_tab_0", R.layout.item_ugc_tab);
      sKeys.put("layout/item_ugc_tab_content_0", R.layout.item_ugc_tab_content);
      sKeys.put("layout/item_ugc_tab_header_0", R.layout.item_ugc_tab_header);
      sKeys.put("layout/item_ugcm_tab_0", R.layout.item_ugcm_tab);
      sKeys.put("layout/item_ugcm_tab_content_0", R.layout.item_ugcm_tab_content);
      sKeys.put("layout/item_ugcm_tab_header_0", R.layout.item_ugcm_tab_header);
      sKeys.put("layout/oasis_detail_choose_item_0", R.layout.oasis_detail_choose_item);
      sKeys.put("layout/oasis_home_discussion_0", R.layout.oasis_home_discussion);
      sKeys.put("layout/oasis_home_list_banner_0", R.layout.oasis_home_list_banner);
      sKeys.put("layout/oasis_home_list_func_0", R.layout.oasis_home_list_func);
      sKeys.put("layout/oasis_home_list_hotgame_0", R.layout.oasis_home_list_hotgame);
      sKeys.put("layout/oasis_home_list_hotgame_card_0", R.layout.oasis_home_list_hotgame_card);
      sKeys.put("layout/oasis_home_list_hotgame_card_item_0", R.layout.oasis_home_list_hotgame_card_item);
      sKeys.put("layout/oasis_home_list_newgame_0", R.layout.oasis_home_list_newgame);
      sKeys.put("layout/oasis_home_list_newgame_card_0", R.layout.oasis_home_list_newgame_card);
      sKeys.put("layout/oasis_home_list_ranking_button_item_0", R.layout.oasis_home_list_ranking_button_item);
      sKeys.put("layout/oasis_home_list_ranking_item_0", R.layout.oasis_home_list_ranking_item);
      sKeys.put("layout/oasis_home_list_ranking_item2_0", R.layout.oasis_home_list_ranking_item2);
      sKeys.put("layout/oasis_home_list_ranking_tag_0", R.layout.oasis_home_list_ranking_tag);
      sKeys.put("layout/oasis_home_list_ranking_tag2_0", R.layout.oasis_home_list_ranking_tag2);
      sKeys.put("layout/oasis_home_list_rankinggame_0", R.layout.oasis_home_list_rankinggame);
      sKeys.put("layout/oasis_home_list_rankinggame_signle_0", R.layout.oasis_home_list_rankinggame_signle);
      sKeys.put("layout/oasis_home_list_recommend_0", R.layout.oasis_home_list_recommend);
      sKeys.put("layout/oasis_home_list_toge_best_game_item_0", R.layout.oasis_home_list_toge_best_game_item);
      sKeys.put("layout/oasis_home_list_togegame_card_0", R.layout.oasis_home_list_togegame_card);
      sKeys.put("layout/oasis_home_list_togegame_card_play_0", R.layout.oasis_home_list_togegame_card_play);
      sKeys.put("layout/oasis_home_list_togegame_item_0", R.layout.oasis_home_list_togegame_item);
      sKeys.put("layout/oasis_home_list_togethergame_0", R.layout.oasis_home_list_togethergame);
      sKeys.put("layout/oasis_play_model_type_item_0", R.layout.oasis_play_model_type_item);
      sKeys.put("layout/oasis_topic_map_item_0", R.layout.oasis_topic_map_item);
    }
  }
}

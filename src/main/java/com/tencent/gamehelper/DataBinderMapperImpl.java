/*
 * Maps this module's layout resource ids and root-view tags to their data binding classes, and
 * maps binding-variable ids back to names. getDataBinder turns a resource id into a dense internal
 * id from 1 to 60 through INTERNAL_LAYOUT_ID_LOOKUP and reads the root view's tag. It then hands
 * off to one of two switch methods, chosen by blocks of 50 ids, which check the tag and construct
 * the matching BindingImpl. getLayoutId goes the other way, from tag string to resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. The tables are static
 * and filled once by static initializers, and they must stay in step with the switch cases, or a
 * lookup yields 0, null or an exception.
 */
package com.tencent.gamehelper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.databinding.ActivityCalendarBindingImpl;
import com.tencent.gamehelper.databinding.ActivityCalendarBookBindingImpl;
import com.tencent.gamehelper.databinding.ActivityColumnBottomBindingImpl;
import com.tencent.gamehelper.databinding.ActivityHandbookBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisDetailsCommentDialogBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisDetailsCommentDialogItemBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisDetailsNoticeDialogBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisDiscussionBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisNoticeSubBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisPlayBindingImpl;
import com.tencent.gamehelper.databinding.ActivityOasisSinglePlayBindingImpl;
import com.tencent.gamehelper.databinding.ActivityPeakrankBindingImpl;
import com.tencent.gamehelper.databinding.ColumninfoWinLayoutBindingImpl;
import com.tencent.gamehelper.databinding.DialogHandbookPreBindingImpl;
import com.tencent.gamehelper.databinding.DialogProductBuyBindingImpl;
import com.tencent.gamehelper.databinding.DialogProductSingleBuyBindingImpl;
import com.tencent.gamehelper.databinding.FragmentPeakListBindingImpl;
import com.tencent.gamehelper.databinding.FragmentSeasonHandbookBindingImpl;
import com.tencent.gamehelper.databinding.FragmentWeeklyTaskBindingImpl;
import com.tencent.gamehelper.databinding.GroupScreenItemBindingImpl;
import com.tencent.gamehelper.databinding.GroupSquareCardBindingImpl;
import com.tencent.gamehelper.databinding.HandbookDialogNomalItemBindingImpl;
import com.tencent.gamehelper.databinding.HandbookDialogNomalVipItemBindingImpl;
import com.tencent.gamehelper.databinding.HandbookDialogVipItemBindingImpl;
import com.tencent.gamehelper.databinding.HandbookItemBindingImpl;
import com.tencent.gamehelper.databinding.HandbookWeekTaskItemBindingImpl;
import com.tencent.gamehelper.databinding.HandbookWeekTaskNavItemBindingImpl;
import com.tencent.gamehelper.databinding.PeakItemBindingImpl;
import com.tencent.gamehelper.databinding.TeenagerLayoutBindingImpl;
import com.tencent.gamehelper.databinding.TeenagerPasswordLayoutBindingImpl;
import com.tencent.gamehelper.databinding.TeenagerPasswordResetLayoutBindingImpl;
import com.tencent.gamehelper.databinding.TeenagerPasswordViewBindingImpl;
import com.tencent.gamehelper.databinding.TracelessBottomViewBindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarBindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem0BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem1BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem20BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem21BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem22BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem23BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarCardItem2BindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarDateItemBindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarItemBindingImpl;
import com.tencent.gamehelper.databinding.ViewCalendarTagItemBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnCommentAllBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnCommentBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnCommentTitleBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnCommentVoteBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnDynamicBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnEmptyBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnInfoBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnInfoShare1BindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnInfoShare2BindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnSectionBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnSectionItemBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnSectionShareBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnWinContentBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnWinContentItem2BindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnWinContentItemBindingImpl;
import com.tencent.gamehelper.databinding.ViewColumnWinTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances keep no state of their own. Every lookup reads the static tables and constants below,
 * so any instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are dense and start at 1, not 0, because SparseIntArray.get returns 0 for a
   * missing key. getDataBinder uses that 0 to mean the layout is not handled here. The numbering
   * also picks the switch method: ids 1 to 50 go to internalGetViewDataBinding0 and ids 51 to 60
   * go to internalGetViewDataBinding1.
   */
  private final static int LAYOUT_ACTIVITYCALENDAR = 1;

  private final static int LAYOUT_ACTIVITYCALENDARBOOK = 2;

  private final static int LAYOUT_ACTIVITYCOLUMNBOTTOM = 3;

  private final static int LAYOUT_ACTIVITYHANDBOOK = 4;

  private final static int LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOG = 5;

  private final static int LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOGITEM = 6;

  private final static int LAYOUT_ACTIVITYOASISDETAILSNOTICEDIALOG = 7;

  private final static int LAYOUT_ACTIVITYOASISDISCUSSION = 8;

  private final static int LAYOUT_ACTIVITYOASISNOTICESUB = 9;

  private final static int LAYOUT_ACTIVITYOASISPLAY = 10;

  private final static int LAYOUT_ACTIVITYOASISSINGLEPLAY = 11;

  private final static int LAYOUT_ACTIVITYPEAKRANK = 12;

  private final static int LAYOUT_COLUMNINFOWINLAYOUT = 13;

  private final static int LAYOUT_DIALOGHANDBOOKPRE = 14;

  private final static int LAYOUT_DIALOGPRODUCTBUY = 15;

  private final static int LAYOUT_DIALOGPRODUCTSINGLEBUY = 16;

  private final static int LAYOUT_FRAGMENTPEAKLIST = 17;

  private final static int LAYOUT_FRAGMENTSEASONHANDBOOK = 18;

  private final static int LAYOUT_FRAGMENTWEEKLYTASK = 19;

  private final static int LAYOUT_GROUPSCREENITEM = 20;

  private final static int LAYOUT_GROUPSQUARECARD = 21;

  private final static int LAYOUT_HANDBOOKDIALOGNOMALITEM = 22;

  private final static int LAYOUT_HANDBOOKDIALOGNOMALVIPITEM = 23;

  private final static int LAYOUT_HANDBOOKDIALOGVIPITEM = 24;

  private final static int LAYOUT_HANDBOOKITEM = 25;

  private final static int LAYOUT_HANDBOOKWEEKTASKITEM = 26;

  private final static int LAYOUT_HANDBOOKWEEKTASKNAVITEM = 27;

  private final static int LAYOUT_PEAKITEM = 28;

  private final static int LAYOUT_TEENAGERLAYOUT = 29;

  private final static int LAYOUT_TEENAGERPASSWORDLAYOUT = 30;

  private final static int LAYOUT_TEENAGERPASSWORDRESETLAYOUT = 31;

  private final static int LAYOUT_TEENAGERPASSWORDVIEW = 32;

  private final static int LAYOUT_TRACELESSBOTTOMVIEW = 33;

  private final static int LAYOUT_VIEWCALENDAR = 34;

  private final static int LAYOUT_VIEWCALENDARCARDITEM0 = 35;

  private final static int LAYOUT_VIEWCALENDARCARDITEM1 = 36;

  private final static int LAYOUT_VIEWCALENDARCARDITEM2 = 37;

  private final static int LAYOUT_VIEWCALENDARCARDITEM20 = 38;

  private final static int LAYOUT_VIEWCALENDARCARDITEM21 = 39;

  private final static int LAYOUT_VIEWCALENDARCARDITEM22 = 40;

  private final static int LAYOUT_VIEWCALENDARCARDITEM23 = 41;

  private final static int LAYOUT_VIEWCALENDARDATEITEM = 42;

  private final static int LAYOUT_VIEWCALENDARITEM = 43;

  private final static int LAYOUT_VIEWCALENDARTAGITEM = 44;

  private final static int LAYOUT_VIEWCOLUMNCOMMENT = 45;

  private final static int LAYOUT_VIEWCOLUMNCOMMENTALL = 46;

  private final static int LAYOUT_VIEWCOLUMNCOMMENTTITLE = 47;

  private final static int LAYOUT_VIEWCOLUMNCOMMENTVOTE = 48;

  private final static int LAYOUT_VIEWCOLUMNDYNAMIC = 49;

  /**
   * Id 50 is the last id handled by internalGetViewDataBinding0, since (50 - 1) / 50 is 0.
   * Renumbering a layout past this point moves its case into the other switch method.
   */
  private final static int LAYOUT_VIEWCOLUMNEMPTY = 50;

  /**
   * Id 51 starts the second block, since (51 - 1) / 50 is 1. This constant and every later one
   * need their case in internalGetViewDataBinding1, because a case placed in
   * internalGetViewDataBinding0 would never be reached for them.
   */
  private final static int LAYOUT_VIEWCOLUMNINFO = 51;

  private final static int LAYOUT_VIEWCOLUMNINFOSHARE1 = 52;

  private final static int LAYOUT_VIEWCOLUMNINFOSHARE2 = 53;

  private final static int LAYOUT_VIEWCOLUMNSECTION = 54;

  private final static int LAYOUT_VIEWCOLUMNSECTIONITEM = 55;

  private final static int LAYOUT_VIEWCOLUMNSECTIONSHARE = 56;

  private final static int LAYOUT_VIEWCOLUMNWINCONTENT = 57;

  private final static int LAYOUT_VIEWCOLUMNWINCONTENTITEM = 58;

  private final static int LAYOUT_VIEWCOLUMNWINCONTENTITEM2 = 59;

  /**
   * The highest internal id. It equals the number of layouts, which is also the initial capacity
   * given to INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys.
   */
  private final static int LAYOUT_VIEWCOLUMNWINTITLE = 60;

  /**
   * Maps an R.layout resource id to one of the internal ids above. 60 is only the initial size, so
   * an extra layout still fits. A second put with the same resource id would replace the first
   * entry rather than add one.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(60);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table.
    // Keys are R.layout ids, whose numbers are assigned when resources are built. The pairing
    // written on each line is the only link between a resource and its switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_calendar, LAYOUT_ACTIVITYCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_calendar_book, LAYOUT_ACTIVITYCALENDARBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_column_bottom, LAYOUT_ACTIVITYCOLUMNBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_handbook, LAYOUT_ACTIVITYHANDBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_details_comment_dialog, LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_details_comment_dialog_item, LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_details_notice_dialog, LAYOUT_ACTIVITYOASISDETAILSNOTICEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_discussion, LAYOUT_ACTIVITYOASISDISCUSSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_notice_sub, LAYOUT_ACTIVITYOASISNOTICESUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_play, LAYOUT_ACTIVITYOASISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_oasis_single_play, LAYOUT_ACTIVITYOASISSINGLEPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.activity_peakrank, LAYOUT_ACTIVITYPEAKRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.columninfo_win_layout, LAYOUT_COLUMNINFOWINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.dialog_handbook_pre, LAYOUT_DIALOGHANDBOOKPRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.dialog_product_buy, LAYOUT_DIALOGPRODUCTBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.dialog_product_single_buy, LAYOUT_DIALOGPRODUCTSINGLEBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.fragment_peak_list, LAYOUT_FRAGMENTPEAKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.fragment_season_handbook, LAYOUT_FRAGMENTSEASONHANDBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.fragment_weekly_task, LAYOUT_FRAGMENTWEEKLYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.group_screen_item, LAYOUT_GROUPSCREENITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.group_square_card, LAYOUT_GROUPSQUARECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_dialog_nomal_item, LAYOUT_HANDBOOKDIALOGNOMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_dialog_nomal_vip_item, LAYOUT_HANDBOOKDIALOGNOMALVIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_dialog_vip_item, LAYOUT_HANDBOOKDIALOGVIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_item, LAYOUT_HANDBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_week_task_item, LAYOUT_HANDBOOKWEEKTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.handbook_week_task_nav_item, LAYOUT_HANDBOOKWEEKTASKNAVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.peak_item, LAYOUT_PEAKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.teenager_layout, LAYOUT_TEENAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.teenager_password_layout, LAYOUT_TEENAGERPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.teenager_password_reset_layout, LAYOUT_TEENAGERPASSWORDRESETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.teenager_password_view, LAYOUT_TEENAGERPASSWORDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.traceless_bottom_view, LAYOUT_TRACELESSBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar, LAYOUT_VIEWCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_0, LAYOUT_VIEWCALENDARCARDITEM0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_1, LAYOUT_VIEWCALENDARCARDITEM1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_2, LAYOUT_VIEWCALENDARCARDITEM2);
    // view_calendar_card_item_2 and view_calendar_card_item_2_0 are separate resources with
    // separate internal ids (37 and 38). Swapping the constants on these two lines would bind one
    // layout with the other's class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_2_0, LAYOUT_VIEWCALENDARCARDITEM20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_2_1, LAYOUT_VIEWCALENDARCARDITEM21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_2_2, LAYOUT_VIEWCALENDARCARDITEM22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_card_item_2_3, LAYOUT_VIEWCALENDARCARDITEM23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_date_item, LAYOUT_VIEWCALENDARDATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_item, LAYOUT_VIEWCALENDARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_calendar_tag_item, LAYOUT_VIEWCALENDARTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_comment, LAYOUT_VIEWCOLUMNCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_comment_all, LAYOUT_VIEWCOLUMNCOMMENTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_comment_title, LAYOUT_VIEWCOLUMNCOMMENTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_comment_vote, LAYOUT_VIEWCOLUMNCOMMENTVOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_dynamic, LAYOUT_VIEWCOLUMNDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_empty, LAYOUT_VIEWCOLUMNEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_info, LAYOUT_VIEWCOLUMNINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_info_share_1, LAYOUT_VIEWCOLUMNINFOSHARE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_info_share_2, LAYOUT_VIEWCOLUMNINFOSHARE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_section, LAYOUT_VIEWCOLUMNSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_section_item, LAYOUT_VIEWCOLUMNSECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_section_share, LAYOUT_VIEWCOLUMNSECTIONSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_win_content, LAYOUT_VIEWCOLUMNWINCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_win_content_item, LAYOUT_VIEWCOLUMNWINCONTENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_win_content_item2, LAYOUT_VIEWCOLUMNWINCONTENTITEM2);
    // Last of the 60 puts. Each LAYOUT_ constant is used exactly once as a value, so no two
    // resources share an internal id or a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tencent.gamehelper.R.layout.view_column_win_title, LAYOUT_VIEWCOLUMNWINTITLE);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts exactly one tag string,
   * "layout/" plus the layout name plus "_0", and throws IllegalArgumentException for any other
   * tag. A root view from a different layout therefore fails here instead of being bound to the
   * wrong class. The method returns null only when internalId has no case in this block.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // internalId has already been resolved from the resource id, so the switch picks the binding
    // class and the tag check only confirms that the view matches it.
    switch(internalId) {
      // Every case has the same shape: compare the tag, then either construct the BindingImpl from
      // the caller's DataBindingComponent and root view, or throw.
      case  LAYOUT_ACTIVITYCALENDAR: {
        // The literal is the receiver of equals, so a tag of another type just fails the
        // comparison and reaches the throw, with no ClassCastException. A null tag cannot arrive
        // here because getDataBinder rejects it first.
        if ("layout/activity_calendar_0".equals(tag)) {
          return new ActivityCalendarBindingImpl(bindingComponent, view);
        }
        // String concatenation appends the received tag through its toString, so the crash message
        // shows both the expected layout and the tag actually found on the view.
        throw new IllegalArgumentException("The tag for activity_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALENDARBOOK: {
        if ("layout/activity_calendar_book_0".equals(tag)) {
          return new ActivityCalendarBookBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_calendar_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOLUMNBOTTOM: {
        if ("layout/activity_column_bottom_0".equals(tag)) {
          return new ActivityColumnBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_column_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHANDBOOK: {
        if ("layout/activity_handbook_0".equals(tag)) {
          return new ActivityHandbookBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_handbook is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOG: {
        if ("layout/activity_oasis_details_comment_dialog_0".equals(tag)) {
          return new ActivityOasisDetailsCommentDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_details_comment_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISDETAILSCOMMENTDIALOGITEM: {
        if ("layout/activity_oasis_details_comment_dialog_item_0".equals(tag)) {
          return new ActivityOasisDetailsCommentDialogItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_details_comment_dialog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISDETAILSNOTICEDIALOG: {
        if ("layout/activity_oasis_details_notice_dialog_0".equals(tag)) {
          return new ActivityOasisDetailsNoticeDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_details_notice_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISDISCUSSION: {
        if ("layout/activity_oasis_discussion_0".equals(tag)) {
          return new ActivityOasisDiscussionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_discussion is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISNOTICESUB: {
        if ("layout/activity_oasis_notice_sub_0".equals(tag)) {
          return new ActivityOasisNoticeSubBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_notice_sub is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISPLAY: {
        if ("layout/activity_oasis_play_0".equals(tag)) {
          return new ActivityOasisPlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_play is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOASISSINGLEPLAY: {
        if ("layout/activity_oasis_single_play_0".equals(tag)) {
          return new ActivityOasisSinglePlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_oasis_single_play is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPEAKRANK: {
        if ("layout/activity_peakrank_0".equals(tag)) {
          return new ActivityPeakrankBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_peakrank is invalid. Received: " + tag);
      }
      case  LAYOUT_COLUMNINFOWINLAYOUT: {
        if ("layout/columninfo_win_layout_0".equals(tag)) {
          return new ColumninfoWinLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for columninfo_win_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHANDBOOKPRE: {
        if ("layout/dialog_handbook_pre_0".equals(tag)) {
          return new DialogHandbookPreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_handbook_pre is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRODUCTBUY: {
        if ("layout/dialog_product_buy_0".equals(tag)) {
          return new DialogProductBuyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_buy is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRODUCTSINGLEBUY: {
        if ("layout/dialog_product_single_buy_0".equals(tag)) {
          return new DialogProductSingleBuyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_single_buy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPEAKLIST: {
        if ("layout/fragment_peak_list_0".equals(tag)) {
          return new FragmentPeakListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_peak_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEASONHANDBOOK: {
        if ("layout/fragment_season_handbook_0".equals(tag)) {
          return new FragmentSeasonHandbookBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_season_handbook is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEEKLYTASK: {
        if ("layout/fragment_weekly_task_0".equals(tag)) {
          return new FragmentWeeklyTaskBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_weekly_task is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPSCREENITEM: {
        if ("layout/group_screen_item_0".equals(tag)) {
          return new GroupScreenItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_screen_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPSQUARECARD: {
        if ("layout/group_square_card_0".equals(tag)) {
          return new GroupSquareCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_square_card is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKDIALOGNOMALITEM: {
        if ("layout/handbook_dialog_nomal_item_0".equals(tag)) {
          return new HandbookDialogNomalItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_dialog_nomal_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKDIALOGNOMALVIPITEM: {
        if ("layout/handbook_dialog_nomal_vip_item_0".equals(tag)) {
          return new HandbookDialogNomalVipItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_dialog_nomal_vip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKDIALOGVIPITEM: {
        if ("layout/handbook_dialog_vip_item_0".equals(tag)) {
          return new HandbookDialogVipItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_dialog_vip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKITEM: {
        if ("layout/handbook_item_0".equals(tag)) {
          return new HandbookItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKWEEKTASKITEM: {
        if ("layout/handbook_week_task_item_0".equals(tag)) {
          return new HandbookWeekTaskItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_week_task_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HANDBOOKWEEKTASKNAVITEM: {
        if ("layout/handbook_week_task_nav_item_0".equals(tag)) {
          return new HandbookWeekTaskNavItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for handbook_week_task_nav_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PEAKITEM: {
        if ("layout/peak_item_0".equals(tag)) {
          return new PeakItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for peak_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TEENAGERLAYOUT: {
        if ("layout/teenager_layout_0".equals(tag)) {
          return new TeenagerLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teenager_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEENAGERPASSWORDLAYOUT: {
        if ("layout/teenager_password_layout_0".equals(tag)) {
          return new TeenagerPasswordLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teenager_password_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEENAGERPASSWORDRESETLAYOUT: {
        if ("layout/teenager_password_reset_layout_0".equals(tag)) {
          return new TeenagerPasswordResetLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teenager_password_reset_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEENAGERPASSWORDVIEW: {
        if ("layout/teenager_password_view_0".equals(tag)) {
          return new TeenagerPasswordViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teenager_password_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TRACELESSBOTTOMVIEW: {
        if ("layout/traceless_bottom_view_0".equals(tag)) {
          return new TracelessBottomViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for traceless_bottom_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDAR: {
        if ("layout/view_calendar_0".equals(tag)) {
          return new ViewCalendarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARCARDITEM0: {
        if ("layout/view_calendar_card_item_0_0".equals(tag)) {
          return new ViewCalendarCardItem0BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_0 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARCARDITEM1: {
        if ("layout/view_calendar_card_item_1_0".equals(tag)) {
          return new ViewCalendarCardItem1BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_1 is invalid. Received: " + tag);
      }
      // For id 37 the expected tag is "layout/view_calendar_card_item_2_0". InnerLayoutIdLookup
      // stores the same string as the key for view_calendar_card_item_2, so the two tables agree.
      case  LAYOUT_VIEWCALENDARCARDITEM2: {
        if ("layout/view_calendar_card_item_2_0".equals(tag)) {
          return new ViewCalendarCardItem2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_2 is invalid. Received: " + tag);
      }
      // Id 38 expects "layout/view_calendar_card_item_2_0_0". A view tagged for id 37 fails this
      // check and throws even though its tag is a prefix of this one, because equals compares the
      // whole string.
      case  LAYOUT_VIEWCALENDARCARDITEM20: {
        if ("layout/view_calendar_card_item_2_0_0".equals(tag)) {
          return new ViewCalendarCardItem20BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_2_0 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARCARDITEM21: {
        if ("layout/view_calendar_card_item_2_1_0".equals(tag)) {
          return new ViewCalendarCardItem21BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_2_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARCARDITEM22: {
        if ("layout/view_calendar_card_item_2_2_0".equals(tag)) {
          return new ViewCalendarCardItem22BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_2_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARCARDITEM23: {
        if ("layout/view_calendar_card_item_2_3_0".equals(tag)) {
          return new ViewCalendarCardItem23BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_card_item_2_3 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARDATEITEM: {
        if ("layout/view_calendar_date_item_0".equals(tag)) {
          return new ViewCalendarDateItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_date_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARITEM: {
        if ("layout/view_calendar_item_0".equals(tag)) {
          return new ViewCalendarItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCALENDARTAGITEM: {
        if ("layout/view_calendar_tag_item_0".equals(tag)) {
          return new ViewCalendarTagItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNCOMMENT: {
        if ("layout/view_column_comment_0".equals(tag)) {
          return new ViewColumnCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNCOMMENTALL: {
        if ("layout/view_column_comment_all_0".equals(tag)) {
          return new ViewColumnCommentAllBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_comment_all is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNCOMMENTTITLE: {
        if ("layout/view_column_comment_title_0".equals(tag)) {
          return new ViewColumnCommentTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_comment_title is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNCOMMENTVOTE: {
        if ("layout/view_column_comment_vote_0".equals(tag)) {
          return new ViewColumnCommentVoteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_comment_vote is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNDYNAMIC: {
        if ("layout/view_column_dynamic_0".equals(tag)) {
          return new ViewColumnDynamicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_dynamic is invalid. Received: " + tag);
      }
      // Last case of this block (id 50). Through getDataBinder, ids 51 and above never reach this
      // switch.
      case  LAYOUT_VIEWCOLUMNEMPTY: {
        if ("layout/view_column_empty_0".equals(tag)) {
          return new ViewColumnEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_empty is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case, for example id 51 passed to this method.
    // getDataBinder's block arithmetic never sends such an id here.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for internal ids 51 to 60. A new layout numbered
   * 61 would also be routed here, since (61 - 1) / 50 is 1, and so would every id up to 100. Id
   * 101 would give block 2, which has no method.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51, the first layout routed to this method. The tag check and construction follow the
      // same pattern as in the first block.
      case  LAYOUT_VIEWCOLUMNINFO: {
        if ("layout/view_column_info_0".equals(tag)) {
          return new ViewColumnInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_info is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNINFOSHARE1: {
        if ("layout/view_column_info_share_1_0".equals(tag)) {
          return new ViewColumnInfoShare1BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_info_share_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNINFOSHARE2: {
        if ("layout/view_column_info_share_2_0".equals(tag)) {
          return new ViewColumnInfoShare2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_info_share_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNSECTION: {
        if ("layout/view_column_section_0".equals(tag)) {
          return new ViewColumnSectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_section is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNSECTIONITEM: {
        if ("layout/view_column_section_item_0".equals(tag)) {
          return new ViewColumnSectionItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_section_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNSECTIONSHARE: {
        if ("layout/view_column_section_share_0".equals(tag)) {
          return new ViewColumnSectionShareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_section_share is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNWINCONTENT: {
        if ("layout/view_column_win_content_0".equals(tag)) {
          return new ViewColumnWinContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_win_content is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNWINCONTENTITEM: {
        if ("layout/view_column_win_content_item_0".equals(tag)) {
          return new ViewColumnWinContentItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_win_content_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNWINCONTENTITEM2: {
        // The tag is "layout/view_column_win_content_item2_0", with no underscore before the 2,
        // matching the layout name as written. Id 58 expects the different string
        // "layout/view_column_win_content_item_0".
        if ("layout/view_column_win_content_item2_0".equals(tag)) {
          return new ViewColumnWinContentItem2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_win_content_item2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLUMNWINTITLE: {
        if ("layout/view_column_win_title_0".equals(tag)) {
          return new ViewColumnWinTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_column_win_title is invalid. Received: " + tag);
      }
    }
    // As in the first block, null here means the id had no case in this switch.
    return null;
  }

  /**
   * Resolves the binding for a single root view. It returns null when the resource id is not one
   * of the 60 layouts listed here, meaning this mapper does not handle it. A known layout throws
   * RuntimeException if the tag is missing, and IllegalArgumentException from the switch method if
   * the tag is wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so an unknown layoutId yields 0 here
    // rather than an exception.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Checking for a positive id first means getTag is never called for layouts this mapper does
    // not own, so their views may carry any tag or none.
    if(internalId > 0) {
      // The tag is read from the root view passed in. view must not be null, since getTag is
      // called on it without a check.
      Object tag = view.getTag();
      // A null tag is rejected before dispatch, which is why the switch methods can compare tags
      // without a null guard.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into blocks of 50 per lookup method
      switch((internalId - 1) / 50) {
        // Worked example: id 1 gives (1 - 1) / 50 = 0 and id 50 gives 49 / 50 = 0, so both are
        // case 0. Id 51 gives 50 / 50 = 1 and id 60 gives 59 / 50 = 1, so both are case 1. Integer
        // division truncates, so each block covers 50 consecutive ids.
        case 0: {
          return internalGetViewDataBinding0(bindingComponent, view, internalId, tag);
        }
        // Only ids 51 to 60 exist in this block. The callee returns null for any other id in 51 to
        // 100 that has no case.
        case 1: {
          return internalGetViewDataBinding1(bindingComponent, view, internalId, tag);
        }
      }
    }
    // Reached for unknown layouts (internalId 0) and for any block number other than 0 or 1. The
    // current 60 ids cannot produce another block number.
    return null;
  }

  /**
   * Overload that takes several root views. Only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as the single-view overload; 0 means the layout is not listed
    // here.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is read. A null tag throws RuntimeException, the same as in the
      // single-view overload.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for listed layouts
    // as well as unknown ones.
    return null;
  }

  /**
   * Reverses the tag check: given a root-view tag string, returns the R.layout id it belongs to. A
   * null tag and an unlisted tag both give 0, so a caller cannot tell the two apart from the
   * result.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so this early return is what turns a null tag into 0 without a
    // map lookup.
    if (tag == null) {
      return 0;
    }
    // The result stays an Integer and is checked before the int is returned, because unboxing a
    // null Integer would throw NullPointerException. For example, "layout/peak_item_0" returns
    // R.layout.peak_item, while "layout/peak_item" without the suffix returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name, for example 6 into "data" and 0 into "_all". Any id
   * outside 0 to 8 gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Declares the mappers this one depends on: a single one, the androidx base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new mapper instance are created on every call; nothing is cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the tag table. Its static table is built on the first access to sKeys, that
   * is, on the first getLayoutId call with a non-null tag, not when DataBinderMapperImpl itself is
   * initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the switch methods accept, and values are R.layout ids. Each
     * key must match its switch literal character for character, or getLayoutId and getDataBinder
     * will disagree about that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // Filled once under the JVM's class initialization lock, so concurrent first callers all see
      // the complete map. After this block it is only read, by getLayoutId.
      sKeys.put("layout/activity_calendar_0", com.tencent.gamehelper.R.layout.activity_calendar);
      sKeys.put("layout/activity_calendar_book_0", com.tencent.gamehelper.R.layout.activity_calendar_book);
      sKeys.put("layout/activity_column_bottom_0", com.tencent.gamehelper.R.layout.activity_column_bottom);
      sKeys.put("layout/activity_handbook_0", com.tencent.gamehelper.R.layout.activity_handbook);
      sKeys.put("layout/activity_oasis_details_comment_dialog_0", com.tencent.gamehelper.R.layout.activity_oasis_details_comment_dialog);
      sKeys.put("layout/activity_oasis_details_comment_dialog_item_0", com.tencent.gamehelper.R.layout.activity_oasis_details_comment_dialog_item);
      sKeys.put("layout/activity_oasis_details_notice_dialog_0", com.tencent.gamehelper.R.layout.activity_oasis_details_notice_dialog);
      sKeys.put("layout/activity_oasis_discussion_0", com.tencent.gamehelper.R.layout.activity_oasis_discussion);
      sKeys.put("layout/activity_oasis_notice_sub_0", com.tencent.gamehelper.R.layout.activity_oasis_notice_sub);
      sKeys.put("layout/activity_oasis_play_0", com.tencent.gamehelper.R.layout.activity_oasis_play);
      sKeys.put("layout/activity_oasis_single_play_0", com.tencent.gamehelper.R.layout.activity_oasis_single_play);
      sKeys.put("layout/activity_peakrank_0", com.tencent.gamehelper.R.layout.activity_peakrank);
      sKeys.put("layout/columninfo_win_layout_0", com.tencent.gamehelper.R.layout.columninfo_win_layout);
      sKeys.put("layout/dialog_handbook_pre_0", com.tencent.gamehelper.R.layout.dialog_handbook_pre);
      sKeys.put("layout/dialog_product_buy_0", com.tencent.gamehelper.R.layout.dialog_product_buy);
      sKeys.put("layout/dialog_product_single_buy_0", com.tencent.gamehelper.R.layout.dialog_product_single_buy);
      sKeys.put("layout/fragment_peak_list_0", com.tencent.gamehelper.R.layout.fragment_peak_list);
      sKeys.put("layout/fragment_season_handbook_0", com.tencent.gamehelper.R.layout.fragment_season_handbook);
      sKeys.put("layout/fragment_weekly_task_0", com.tencent.gamehelper.R.layout.fragment_weekly_task);
      sKeys.put("layout/group_screen_item_0", com.tencent.gamehelper.R.layout.group_screen_item);
      sKeys.put("layout/group_square_card_0", com.tencent.gamehelper.R.layout.group_square_card);
      sKeys.put("layout/handbook_dialog_nomal_item_0", com.tencent.gamehelper.R.layout.handbook_dialog_nomal_item);
      sKeys.put("layout/handbook_dialog_nomal_vip_item_0", com.tencent.gamehelper.R.layout.handbook_dialog_nomal_vip_item);
      sKeys.put("layout/handbook_dialog_vip_item_0", com.tencent.gamehelper.R.layout.handbook_dialog_vip_item);
      sKeys.put("layout/handbook_item_0", com.tencent.gamehelper.R.layout.handbook_item);
      sKeys.put("layout/handbook_week_task_item_0", com.tencent.gamehelper.R.layout.handbook_week_task_item);
      sKeys.put("layout/handbook_week_task_nav_item_0", com.tencent.gamehelper.R.layout.handbook_week_task_nav_item);
      sKeys.put("layout/peak_item_0", com.tencent.gamehelper.R.layout.peak_item);
      sKeys.put("layout/teenager_layout_0", com.tencent.gamehelper.R.layout.teenager_layout);
      sKeys.put("layout/teenager_password_layout_0", com.tencent.gamehelper.R.layout.teenager_password_layout);
      sKeys.put("layout/teenager_password_reset_layout_0", com.tencent.gamehelper.R.layout.teenager_password_reset_layout);
      sKeys.put("layout/teenager_password_view_0", com.tencent.gamehelper.R.layout.teenager_password_view);
      sKeys.put("layout/traceless_bottom_view_0", com.tencent.gamehelper.R.layout.traceless_bottom_view);
      sKeys.put("layout/view_calendar_0", com.tencent.gamehelper.R.layout.view_calendar);
      sKeys.put("layout/view_calendar_card_item_0_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_0);
      sKeys.put("layout/view_calendar_card_item_1_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_1);
      sKeys.put("layout/view_calendar_card_item_2_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_2);
      // The "_0" suffix goes on the end of the layout name, so view_calendar_card_item_2_0 gets
      // the key "layout/view_calendar_card_item_2_0_0". That key is distinct from the key for
      // view_calendar_card_item_2 just above.
      sKeys.put("layout/view_calendar_card_item_2_0_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_2_0);
      sKeys.put("layout/view_calendar_card_item_2_1_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_2_1);
      sKeys.put("layout/view_calendar_card_item_2_2_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_2_2);
      sKeys.put("layout/view_calendar_card_item_2_3_0", com.tencent.gamehelper.R.layout.view_calendar_card_item_2_3);
      sKeys.put("layout/view_calendar_date_item_0", com.tencent.gamehelper.R.layout.view_calendar_date_item);
      sKeys.put("layout/view_calendar_item_0", com.tencent.gamehelper.R.layout.view_calendar_item);
      sKeys.put("layout/view_calendar_tag_item_0", com.tencent.gamehelper.R.layout.view_calendar_tag_item);
      sKeys.put("layout/view_column_comment_0", com.tencent.gamehelper.R.layout.view_column_comment);
      sKeys.put("layout/view_column_comment_all_0", com.tencent.gamehelper.R.layout.view_column_comment_all);
      sKeys.put("layout/view_column_comment_title_0", com.tencent.gamehelper.R.layout.view_column_comment_title);
      sKeys.put("layout/view_column_comment_vote_0", com.tencent.gamehelper.R.layout.view_column_comment_vote);
      sKeys.put("layout/view_column_dynamic_0", com.tencent.gamehelper.R.layout.view_column_dynamic);
      sKeys.put("layout/view_column_empty_0", com.tencent.gamehelper.R.layout.view_column_empty);
      sKeys.put("layout/view_column_info_0", com.tencent.gamehelper.R.layout.view_column_info);
      sKeys.put("layout/view_column_info_share_1_0", com.tencent.gamehelper.R.layout.view_column_info_share_1);
      sKeys.put("layout/view_column_info_share_2_0", com.tencent.gamehelper.R.layout.view_column_info_share_2);
      sKeys.put("layout/view_column_section_0", com.tencent.gamehelper.R.layout.view_column_section);
      sKeys.put("layout/view_column_section_item_0", com.tencent.gamehelper.R.layout.view_column_section_item);
      sKeys.put("layout/view_column_section_share_0", com.tencent.gamehelper.R.layout.view_column_section_share);
      sKeys.put("layout/view_column_win_content_0", com.tencent.gamehelper.R.layout.view_column_win_content);
      sKeys.put("layout/view_column_win_content_item_0", com.tencent.gamehelper.R.layout.view_column_win_content_item);
      sKeys.put("layout/view_column_win_content_item2_0", com.tencent.gamehelper.R.layout.view_column_win_content_item2);
      // Last of 60 entries, one per internal constant. A layout added to INTERNAL_LAYOUT_ID_LOOKUP
      // and a switch without an entry here would still bind, but getLayoutId would return 0 for
      // its tag.
      sKeys.put("layout/view_column_win_title_0", com.tencent.gamehelper.R.layout.view_column_win_title);
    }
  }

  /**
   * Holder for binding-variable names, keyed by the numeric ids that convertBrIdToString receives.
   * Like InnerLayoutIdLookup, it is initialized on first use.
   */
  private static class InnerBrLookup {
    /**
     * Nine entries, ids 0 to 8, so the initial capacity of 9 is exact.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Ids follow the ASCII order of the names: "_all" comes first because an underscore sorts
      // before lowercase letters, then "calendarCardCardData" through "stateData".
      sKeys.put(0, "_all");
      sKeys.put(1, "calendarCardCardData");
      sKeys.put(2, "calendarCardDateData");
      sKeys.put(3, "calendarCardEmptyData");
      sKeys.put(4, "calendarItemData");
      sKeys.put(5, "calendarTagData");
      sKeys.put(6, "data");
      sKeys.put(7, "data2");
      // stateData has id 8, the highest, so convertBrIdToString(9) or any negative id returns
      // null.
      sKeys.put(8, "stateData");
    }
  }
}

/*
 * Feeds a list that mixes category titles, two kinds of divider, recommended chat room cards
 * (ContactCategory) and grid rows (ChatRoomGroupItem), and picks one of six layouts by item class
 * and flags before binding it in getView. Each room card runs a ticker that slides queued last
 * messages through two alternating views. The queues live in mGroupMsgMap, keyed by the room's
 * f_roleId: they are seeded from each contact's JSON f_lastMessage on the first setDataList,
 * extended by updateMsgList and drained by the animation listeners. setIsFragmentDestroy(true)
 * lets the tickers stop when their current hold ends, and clicks open either a category's full
 * room list or a chat with the recommended room.
 */
package com.tencent.gamehelper.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.entity.ChatRoomCategory;
import com.tencent.gamehelper.entity.ChatRoomGroupItem;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.contact.ChatRoomActivity;
import com.tencent.gamehelper.utils.ViewHelper;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The adapter registers itself as click listener on both the "all rooms" label and the card, and
 * onClick tells them apart by view id.
 */
public class ChatRoomAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * These values double as view-type ids, so they must stay within 0..TOTALCOUNT-1, as
     * BaseAdapter recycling requires.
     */
    private static final int CHAT_ROOM_TITLE = 0;
    private static final int CHAT_ROOM_BIG = 1;
    private static final int CHAT_ROOM_GRID = 2;
    private static final int CHAT_ROOM_DIVIDER = 3;
    private static final int CHAT_ROOM_RECOMMEND_DIVIDER = 4;
    private static final int CHAT_ROOM_TITLE_2 = 5;
    /**
     * Gives six types, 0 through 5. It relies on CHAT_ROOM_TITLE_2 being the highest value, so a
     * new type must be numbered below it or this line must change.
     */
    private static final int TOTALCOUNT = CHAT_ROOM_TITLE_2 + 1;

    /**
     * The adapter owns this copy of the rows; setDataList replaces its contents rather than
     * keeping the caller's list.
     */
    private List<Object> mDataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Holds a pending message queue per room f_roleId, where the head is the next line to show.
     * setDataList, updateMsgList and the ticker listeners all read and write it.
     */
    private HashMap<Long, List<String>> mGroupMsgMap = new HashMap<>();
    /**
     * Seeding happens only once per adapter. clearGroupMsgMap does not reset this flag, so after a
     * clear only updateMsgList refills the queues.
     */
    private boolean mHaveInitMsgMap = false;
    /**
     * Checked each time a hold ends; once true, no further slide or re-poll is started, so each
     * ticker stops.
     */
    private boolean mIsFragmentDestroy = false;
    /**
     * The fixed seed 20 gives the same sequence of hold durations every time an adapter is
     * created.
     */
    private Random mRandom = new Random(20);

    public ChatRoomAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A null list is ignored and the current rows stay. Seeding reads the incoming list before it
     * is copied, and only on the first non-null call.
     */
    public void setDataList(List<Object> dataList) {
        if (dataList == null) {
            return;
        }
        if (!mHaveInitMsgMap) {
            mHaveInitMsgMap = true;
            initGroupMsgMap(dataList);
        }
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Parses each card's f_lastMessage as a JSON array and queues its elements in order; for
     * example ["Ann：hi","Bo：ok"] becomes a queue of those two lines. A room that already has a
     * non-empty queue keeps it, so for duplicate f_roleId rows the first one with messages wins.
     */
    private void initGroupMsgMap(List<Object> dataList) {
        for (Object data: dataList) {
            if (data != null && data instanceof ContactCategory) {
                Contact contact = ((ContactCategory) data).con;
                if (contact != null) {
                    List<String> msgList = mGroupMsgMap.get(contact.f_roleId);
                    if (msgList == null || msgList.size() <= 0) {
                        msgList = new ArrayList<>();
                        if (!TextUtils.isEmpty(contact.f_lastMessage)) {
                            try {
                                JSONArray messageArray = new JSONArray(contact.f_lastMessage);
                                for (int i = 0; i < messageArray.length(); ++i) {
                                    msgList.add(messageArray.optString(i));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty queue is stored too; startLastMsgAnim later turns it into a
                        // single blank line.
                        mGroupMsgMap.put(contact.f_roleId, msgList);
                    }
                }
            }
        }
    }

    /**
     * Running tickers are not stopped by this. Their listeners then find no queue and fall back to
     * re-polling every 1–3 s.
     */
    public void clearGroupMsgMap() {
        mGroupMsgMap.clear();
    }

    public void setIsFragmentDestroy(boolean isDestroy) {
        mIsFragmentDestroy = isDestroy;
    }

    /**
     * Appends to the tail of the room's queue, creating the queue if it is absent. Nothing is
     * redrawn here; a running ticker picks the message up when its current hold ends. Empty or
     * null messages are dropped.
     */
    public void updateMsgList(long gameRoleId, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        List<String> msgList = mGroupMsgMap.get(gameRoleId);
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        msgList.add(message);
        mGroupMsgMap.put(gameRoleId, msgList);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDataList calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TOTALCOUNT;
    }

    /**
     * Flag order matters: a category that is both a divider and hasMore is treated as a plain
     * divider. For example, isDivider false, isThumbDivider false and hasMore true give
     * CHAT_ROOM_TITLE_2.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ChatRoomCategory) {
            ChatRoomCategory chatRoomCategory = (ChatRoomCategory) item;
            if (chatRoomCategory.isDivider) {
                return CHAT_ROOM_DIVIDER;
            } else if (chatRoomCategory.isThumbDivider) {
                return CHAT_ROOM_RECOMMEND_DIVIDER;
            } else if (chatRoomCategory.hasMore) {
                return CHAT_ROOM_TITLE_2;
            } else {
                return CHAT_ROOM_TITLE;
            }
        } else if (item instanceof ContactCategory) {
            return CHAT_ROOM_BIG;
        } else if (item instanceof ChatRoomGroupItem) {
            return CHAT_ROOM_GRID;
        }

        // Any other item class gets BaseAdapter's default type 0, which is the title layout, and
        // getView binds nothing to it.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // Views are recycled only within the same type, so a non-null convertView already has the
        // right layout.
        if (convertView == null) {
            if (itemViewType == CHAT_ROOM_TITLE) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_cate_title, parent, false);
            } else if (itemViewType == CHAT_ROOM_TITLE_2) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_cate_title2, parent, false);
            } else if (itemViewType == CHAT_ROOM_BIG) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_item, parent, false);
            } else if (itemViewType == CHAT_ROOM_DIVIDER){
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_divider, parent, false);
            } else if (itemViewType == CHAT_ROOM_RECOMMEND_DIVIDER) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_recommend_divider, parent, false);
            } else {
                // Only CHAT_ROOM_GRID reaches this branch, because every other value
                // getItemViewType returns is matched above.
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_grid_item_view, parent, false);
            }
        }
        Object item = getItem(position);
        if (itemViewType == CHAT_ROOM_TITLE) {
            if (item instanceof ChatRoomCategory) {
                ChatRoomCategory chatRoomCategory = (ChatRoomCategory) item;
                TextView cateName = (TextView) ViewHelper.findView(convertView, AppResources.id.cate_name);
                cateName.setText(chatRoomCategory.title);
            }
        } else if (itemViewType == CHAT_ROOM_TITLE_2) {
            if (item instanceof ChatRoomCategory) {
                ChatRoomCategory chatRoomCategory = (ChatRoomCategory) item;
                TextView cateName = (TextView) ViewHelper.findView(convertView, AppResources.id.cate_name);
                TextView allChatRoom = (TextView) ViewHelper.findView(convertView, AppResources.id.all_chat_room);
                cateName.setText(chatRoomCategory.title);
                if (chatRoomCategory.hasMore) {
                    allChatRoom.setVisibility(View.VISIBLE);
                } else {
                    allChatRoom.setVisibility(View.GONE);
                }
                // The category is stored under a keyed tag so that onClick can read its roleId and
                // title from the clicked label.
                allChatRoom.setOnClickListener(this);
                allChatRoom.setTag(AppResources.id.chat_room_title, item);
            }
        } else if (itemViewType == CHAT_ROOM_BIG) {
            if (item instanceof ContactCategory) {
                ContactCategory contactCategory = (ContactCategory) item;
                View reCommentChatRoom = ViewHelper.findView(convertView, AppResources.id.recommend_chat_room);
                ImageView chatRoomAvatar = (ImageView) ViewHelper.findView(convertView, AppResources.id.chat_room_avatar);
                TextView chatRoomName = (TextView) ViewHelper.findView(convertView, AppResources.id.chat_room_name);
                TextView chatRoomAttr = (TextView) ViewHelper.findView(convertView, AppResources.id.chat_room_attr);
                TextView onlineText = (TextView) ViewHelper.findView(convertView, AppResources.id.online_text);

                ImageView onlineImg1 = (ImageView) ViewHelper.findView(convertView, AppResources.id.online_img_1);
                ImageView onlineImg2 = (ImageView) ViewHelper.findView(convertView, AppResources.id.online_img_2);
                ImageView onlineImg3 = (ImageView) ViewHelper.findView(convertView, AppResources.id.online_img_3);
                // All three slots are hidden first, because a recycled card may still show icons
                // from a previous room.
                onlineImg1.setVisibility(View.GONE);
                onlineImg2.setVisibility(View.GONE);
                onlineImg3.setVisibility(View.GONE);

                View lastMsg1 = ViewHelper.findView(convertView, AppResources.id.last_message_top);
                View lastMsg2 = ViewHelper.findView(convertView, AppResources.id.last_message_bottom);

                Contact contact = contactCategory.con;
                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.f_roleIcon)) {
                        ImageLoader.with(mActivity).load(contact.f_roleIcon)
                                .apply(DrawableUtil.DEFAULT_OPTIONS).into(chatRoomAvatar);
                    } else {
                        // Without an icon URL, a letter avatar is drawn at the avatar dimension.
                        // The id passed is the room's f_roleId plus the current role's f_roleId,
                        // or the room id alone when no role is selected.
                        int size = (int) AppContextHolder.getInstance().getContext().getResources().getDimension(AppResources.dimen.chat_room_avatar_width);
                        long id = contact.f_roleId;
                        Role myRole = AccountMgr.getInstance().getCurrentRole();
                        if (myRole != null) {
                            id += myRole.f_roleId;
                        }
                        String letter;
                        if (TextUtils.isEmpty(contact.f_roleName)) {
                            // A fixed one-character fallback is used when the room has no name;
                            // otherwise the avatar uses the first character of the name.
                            letter = "助";
                        } else {
                            letter = contact.f_roleName.substring(0, 1);
                        }
                        chatRoomAvatar.setImageDrawable(AvatarDrawableFactory.getInstance()
                                .createAvatar(letter, size, size, id));
                    }

                    chatRoomName.setText(contact.f_roleName);
                    chatRoomAttr.setText(contact.f_memberDesc);
                    onlineText.setText(contact.f_friendGroupCountStr);

                    try {
                        if (!TextUtils.isEmpty(contact.f_memberIcon)) {
                            // f_memberIcon is a JSON array of URLs, and up to the first three are
                            // loaded into the three slots in order. For example, five entries show
                            // the first three and an empty array shows none.
                            JSONArray iconArray = new JSONArray(contact.f_memberIcon);
                            if (iconArray.length() == 1) {
                                String icon1 = iconArray.optString(0);
                                onlineImg1.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon1).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg1);
                            } else if (iconArray.length() == 2) {
                                String icon1 = iconArray.optString(0);
                                String icon2 = iconArray.optString(1);
                                onlineImg1.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon1).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg1);
                                onlineImg2.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon2).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg2);
                            } else if (iconArray.length() >= 3) {
                                String icon1 = iconArray.optString(0);
                                String icon2 = iconArray.optString(1);
                                String icon3 = iconArray.optString(2);
                                onlineImg1.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon1).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg1);
                                onlineImg2.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon2).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg2);
                                onlineImg3.setVisibility(View.VISIBLE);
                                ImageLoader.with(mActivity).load(icon3).apply(DrawableUtil.DEFAULT_OPTIONS).into(onlineImg3);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves all three slots hidden, as reset above, and the
                        // ticker still starts.
                        e.printStackTrace();
                    }
                    startLastMsgAnim(lastMsg1, lastMsg2, contact.f_roleId);
                }

                // This tag is set even when contact is null; onClick then ignores the click
                // because the tag fails the Contact check.
                reCommentChatRoom.setOnClickListener(this);
                reCommentChatRoom.setTag(AppResources.id.chat_recommend_item, contact);
            }
        } else if (itemViewType == CHAT_ROOM_GRID) {
            if (item instanceof ChatRoomGroupItem) {
                ChatRoomGroupItem chatRoomGroupItem = (ChatRoomGroupItem) item;
                GridView gridView = (GridView) ViewHelper.findView(convertView, AppResources.id.chat_room_list_view);
                ChatRoomGridAdapter adapter;
                // A recycled grid row keeps its ChatRoomGridAdapter, so only its data is replaced.
                ListAdapter currentAdapter = gridView.getAdapter();
                if (currentAdapter != null && currentAdapter instanceof ChatRoomGridAdapter) {
                    adapter = (ChatRoomGridAdapter) currentAdapter;
                } else {
                    adapter = new ChatRoomGridAdapter(mActivity);
                    gridView.setAdapter(adapter);
                }

                float chatRoomItemHeight = AppContextHolder.getInstance().getContext().getResources().getDimension(AppResources.dimen.simple_chat_room_item_height);
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // Rows are taken as half the thumb count, two thumbs per row. For example, 6
                // thumbs with item height h and spacing s give 3 rows and a height of 3h + 2s + 6
                // px.
                int itemCount = chatRoomGroupItem.thumbList.size() / 2;
                float totalHeight = chatRoomItemHeight * itemCount + AppContextHolder.getInstance().getContext().getResources().getDimension(AppResources.dimen.chat_room_grid_item_ver_spacing) * (itemCount - 1);
                layoutParams.height = (int) totalHeight + itemCount * 2;
                convertView.setLayoutParams(layoutParams);
                adapter.setDataList(chatRoomGroupItem.thumbList);
            }
        }

        return convertView;
    }

    /**
     * Starts a looping ticker on a card. The top view slides in from animDelta below, holds for
     * 1–3 s, then slides out upward if the queue has more lines, or holds again if it does not.
     * Halfway through a slide-out, the next line is dequeued into the bottom view, which runs the
     * same cycle and hands back to the top view the same way, so the two views alternate. The top
     * view's plain tag holds all eight animators, which is why the top view's flag uses a keyed
     * tag while the bottom view uses its plain tag.
     */
    private void startLastMsgAnim(final View lastMsgViewTop, final View lastMsgViewBottom, final long groupId) {
        Object object = lastMsgViewTop.getTag();
        // If any animator from an earlier bind of this view is running, the ticker is left alone
        // so that rebinding the row does not start a second loop. That ticker keeps the groupId
        // from the earlier bind.
        if (object != null) {
            List<ObjectAnimator> animators = (List<ObjectAnimator>) object;
            for (Animator animator: animators) {
                if (animator != null && animator.isRunning()) {
                    TLog.d("ABC", "ChatRoom Anim is running");
                    return;
                }
            }
        }

        List<String> lastMessageList = mGroupMsgMap.get(groupId);
        // A missing or empty queue becomes one blank line, so the first slide-in shows an empty
        // row; that line is then dequeued.
        if (lastMessageList == null || lastMessageList.size() <= 0) {
            lastMessageList = new ArrayList<>();
            lastMessageList.add("");
            mGroupMsgMap.put(groupId, lastMessageList);
        }
        if (lastMessageList.size() > 0) {
            String lastMessage = lastMessageList.get(0);
            // Splits at the first full-width colon and keeps the colon with the name: "Ann：hi"
            // gives the name "Ann：" and the text "hi". With no colon, indexOf returns -1, split is
            // 0, the name is empty and the whole line becomes the text.
            int split = lastMessage.indexOf("：") + 1;
            String name = lastMessage.substring(0, split);
            String msg = lastMessage.substring(split);
            TextView lastMsgNameTop = lastMsgViewTop.findViewById(AppResources.id.last_message_top_name);
            TextView lastMsgMsgTop = lastMsgViewTop.findViewById(AppResources.id.last_message_top_msg);
            lastMsgNameTop.setText(name);
            lastMsgMsgTop.setText(msg);
            lastMessageList.remove(0);
            mGroupMsgMap.put(groupId, lastMessageList);

            // One row's height: the views enter at +animDelta, rest at 0 and leave at -animDelta.
            float animDelta = AppContextHolder.getInstance().getContext().getResources().getDimension(AppResources.dimen.last_msg_layout_height);
            List<ObjectAnimator> animators = new ArrayList<>();
            final ObjectAnimator btm2Mid = ObjectAnimator.ofFloat(lastMsgViewTop, "translationY", animDelta, 0);
            btm2Mid.setDuration(800);
            animators.add(btm2Mid);
            // Alpha is already 1, so this animator changes nothing visible and only serves as the
            // timer for the hold.
            final ObjectAnimator alphaLong = ObjectAnimator.ofFloat(lastMsgViewTop, "alpha", 1);
            // nextInt(2000) returns 0–1999, so each hold lasts 1000–2999 ms.
            alphaLong.setDuration(mRandom.nextInt(2000) + 1000);
            animators.add(alphaLong);
            final ObjectAnimator alphaShort = ObjectAnimator.ofFloat(lastMsgViewTop, "alpha", 1);
            // A 1 ms step used when the queue is empty. Its end restarts the hold with a fresh
            // random duration, so the queue is re-checked every 1–3 s.
            alphaShort.setDuration(1);
            animators.add(alphaShort);
            final ObjectAnimator mid2Top = ObjectAnimator.ofFloat(lastMsgViewTop, "translationY",0 , -animDelta);
            mid2Top.setDuration(800);
            animators.add(mid2Top);

            final ObjectAnimator btm2Mid2 = ObjectAnimator.ofFloat(lastMsgViewBottom, "translationY", animDelta, 0);
            btm2Mid2.setDuration(800);
            animators.add(btm2Mid2);
            final ObjectAnimator alphaLong2 = ObjectAnimator.ofFloat(lastMsgViewBottom, "alpha", 1);
            alphaLong2.setDuration(mRandom.nextInt(2000) + 1000);
            animators.add(alphaLong2);
            final ObjectAnimator alphaShort2 = ObjectAnimator.ofFloat(lastMsgViewBottom, "alpha", 1);
            alphaShort2.setDuration(1);
            animators.add(alphaShort2);
            final ObjectAnimator mid2Top2 = ObjectAnimator.ofFloat(lastMsgViewBottom, "translationY",0 , -animDelta);
            mid2Top2.setDuration(800);
            animators.add(mid2Top2);

            AnimatorSet animatorSet = new AnimatorSet();
            // The animators are saved before starting, so the running check at the top of this
            // method sees them on the next bind.
            lastMsgViewTop.setTag(animators);
            // The set starts the first slide-in. After that, the end listeners below start each
            // next animator, which is what keeps the loop running.
            animatorSet.playSequentially(btm2Mid, alphaLong, mid2Top);

            btm2Mid.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaLong.start();
                }
            });
            alphaLong.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    List<String> list  = mGroupMsgMap.get(groupId);
                    // The queue is read first; a destroyed fragment starts nothing, which ends
                    // this ticker.
                    if (!mIsFragmentDestroy) {
                        if (list != null && list.size() > 0) {
                            mid2Top.start();
                        } else {
                            alphaShort.start();
                        }
                    }
                }
            });
            alphaShort.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaLong.setDuration(mRandom.nextInt(2000) + 1000);
                    alphaLong.start();
                }
            });
            mid2Top.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() == null) {
                        return;
                    }
                    float value = (float) animation.getAnimatedValue();
                    Object tagValue = lastMsgViewTop.getTag(AppResources.id.last_msg_top_tip);
                    // This listener fires on every frame, so the flag makes the hand-off happen
                    // only once per slide-out; the end listener clears it.
                    if (tagValue == null || !(tagValue instanceof Boolean) || !(Boolean)tagValue) {
                        // This is the halfway point: with animDelta at 40 px, the hand-off fires
                        // once translationY reaches -20.
                        if (value <= (-animDelta * 0.5)) {
                            lastMsgViewTop.setTag(AppResources.id.last_msg_top_tip, true);
                            List<String> list  = mGroupMsgMap.get(groupId);
                            if (list != null && list.size() > 0) {
                                String lastMessage = list.get(0);
                                int split = lastMessage.indexOf("：") + 1;
                                String name = lastMessage.substring(0, split);
                                String msg = lastMessage.substring(split);
                                TextView lastMsgNameBottom = lastMsgViewBottom.findViewById(AppResources.id.last_message_bottom_name);
                                TextView lastMsgMsgBottom = lastMsgViewBottom.findViewById(AppResources.id.last_message_bottom_msg);
                                lastMsgNameBottom.setText(name);
                                lastMsgMsgBottom.setText(msg);
                                list.remove(0);
                                mGroupMsgMap.put(groupId, list);
                                // The bottom view starts sliding in while the top view is still
                                // leaving.
                                btm2Mid2.start();
                            }
                        }
                    }
                }
            });
            mid2Top.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lastMsgViewTop.setTag(AppResources.id.last_msg_top_tip, false);
                }
            });
            animatorSet.start();

            // The bottom listeners can be added after the set starts, because the bottom animators
            // are first started from mid2Top's update listener.
            btm2Mid2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaLong2.start();
                }
            });
            alphaLong2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    List<String> list  = mGroupMsgMap.get(groupId);
                    if (!mIsFragmentDestroy) {
                        if (list != null && list.size() > 0) {
                            mid2Top2.start();
                        } else {
                            alphaShort2.start();
                        }
                    }
                }
            });
            alphaShort2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaLong2.setDuration(mRandom.nextInt(2000) + 1000);
                    alphaLong2.start();
                }
            });
            mid2Top2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() == null) {
                        return;
                    }
                    float value = (float) animation.getAnimatedValue();
                    Object tagValue = lastMsgViewBottom.getTag();
                    if (tagValue == null || !(tagValue instanceof Boolean) || !(Boolean)tagValue) {
                        if (value <= (-animDelta * 0.5)) {
                            lastMsgViewBottom.setTag(true);
                            List<String> list  = mGroupMsgMap.get(groupId);
                            if (list != null && list.size() > 0) {
                                String lastMessage = list.get(0);
                                int split = lastMessage.indexOf("：") + 1;
                                String name = lastMessage.substring(0, split);
                                String msg = lastMessage.substring(split);
                                TextView lastMsgNameTop = lastMsgViewTop.findViewById(AppResources.id.last_message_top_name);
                                TextView lastMsgMsgTop = lastMsgViewTop.findViewById(AppResources.id.last_message_top_msg);
                                lastMsgNameTop.setText(name);
                                lastMsgMsgTop.setText(msg);
                                list.remove(0);
                                mGroupMsgMap.put(groupId, list);
                                // Hands back to the top view, restarting its cycle from the
                                // slide-in.
                                btm2Mid.start();
                            }
                        }
                    }
                }
            });
            mid2Top2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the once-per-slide flag so the next slide-out can hand off again.
                    lastMsgViewBottom.setTag(false);
                }
            });
        }
    }

    /**
     * The two targets are told apart by view id, and both read their item from the keyed tag set
     * in getView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.all_chat_room) {
            Object tag = v.getTag(AppResources.id.chat_room_title);
            if (tag != null && tag instanceof ChatRoomCategory) {
                ChatRoomCategory chatRoomCategory = (ChatRoomCategory) tag;
                ChatRoomActivity.launch(mActivity, chatRoomCategory.roleId, chatRoomCategory.title);
            }
        } else if (id == AppResources.id.recommend_chat_room) {
            Object tag = v.getTag(AppResources.id.chat_recommend_item);
            if (tag != null && tag instanceof Contact) {
                Contact contact = (Contact) tag;
                // The owner id is the current role's f_roleId, or 0 when no role is selected.
                long ownerId = 0;
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    ownerId = role.f_roleId;
                }
                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance()
                        .getShipByRoleContact(ownerId, contact.f_roleId);
                // When no relation exists yet, a group relation is built with f_belongToType 2 and
                // passed to addOrUpdate before the chat opens. This means the chat always receives
                // a non-null relation.
                if (roleFriendShip == null) {
                    roleFriendShip = RoleFriendShip.getGroupShip(contact, ownerId, true);
                    roleFriendShip.f_belongToType = 2;
                    RoleFriendShipModel.Companion.get().addOrUpdate(roleFriendShip);
                }
                ContactModel.Companion.get().addOrUpdate(contact);
                ChatActivity.startGameChatActivity(mActivity, ownerId, contact.f_roleId,
                        contact.f_friendGroupCountStr, roleFriendShip, null);
            }
        }
    }
}

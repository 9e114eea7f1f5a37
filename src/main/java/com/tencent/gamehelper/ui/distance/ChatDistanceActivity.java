/*
 * Shows the distance between the current user and the other members of a shared distance request,
 * using data fetched from a server scene. openDistanceActivity gets a location fix, reads the
 * request key from the message's first link and looks up when the last distance message was sent,
 * then starts this activity with those values as extras. onPgCreate builds the views, and initData
 * sends a DistanceScene whose success callback hands the response to initFrame on the UI thread.
 * initFrame parses the members, sorts them and fills either a two-person view or a multiple view
 * with a list that the gender and sort popups can filter and reorder. The popups write
 * mGenderIndex and mSortIndex and call updateSort, which rebuilds the adapter's rows from
 * mAllContactList. showLocationDialog asks for consent before location use, and it skips the
 * dialog when a yes was stored within the last 72 hours.
 */
package com.tencent.gamehelper.ui.distance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.base.foundationutil.JsonUtil;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.DistanceScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.ViewHolderUtil;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDistanceActivity extends BaseActivity {
    /**
     * Extra keys that openDistanceActivity writes and initData reads. KEY_ACTIVITY_HASH carries
     * the hash code of the activity that launched this screen.
     */
    public static final String KEY_USERID = "KEY_USERID";
    public static final String KEY_KEY = "KEY_KEY";
    public static final String KEY_ROLEID = "KEY_ROLEID";
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
    public static final String KEY_LATITUDE = "KEY_LATITUDE";
    public static final String KEY_ACTIVITY_HASH = "KEY_ACTIVITY_HASH";
    public static final String KEY_LAST_DISTANCE_MSG = "KEY_LAST_DISTANCE_MSG";
    /**
     * Local broadcast action sent by the resend button. Its KEY_ACTIVITY_HASH extra holds the same
     * hash that the launch intent carried.
     */
    public static final String RESEND_DISTANCE_ACTION = "RESEND_DISTANCE_ACTION";

    /**
     * Result of showLocationDialog. onYes runs when the user agrees now or agreed within the last
     * 72 hours, and onNo runs when the left button is pressed.
     */
    public interface LocationCallback {
        public void onYes();
        public void onNo();
    }

    /**
     * Visible while the DistanceScene request runs. initSingleFrame or initMultipleFrame hide it
     * once the response is parsed.
     */
    private View mLoadingFrame;
    /**
     * Two-person view, used when the response lists at most one member other than myself.
     */
    private View mSingleFrame;
    private TextView mSingleLeftName;
    private ImageView mSingleLeftIcon;
    private TextView mSingleRightName;
    private ImageView mSingleRightIcon;
    private TextView mSingleDistance;

    /**
     * View used when two or more other members are listed. The header pair shows myself and a
     * chosen contact, and the list shows everyone else.
     */
    private View mMultipleFrame;
    private TextView mMultipleLeftName;
    private ImageView mMultipleLeftIcon;
    private TextView mMultipleRightName;
    private ImageView mMultipleRightIcon;
    private TextView mMultipleDistance;

    private View mGenderSelect;
    private View mSortSelect;
    private ListView mListView;
    private TextView mOnlineNum;
    private TextView mGenderText;
    private TextView mSortText;

    /**
     * Contact of the current user from AppContactManager. Its f_userId decides which response
     * entry is myself and whether the resend button is shown.
     */
    private AppContact mMyselfContact;

    private String myUserId;
    private String key;
    private long roleId;
    private double longitude;
    private double latitude;
    /**
     * Creation time of the last distance message, or 0 when none was passed. mResendListener
     * compares it with the current time in seconds.
     */
    private long lastDistanceTime;
    /**
     * Reference time in seconds taken from the response, or from the device clock when the
     * response gives none. getTimeString measures each row's age from it.
     */
    private long mSystemTime;
    private int activityHash;

    /**
     * Members shown in the list, excluding myself and the header contact. updateSort filters and
     * sorts a new list built from it and never changes this list itself.
     */
    private List<AppContact> mAllContactList;
    private ContactAdapter mAdapter;

    /**
     * Gender filter index. 0 keeps f_sex 1, 1 keeps f_sex 2 and 2 keeps everyone; it starts at 2,
     * so the first list is unfiltered.
     */
    private int mGenderIndex = 2;
    /**
     * Sort index. 0 sorts by ascending f_totalNum and 1 by descending f_id; it starts at 1, so the
     * list opens newest first.
     */
    private int mSortIndex = 1;

    /**
     * Allows a resend only five minutes after the last distance message. Example: with
     * lastDistanceTime 1000 and now 1200 the gap is 200, which is under 300, so only the toast
     * shows; from 1300 on the broadcast is sent and the screen closes. With a lastDistanceTime of
     * 0 the gap is large, so the resend always goes through.
     */
    private View.OnClickListener mResendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long time = System.currentTimeMillis()/1000 - lastDistanceTime;
            if (time < 5*60) {
                TGTToast.showToast("重发间隔频率不足5分钟，请稍后再试");
                return;
            }
            Intent intent = new Intent(RESEND_DISTANCE_ACTION);
            intent.putExtra(KEY_ACTIVITY_HASH, activityHash);
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
            finish();
        }
    };

    /**
     * Shared by the header avatars and the list row avatars. Each view carries its AppContact as a
     * tag, set where the icon is bound, and a view without one is ignored.
     */
    private View.OnClickListener mIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof AppContact)) {
                return;
            }
            AppContact contact = (AppContact)v.getTag();
            toHomePage(v, contact);
        }
    };

    /**
     * Opens the home page for the contact's f_userId from the clicked view's context, passing an
     * intent flagged NEW_TASK to HomePageActivity.
     */
    private void toHomePage(View v, AppContact contact) {
        Intent intent = new Intent(v.getContext(), HomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomePageActivity.startHomePageActivity(v.getContext(), intent, contact.f_userId);
    }

    /**
     * initView must run before initData, because initData toggles the frames and the function view
     * that initView looks up.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(ResourceIds.layout.chat_distance_layout);
        initView();
        initData();
    }

    /**
     * The function view is the title-bar resend button. initData hides it until the response shows
     * whether myself sent the request.
     */
    private void initView() {
        TextView functionView = getFunctionView();
        functionView.setText("重发");
        functionView.setOnClickListener(mResendListener);
        setTitle("看看我们的距离");

        mLoadingFrame = findViewById(ResourceIds.id.loadingframe);

        mSingleFrame = findViewById(ResourceIds.id.singleframe);
        mSingleLeftName = (TextView)findViewById(ResourceIds.id.single_left_name);
        mSingleLeftIcon = (ImageView)findViewById(ResourceIds.id.single_left_avatar);
        mSingleDistance = (TextView)findViewById(ResourceIds.id.single_distance);
        mSingleRightName = (TextView)findViewById(ResourceIds.id.single_right_name);
        mSingleRightIcon = (ImageView)findViewById(ResourceIds.id.single_right_avatar);

        mMultipleFrame = findViewById(ResourceIds.id.multiple_frame);
        mMultipleLeftName = (TextView)findViewById(ResourceIds.id.multiple_left_name);
        mMultipleLeftIcon = (ImageView)findViewById(ResourceIds.id.multiple_left_avatar);
        mMultipleDistance = (TextView)findViewById(ResourceIds.id.multiple_distance);
        mMultipleRightName = (TextView)findViewById(ResourceIds.id.multiple_right_name);
        mMultipleRightIcon = (ImageView)findViewById(ResourceIds.id.multiple_right_avatar);

        mGenderSelect = findViewById(ResourceIds.id.gender);
        mSortSelect = findViewById(ResourceIds.id.sort_select);
        mListView = (ListView)findViewById(ResourceIds.id.listview);
        // The empty view appears whenever the current gender filter leaves no rows.
        mListView.setEmptyView(findViewById(ResourceIds.id.empty));

        mOnlineNum = (TextView)findViewById(ResourceIds.id.onlinenum);
        mGenderText = (TextView)findViewById(ResourceIds.id.gendertext);
        mSortText = (TextView)findViewById(ResourceIds.id.sorttext);
    }

    /**
     * Reads the launch extras, shows only the loading frame and sends a DistanceScene with the
     * key, role and position. On success, meaning flag and code are 0 and a data object is
     * present, initFrame is posted with runOnUiThread because it touches views. Any other result
     * shows the server message, or a default text when that message is empty, and closes the
     * screen.
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        // Read before the request so that initFrame can compare response user ids against it.
        mMyselfContact = AppContactManager.getInstance().getMySelfContact();

        Intent intent = getIntent();
        myUserId = intent.getStringExtra(KEY_USERID);
        key = intent.getStringExtra(KEY_KEY);
        roleId = intent.getLongExtra(KEY_ROLEID, 0);
        longitude = intent.getDoubleExtra(KEY_LONGITUDE, 0);
        latitude = intent.getDoubleExtra(KEY_LATITUDE, 0);
        activityHash = intent.getIntExtra(KEY_ACTIVITY_HASH, 0);
        lastDistanceTime = intent.getLongExtra(KEY_LAST_DISTANCE_MSG, 0);

        mLoadingFrame.setVisibility(View.VISIBLE);
        mSingleFrame.setVisibility(View.GONE);
        mMultipleFrame.setVisibility(View.GONE);

        // INVISIBLE rather than GONE, so the button keeps its space until initFrame decides
        // whether to show it.
        getFunctionView().setVisibility(View.INVISIBLE);

        DistanceScene distanceScene = new DistanceScene(myUserId, key, roleId, longitude, latitude);
        distanceScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int code, String message, final JSONObject data, Object extra) {
                if (flag == 0 && code == 0 && data != null && data.optJSONObject("data") != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initFrame(data);
                        }
                    });
                } else {
                    TGTToast.showToast(TextUtils.isEmpty(message) ? "获取数据失败，请稍后重试" : ""+message);
                    finish();
                }
            }
        });
        SceneCenter.getInstance().doScene(distanceScene);
    }

    /**
     * Parses the response entries into AppContact objects: f_id holds the entry's time, f_dist its
     * distance text and f_totalNum its numeric distance. Myself is taken out of the list, a header
     * contact is chosen from the rest, and the remaining members go to the list.
     */
    @SuppressWarnings("unchecked")
    private void initFrame(JSONObject data) {
        JSONObject object = data.optJSONObject("data");
        long sendUserId = JsonUtil.optLong(object, "sendUserId");
        // Only the user who sent the request sees the resend button.
        if (sendUserId == mMyselfContact.f_userId) {
            getFunctionView().setVisibility(View.VISIBLE);
        } else {
            getFunctionView().setVisibility(View.INVISIBLE);
        }
        AppContact myselfContact = null;
        JSONArray jsonArray = object.optJSONArray("list");
        mSystemTime = JsonUtil.optLong(object, "time");
        // A missing or non-positive time falls back to the device clock in seconds, so
        // getTimeString still has a reference point.
        if (mSystemTime <= 0) {
            mSystemTime = System.currentTimeMillis()/1000;
        }
        List<AppContact> list = new ArrayList<AppContact>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                AppContact contact = new AppContact();
                contact.f_userId = JsonUtil.optLong(obj, "userId");
                contact.f_nickname = obj.optString("nickname");
                contact.f_sex = obj.optInt("sex");
                contact.f_avatar = obj.optString("avatar");
                contact.f_id = JsonUtil.optLong(obj, "time");
                contact.f_dist = obj.optString("distStr");
                contact.f_totalNum = JsonUtil.optLong(obj, "dist");

                // Entries for myself are kept aside rather than listed. If several entries match,
                // the last one is kept.
                if (contact.f_userId != mMyselfContact.f_userId) {
                    list.add(contact);
                } else {
                    myselfContact = contact;
                }
            }
        }

        // The sender's entry takes the time and distance reported for the current user
        if (myselfContact != null) {
            // When myself is the sender, no entry here matches sendUserId, because every entry
            // with that id was moved to myselfContact above.
            for (AppContact appContact : list) {
                if (appContact.f_userId == sendUserId) {
                    appContact.f_id = myselfContact.f_id;
                    appContact.f_dist = myselfContact.f_dist;
                    appContact.f_totalNum = myselfContact.f_totalNum;
                }
            }
        }

        // Sorts by ascending numeric distance f_totalNum. Collections.sort is stable, so equal
        // distances keep their response order. When myself is the sender, this order decides which
        // member goes in the header.
        Collections.sort(list, new Comparator<AppContact>() {
            @Override
            public int compare(AppContact lhs, AppContact rhs) {
                int ret = 0;
                if (lhs.f_totalNum == rhs.f_totalNum) {
                    ret = 0;
                } else if (lhs.f_totalNum < rhs.f_totalNum) {
                    ret = -1;
                } else {
                    ret = 1;
                }
                return ret;
            }
        });
        // With no other member, the single view pairs myself with myself, and its distance text is
        // set to zero meters.
        if (list.size() <= 0) {
            mMyselfContact.f_dist = "0米";
            initSingleFrame(mMyselfContact);
        } else if (list.size() == 1) {
            // With exactly one other member, that member becomes the right side of the single
            // view.
            initSingleFrame(list.get(0));
        } else if (list.size() > 1) {
            // When myself sent the request, the nearest member (first after the distance sort)
            // goes in the header, and the rest are reordered newest f_id first.
            if (mMyselfContact.f_userId == sendUserId) {
                AppContact contact = list.get(0);
                list.remove(0);
                // Sorts by descending f_id, so larger times come first. Example: f_id values 300,
                // 100, 200 become 300, 200, 100.
                Collections.sort(list, new Comparator<AppContact>() {
                    @Override
                    public int compare(AppContact lhs, AppContact rhs) {
                        int ret = 0;
                        if (lhs.f_id == rhs.f_id) {
                            ret = 0;
                        } else if (lhs.f_id < rhs.f_id) {
                            ret = 1;
                        } else {
                            ret = -1;
                        }
                        return ret;
                    }
                });
                initMultipleFrame(contact, list);
            } else {
                // When another user sent the request, the sender goes in the header, or the
                // nearest member if the sender is not listed. The loop has no break, so a sender
                // listed twice yields the last match.
                AppContact contact = null;
                int pos = -1;
                for (int i = 0; i < list.size(); i++) {
                    AppContact appContact = list.get(i);
                    if (appContact.f_userId == sendUserId) {
                        contact = appContact;
                        pos = i;
                    }
                }
                if (contact == null) {
                    int position = 0;
                    contact = list.get(position);
                    pos = position;
                }
                // Removes the header contact so it is not listed twice. pos is always valid here,
                // set either by the loop or by the fallback to index 0.
                list.remove(pos);
                Collections.sort(list, new Comparator<AppContact>() {
                    @Override
                    public int compare(AppContact lhs, AppContact rhs) {
                        int ret = 0;
                        if (lhs.f_id == rhs.f_id) {
                            ret = 0;
                        } else if (lhs.f_id < rhs.f_id) {
                            ret = 1;
                        } else {
                            ret = -1;
                        }
                        return ret;
                    }
                });
                initMultipleFrame(contact, list);
            }
        }
    }

    /**
     * Fills the two-person view with myself on the left, the contact on the right and the
     * contact's f_dist between them. The left figure follows myself's f_sex and the right one the
     * contact's. Values 1, 2 and any other value each pick a drawable and a negative top margin of
     * -16, -13 or -18 dp for that image.
     */
    private void initSingleFrame(AppContact contact) {
        mLoadingFrame.setVisibility(View.GONE);
        mSingleFrame.setVisibility(View.VISIBLE);
        mMultipleFrame.setVisibility(View.GONE);

        mSingleLeftName.setText(mMyselfContact.f_nickname);
        // Concatenation gives displayImage a String even when f_avatar is null.
        ImageLoader.getInstance().displayImage(""+mMyselfContact.f_avatar, mSingleLeftIcon, ImageOptions.AVATAR_OPTIONS);
        mSingleRightName.setText(contact.f_nickname);
        ImageLoader.getInstance().displayImage(""+contact.f_avatar, mSingleRightIcon, ImageOptions.AVATAR_OPTIONS);
        mSingleDistance.setText(contact.f_dist);

        // These tags feed mIconClickListener, which opens the tagged contact's home page.
        mSingleLeftIcon.setTag(mMyselfContact);
        mSingleLeftIcon.setOnClickListener(mIconClickListener);
        mSingleRightIcon.setTag(contact);
        mSingleRightIcon.setOnClickListener(mIconClickListener);

        ImageView manImageView = (ImageView)findViewById(ResourceIds.id.distance_man);
        ImageView womanImageView = (ImageView)findViewById(ResourceIds.id.distance_woman);

        RelativeLayout.LayoutParams manLayoutParams = (RelativeLayout.LayoutParams)manImageView.getLayoutParams();
        RelativeLayout.LayoutParams womanLayoutParams = (RelativeLayout.LayoutParams)womanImageView.getLayoutParams();

        if (mMyselfContact.f_sex == 1) {
            manImageView.setImageResource(ResourceIds.drawable.distance_man);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -16);
            manImageView.setLayoutParams(manLayoutParams);
        } else if (mMyselfContact.f_sex == 2) {
            manImageView.setImageResource(ResourceIds.drawable.distance_woman_re);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -13);
            manImageView.setLayoutParams(manLayoutParams);
        } else {
            manImageView.setImageResource(ResourceIds.drawable.distance_no);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -18);
            manImageView.setLayoutParams(manLayoutParams);
        }

        if (contact.f_sex == 1) {
            womanImageView.setImageResource(ResourceIds.drawable.distance_man_re);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -16);
            womanImageView.setLayoutParams(womanLayoutParams);
        } else if (contact.f_sex == 2) {
            womanImageView.setImageResource(ResourceIds.drawable.distance_woman);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -13);
            womanImageView.setLayoutParams(womanLayoutParams);
        } else {
            womanImageView.setImageResource(ResourceIds.drawable.distance_no_re);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -18);
            womanImageView.setLayoutParams(womanLayoutParams);
        }
    }

    /**
     * Shows the header pair as the single view does, binds the gender and sort popups, creates the
     * adapter and fills it. mAllContactList must be assigned and mAdapter created before
     * updateSort runs, because updateSort reads both.
     */
    private void initMultipleFrame(AppContact contact, List<AppContact> list) {
        mAllContactList = list;
        mLoadingFrame.setVisibility(View.GONE);
        mSingleFrame.setVisibility(View.GONE);
        mMultipleFrame.setVisibility(View.VISIBLE);

        mMultipleLeftName.setText(mMyselfContact.f_nickname);
        ImageLoader.getInstance().displayImage(""+mMyselfContact.f_avatar, mMultipleLeftIcon, ImageOptions.AVATAR_OPTIONS);
        mMultipleRightName.setText(contact.f_nickname);
        ImageLoader.getInstance().displayImage(""+contact.f_avatar, mMultipleRightIcon, ImageOptions.AVATAR_OPTIONS);
        mMultipleDistance.setText(contact.f_dist);

        mMultipleLeftIcon.setTag(mMyselfContact);
        mMultipleLeftIcon.setOnClickListener(mIconClickListener);
        mMultipleRightIcon.setTag(contact);
        mMultipleRightIcon.setOnClickListener(mIconClickListener);

        // Each tap builds a new popup that highlights the current filter. Picking a row stores its
        // index and refreshes the list. The arrow turns up while the popup is open, and the
        // popup's dismiss listener turns it back.
        mGenderSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderPopWindow genderPopWindow = new GenderPopWindow(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mGenderIndex = position;
                        updateSort();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                genderPopWindow.show(v, mGenderIndex);
                ImageView genderIcon = (ImageView)ChatDistanceActivity.this.findViewById(ResourceIds.id.gendericon);
                genderIcon.setImageResource(ResourceIds.drawable.distance_arrow_up);
            }
        });
        // Same flow as the gender selector, but it drives mSortIndex and the sort arrow.
        mSortSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortPopWindow sortPopWindow = new SortPopWindow(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mSortIndex = position;
                        updateSort();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                sortPopWindow.show(v, mSortIndex);
                ImageView sortIcon = (ImageView)ChatDistanceActivity.this.findViewById(ResourceIds.id.sorticon);
                sortIcon.setImageResource(ResourceIds.drawable.distance_arrow_up);
            }
        });

        mAdapter = new ContactAdapter();
        mListView.setAdapter(mAdapter);
        // Filled unfiltered first, then updateSort replaces the rows with the filtered and sorted
        // list.
        mAdapter.updateList(mAllContactList);
        // The count is the list size plus one for myself; the header contact is not counted.
        // Example: myself plus four others leaves three rows after one goes to the header, so the
        // text shows 4.
        mOnlineNum.setText("" + (mAllContactList.size() + 1));

        updateSort();

        ImageView manImageView = (ImageView)findViewById(ResourceIds.id.multiple_distance_man);
        ImageView womanImageView = (ImageView)findViewById(ResourceIds.id.multiple_distance_woman);

        RelativeLayout.LayoutParams manLayoutParams = (RelativeLayout.LayoutParams)manImageView.getLayoutParams();
        RelativeLayout.LayoutParams womanLayoutParams = (RelativeLayout.LayoutParams)womanImageView.getLayoutParams();

        // Picks the same figure drawables as initSingleFrame, but with this view's margins of -10,
        // -6 and -13 dp.
        if (mMyselfContact.f_sex == 1) {
            manImageView.setImageResource(ResourceIds.drawable.distance_man);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -10);
            manImageView.setLayoutParams(manLayoutParams);
        } else if (mMyselfContact.f_sex == 2) {
            manImageView.setImageResource(ResourceIds.drawable.distance_woman_re);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -6);
            manImageView.setLayoutParams(manLayoutParams);
        } else {
            manImageView.setImageResource(ResourceIds.drawable.distance_no);
            manLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -13);
            manImageView.setLayoutParams(manLayoutParams);
        }

        if (contact.f_sex == 1) {
            womanImageView.setImageResource(ResourceIds.drawable.distance_man_re);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -10);
            womanImageView.setLayoutParams(womanLayoutParams);
        } else if (contact.f_sex == 2) {
            womanImageView.setImageResource(ResourceIds.drawable.distance_woman);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -6);
            womanImageView.setLayoutParams(womanLayoutParams);
        } else {
            womanImageView.setImageResource(ResourceIds.drawable.distance_no_re);
            womanLayoutParams.topMargin = DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(), -13);
            womanImageView.setLayoutParams(womanLayoutParams);
        }
    }

    /**
     * Builds a new list from mAllContactList: it applies the gender filter, sorts the result,
     * updates both labels and hands the list to the adapter. A gender index other than 0–2 leaves
     * the list empty, and a sort index other than 0 or 1 keeps the filtered order.
     */
    private void updateSort() {
        List<AppContact> list = new ArrayList<AppContact>();
        if (mGenderIndex == 0) {
            for (AppContact contact : mAllContactList) {
                if (contact.f_sex == 1) {
                    list.add(contact);
                }
            }
            mGenderText.setText("只看男生");
        } else if (mGenderIndex == 1) {
            for (AppContact contact : mAllContactList) {
                if (contact.f_sex == 2) {
                    list.add(contact);
                }
            }
            mGenderText.setText("只看女生");
        } else if (mGenderIndex == 2) {
            list.addAll(mAllContactList);
            mGenderText.setText("性别不限");
        }

        // Sort 0 uses ascending numeric distance, the same order initFrame uses.
        if (mSortIndex == 0) {
            Collections.sort(list, new Comparator<AppContact>() {
                @Override
                public int compare(AppContact lhs, AppContact rhs) {
                    int ret = 0;
                    if (lhs.f_totalNum == rhs.f_totalNum) {
                        ret = 0;
                    } else if (lhs.f_totalNum < rhs.f_totalNum) {
                        ret = -1;
                    } else {
                        ret = 1;
                    }
                    return ret;
                }
            });
            mSortText.setText("最近距离排序");
        } else if (mSortIndex == 1) {
            // Sort 1 uses descending f_id, so the newest entries come first.
            Collections.sort(list, new Comparator<AppContact>() {
                @Override
                public int compare(AppContact lhs, AppContact rhs) {
                    int ret = 0;
                    if (lhs.f_id == rhs.f_id) {
                        ret = 0;
                    } else if (lhs.f_id < rhs.f_id) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                    return ret;
                }
            });
            mSortText.setText("最近时间排序");
        }

        mAdapter.updateList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls onYes directly when CLICK_DISTANCE_TIME holds a time within the last 72 hours
     * (72*60*60*1000 ms). Example: a yes two days ago goes straight to onYes, while one four days
     * ago brings the dialog back. The right button calls onYes and stores the time; the left
     * button calls onNo and stores nothing, so the dialog appears again next time.
     */
    public static void showLocationDialog(final BaseActivity activity, final LocationCallback callback) {
        long time = GlobalSettings.getInstance().getLong("CLICK_DISTANCE_TIME");
        if (System.currentTimeMillis() - time > 72*60*60*1000) {
            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setTitle("提示");
            dialogFragment.setContent("查看距离功能将获取你的定位信息，你的位置信息会保留一段时间。");
            dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    callback.onYes();
                    // Only agreement restarts the 72-hour window.
                    GlobalSettings.getInstance().putLong("CLICK_DISTANCE_TIME", System.currentTimeMillis());
                }
            });
            dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFragment.dismiss();
                    callback.onNo();
                }
            });
            dialogFragment.show(activity.getSupportFragmentManager(), "nearby_permission_dialog");
        } else {
            callback.onYes();
        }
    }

    /**
     * Keeps its own copy of the rows, so later changes to the list passed to updateList do not
     * reach it. getItem and getItemId carry no data; getView binds each row from mList by
     * position.
     */
    private class ContactAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private List<AppContact> mList = new ArrayList<AppContact>();

        public ContactAdapter() {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * A null list clears all rows.
         */
        public void updateList(List<AppContact> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, and ViewHolderUtil.get returns each child view
            // by id.
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(ResourceIds.layout.distance_item, null);
            }

            AppContact contact = mList.get(position);

            ImageView avatarImageView = (ImageView) ViewHolderUtil.get(view, ResourceIds.id.avatar);
            ImageView onlineImageView = (ImageView) ViewHolderUtil.get(view, ResourceIds.id.online_device);
            TextView nameTextView = (TextView) ViewHolderUtil.get(view, ResourceIds.id.name);
            TextView distanceTextView = (TextView) ViewHolderUtil.get(view, ResourceIds.id.distance);
            TextView timeTextView = (TextView) ViewHolderUtil.get(view, ResourceIds.id.time);

            ImageLoader.getInstance().displayImage(""+contact.f_avatar, avatarImageView, ImageOptions.AVATAR_OPTIONS);
            avatarImageView.setTag(contact);
            avatarImageView.setOnClickListener(mIconClickListener);
            // Visibility is reset on every bind, because a reused row may have been hidden for an
            // unknown sex.
            onlineImageView.setVisibility(View.VISIBLE);
            if (contact.f_sex == 1) {
                onlineImageView.setImageResource(ResourceIds.drawable.contact_male);
            } else if (contact.f_sex == 2) {
                onlineImageView.setImageResource(ResourceIds.drawable.contact_female);
            } else {
                onlineImageView.setVisibility(View.INVISIBLE);
            }
            nameTextView.setText(contact.f_nickname);
            distanceTextView.setText(contact.f_dist);
            // f_id holds the entry's time, which is shown here as an age measured against
            // mSystemTime.
            timeTextView.setText(getTimeString(contact.f_id));
            return view;
        }
    }

    /**
     * Rounds an age in seconds to the nearest unit: under 60 s reads as just now, under an hour as
     * minutes, under a day as hours, and otherwise as days. Example: 150 s gives (int)(2.5+0.5) =
     * 3 minutes, and 5400 s gives (int)(1.5+0.5) = 2 hours. 3599 s rounds to 60 minutes. A time
     * later than mSystemTime gives a negative age, which falls into the first case.
     */
    private String getTimeString(long time) {
        String ret = "";
        long time1 = mSystemTime - time;
        if (time1 < 60) {
            ret = "刚刚";
        } else if (time1 >= 60 && time1 < 60*60) {
            ret = (int)(time1/60.0+0.5) + "分钟前";
        } else if (time1 >= 60*60 && time1 < 24*60*60) {
            ret = (int)(time1/60.0/60+0.5) + "小时前";
        } else {
            ret = (int)(time1/60.0/60/24+0.5) + "天前";
        }
        return ret;
    }

    /**
     * Popup with three rows. A row click dismisses the popup and reports index 0, 1 or 2, matching
     * mGenderIndex, through onItemSelected with null views and id -1.
     */
    private class GenderPopWindow {
        private TextView mMaleText;
        private ImageView mMaleIcon;
        private TextView mFemaleText;
        private ImageView mFemaleIcon;
        private TextView mNoneText;
        private ImageView mNoneIcon;
        private PopupWindow mWindow;

        public GenderPopWindow(AdapterView.OnItemSelectedListener listener) {
            final AdapterView.OnItemSelectedListener finalListener = listener;
            View view = LayoutInflater.from(getApplicationContext()).inflate(ResourceIds.layout.distance_gender_layout, null);

            mMaleText = (TextView)view.findViewById(ResourceIds.id.male_text);
            mMaleIcon = (ImageView)view.findViewById(ResourceIds.id.male_icon);

            mFemaleText = (TextView)view.findViewById(ResourceIds.id.female_text);
            mFemaleIcon = (ImageView)view.findViewById(ResourceIds.id.female_icon);

            mNoneText = (TextView)view.findViewById(ResourceIds.id.none_text);
            mNoneIcon = (ImageView)view.findViewById(ResourceIds.id.none_icon);

            view.findViewById(ResourceIds.id.male).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    finalListener.onItemSelected(null, null, 0, -1);
                }
            });
            view.findViewById(ResourceIds.id.female).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    finalListener.onItemSelected(null, null, 1, -1);
                }
            });
            view.findViewById(ResourceIds.id.none).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    finalListener.onItemSelected(null, null, 2, -1);
                }
            });

            // Focusable and dismissed by outside touches. Dismissal hides the shadow overlay and
            // restores the down arrow of the gender selector.
            mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mWindow.setTouchable(true);
            mWindow.setOutsideTouchable(true);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    View shadowView = findViewById(ResourceIds.id.shadow);
                    shadowView.setVisibility(View.GONE);
                    ImageView genderIcon = (ImageView)ChatDistanceActivity.this.findViewById(ResourceIds.id.gendericon);
                    genderIcon.setImageResource(ResourceIds.drawable.distance_arrow);
                }
            });
        }

        /**
         * Anchors the popup under the tapped view, highlights the current choice, then posts a
         * task that runs after showAsDropDown returns. That task resizes the popup to the anchor's
         * width and the content's height and shows the shadow overlay.
         */
        public void show(final View view, int selectIndex) {
            final View popView = mWindow.getContentView();
            mWindow.showAsDropDown(view, 0, 0);
            setSelect(selectIndex);
            AppContextHolder.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mWindow.update(view.getWidth(), popView.getHeight());

                    View shadowView = findViewById(ResourceIds.id.shadow);
                    shadowView.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Resets every row to the plain color with its icon hidden, then highlights one row. Any
         * index other than 0 or 1 highlights the no-filter row.
         */
        private void setSelect(int index) {
            mMaleText.setTextColor(0xFF0E0E0E);
            mMaleIcon.setVisibility(View.INVISIBLE);
            mFemaleText.setTextColor(0xFF0E0E0E);
            mFemaleIcon.setVisibility(View.INVISIBLE);
            mNoneText.setTextColor(0xFF0E0E0E);
            mNoneIcon.setVisibility(View.INVISIBLE);
            if (index == 0) {
                mMaleText.setTextColor(0xFFFB5B07);
                mMaleIcon.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                mFemaleText.setTextColor(0xFFFB5B07);
                mFemaleIcon.setVisibility(View.VISIBLE);
            } else {
                mNoneText.setTextColor(0xFFFB5B07);
                mNoneIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as GenderPopWindow with two rows: it reports index 0 for distance and 1 for
     * time, matching mSortIndex.
     */
    private class SortPopWindow {
        private TextView mDistanceText;
        private ImageView mDistanceIcon;
        private TextView mTimeText;
        private ImageView mTimeIcon;
        private PopupWindow mWindow;

        public SortPopWindow(AdapterView.OnItemSelectedListener listener) {
            final AdapterView.OnItemSelectedListener finalListener = listener;
            View view = LayoutInflater.from(getApplicationContext()).inflate(ResourceIds.layout.distance_sort_layout, null);

            mDistanceText = (TextView)view.findViewById(ResourceIds.id.distance_text);
            mDistanceIcon = (ImageView)view.findViewById(ResourceIds.id.distance_icon);

            mTimeText = (TextView)view.findViewById(ResourceIds.id.time_text);
            mTimeIcon = (ImageView)view.findViewById(ResourceIds.id.time_icon);

            view.findViewById(ResourceIds.id.distance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    finalListener.onItemSelected(null, null, 0, -1);
                }
            });
            view.findViewById(ResourceIds.id.time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    finalListener.onItemSelected(null, null, 1, -1);
                }
            });

            mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mWindow.setTouchable(true);
            mWindow.setOutsideTouchable(true);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    View shadowView = findViewById(ResourceIds.id.shadow);
                    shadowView.setVisibility(View.GONE);
                    ImageView sortIcon = (ImageView)ChatDistanceActivity.this.findViewById(ResourceIds.id.sorticon);
                    sortIcon.setImageResource(ResourceIds.drawable.distance_arrow);
                }
            });
        }

        public void show(final View view, int selectIndex) {
            final View popView = mWindow.getContentView();
            mWindow.showAsDropDown(view, 0, 0);
            setSelect(selectIndex);
            AppContextHolder.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mWindow.update(view.getWidth(), popView.getHeight());

                    View shadowView = findViewById(ResourceIds.id.shadow);
                    shadowView.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Unlike the gender popup, an index other than 0 or 1 leaves no row highlighted.
         */
        private void setSelect(int index) {
            mDistanceText.setTextColor(0xFF0E0E0E);
            mDistanceIcon.setVisibility(View.INVISIBLE);
            mTimeText.setTextColor(0xFF0E0E0E);
            mTimeIcon.setVisibility(View.INVISIBLE);
            if (index == 0) {
                mDistanceText.setTextColor(0xFFFB5B07);
                mDistanceIcon.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                mTimeText.setTextColor(0xFFFB5B07);
                mTimeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows progress while LocationHelper fetches a fix, then reads the key field from the JSON
     * info of the message's first link. Without a key nothing opens. Otherwise the activity starts
     * with the user id, key, current role id (0 without a role), position and the caller's hash
     * code. object selects how the last distance message is found: a RoleFriendShip for a chat
     * ship, or an array of myself contact, role, other contact and contact for a private chat.
     */
    public static void openDistanceActivity(final BaseActivity activity, final MsgInfo msgInfo, final Object object) {
        activity.showProgress("正在获取您的地理位置...");
        new LocationHelper(activity).addLocation(new LocationHelper.IDataBackEvent() {
            @Override
            public void locationSuccess(double latitude, double longitude) {
                activity.hideProgress();
                Link link = ChatUtil.getFirstLink(msgInfo);
                String key = "";
                if (link != null) {
                    // Malformed link info or a missing key field leaves key empty, so the activity
                    // is not opened.
                    try {
                        JSONObject jsonObject = new JSONObject(link.info);
                        key = jsonObject.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(key)) {
                    String myUserId = AccountMgr.getInstance().getPlatformAccountInfo().userId;

                    Intent intent = new Intent(activity, ChatDistanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(KEY_USERID, myUserId);
                    intent.putExtra(KEY_KEY, key);
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    long roleId = role != null ? role.f_roleId : 0;
                    intent.putExtra(KEY_ROLEID, roleId);
                    intent.putExtra(KEY_LONGITUDE, longitude);
                    intent.putExtra(KEY_LATITUDE, latitude);
                    // Sent back later in the resend broadcast.
                    intent.putExtra(KEY_ACTIVITY_HASH, activity.hashCode());
                    if (object != null && object instanceof RoleFriendShip) {
                        MsgInfo msgInfo1 = getLastDistanceMsg((RoleFriendShip)object);
                        if (msgInfo1 != null) {
                            intent.putExtra(KEY_LAST_DISTANCE_MSG, msgInfo1.f_createTime);
                        }
                    } else if (object != null && object instanceof Object[]) {
                        Object[] objList = (Object[])object;
                        MsgInfo msgInfo1 = null;
                        // Any cast or index failure on the array is swallowed.
                        // KEY_LAST_DISTANCE_MSG then stays unset, lastDistanceTime reads 0 and
                        // resend is not delayed.
                        try {
                            msgInfo1 = getLastPrivateDistanceMsg((AppContact) objList[0], (Role) objList[1], (AppContact) objList[2], (Contact) objList[3]);
                            if (msgInfo1 != null) {
                                intent.putExtra(KEY_LAST_DISTANCE_MSG, msgInfo1.f_createTime);
                            }
                        } catch (Exception e) {}
                    }
                    activity.startActivity(intent);
                }
            }

            @Override
            public void locationFail(String msg) {
                activity.hideProgress();
                TGTToast.showToast("获取地理位置失败，请稍后重试");
            }
        });
    }
    /**
     * The newest distance message (f_type 8) the role of the ship sent into its chat: the group
     * f_roleId for a group ship, the contact role otherwise. Null when there is none.
     */
    private static MsgInfo getLastDistanceMsg(RoleFriendShip ship) {
        // Group ships (chat or self group) match on f_groupId, and others match on f_toRoleId.
        // Both are compared with ship.f_roleId, and f_belongToRoleId is the sender.
        String where = RoleFriendShip.isChatGroup(ship) || RoleFriendShip.isSelfGroup(ship)
                ? "f_groupId = ? AND f_fromRoleId = ? AND f_type = 8"
                : "f_toRoleId = ? AND f_fromRoleId = ? AND f_type = 8";
        // Sorted newest first with a limit of one row, so firstOrNull returns the latest message.
        return firstOrNull(MsgStorage.getInstance().getSelectItemList(where,
                new String[]{"" + ship.f_roleId, "" + ship.f_belongToRoleId}, "f_createTime DESC", "1"));
    }

    /**
     * The newest distance message (f_type 8) the user or role of myself sent to the other side of
     * a private chat. Null when there is none.
     */
    private static MsgInfo getLastPrivateDistanceMsg(AppContact myself, Role myRole, AppContact userContact, Contact contact) {
        String where;
        String[] args;
        // Role ids are used when both roles are known, and user ids otherwise. With neither pair
        // available there is nothing to query.
        if (myRole != null && contact != null) {
            where = "f_fromRoleId = ? AND f_toRoleId = ? AND f_type = 8";
            args = new String[]{"" + myRole.f_roleId, "" + contact.f_roleId};
        } else if (myself != null && userContact != null) {
            where = "f_fromUserId = ? AND f_toUserId = ? AND f_type = 8";
            args = new String[]{"" + myself.f_userId, "" + userContact.f_userId};
        } else {
            return null;
        }
        return firstOrNull(MsgStorage.getInstance().getSelectItemList(where, args, "f_createTime DESC", "1"));
    }

    /**
     * Returns null for a null or empty result.
     */
    private static MsgInfo firstOrNull(List<MsgInfo> list) {
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}

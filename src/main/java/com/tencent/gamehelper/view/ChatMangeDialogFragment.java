/*
 * Builds a moderator dialog for kicking or muting the sender of one chat message. The caller fills
 * it through the setters before it is shown: title, counts, reason and time lists, role, message,
 * activity and a snapshot of the chat row. onCreateView then reads those fields to build the
 * screen. Reason and time cells carry view tags that route their clicks through onClick into
 * handleGridItemClick, which records the choice in mSelectedPunishReasonList and mPunishTime.
 * Confirm validates that choice and sends a kick or mute request, whose reply hides progress,
 * dismisses the dialog and shows the result.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameForbiddenGroupTalk;
import com.tencent.gamehelper.netscene.GameKickOutUserScene;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatMangeDialogFragment extends DialogFragment implements View.OnClickListener {

  /**
   * Values for mType; setDialogType picks which extra section initSpecifyViewByType shows and
   * which request postDataToNet sends.
   */
  public static final int KICK_MEMBER = 1;
  public static final int MUTE_MEMBER = 2;
  private Bitmap mChatItemBitmap;    // 聊天文本内容的截图
  private CharSequence mTitle = "";
  private CharSequence mMuteNum = "";
  private CharSequence mKickNum = "";
  /**
   * Each entry is read as {value, label}: GridViewAdapter shows index 1, and a selection keeps
   * index 0.
   */
  private List<String[]> mPunishReasonList = new ArrayList<>();      // 违规原因列表
  private List<String[]> mPunishTimeList = new ArrayList<>();         // 惩罚时间列表
  /**
   * Holds index 0 of the single selected time entry, or empty when none is chosen; postDataToNet
   * refuses a mute while it is empty.
   */
  private String mPunishTime = "";         // 惩罚时间
  private Context mContext;
  private Activity mActivity;
  private Role mRole;
  /**
   * Height for the snapshot's ScrollView, which is the chat row's height capped at
   * mMaxScrollViewHeight; it stays 0 until setChatItemData runs, and while it is 0 the layout's
   * own height is kept.
   */
  private int mScrollViewHeight;
  private int mMaxScrollViewHeight;
  private int mType = KICK_MEMBER;     // 弹窗的类型 默认为  踢人
  private EditText mMarkEditText;    // 备注
  /**
   * The currently selected time cell, kept so that picking another time can deselect it and the
   * time grid stays single-choice.
   */
  private View mPreTimeView;
  private TGTProgressDialog mProgressDialog;
  private MsgInfo mMsg;
  /**
   * Index-0 values of the selected reason cells in click order; a value is added when its cell
   * turns selected and removed when it turns off.
   */
  private List<String> mSelectedPunishReasonList = new ArrayList<>();

  public void setTitle(CharSequence title) {
    mTitle = title;
  }

  /**
   * Snapshots a laid-out chat row into a bitmap for the dialog header. Width is screen width minus
   * 72dp plus 20px, e.g. 1080 - 216 + 20 = 884 at density 3. Height is the row's current height,
   * so the row must already be measured, because Bitmap.createBitmap throws for a zero height.
   */
  public void setChatItemData(View chatView, Context context) {
    int itemMaringLeft = DensityUtil.dip2px(context, 72);
    int width = DeviceUtils.getScreenWidth(GameTools.getInstance().getContext()) - itemMaringLeft + 20;
    int height = chatView.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Drawable background = chatView.getBackground();
    // The background is drawn first and the view paints on top of it; with no background the
    // canvas is filled with transparent.
    if (background != null) {
      background.draw(canvas);
    }
    else {
      canvas.drawColor(Color.TRANSPARENT);
    }
    chatView.draw(canvas);
    mChatItemBitmap = bitmap;
    mMaxScrollViewHeight = DensityUtil.dip2px(context, 80);
    // The preview is capped at 80dp: at density 3 a 300px row gets a 240px scroll area and scrolls
    // inside it, while a 150px row keeps 150px.
    if (height > mMaxScrollViewHeight) {
      mScrollViewHeight = mMaxScrollViewHeight;
    }
    else {
      mScrollViewHeight = height;
    }
  }

  public void setMuteNum(CharSequence num) {
    mMuteNum = num;
  }

  public void setKickNum(CharSequence num) {
    mKickNum = num;
  }

  public void setPunishReason(List<String[]> list) {
    mPunishReasonList = list;
  }

  public void setPunishTime(List<String[]> list) {
    mPunishTimeList = list;
  }

  public void setRole(Role role) {
    mRole = role;
  }

  public void setDialogType(int type) {
    mType = type;
  }

  public void setMsgInfo(MsgInfo msgInfo) {
    mMsg = msgInfo;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A window feature must be requested before content is added, so this runs before inflating;
    // the transparent background lets the layout's own shape show through.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.chat_room_manage_dialog_layout, container, false);
    TextView titleTextView = view.findViewById(R.id.operate_title);
    titleTextView.setText(mTitle);
    // ScrollView 高度限制
    ScrollView scrollView = view.findViewById(R.id.scrollView);
    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
    if (mScrollViewHeight > 0) {
      layoutParams.height = mScrollViewHeight;
      scrollView.setLayoutParams(layoutParams);
    }
    // 截图显示
    ImageView chatItemImageView = view.findViewById(R.id.chat_item_view);
    if (mChatItemBitmap != null) {
      chatItemImageView.setImageBitmap(mChatItemBitmap);
    }
    // 禁言次数
    TextView muteTextView = view.findViewById(R.id.mute_num);
    muteTextView.setText(mMuteNum);
    // 被踢人次
    TextView kickTextView = view.findViewById(R.id.kick_num);
    kickTextView.setText(mKickNum);
    GridViewAdapter adapter = new GridViewAdapter(mPunishReasonList, 0);
    GridView gridView = view.findViewById(R.id.punish_reason_gridview);
    float gridItemHeight = GameTools.getInstance().getContext().getResources().getDimension(R.dimen.chat_manage_grid_item_height);
    // More than three reasons get room for two rows plus the vertical spacing between them, e.g.
    // five reasons give 2 * itemHeight + vSpace; three or fewer get one row's height.
    if (mPunishReasonList.size() > 3) {
      float vSpace = GameTools.getInstance().getContext().getResources().getDimension(R.dimen.chat_manage_gridview_v_space);
      ViewGroup.LayoutParams gridLayoutParams = gridView.getLayoutParams();
      gridLayoutParams.height = (int)(2 * gridItemHeight + vSpace);
      gridView.setLayoutParams(gridLayoutParams);
    }
    else {
      ViewGroup.LayoutParams gridLayoutParams = gridView.getLayoutParams();
      gridLayoutParams.height = (int)(gridItemHeight);
      gridView.setLayoutParams(gridLayoutParams);
    }
    // Adapter type 0 tags every cell as a reason cell, so handleGridItemClick treats these cells
    // as multi-choice.
    gridView.setAdapter(adapter);
    View confirmBtn = view.findViewById(R.id.confirm_btn);
    confirmBtn.setOnClickListener(this);
    View cancelBtn = view.findViewById(R.id.cancel_btn);
    cancelBtn.setOnClickListener(this);
    // 根据类型初始化其他视图
    initSpecifyViewByType(view);
    return view;
  }

  // 处理违规原因与惩罚时间的点击事件
  private void handleGridItemClick(View view, int tagIndex, String[] tagItem) {
    // tagIndex 0 is the reason grid, where cells toggle independently; tagIndex 1 is the time
    // grid, where at most one cell is selected. The view's own selected state decides which way
    // each click goes.
    if (tagIndex == 0) {
      // 切换按钮选中状态
      if (view.isSelected()) {
        view.setSelected(false);
        mSelectedPunishReasonList.remove(tagItem[0]);
      }
      else {
        view.setSelected(true);
        mSelectedPunishReasonList.add(tagItem[0]);
      }
    }
    else if (tagIndex == 1) {
      // Clicking the selected time clears the choice. Clicking another time selects it, records
      // its value and deselects the previous cell, so picking B after A leaves only B selected and
      // mPunishTime holds B's index-0 value.
      if (view.isSelected()) {
        view.setSelected(false);
        mPreTimeView = null;
        mPunishTime = "";
      }
      else {
        view.setSelected(true);
        mPunishTime = tagItem[0];
        if (mPreTimeView != null) {
          mPreTimeView.setSelected(false);
        }
        mPreTimeView = view;
      }
    }
  }

  // 初始化特定类型的视图
  private void initSpecifyViewByType(View rootView) {
    View timeLayout = rootView.findViewById(R.id.punish_time_layout);
    View markLayout = rootView.findViewById(R.id.mark_layout);
    // Kick shows the remark field and hides the time grid; mute shows the time grid and hides the
    // remark. Any other type leaves both sections as the layout declares them, and mMarkEditText
    // stays null outside the kick case.
    switch (mType) {
      case KICK_MEMBER:
        timeLayout.setVisibility(View.GONE);
        markLayout.setVisibility(View.VISIBLE);
        mMarkEditText = rootView.findViewById(R.id.mark_edittext);
        break;
      case MUTE_MEMBER:
        // With no time list the method returns before touching visibility, so the mute section
        // keeps the layout's default state and no time can be picked.
        if (mPunishTimeList == null) {
          return;
        }
        markLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
        GridViewAdapter adapter = new GridViewAdapter(mPunishTimeList, 1);
        GridView gridView = rootView.findViewById(R.id.punish_time_gridview);
        float gridItemHeight = GameTools.getInstance().getContext().getResources().getDimension(R.dimen.chat_manage_grid_item_height);
        // Same sizing rule as the reason grid: two rows plus spacing above three entries,
        // otherwise one row.
        if (mPunishTimeList.size() > 3) {
          float vSpace = GameTools.getInstance().getContext().getResources().getDimension(R.dimen.chat_manage_gridview_v_space);
          ViewGroup.LayoutParams gridLayoutParams = gridView.getLayoutParams();
          gridLayoutParams.height = (int)(2 * gridItemHeight + vSpace);
          gridView.setLayoutParams(gridLayoutParams);
        }
        else {
          ViewGroup.LayoutParams gridLayoutParams = gridView.getLayoutParams();
          gridLayoutParams.height = (int) (gridItemHeight);
          gridView.setLayoutParams(gridLayoutParams);
        }
        gridView.setAdapter(adapter);
        break;
    }

  }

  // 拼接数据发送到服务端
  private void postDataToNet() {
    // Kick needs at least one reason and then a trimmed remark of five or more characters, each
    // failure shown as a toast; a missing message ends the attempt without a toast.
    if (mType == KICK_MEMBER) {
      if (mSelectedPunishReasonList.size() <= 0) {
        TGTToast.showToast("踢人原因没有选择", Toast.LENGTH_SHORT);
        return;
      }
      String markData = mMarkEditText.getText().toString().trim();
      if (markData.length() < 5) {
        TGTToast.showToast("详细原因不得低于5个字", Toast.LENGTH_SHORT);
        return;
      }
      if (mMsg == null) {
        return;
      }
      // Reasons are joined with commas in selection order, e.g. values 3 then 7 give "3,7"; a
      // single reason gets no comma.
      StringBuilder kickReasonBuilder = new StringBuilder();
      for (int i = 0;i < mSelectedPunishReasonList.size();i++) {
        kickReasonBuilder.append(mSelectedPunishReasonList.get(i));
        if (i != mSelectedPunishReasonList.size() - 1) {
          kickReasonBuilder.append(",");
        }
      }
      BaseNetScene kickOutScene = new GameKickOutUserScene(mMsg.f_fromRoleId, mMsg.f_svrId, mMsg.f_groupId, kickReasonBuilder.toString(), markData, mMsg.f_content, mMsg.f_emojiLinks);
      // The shared mCallback handles the kick reply; the progress dialog is requested only after
      // the request is handed to SceneCenter.
      kickOutScene.setCallback(mCallback);
      SceneCenter.getInstance().doScene(kickOutScene);
      showProgress("正在操作...");
    }
    else if (mType == MUTE_MEMBER) {
      // For mute, a missing role or message ends the attempt before any toast; after that, both a
      // reason and a time must be chosen.
      if (mRole == null || mMsg == null) {
        return;
      }
      if (mSelectedPunishReasonList.size() <= 0) {
        TGTToast.showToast("禁言原因没有选择", Toast.LENGTH_SHORT);
        return;
      }
      if (TextUtils.isEmpty(mPunishTime)) {
        TGTToast.showToast("禁言时间没有选择", Toast.LENGTH_SHORT);
        return;
      }
      StringBuilder shutUpReasonBuilder = new StringBuilder();
      for (int i = 0;i < mSelectedPunishReasonList.size();i++) {
        shutUpReasonBuilder.append(mSelectedPunishReasonList.get(i));
        if (i != mSelectedPunishReasonList.size() - 1) {
          shutUpReasonBuilder.append(",");
        }
      }
      // The operator's role id comes from mRole, while the group, target role, target user,
      // content and emoji links come from the reported message.
      BaseNetScene shutupScene = new GameForbiddenGroupTalk(mRole.f_roleId, mMsg.f_groupId, mMsg.f_fromRoleId, mMsg.f_fromUserId, shutUpReasonBuilder.toString(), mPunishTime, mMsg.f_content, mMsg.f_emojiLinks);
      // Unlike mCallback, this handler shows a success string resource and toasts through
      // mContext.
      shutupScene.setCallback(new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object reqContext) {
          hideProgress();
          dismiss();
          if (errType == 0 && errCode == 0) {
            TGTToast.showToast(mContext, mContext.getString(R.string.chat_shutup_success), Toast.LENGTH_SHORT);
          }
          else {
            TGTToast.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
          }
        }
      });
      SceneCenter.getInstance().doScene(shutupScene);
      showProgress("正在操作...");
    }
    else {
      // An unknown dialog type sends nothing and just closes the dialog.
      dismiss();
    }

  }

  /**
   * Reply handler for kicks: it hides progress and dismisses the dialog whatever the result, then
   * reports success only when errType and errCode are both 0, otherwise the server's message.
   */
  private INetSceneCallback mCallback = new INetSceneCallback() {
    @Override
    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object reqContext) {
      hideProgress();
      dismiss();
      if (errType == 0 && errCode == 0) {
        TGTToast.showToast("操作成功");
      }
      else {
        TGTToast.showToast(errMsg);
      }
    }
  };

  /**
   * Does nothing until setActivity has supplied both activity and context. Work is posted to the
   * UI thread, and any dialog already showing is hidden first, so only the latest one is held in
   * mProgressDialog. Exceptions while showing are printed, not thrown.
   */
  private void showProgress(final String tip) {
    if (mActivity == null || mContext == null) {
      return;
    }
    mActivity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        try {
          hideProgress();
          mProgressDialog = TGTProgressDialog.show(mContext, tip);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Needs only the activity; a null or already closed progress dialog is left alone.
   */
  private void hideProgress() {
    if (mActivity == null) {
      return;
    }
    mActivity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        try {
          if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Must be called before confirming, since showProgress, hideProgress and the mute reply handler
   * all read these fields.
   */
  public void setActivity(Activity act, Context context) {
    mActivity = act;
    mContext = context;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Grid cells carry their grid type and entry as view tags set in GridViewAdapter.getView; a
    // click whose tags are missing or of the wrong type is ignored.
    if (id == R.id.grid_item_text) {
      Object tagIndex = v.getTag(R.id.grid_type);
      Object tagItem = v.getTag(R.id.punish_reason);
      if (tagIndex instanceof Integer && tagItem instanceof String[]) {
        handleGridItemClick(v, (Integer)tagIndex, (String[])tagItem);
      }
    }
    else if (id == R.id.confirm_btn) {
          postDataToNet();
    }
    else if (id == R.id.cancel_btn) {
      dismiss();
    }
  }

  private class GridViewAdapter extends BaseAdapter {
    private List<String[]> mList;
    /**
     * These match the tagIndex values that handleGridItemClick branches on.
     */
    public static final int REASON_GRID = 0;
    public static final int TIME_GRID = 1;
    private int mGridType = REASON_GRID;
    public GridViewAdapter(List<String[]> list, int gridType) {
      mList = list;
      mGridType = gridType;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int i) {
      return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      // A recycled view is reused; a new cell is inflated only when convertView is null.
      View root = view;
      if (root == null) {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.chat_manage_grid_item, viewGroup, false);
      }
      Object item = getItem(i);
      // Each rebind refreshes the label, both tags and the listener, so a reused cell reports the
      // entry now at its position.
      if (item instanceof String[]) {
        String[] itemData = (String[])item;
        TextView gridItemTextView = (TextView) ViewHolder.findAndPutViewById(root, R.id.grid_item_text);
        gridItemTextView.setText(itemData[1]);
        gridItemTextView.setTag(R.id.grid_type, mGridType);
        gridItemTextView.setTag(R.id.punish_reason, itemData);
        gridItemTextView.setOnClickListener(ChatMangeDialogFragment.this);
      }
      return root;
    }
  }
}

/*
 * Shows a dice message as a rolling animation that settles on the rolled face. The static
 * displayDict does the work and is shared with DiceRightItemView. It reads the link JSON and maps
 * diceValue to a drawable named dice1 to dice6. If the roll has not been played, it animates for
 * 2000 ms, then shows the face and writes isPlayed back into the message and MsgStorage, so later
 * binds show the face at once.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiceLeftItemView extends BaseLeftChatItemView {

    private ImageView mIvDice;

    public DiceLeftItemView(Context context) {
        super(context);
    }

    @Override
    protected boolean showInfo() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_dice_content;
    }

    @Override
    protected void initContentView() {
        mIvDice = findViewById(R.id.chat_dice);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvDice.getLayoutParams();
        // The margin is 20dp converted to pixels for the device density. The right-side view sets
        // a right margin instead.
        layoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 20);
        mIvDice.setLayoutParams(layoutParams);
        registerViewTrapdoor(mIvDice);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        DiceLeftItemView.displayDict(getContext(), msgInfo, mIvDice);
    }

    /**
     * This can be called again on the same ImageView for a different message when rows are reused.
     * The tag set below lets the delayed callback check that the view still belongs to this
     * message.
     */
    public static void displayDict(Context context, MsgInfo msgInfo, ImageView imageView) {
        // Clears both the face image and any earlier animation background before binding.
        imageView.setImageResource(0);
        imageView.setBackgroundResource(0);
        imageView.setTag(R.id.chat_dice, msgInfo);
        final JSONObject data = ChatUtil.getLinkData(msgInfo);
        if (data != null) {
            int dicePoints = data.optInt("diceValue");
            // Values outside 1 to 6 fall back to face 1. This includes the 0 that optInt returns
            // when diceValue is missing.
            if (dicePoints < 1 || dicePoints > 6) {
                dicePoints = 1;
            }
            // The drawable is found by name, e.g. diceValue 4 looks up "dice4". getIdentifier
            // returns 0 when no such drawable exists, and the resId > 0 checks then skip setting
            // the image.
            final int resId = context.getResources().getIdentifier("dice" + (dicePoints), "drawable", context.getPackageName());
            boolean isPlayed = data.optBoolean("isPlayed");
            // optBoolean returns false when isPlayed is absent, so a message without the flag
            // plays the animation.
            if (!isPlayed) {
                imageView.setBackgroundResource(R.drawable.anim_dice);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                // The animation loops until the delayed callback stops it after 2000 ms.
                animationDrawable.setOneShot(false);
                animationDrawable.start();
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        // The face is set only if the view is still tagged with this message. A
                        // reused view now showing another message is left alone.
                        if (resId > 0 && imageView.getTag(R.id.chat_dice) == msgInfo) {
                            imageView.setImageResource(resId);
                        }
                        // Marks the roll as played and stores it back. The updated JSON replaces
                        // index 3 of the first inner array in f_emojiLinks, so the next bind skips
                        // the animation. Any parse or structure error is caught and only printed.
                        try {
                            data.put("isPlayed", true);
                            String emojiLinks = msgInfo.f_emojiLinks;
                            JSONArray links = new JSONArray(emojiLinks);
                            JSONArray linkData = links.optJSONArray(0);
                            linkData.put(3, data.toString());
                            msgInfo.f_emojiLinks = links.toString();
                            // A positive f_svrId selects MsgStorage.update. Zero or negative ids
                            // go through updateByMsgId instead.
                            if (msgInfo.f_svrId > 0) {
                                MsgStorage.getInstance().update(msgInfo);
                            } else {
                                MsgStorage.getInstance().updateByMsgId(msgInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            } else {
                // For an already played roll, the final face is shown at once with no animation.
                if (resId > 0) {
                    imageView.setImageResource(resId);
                }
            }
        }
    }
}

/*
 * Shows a black end-of-playback overlay with a back button in the top-left corner and a centred
 * replay row of icon and text, and passes taps to a VideoCompleteListener as onBack and onRetry.
 * The constructor builds all child views. setVideoBuilder must then be called to set the back
 * button's visibility from the builder's portrait or landscape flag and to run the builder's
 * prepare step. The overlay takes every touch that reaches it, so views beneath it get none.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.framework_videoplayer.R;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.listener.VideoCompleteListener;

public class VideoCompleteView extends FrameLayout {
    /**
     * Receives back and retry taps. It may be null or set after construction, since both click
     * handlers read it only when a tap arrives and skip the call while it is null.
     */
    VideoCompleteListener listener;
    ImageView backButton;
    private Context context;
    VideoBuilder builder;
    private LinearLayout retryLayout;
    public VideoCompleteView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initRetryView(){
        retryLayout = new LinearLayout(context);
        retryLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView retryPlay = new ImageView(context);
        float size=0f;
        // Orientation value 1 selects the smaller scale: with a density of 3 the replay icon is
        // loaded at 1.35 instead of 1.5.
        if(VideoUtils.getScreenOrientation(context)==1){
            size=VideoUtils.density*9/20;
        }else{
            size=VideoUtils.density/2;
        }
        retryPlay.setImageDrawable(VideoUtils.loadDrawable("icon_replay.png", VideoUtils.DIRECTORY.RECOMMOND, context, size));
        retryPlay.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        iconParam.gravity = Gravity.CENTER;
        retryLayout.addView(retryPlay, iconParam);

        TextView retryTV = new TextView(context);
        retryTV.setText(context.getString(R.string.video_retry_play));
        retryTV.setTextColor(0xFFFFFFFF);
        retryTV.setGravity(Gravity.CENTER);
        if(VideoUtils.getScreenOrientation(context)==1){
            retryTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }else{
            retryTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        // Guarded so that setAlpha runs only on ICE_CREAM_SANDWICH or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            retryTV.setAlpha(1);
        }
        // A colour of 0 is fully transparent, so the black overlay shows behind the text.
        retryTV.setBackgroundColor(0);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        retryLayout.addView(retryTV, textParam);
        // Only the text carries the retry handler; taps on the replay icon next to it trigger
        // nothing.
        retryTV.setOnClickListener(retryClickListener);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.CENTER;
        addView(retryLayout, frameParam);
    }

    private void initView() {

        setBackgroundColor(Color.BLACK);
        backButton = new ImageView(context);
        // Padding is in pixels scaled by density: with a density of 3 the left padding is 48 and
        // the top padding is 48 * 0.65 = 31.2, truncated to 31.
        int pading=(int)(VideoUtils.density*16);
        backButton.setPadding(pading, (int)(pading*0.65), 0, 0);
        backButton.setImageDrawable(createStateDrawable("ic_back_bg_player.png",
                "ic_back_bg_player_s.png", VideoUtils.DIRECTORY.COMMON));
        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backButtonParams.gravity= Gravity.TOP | Gravity.LEFT;
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(backButton, backButtonParams);
        // backClickListener is an instance field whose initializer runs before the constructor
        // body, so it is already set when initView runs.
        backButton.setOnClickListener(backClickListener);
        initRetryView();
    }

    /**
     * Builds a drawable that shows imageUrlSelect while pressed or focused and imageUrlNormal
     * otherwise. Both are loaded at a scale chosen by orientation: density * 2/5 for value 1,
     * density * 9/20 otherwise, so 0.8 or 0.9 at density 2. The selected image is loaded twice, so
     * the pressed and focused entries each hold their own Drawable instance.
     */
    public StateListDrawable createStateDrawable(String imageUrlNormal, String imageUrlSelect,
                                          VideoUtils.DIRECTORY directory) {
        StateListDrawable drawable = new StateListDrawable();
        float size=0f;
        if(VideoUtils.getScreenOrientation(context)==1){
            size=VideoUtils.density*2/5;
        }else{
            size=VideoUtils.density*9/20;
        }
        Drawable imageNormal = VideoUtils.loadDrawable(imageUrlNormal, directory, context,size);
        Drawable imageSelect = VideoUtils.loadDrawable(imageUrlSelect, directory, context,size);
        Drawable imagePressed = VideoUtils.loadDrawable(imageUrlSelect, directory, context,size);
        // StateListDrawable uses the first entry whose state set matches, so the order matters:
        // pressed-and-enabled is tested first, and the empty set, added last, matches any state.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, imagePressed);
        drawable.addState(View.ENABLED_FOCUSED_STATE_SET, imageSelect);
        drawable.addState(View.ENABLED_STATE_SET, imageNormal);
        drawable.addState(View.FOCUSED_STATE_SET, imageSelect);
        drawable.addState(View.EMPTY_STATE_SET, imageNormal);
        return drawable;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get the event for their click handling, but returning true reports it as
        // handled whatever they return, so touches never reach views behind this overlay.
        super.dispatchTouchEvent(event);
        return true;
    }


    public void setIVideoCompleteViewListener(VideoCompleteListener videoCompleteViewListener) {
        listener = videoCompleteViewListener;
    }

    /**
     * builder must be non-null, since its flags and prepare are used without a check. When
     * getScreenOrientation returns 1, showBackInPortrait decides the back button's visibility;
     * otherwise showBackInLandscape does. GONE also removes the button from layout.
     */
    public void setVideoBuilder(VideoBuilder builder) {
        this.builder = builder;
        if (VideoUtils.getScreenOrientation(context) == 1) {
            if (this.builder.showBackInPortrait) {
                backButton.setVisibility(VISIBLE);
            } else {
                backButton.setVisibility(GONE);
            }
        } else {
            if (this.builder.showBackInLandscape) {
                backButton.setVisibility(VISIBLE);
            } else {
                backButton.setVisibility(GONE);
            }
        }
        builder.prepare(context);
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBack();
            }
        }
    };

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRetry();
            }
        }
    };


}

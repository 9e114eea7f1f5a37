/*
 * Booking button inflated from a fixed layout with an icon and a label. setStatus maps an integer
 * status to clickability, view alpha, icon, label text and label color.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class AppointFriendView extends LinearLayout {

    private ImageView icon;
    private TextView text;

    public AppointFriendView(Context context) {
        this(context, null);
    }

    public AppointFriendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointFriendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_appoint_friend, this);
        setOrientation(HORIZONTAL);
        icon = findViewById(R.id.appoint_icon);
        text = findViewById(R.id.appoint_text);
    }

    /**
     * Only status 1 leaves the view clickable. Status 2 shows the in-progress label at alpha 0.3,
     * and status 3 shows the booked label in White_A30 at full alpha. Any other value, including
     * 0, falls back to the status-1 look dimmed to 0.3 and not clickable.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                setClickable(true);
                // Alpha is reset to 1 here because an earlier status 2 or default call may have
                // left it at 0.3.
                setAlpha(1);
                icon.setImageResource(R.drawable.cg_icon_booked_dark);
                text.setText(getResources().getString(R.string.friend_appoint));
                text.setTextColor(getResources().getColor(R.color.White));
                break;
            case 2:
                setClickable(false);
                setAlpha(0.3f);
                icon.setImageResource(R.drawable.cg_icon_booking_dark);
                text.setText(getResources().getString(R.string.friend_appointing));
                text.setTextColor(getResources().getColor(R.color.White));
                break;
            case 3:
                setClickable(false);
                setAlpha(1);
                icon.setImageResource(R.drawable.cg_icon_bookgame_dark_a30);
                text.setText(R.string.friend_appointed);
                text.setTextColor(getResources().getColor(R.color.White_A30));
                break;
            // This branch uses the same icon and label as status 1, so only alpha and clickability
            // set it apart.
            default:
                setClickable(false);
                setAlpha(0.3f);
                icon.setImageResource(R.drawable.cg_icon_booked_dark);
                text.setText(getResources().getString(R.string.friend_appoint));
                text.setTextColor(getResources().getColor(R.color.White));
        }
    }
}

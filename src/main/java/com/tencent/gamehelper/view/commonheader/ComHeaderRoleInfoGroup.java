/*
 * Header block showing a contact's nickname, avatar, sex icon and two description lines. The
 * constructor inflates the layout into this frame. updateView looks the user up in
 * AppContactManager and, when the contact is found, fills every part from it. Otherwise it only
 * hides the sex icon and sets the descriptions, leaving nickname and avatar as they were.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

public class ComHeaderRoleInfoGroup extends FrameLayout {

    private static final String TAG = "devuser|" + ComHeaderRoleInfoGroup.class.getSimpleName();
    private final int headSize = 55;
    private Context mContext;
    public ComHeaderRoleInfoGroup(Context context) {
        this(context, null);
    }


    public ComHeaderRoleInfoGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
    public void updateView(long userId, String desc, String desc2){
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        // The branch depends on whether the contact is known locally; both branches set desc and
        // desc2 the same way.
        if(appContact != null) {

            CommonHeaderItem commonHeaderItem = AppContact.createItem(appContact);

            commonHeaderItem.isDisplayRemarkAndNickName = true;
            ComNickNameGroup nickNameGroup = findViewById(R.id.common_nickname_view);
            nickNameGroup.showNickNameView(commonHeaderItem.nickName);
            // The nickname is forced to 12 dp and black here, overriding whatever the layout
            // defines.
            nickNameGroup.setNickNameSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            nickNameGroup.setNickNameTextColor(getContext().getResources().getColor(R.color.Black));

            CircleImageView roleIcon = findViewById(R.id.role_icon);

            ImageView sexIcon = findViewById(R.id.sex_state);
            //如果隐藏性别
            if (appContact.f_hideSex == 1) {
                sexIcon.setVisibility(GONE);
            } else {
                sexIcon.setVisibility(VISIBLE);
            }
            // The icon is chosen even when hidden: an f_sex of 1 selects the male drawable, and
            // any other value selects the female one.
            if (appContact.f_sex == 1) {
                sexIcon.setImageResource(R.drawable.cg_icon_sex_male);
            } else {
                sexIcon.setImageResource(R.drawable.cg_icon_sex_female);
            }

            // Glide is bound to the application context, so the load is not tied to this view's
            // activity lifecycle.
            GlideUtil.with(ContextHolder.getApplicationContext()).load(appContact.f_avatar).into(roleIcon);

            TextView descView = findViewById(R.id.desc);
            TextView descView2 = findViewById(R.id.desc2);

            descView.setText(desc);
            descView2.setText(desc2);

        } else {
            ImageView sexIcon = findViewById(R.id.sex_state);
            sexIcon.setVisibility(GONE);

            TextView descView = findViewById(R.id.desc);
            TextView descView2 = findViewById(R.id.desc2);

            descView.setText(desc);
            descView2.setText(desc2);
        }
    }

    /**
     * Both shorter constructors end here. The layout is inflated and attached during construction,
     * so updateView can find its child views.
     */
    public ComHeaderRoleInfoGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_header_roleinfo_view, this, true);
        mContext = context;
    }
}

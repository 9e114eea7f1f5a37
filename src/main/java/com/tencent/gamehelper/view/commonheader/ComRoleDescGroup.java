/*
 * Shows a user's game role as up to three child views inflated from a layout: an account-type
 * icon, a role name and a role description. The constructor inflates getLayoutId() and then calls
 * initView(), so a subclass that overrides these gets its own layout and view lookup. A lookup
 * that finds nothing leaves its field null, and most setters guard against that. updateView picks
 * one of three displays from a CommonHeaderItem: everything hidden, the certification text in the
 * name slot, or the role name with its description. The flags mShowAccountType, mCheckHide and
 * showUnAuth are read only during updateView, so set them before calling it.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.UserAuthManager;

/**
 * 角色描述view
 * 显示 账号类型 角色名称 角色描述
 */
public class ComRoleDescGroup extends RelativeLayout implements IUpdateListener {
    private ImageView mRoleAccountTypeView;
    private TextView mRoleNameView;
    protected TextView mRoleDescView;
    /**
     * Off by default, so the account-type icon stays hidden unless a caller turns it on.
     */
    private boolean mShowAccountType;
    /**
     * When true, updateView asks UserAuthManager whether this user's role info is hidden; when
     * false, that check is skipped entirely.
     */
    private boolean mCheckHide=true;
    /**
     * When role info is hidden, the name view is brought back with the fixed unauthorized-role
     * text instead of leaving every view gone.
     */
    private boolean showUnAuth = false;

    public ComRoleDescGroup(Context context) {
        this(context, null);
    }

    public ComRoleDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComRoleDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view; initView must follow it so the child lookups
        // can find the views.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    public int getLayoutId() {
        return R.layout.common_role_desc;
    }

    public void initView() {
        mRoleAccountTypeView = findViewById(R.id.role_account_type);
        mRoleNameView = findViewById(R.id.role_name);
        mRoleDescView = findViewById(R.id.role_desc);
    }

    public void setRoleNameMaxWidth(int maxWidth) {
        if (mRoleNameView == null) {
            return;
        }

        mRoleNameView.setMaxWidth(maxWidth);
    }

    public void setRoleDescTextColor(int color) {
        if (mRoleDescView == null) {
            return;
        }

        mRoleDescView.setTextColor(color);
    }

    public void setRoleDescViewSize(float size) {
        if (mRoleDescView == null) {
            return;
        }

        mRoleDescView.setTextSize(size);
    }

    public void setRoleDescViewSize(int unit, float size) {
        if (mRoleDescView == null) {
            return;
        }

        mRoleDescView.setTextSize(unit, size);
    }

    /**
     * Applies the same size to the description and the name, but not to the icon.
     */
    public void setTextSize(int unit, float size) {
        if (mRoleDescView != null) {
            mRoleDescView.setTextSize(unit, size);
        }

        if (mRoleNameView != null) {
            mRoleNameView.setTextSize(unit, size);
        }
    }

    public void setRoleNameKeyColor(int keyColor, String targetKey) {
        setRoleNameKeyColor(keyColor, targetKey, false);
    }

    /**
     * Colours the first occurrence of targetKey in the name view's current text, so it must run
     * after the name is set; a later setText replaces the span. With isIgnoreCase, both strings
     * are lowercased only for the search. Example: the name "DarkKnight" with the key "knight",
     * ignoring case, gives start 4 and end 10, which covers "Knight".
     */
    public void setRoleNameKeyColor(int keyColor, String targetKey, boolean isIgnoreCase) {
        if (TextUtils.isEmpty(targetKey)) {
            return;
        }

        String nickName = mRoleNameView.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(nickName);

        int start = -1;
        if (isIgnoreCase) {
            start = nickName.toLowerCase().indexOf(targetKey.toLowerCase());
        } else {
            start = nickName.indexOf(targetKey);
        }

        // With no match, the text and any earlier spans are left untouched.
        if (start == -1) {
            return;
        }

        int end = start + targetKey.length();
        ForegroundColorSpan span = new ForegroundColorSpan(keyColor);
        // The span is exclusive on both ends, so text inserted at its edges is not coloured.
        sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoleNameView.setText(sp);
    }

    public void setShowAccountType(boolean showAccountType) {
        mShowAccountType = showAccountType;
    }

    public void setCheckHide(boolean checkHide) {
        mCheckHide = checkHide;
    }
    public void setShowUnAuth(boolean showUnAuth) {
        this.showUnAuth = showUnAuth;
    }

    @Override
    public void updateView(Context context, CommonHeaderItem item) {
        // A zero user id together with isValid zero means there is no role to show, so all three
        // views are hidden.
        if(item.userId==0&&item.isValid==0){
            hideRoleInfo();
            return;
        }
        // Any non-zero certStyle shows certDesc in the name slot and skips the UserAuthManager
        // check; an empty certDesc hides everything.
        if(item.certStyle!=0){
            if(TextUtils.isEmpty(item.certDesc)) {
                hideRoleInfo();
            }else{
                mRoleDescView.setVisibility(View.GONE);
                showRoleNameView(item.certDesc);
                showAccountTypeView(item.accountType);
            }
            return;
        }
        // When role info is hidden for this user, all views are hidden; with showUnAuth, the name
        // view then reappears with the placeholder text.
        if (mCheckHide && UserAuthManager.getInstance().isHideRoleInfo(item.userId)) {
            hideRoleInfo();
            if(showUnAuth){
               showRoleNameView("未授权游戏角色");
            }
        } else {
            showRoleNameView(item.roleName);
            showAttrDescView(item.roleDesc);
            showAccountTypeView(item.accountType);
        }
    }

    /**
     * Empty or null text hides the description instead of showing a blank line.
     */
    public void showAttrDescView(String text) {
        if (mRoleDescView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            mRoleDescView.setVisibility(View.GONE);
        } else {
            mRoleDescView.setVisibility(View.VISIBLE);
            mRoleDescView.setText(text);
        }
    }

    public void showRoleNameView(String text) {
        if (mRoleNameView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            mRoleNameView.setVisibility(View.GONE);
        } else {
            mRoleNameView.setVisibility(View.VISIBLE);
            mRoleNameView.setText(text);
        }
    }

    /**
     * The icon stays hidden unless setShowAccountType enabled it; any value other than 1 or 2 also
     * hides it.
     */
    private void showAccountTypeView(int accountType) {
        if (mRoleAccountTypeView == null) {
            return;
        }

        if (!mShowAccountType) {
            mRoleAccountTypeView.setVisibility(View.GONE);
            return;
        }

        // 1: QQ, 2: 微信
        if (accountType == 1) {
            mRoleAccountTypeView.setVisibility(View.VISIBLE);
            mRoleAccountTypeView.setImageResource(R.drawable.cg_social_qq_12);
        } else if (accountType == 2) {
            mRoleAccountTypeView.setVisibility(View.VISIBLE);
            mRoleAccountTypeView.setImageResource(R.drawable.cg_social_wechat_12);
        } else {
            mRoleAccountTypeView.setVisibility(View.GONE);
        }
    }

    private void hideRoleInfo() {
        if (mRoleAccountTypeView != null) {
            mRoleAccountTypeView.setVisibility(View.GONE);
        }
        if (mRoleNameView != null) {
            mRoleNameView.setVisibility(View.GONE);
        }

        if (mRoleDescView != null) {
            mRoleDescView.setVisibility(View.GONE);
        }
    }
}

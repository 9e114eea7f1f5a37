/*
 * Gates features on game data authorisation and a bound game role. The check methods return true
 * when the action must be blocked, and they can optionally show a centered toast explaining why.
 * checkAuthAndRole tests authorisation before role binding and stops at the first failure, and
 * both share checks reuse it. buildAuthPrompt builds a tappable prompt that routes to the
 * authorisation settings.
 */
package com.tencent.common.media;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;

public class GameAuthChecker {

    public static boolean checkRoleBound(boolean showToast) {
        // The sense is inverted: true means no bound role, so callers go ahead only on false.
        if (!RoleManager.getInstance().isGameBindRole()) {
            if (showToast) {
                TGTToast.showCenterPicToast(
                        ContextHolder.getApplicationContext().getString(R.string.create_game_role_notice));
            }
            return true;
        }
        return false;
    }

    public static boolean checkDataAuthorized(boolean showToast) {
        // Reads a per-user int config under the key AccountMgr derives from CUR_AUTH, and a stored
        // value of 1 counts as blocked here.
        boolean isNoAuth = ConfigManager.getInstance().getIntConfig(
                AccountMgr.getInstance().getUserIdKey("CUR_AUTH")) == 1;
        if (isNoAuth) {
            if (showToast) {
                TGTToast.showCenterPicToast("请先前往【我】-【设置】-【隐私设置】-【和平精英数据授权】授权您的游戏信息");
            }
            return true;
        }
        return false;
    }

    public static boolean checkNotExist(int fInfoStatus) {
        // Any status other than exactly 1 shows the toast unconditionally and returns true; for
        // example, 0 gives a toast and true.
        if (fInfoStatus != 1) {
            TGTToast.showToast(R.string.info_no_exist);
            return true;
        }
        return false;
    }

    public static boolean isDataAuthorized() {
        // Evaluates the same CUR_AUTH == 1 test as checkDataAuthorized but never shows a toast.
        return ConfigManager.getInstance().getIntConfig(
                AccountMgr.getInstance().getUserIdKey("CUR_AUTH")) == 1;
    }

    public static boolean checkRoleBoundQuietly() {
        return checkRoleBound(false);
    }

    public static boolean checkAuthAndRole(boolean showToast) {
        // Returning here skips the role check, so at most one toast appears even when both
        // conditions fail.
        if (checkDataAuthorized(showToast)) {
            return true;
        }
        return checkRoleBound(showToast);
    }

    /**
     * Sharing a link to moments needs the same as posting there: authorised data and a bound
     * role. True (with at most one toast) when either is missing.
     */
    public static boolean checkShareBlocked(boolean showToast) {
        return checkAuthAndRole(showToast);
    }

    /**
     * Sharing images to moments, checked like checkShareBlocked.
     */
    public static boolean checkImageShareBlocked(boolean showToast) {
        return checkAuthAndRole(showToast);
    }

    public static SpannableStringBuilder buildAuthPrompt(Context context) {
        SpannableStringBuilder content = new SpannableStringBuilder(
                context.getString(R.string.game_authority_empty) + " ");
        SpannableString spannableString = new SpannableString("点击前往授权");
        // The click only fires if the TextView showing this text has a movement method such as
        // LinkMovementMethod set.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PGProtocol.getRouterProtocol().goToGameDataAuthSetting(context);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour covers the same range as the click span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended later from inheriting either span.
        spannableString.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.CgBrand_600)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString);
        return content;
    }
}

/*
 * Colours user-name TextViews. It looks up a user's name-colour JSON through UserInfoUIManager,
 * builds a NameColorBean from it, and paints multi-colour beans as a LinearGradient shader on the
 * view's paint. The gradient runs vertically over one line height or horizontally over the view's
 * width. The view tag R.id.name_item_id remembers the last bean applied, so an equal bean is not
 * re-applied immediately. A one-shot layout listener always re-applies the gradient once the view
 * has been laid out. Also formats colour resources as hex strings and describes the time left
 * until an expiry.
 */
package com.tencent.gamehelper.ui.username;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.ui.username.model.NameColorBean;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.TimeUnit;

public class NameColorUtil {
    /**
     * "%08X" prints the ARGB int as eight hex digits with alpha first; for example, opaque black
     * becomes "#FF000000".
     */
    public static String getColorString(Context context, @ColorRes int id) {
        return String.format("#%08X",ContextCompat.getColor(context,id));
    }

    public static void setUserNameColor(TextView textView) {
        Log.w("dev_user", textView.toString());
    }

    /***
     * 通过用户id来设置自定义用户名颜色
     */
    public static void setUserNameColor(String userId, TextView textView) {
        // Black is set first, so the view has a definite colour even when no gradient gets
        // applied. If the user has a non-empty colour JSON it is parsed; otherwise a default bean
        // is used.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.Black));
        UserInfoUIManager.UserInfoUI userInfoUI = UserInfoUIManager.INSTANCE.getUserInfoUI(userId);
        if (userInfoUI != null && userInfoUI.getNameColorJson() != null && !userInfoUI.getNameColorJson().isEmpty()) {
            NameColorBean bean = new NameColorBean(userInfoUI.getNameColorJson());
            textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.Black));
            setUserNameColor(textView, bean);
        } else {
            NameColorBean bean = new NameColorBean();
            setUserNameColor(textView, bean);
        }
    }

    /***
     * 通过用户id来设置自定义用户名颜色
     */
    public static void setUserNameColor(String userId, TextView textView,String colorStr) {
        // colorStr must be accepted by Color.parseColor, which throws IllegalArgumentException
        // otherwise. It becomes both the plain text colour and the replacement for configs that
        // only hold the default colour.
        textView.setTextColor(Color.parseColor(colorStr));
        UserInfoUIManager.UserInfoUI userInfoUI = UserInfoUIManager.INSTANCE.getUserInfoUI(userId);
        if (userInfoUI != null && userInfoUI.getNameColorJson() != null && !userInfoUI.getNameColorJson().isEmpty()) {
            //服务器有自定义的颜色配置
            NameColorBean bean = new NameColorBean(userInfoUI.getNameColorJson());
            //判断是否使用单色值填充，是则直接替换单色值，再设置颜色
            boolean isAllSame = true;
            // A config whose stops are all Black_A85 counts as having no custom colour, so
            // colorStr replaces it. An empty colors array also leaves isAllSame true.
            for(int i : bean.colors) {
                if(i != ContextCompat.getColor(textView.getContext(), R.color.Black_A85)) {
                    isAllSame = false;
                    break;
                }
            }
            if (isAllSame) {
                bean.solidColor(colorStr);
            }
            setUserNameColor(textView, bean);
        } else {
            NameColorBean bean = new NameColorBean();
            bean.solidColor(colorStr);
            setUserNameColor(textView, bean);
        }
    }

    /***
     * 设置用户名自定义颜色
     * 必须在控件布局完成之后才绘制
     */
    public static void setUserNameColor(TextView textView, NameColorBean bean) {
        // A bean that reports itself not valid falls back to Black_A85, formatted through
        // getColorString.
        if(!bean.isVaild) {
            bean.solidColor(getColorString(textView.getContext(),R.color.Black_A85));
        }
        // No tag means nothing has been applied yet. Otherwise the gradient is rebuilt only when
        // the new bean is not equal to the stored one. A bean with fewer than two colours never
        // sets a shader here.
        Object preNameItemId = textView.getTag(R.id.name_item_id);
        if (preNameItemId == null) {
            final String contentStr = textView.getText().toString();
            if (bean.colors != null && bean.colors.length >= 2) {
                // Direction 1 runs the gradient from y = 0 to one line height. With CLAMP, text
                // below the first line takes the last colour.
                if (bean.direction == 1) {
                    int textViewHeight = textView.getLineHeight();
                    Shader shader = new LinearGradient(0, 0, 0, textViewHeight, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                    textView.invalidate();
                    textView.setTag(R.id.name_item_id, bean);
                } else if (bean.direction == 0) {
                    // Uses the current width, which can still be zero before layout. This is why
                    // the listener below repeats the work.
                    float gap = textView.getWidth();
                    Shader shader = new LinearGradient(0, 0, gap, 0, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                    textView.invalidate();
                    textView.setTag(R.id.name_item_id, bean);
                }
            }
        } else {
            if (!preNameItemId.equals(bean)) {
                final String contentStr = textView.getText().toString();
                if (bean.colors != null && bean.colors.length >= 2) {
                    if (bean.direction == 1) {
                        int textViewHeight = textView.getLineHeight();
                        Shader shader = new LinearGradient(0, 0, 0, textViewHeight, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                        textView.getPaint().setShader(shader);
                        textView.invalidate();
                        textView.setTag(R.id.name_item_id, bean);
                    } else if (bean.direction == 0) {
                        float gap = textView.getWidth();
                        Shader shader = new LinearGradient(0, 0, gap, 0, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                        textView.getPaint().setShader(shader);
                        textView.invalidate();
                        textView.setTag(R.id.name_item_id, bean);
                    }
                }
            }
        }
        // Requesting a layout makes sure a global layout pass happens, so the listener below
        // fires. The listener re-applies the gradient with the measured width, ignoring the tag
        // check, and removes itself after its first call.
        textView.requestLayout();
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (bean.colors != null && bean.colors.length >= 2) {
                    if (bean.direction == 1) {
                        int textViewHeight = textView.getLineHeight();
                        Shader shader = new LinearGradient(0, 0, 0, textViewHeight, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                        textView.getPaint().setShader(shader);
                        textView.invalidate();
                    } else if (bean.direction == 0) {
                        float gap = textView.getWidth();
                        Shader shader = new LinearGradient(0, 0, gap, 0, bean.colors, bean.positions, Shader.TileMode.CLAMP);
                        textView.getPaint().setShader(shader);
                        textView.invalidate();
                    }
                }
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 计算剩余时间
     * @param expireTime 过期时间（秒）
     * @return 剩余时间描述
     */
    public static String calculateExpirationTime(long expireTime){
        // expireTime is in seconds and is compared against now in milliseconds. The largest whole
        // unit is chosen, with truncation: for example, 25 hours left gives "1天". Under one minute
        // gives "0分钟", and a time already past gives zero or a negative minute count.
        long left = expireTime * 1000 - System.currentTimeMillis();

        String day;
        if(left >= TimeUnit.DAYS.toMillis(1)){
            day = TimeUnit.MILLISECONDS.toDays(left)+"天";
        }else if(left >= TimeUnit.HOURS.toMillis(1)){
            day = TimeUnit.MILLISECONDS.toHours(left)+"小时";
        }else{
            day = TimeUnit.MILLISECONDS.toMinutes(left)+"分钟";
        }

        return day;
    }

}

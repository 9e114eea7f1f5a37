/*
 * Dialog whose window gravity, offset, size, dim level and touch and focus behavior are collected
 * by setters and written into the window attributes when onCreate runs. The title, message and
 * button setters fill a content view that must already contain the platform title, message,
 * button1 and button2 ids. The message and button setters return this so calls can be chained.
 * Button handlers dismiss first, then report BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener.
 */
package com.tencent.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class CommonDialog extends Dialog {

    private float        mWindowDimAmount = 0.5f;                      // 窗体背景透明度
    private int          mWindowGravity = Gravity.CENTER ;             // 窗体的布局位置
    /**
     * Touchable and focusable are stored in positive form and applied as the inverse NOT_ flags in
     * setupWindowAttributes.
     */
    private boolean      mWindowTouchable = true;
    private boolean      mWindowFocusable = true;
    private boolean      mWindowTouchableOutside = false;             // 是否可以在窗口外点击
    /**
     * Offsets applied together with the gravity; both default to 0.
     */
    private int          mWindowX;
    private int          mWindowY;
    private int          mWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT; // 窗口的宽度
    private int          mWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;  // 窗口的高度

    public CommonDialog(Context context, int themeResId){
        super(context , themeResId);
    }

    public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the DialogTheme style by default.
     */
    public CommonDialog(Context context){
        this(context , AppResources.Style.DialogTheme);
    }

    /**
     * findViewById returns null when the id is absent. Calling these before setContentView, or
     * with a layout that lacks android.R.id.title, therefore throws.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView)findViewById(android.R.id.title)).setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView)findViewById(android.R.id.title)).setText(titleId);
    }

    /**
     * Same rule with android.R.id.message: the content view must already contain it.
     */
    public CommonDialog setMessage(int messageId){
        ((TextView)findViewById(android.R.id.message)).setText(messageId);
        return this;
    }

    public CommonDialog setMessage(CharSequence message){
        ((TextView)findViewById(android.R.id.message)).setText(message);
        return this;
    }

    /**
     * The default text color is Color.rgb(51, 51, 51), which is 0xFF333333.
     */
    public CommonDialog setPositiveButton(CharSequence buttonText, final OnClickListener listener){
        return setPositiveButton(buttonText , Color.rgb(51 , 51 , 51) , listener);
    }

    /**
     * button1 is made visible here, so it shows even if the layout starts it hidden. A tap
     * dismisses the dialog and then calls the listener; a null listener only dismisses.
     */
    public CommonDialog setPositiveButton(CharSequence buttonText, int textColor, final OnClickListener listener){
        Button button = (Button) findViewById(android.R.id.button1);
        button.setVisibility(View.VISIBLE);
        button.setText(buttonText);
        button.setTextColor(textColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onClick(CommonDialog.this , DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence buttonText, final OnClickListener listener){
       return setNegativeButton(buttonText , Color.rgb(51 , 51 , 51) , listener);
    }

    /**
     * Same as the positive version, but on button2 and reporting BUTTON_NEGATIVE.
     */
    public CommonDialog setNegativeButton(CharSequence buttonText, int textColor, final OnClickListener listener){
        Button button = (Button) findViewById(android.R.id.button2);
        button.setVisibility(View.VISIBLE);
        button.setText(buttonText);
        button.setTextColor(textColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onClick(CommonDialog.this , DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    /**
     * This setter and the ones below only store values. The values reach the window in onCreate,
     * which Dialog runs once, on the first show or create, so calls made after that do not change
     * the window.
     */
    public void setGravity(int gravity){
        this.mWindowGravity = gravity;
    }

    public void setPosition(int x , int y){
        this.mWindowX = x;
        this.mWindowY = y;
    }

    public void setWidth(int width){
        this.mWindowWidth = width;
    }

    public void setHeight(int height){
        this.mWindowHeight = height;
    }

    /**
     * dimAmount runs from 0 for no dimming to 1 for full dimming; the default here is 0.5.
     */
    public void setDimAcount(float dimAcount){
        this.mWindowDimAmount = dimAcount;
    }

    public void setFocusable(boolean focusable){
        this.mWindowFocusable = focusable;
    }

    public void setTouchable(boolean touchable){
        this.mWindowTouchable = touchable;
    }

    /**
     * True sets FLAG_NOT_TOUCH_MODAL, so touches outside the window go to the windows behind it.
     */
    public void setTouchableOutside(boolean touchableOutside){
        this.mWindowTouchableOutside = touchableOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowAttributes();
    }

    /**
     * Overwrites gravity, position, width, height and dim, so any of these set on the window
     * directly before onCreate are replaced by the field values.
     */
    private void setupWindowAttributes(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = mWindowGravity ;
        params.x = mWindowX ;
        params.y = mWindowY;
        params.width = mWindowWidth;
        params.height = mWindowHeight;
        params.dimAmount = mWindowDimAmount;

        // The flags are negative, so the booleans are inverted: mWindowFocusable true clears
        // FLAG_NOT_FOCUSABLE.
        params.flags = setBit(params.flags , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , !mWindowFocusable);
        params.flags = setBit(params.flags , WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE , !mWindowTouchable);
        params.flags = setBit(params.flags , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , mWindowTouchableOutside);
        getWindow().setAttributes(params);
    }

    /**
     * Sets or clears only the given bit. For example, value 0b1010 with bit 0b0100 and flag true
     * gives 0b1110; with bit 0b0010 and flag false it gives 0b1000.
     */
    private int setBit(int value , int bit , boolean flag){
        return flag ? value | bit : value & ~bit;
    }
}

/*
 * Shows a match result as an image plus a status line, each set separately and in any order. The
 * image comes either from a URL loaded through GlideUtil or from a drawable resource id, and the
 * text is set directly. Each setter does nothing if its view was not found in the inflated layout.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSubwayGameStateView extends FrameLayout {
    private ImageView resultImg = null;
    private TextView resultStateTextView = null;
    public SingleSubwayGameStateView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayGameStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayGameStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_game_state, this, true);

        resultImg = (ImageView)findViewById(R.id.result_img);
        resultStateTextView = (TextView)findViewById(R.id.result_state_text);
    }

    public void setResultImg(String url){
        if(resultImg == null){
            return;
        }
        GlideUtil.with(getContext()).load(url).into(resultImg);
    }

    public void setResultStateText(String strStateText){
        if(resultStateTextView == null){
            return;
        }
        resultStateTextView.setText(strStateText);
    }

    /**
     * This overload takes a local drawable and sets it on the view directly, without the loader
     * the URL form uses.
     */
    public void setResultImg(int resId){
        if(resultImg == null){
            return;
        }
        resultImg.setImageResource(resId);
    }
}

/*
 * A LinearLayout that inflates the tip layout into itself and wires the tip button so that a click
 * launches an info-feeds page through PGProtocol with fixed arguments.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;

public class ForbidenTipView extends LinearLayout {

    private Button tipButton;
    private Context context;

    public ForbidenTipView(Context context) {
        this(context, null);
    }

    public ForbidenTipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForbidenTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to root makes the inflated views children of this view, which is why
        // findViewById on this view finds the button on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_mine_forbidentip , this , true);
        tipButton = findViewById(R.id.tip_button);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getContext(), which returns the same context the constructor stored.
                PGProtocol.getInfoFeedsProtocol().launch(getContext(),1103771578L,"",0);
            }
        });
    }

}

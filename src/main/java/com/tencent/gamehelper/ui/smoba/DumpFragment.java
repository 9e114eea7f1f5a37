/*
 * Placeholder fragment whose view is one TextView showing fixed text and an id; updateView does
 * nothing.
 */
package com.tencent.gamehelper.ui.smoba;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

public class DumpFragment extends BaseContentFragment {

    /**
     * getId() is read while the instance is constructed, before it is added anywhere.
     */
    private String mText = "一个简单的Fragment\n" + this.getId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs a non-null container.
        TextView textView = new TextView(container.getContext());
        textView.setText(mText);
        return textView;
    }

    @Override
    public void updateView() {

    }
}

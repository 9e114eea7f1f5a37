package com.tencent.gamehelper.ui.personhomepage.editor;

import androidx.fragment.app.Fragment;

/**
 * One profile editor page hosted by EditActivity; the title-bar save button calls onSave.
 */
public abstract class BaseEditFragment extends Fragment {

    protected abstract void onSave();
}

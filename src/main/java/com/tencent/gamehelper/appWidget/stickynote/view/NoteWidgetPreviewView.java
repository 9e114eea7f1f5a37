/*
 * Preview area that inflates its own XML layout, exposes the grid editor found in it, and titles
 * the header with the current role name from ConfigManager. Each of the three constructors runs
 * init, so the view is set up the same way whether built from code or from XML.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.global.ConfigManager;

/**
 * 便签助手预览区域：Header（Title）+ 内部 GridEditorView
 * <p>
 * 通过 XML 布局控制。
 * 内部包含网格编辑层 {@link GridEditorView}。
 * </p>
 */
public class NoteWidgetPreviewView extends ConstraintLayout {

    private GridEditorView mGridEditor;

    public NoteWidgetPreviewView(Context context) {
        super(context);
        init(context);
    }

    public NoteWidgetPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteWidgetPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // ConstraintLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_note_widget_preview, this, true);

        // 初始化网格编辑层引用
        mGridEditor = findViewById(R.id.grid_editor);

        // 设置标题为角色昵称
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            String roleName = ConfigManager.getInstance().getStringConfig("key_current_role_name");
            // TextUtils.isEmpty treats a null and an empty config value alike, and either one
            // falls back to the default title.
            if (!TextUtils.isEmpty(roleName)) {
                tvTitle.setText(roleName);
            } else {
                tvTitle.setText("角色昵称");
            }
        }
    }

    /**
     * 获取内部网格编辑层 {@link GridEditorView}
     */
    public GridEditorView getGridEditor() {
        return mGridEditor;
    }
}

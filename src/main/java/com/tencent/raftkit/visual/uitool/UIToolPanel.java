/*
 * Floating toolbar for the UI tools. It holds four tool buttons, a color result area with a
 * preview and RGB and hex texts, and a zoom seek bar. Clicks toggle tools through UiToolSession.
 * updateToolState reads the session's current tool to select the matching button and shows the
 * color area only for the color picker. Views are bound in createView and nulled in onDestroyView,
 * so refresh and updateColor check isStarted first. Destroying the window stops the session's
 * tool.
 */
package com.tencent.raftkit.visual.uitool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.ScreenUtils;
import com.tencent.raftkit.visual.colorpicker.ViewCapture;

public class UIToolPanel extends FloatingWindow
{
    /**
     * The button view ids double as tool ids: onToolClick passes getId() to the session, and
     * updateToolState compares the session's tool type against the same ids.
     */
    View viewInspectButton;
    View relativePositionButton;
    View colorPickerButton;
    View colorPickerResult;
    TextView colorRgbText;
    TextView colorHexText;
    View colorPreview;
    AppCompatSeekBar zoomSeekBar;
    View viewTreeButton;

    boolean onCopyTextLongClick(View view)
    {
        Context context = view.getContext().getApplicationContext();
        // The cast relies on this listener being attached only to the RGB and hex TextViews, as
        // createView does.
        TextView textView = (TextView) view;

        CharSequence label = textView.getText();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The current text serves as both the clip label and the copied content.
        ClipData clip = ClipData.newPlainText(label, label);
        cm.setPrimaryClip(clip);

        Toast.makeText(context, R.string.raftkit_visual_copied, Toast.LENGTH_SHORT).show();

        return true;
    }

    void updateForceDark()
    {
        // setForceDarkAllowed exists from Q onward; opting these views out keeps force dark from
        // recoloring the buttons and the picked-color preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            viewInspectButton.setForceDarkAllowed(false);
            relativePositionButton.setForceDarkAllowed(false);
            colorPickerButton.setForceDarkAllowed(false);
            colorPreview.setForceDarkAllowed(false);
            viewTreeButton.setForceDarkAllowed(false);
        }
    }

    public void refresh()
    {
        if (isStarted())
        {
            updateToolState();
        }
    }

    void onCloseClick(View v)
    {
        Logger2.info("uiTool", "onClickClose");

        // Closing only stops drag listening here; the session's tool is stopped in onDestroy.
        unregisterDragListener();
    }

    void onToolClick(View v)
    {
        Logger2.info("uiTool", "onClickTool id=" + v.getId());

        // The session decides the new tool. refresh then re-reads its tool type so that the button
        // selection follows that result.
        UiToolSession.getInstance().toggleTool(v.getContext(), v.getId());

        refresh();
    }

    void updateColor(@ColorInt int argb, boolean withAlphaChannel)
    {
        if (!isStarted())
        {
            return;
        }

        // Forces full alpha for colors without an alpha channel. For example, 0x00336699 becomes
        // 0xff336699, so the preview and both texts show an opaque color.
        if (!withAlphaChannel)
        {
            // 对于 hex 取色，使用不透明色
            argb = 0xff000000 | argb;
        }

        colorPreview.setBackgroundColor(argb);
        colorRgbText.setText(ViewCapture.argbToRgbText(argb, withAlphaChannel));
        colorHexText.setText(ViewCapture.argbToHex(argb, withAlphaChannel));
    }

    void updateToolState()
    {
        int toolId = UiToolSession.getInstance().getToolType();

        // A tool type that matches none of these ids leaves every button unselected.
        int viewInspectButtonId = viewInspectButton.getId();
        viewInspectButton.setSelected(toolId == viewInspectButtonId);
        int relativePositionButtonId = relativePositionButton.getId();
        relativePositionButton.setSelected(toolId == relativePositionButtonId);
        int colorPickerButtonId = colorPickerButton.getId();
        colorPickerButton.setSelected(toolId == colorPickerButtonId);
        int viewTreeButtonId = viewTreeButton.getId();
        viewTreeButton.setSelected(toolId == viewTreeButtonId);

        if (toolId == colorPickerButton.getId())
        {
            // Syncs the bar from the session. A programmatic setProgress reports fromUser as
            // false, so the listener does not write the value back.
            zoomSeekBar.setProgress(UiToolSession.getInstance().getZoomLevel());

            colorPickerResult.setVisibility(View.VISIBLE);
        }
        else
        {
            colorPickerResult.setVisibility(View.GONE);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context)
    {
        WindowManager.LayoutParams layoutParams = super.createLayoutParams(context);

        // Initial offset of 50dp by 100dp, converted to pixels so that the position scales with
        // density. For example, 50dp is 150px at density 3.
        layoutParams.x = ScreenUtils.dpToPx(50.0F);
        layoutParams.y = ScreenUtils.dpToPx(100.0F);

        return layoutParams;
    }

    @NonNull
    @Override
    protected View createView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_visual_uitool_component, null);

        view.findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        viewInspectButton = view.findViewById(R.id.view_inspect);
        viewInspectButton.setOnClickListener(this::onToolClick);
        relativePositionButton = view.findViewById(R.id.relative_position);
        relativePositionButton.setOnClickListener(this::onToolClick);
        colorPickerButton = view.findViewById(R.id.color_picker);
        colorPickerButton.setOnClickListener(this::onToolClick);
        colorPickerResult = view.findViewById(R.id.color_picker_result);

        colorPreview = view.findViewById(R.id.color_preview);
        colorRgbText = view.findViewById(R.id.color_rgb);
        colorRgbText.setOnLongClickListener(this::onCopyTextLongClick);
        colorHexText = view.findViewById(R.id.color_hex);
        colorHexText.setOnLongClickListener(this::onCopyTextLongClick);

        zoomSeekBar = view.findViewById(R.id.zoom_level);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags push the zoom into the session, which avoids echoing the updates
                // made in updateToolState.
                if (fromUser)
                {
                    UiToolSession.getInstance().setZoomLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        viewTreeButton = view.findViewById(R.id.view_tree);
        viewTreeButton.setOnClickListener(this::onToolClick);

        // Called after all views are bound, because updateForceDark dereferences them.
        updateForceDark();

        return view;
    }

    @Override
    protected void onStart()
    {
        updateToolState();
    }

    @Override
    protected void onDestroy()
    {
        // Destroying the panel stops whatever tool the session is running.
        UiToolSession.getInstance().stopTool();
    }

    @Override
    protected void onDestroyView()
    {
        // Clears every view reference, so any later call to updateToolState or updateColor must
        // first pass the isStarted check.
        viewInspectButton = null;
        relativePositionButton = null;
        colorPickerButton = null;
        colorPickerResult = null;
        colorRgbText = null;
        colorHexText = null;
        colorPreview = null;
        zoomSeekBar = null;
        viewTreeButton = null;
    }
}

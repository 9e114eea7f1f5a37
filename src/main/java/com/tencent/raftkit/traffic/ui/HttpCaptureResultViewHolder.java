/*
 * Row views for the capture detail list. Each binds an item's text to a TextView that is the
 * holder's root view. CopyableViewHolder keeps the bound text and copies it to the clipboard on
 * long press, then shows a toast. DecodedViewHolder reuses that, but binds decoded content and
 * shortens only what is shown. TitleViewHolder only sets the text.
 */
package com.tencent.raftkit.traffic.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.traffic.model.HttpCaptureResultItem;

public abstract class HttpCaptureResultViewHolder extends RecyclerView.ViewHolder {
    public HttpCaptureResultViewHolder(@NonNull View view) {
        super(view);
    }

    public abstract void bind(HttpCaptureResultItem item);

    public static class CopyableViewHolder extends HttpCaptureResultViewHolder implements View.OnLongClickListener {

        /**
         * Last bound text. A long press copies it, so it has to be set in bind before any long
         * press.
         */
        String text;

        public CopyableViewHolder(@NonNull View view) {
            super(view);
            view.setOnLongClickListener(this);
        }

        @Override
        public void bind(HttpCaptureResultItem item) {
            text = item.content;
            ((TextView)itemView).setText(text);
        }

        protected ClipData toClipData() {
            // The same text is used as both the clip label and the clip content.
            return ClipData.newPlainText(text, text);
        }

        @Override
        public boolean onLongClick(View view) {
            // The application context is used for both the clipboard and the toast, so neither
            // holds on to the activity.
            Context context = itemView.getContext().getApplicationContext();
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(toClipData());
            Toast.makeText(context, R.string.raftkit_traffic_result_copied, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no click handling follows.
            return true;
        }
    }

    public static class DecodedViewHolder extends CopyableViewHolder {
        public DecodedViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bind(HttpCaptureResultItem item) {
            // the full content stays available for copying, only the shown text is shortened
            text = item.getDecodedContent();
            String shown = text;
            // A 5000-character text is shown as its first 1023 characters plus "…", 1024
            // characters in all. A text of exactly 1024 characters is shown whole.
            if (text.length() > 1024) {
                shown = text.substring(0, 1023) + "…";
            }
            ((TextView)itemView).setText(shown);
        }
    }

    public static class TitleViewHolder extends HttpCaptureResultViewHolder {
        public TitleViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bind(HttpCaptureResultItem item) {
            ((TextView)itemView).setText(item.content);
        }
    }
}

/*
 * Binds list rows to their views: the key/value holder fills two text views and copies the value
 * to the clipboard on long press, while the title holder writes into its root view. Each holder is
 * typed by the item subclass it accepts, matching the layout InfoAdapter inflates for that view
 * type.
 */
package com.tencent.raftkit.appinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;

abstract class InfoViewHolder<T extends InfoItem2> extends RecyclerView.ViewHolder {

    public InfoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    static class KeyValueViewHolder extends InfoViewHolder<InfoItem2.KeyValueItem> implements View.OnLongClickListener {

        TextView keyView;
        TextView valueView;

        /**
         * Set on every bind, so after recycling a long press copies the value of the row currently
         * shown.
         */
        String copyText;

        public KeyValueViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.value);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(InfoItem2.KeyValueItem item) {
            copyText = item.value;
            keyView.setText(item.key);
            valueView.setText(item.value);
        }

        @Override
        public boolean onLongClick(View v) {
            // The application context is used for both the clipboard service and the toast.
            Context context = itemView.getContext().getApplicationContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = createCopyClipData();
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.raftkit_appinfo_copied, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }

        protected ClipData createCopyClipData() {
            // The value serves as both the clip label and the clip text.
            return ClipData.newPlainText(copyText, copyText);
        }
    }

    static class TitleViewHolder extends InfoViewHolder<InfoItem2.TitleItem> {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(InfoItem2.TitleItem item) {
            // The title layout's root view must be a TextView, or this cast throws
            // ClassCastException.
            TextView textView = (TextView) itemView;
            textView.setText(item.title);
        }
    }
}

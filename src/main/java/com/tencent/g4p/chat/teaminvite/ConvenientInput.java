/*
 * Shows preset chat phrases as a horizontal, tappable RecyclerView strip and hands the tapped
 * phrase's text to a caller-supplied listener. create wires a PhraseAdapter to the list, and each
 * bound item's click passes its string to InputSelectListener.onSelect.
 */
package com.tencent.g4p.chat.teaminvite;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class ConvenientInput {

    /**
     * The listener is set before the adapter is returned. The non-reversed horizontal layout shows
     * phrases left to right in array order.
     */
    public static PhraseAdapter create(RecyclerView recyclerView, InputSelectListener listener) {
        PhraseAdapter adapter = new PhraseAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setListener(listener);
        return adapter;
    }

    /**
     * Looks up the text view and the clickable container once at inflation, so binding does no
     * view lookups.
     */
    private static class PhraseViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView contentText;

        PhraseViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(AppResources.IdRes.content);
            container = itemView.findViewById(AppResources.IdRes.content_container);
        }
    }

    public static class PhraseAdapter extends RecyclerView.Adapter {
        /**
         * There are seven entries, and an item's position indexes this array directly.
         */
        private String[] phrases = {"准备！准备！准备！！！", "速度开始，奥利给！", "稍等一下，我拉个朋友~~",
                                    "准备好了吗？发车了哦","你们玩，我溜了溜了溜了~", "请给我狙", "跟我跳伞"};
        private InputSelectListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhraseHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createPhraseHolder, the only creator here, returns a
            // PhraseViewHolder for every viewType.
            bindPhrase((PhraseViewHolder) holder, position);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onHolderAttached((PhraseViewHolder) holder);
        }

        public void setListener(InputSelectListener l) {
            listener = l;
        }

        public PhraseViewHolder createPhraseHolder(ViewGroup parent, int viewType) {
           return new PhraseViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.view_convenient_input_item, parent, false));
        }

        public void bindPhrase(PhraseViewHolder holder, final int position) {
            holder.contentText.setText(phrases[position]);
            // The handler captures the position at bind time, so it sends whichever phrase this
            // item currently shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(phrases[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return phrases.length;
        }

        /**
         * Only forwards to the base adapter's default attach handling.
         */
        public void onHolderAttached(PhraseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }
    }

    public interface InputSelectListener {
        void onSelect(String input);
    }
}

/*
 * A full-screen dialog that shows a quoted piece of chat text and closes when its container is
 * tapped. The quote is stored by the constructor and bound in onCreate, together with window
 * settings: panel type, fullscreen flag and match-parent size.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;

public class ChatQuoteTextDialog extends Dialog {

    private View quoteContainer;

    private TextView quoteText;

    private CharSequence quote;

    public ChatQuoteTextDialog(@NonNull Context context, CharSequence quote) {
        super(context, R.style.FullScreenDialog);
        this.quote = quote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_quote_text);

        quoteContainer = findViewById(R.id.quote_container);
        // Tapping anywhere on the container closes the dialog, so it has no separate close button.
        quoteContainer.setOnClickListener(v -> dismiss());
        quoteText = findViewById(R.id.quote_text);
        quoteText.setText(quote);

        // The window settings are applied only when a window exists, after the content view is
        // set.
        Window window = getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}

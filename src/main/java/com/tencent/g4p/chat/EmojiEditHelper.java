/*
 * Keeps an EditText holding emoji spans in step with a caller-owned list of Link entries. Each
 * Link stores a byte offset, the UTF byte length of the text before it, and a length. insertEmoji
 * inserts an "em" span at the cursor and records its link. removeEmojiBeforeCursor deletes a whole
 * emoji when a link ends exactly at the cursor's byte offset.
 */
package com.tencent.g4p.chat;

import android.text.Editable;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.g4p.chat.presenter.BaseSocketChatPresent;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class EmojiEditHelper {
    /**
     * Returns true only when a matching link was removed and its characters deleted. A cursor at 0
     * or an empty list returns false and leaves the text unchanged.
     */
    public static boolean removeEmojiBeforeCursor(EditText editText, List<Link> inputLinks) {
        boolean ret = false;
        int startSelection = editText.getSelectionStart();
        if (startSelection != 0) {
            if (inputLinks.size() != 0) {
                Editable text = editText.getText();
                int bytePosition = ChatUtil.getUtfByteLength(text.toString().substring(0, startSelection));
                for (int i = 0; i < inputLinks.size(); i++) {
                    Link link = inputLinks.get(i);
                    // For example, with "ab" followed by an emoji linked at start 2 and length 2,
                    // a cursor after the emoji has byte offset 4, which equals 2 + 2.
                    if ((link.start + link.lenth) == bytePosition) {
                        inputLinks.remove(i);
                        // The link's byte offset becomes a character offset: the length of the
                        // prefix that getCopiedString returns. A null prefix falls back to 0.
                        String sourceSub = EmojiUtil.getCopiedString(text.toString(), link.start);
                        int start = 0;
                        if (sourceSub != null) {
                            start = sourceSub.length();
                        }
                        text.delete(start, start + link.lenth);
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static void insertEmoji(Emoji emoji, BaseSocketChatPresent chatPresent, EditText editText, List<Link> inputLinks) {
        if (chatPresent != null) {
            Editable source = editText.getText();
            String sss = source.toString();
            // Text of up to 198 characters is accepted, which leaves room for the two inserted
            // "em" characters within 200. Longer text shows a short toast instead.
            if (sss.length() <= 200 - 2) {
                int cursorPosition = editText.getSelectionStart();
                int bytePosition = ChatUtil.getUtfByteLength(sss.substring(0, cursorPosition));

                // Type 1, length 2, named by the emoji file. start is the byte length of the text
                // before the cursor.
                Link link = new Link(1, bytePosition, 2, emoji.f_fileName);
                int position = -1;
                for (int pos = 0; pos < inputLinks.size(); ++pos) {
                    if (inputLinks.get(pos).start == bytePosition) {
                        position = pos;
                        break;
                    }
                }
                // A link already starting at the same position is pushed after the new one. The
                // caller's text watcher shifts the links after the cursor.
                // Otherwise the new link is appended.
                if (position != -1) {
                    inputLinks.add(position, link);
                } else {
                    inputLinks.add(link);
                }

                // The span replaces the text "em" and is inserted at the character cursor, while
                // the link above holds the byte offset.
                SpannableString ss = EmojiUtil.getEmojiSpan(emoji.f_resId, "em");
                editText.getText().insert(cursorPosition, ss);

            } else {
                TGTToast.showToast(editText.getContext(), "最多只能输入200个字", Toast.LENGTH_SHORT);
            }
        }
    }
}

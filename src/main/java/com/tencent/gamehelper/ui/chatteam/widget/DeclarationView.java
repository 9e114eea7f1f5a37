/*
 * Shows one team declaration out of a list, with a dice image that picks another at random.
 * setData copies the list and shows its first entry, setSelectedItem jumps to the entry with the
 * same id, and getSelectedItem returns the entry behind selectedPosition.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDeclarationConfig;
import com.tencent.gamehelper.ui.chatteam.model.IConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 战队宣言
 *
 */
public class DeclarationView extends LinearLayout {

    /**
     * One generator shared by every instance, used here by the dice click.
     */
    public static final Random sRandom = new Random();

    /**
     * Own copy of the data, so later changes to the caller's list don't reach the view.
     */
    private final List<ChatTeamDeclarationConfig> dataList = new ArrayList<>();
    private TextView declareTextView;
    private int selectedPosition;

    public DeclarationView(Context context) {
        this(context, null);
    }

    public DeclarationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeclarationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_chat_team_declaration, this);
        initView();
    }

    private int getPosition(IConfig item) {
        if (item == null) {
            return -1;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (item.getId() == dataList.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        ImageView declareView = findViewById(R.id.declare_dice);
        declareView.setOnClickListener(v -> randomDeclaration());
        declareTextView = findViewById(R.id.declare_text);
    }

    private void randomDeclaration() {
        if (dataList.isEmpty()) {
            return;
        }
        // The pick is uniform over 0 to size-1 and can hit the current index, which
        // setSelectedPosition ignores, so a click may leave the text unchanged; with one entry it
        // never changes.
        int index = sRandom.nextInt(dataList.size());
        setSelectedPosition(index);
    }

    private void setSelectedPosition(int position) {
        // Same index, -1 from a failed lookup, or an index past the end is ignored and the text
        // stays.
        if (position == selectedPosition || position == -1 || position >= dataList.size()) {
            return;
        }
        selectedPosition = position;
        declareTextView.setText(dataList.get(position).text);
    }

    public ChatTeamDeclarationConfig getSelectedItem() {
        // Null only when the list is empty, since setData resets the index to 0.
        if (selectedPosition >= 0 && selectedPosition < this.dataList.size()) {
            return this.dataList.get(selectedPosition);
        }
        return null;
    }

    public void setData(List<ChatTeamDeclarationConfig> data) {
        dataList.clear();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        // Selection goes back to 0 and the first text shows, or an empty text when no data was
        // given.
        selectedPosition = 0;
        String text = dataList.size() > 0 ? dataList.get(selectedPosition).text : "";
        declareTextView.setText(text);
    }

    public void setSelectedItem(ChatTeamDeclarationConfig item) {
        int index = getPosition(item);
        setSelectedPosition(index);
    }
}

/*
 * Builds the author's bottom-sheet choice of an AI-content declaration, and maps a content type
 * code to the notice shown to readers. The selectable rows use item ids 0 and 1, and selectType is
 * compared against these ids to pre-check one row; AIGCTipView uses the text lookup.
 */
package com.tencent.gamehelper.ui.aigcdeclaration;

import android.content.Context;
import android.view.View;

import com.tencent.common.ui.component.BottomOptionDialog;

import java.util.ArrayList;

public class AIGCDeclarationUtil {
    /**
     * 显示作者-声明选项弹窗
     */
    public static void showAuthorDeclarationOptions(Context context, int selectType, View.OnClickListener listener) {
        // List order is dialog order: a type 1 heading row first, then the two type 4 rows, which
        // alone carry an itemId and the shared listener.
        ArrayList<BottomOptionDialog.OptionItem> dataList = new ArrayList<>();

        BottomOptionDialog.OptionItem option0 = new BottomOptionDialog.OptionItem();
        option0.type = 1;
        option0.title = "添加声明";
        option0.description = "如符合以下条件建议添加对应声明";
        dataList.add(option0);

        // 无声明
        BottomOptionDialog.OptionItem option1 = new BottomOptionDialog.OptionItem();
        option1.type = 4;
        option1.title = "无需声明";
        // selectType 0 checks this row and 1 checks the next; any other value leaves both
        // unchecked.
        option1.checked = selectType == 0;
        option1.itemId = 0;
        option1.listener = listener;
        dataList.add(option1);

        // 使用AI技术
        BottomOptionDialog.OptionItem option2 = new BottomOptionDialog.OptionItem();
        option2.type = 4;
        option2.title = "内容由AI技术制作，虚构内容请谨慎甄别";
        option2.description = "如AI制作的数字人或具有冲击力的虚构画面";
        option2.checked = selectType == 1;
        option2.itemId = 1;
        option2.listener = listener;
        dataList.add(option2);

        // 显示底部选项弹窗
        BottomOptionDialog bottomOptionDialog = new BottomOptionDialog(context);
        bottomOptionDialog.showBottomOptionDialog(dataList);
    }

    /**
     * Only types 1 to 3 have text; zero, negative or unknown codes give an empty string.
     */
    public static String getAIGCText(int content_type) {
        switch (content_type) {
            case 1:
                return "该内容含有AI技术生成合成，请谨慎识别";
            case 2:
                return "该内容可能含AI技术生成合成，请谨慎识别";
            case 3:
                return "该内容疑似使用AI技术合成，请谨慎识别";
            default:
                return "";
        }
    }
}

/*
 * Converts between the slot string (pipe-separated groups of comma-separated integer widget types)
 * and nested lists. parse is the only reader. flatten and isValid go through it, so its skipping
 * of blank groups, blank items and non-numeric items applies to them too. fromCardList packs an
 * ordered card list into columns by a size budget and passes the nested list to serialize, the
 * only writer. All methods are static and share no state.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.text.TextUtils;

import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot 字符串解析器
 *
 * 格式：二维数组，逗号分隔组内，管道分隔列表
 *   - 空组自动忽略，例如 "1,2,3||4,5" 等同于 "1,2,3|4,5"
 *
 * 示例: "1,2,3|4,5"
 */
public class SlotParser {

    /**
     * Concatenates the parsed columns in order and drops the column boundaries, so "1,2|3" gives
     * [1,2,3]. Null or empty input gives an empty list.
     */
    public static List<Integer> flatten(String slotJson) {
        List<Integer> result = new ArrayList<>();
        for (List<Integer> column : parse(slotJson)) {
            result.addAll(column);
        }
        return result;
    }

    /**
     * 将当前卡片列表转换回 slot 字符串格式
     * 规则：累计 size ≤ maxSlotSize 的卡片归为一个内层数组
     */
    public static String fromCardList(List<NoteCardItem> cards, int maxSlotSize) {
        // A null or empty card list gives the empty string without consulting maxSlotSize.
        if (cards == null || cards.isEmpty()) {
            return "";
        }
        List<List<Integer>> result = new ArrayList<>();
        List<Integer> currentColumn = new ArrayList<>();
        int currentSize = 0;
        for (NoteCardItem card : cards) {
            int size = card.getSize();
            // A card that would push the running size past maxSlotSize closes the current column
            // and starts a new one, and cards keep their order. With maxSlotSize 5 and cards of
            // types a, b, c with sizes 2, 2, 3: a and b reach 4, then 4 + 3 = 7 > 5 closes that
            // column, giving "a,b|c".
            if (currentSize + size > maxSlotSize) {
                result.add(currentColumn);
                currentColumn = new ArrayList<>();
                currentSize = 0;
            }
            currentColumn.add(card.getWidgetType());
            currentSize += size;
        }
        // The last open column is never closed inside the loop, so it is added here.
        if (!currentColumn.isEmpty()) {
            result.add(currentColumn);
        }
        return serialize(result);
    }

    /**
     * 校验 slot 布局是否合法：
     * 1. 列数不超过 2
     * 2. 每列 size 累计不超过 5
     */
    public static boolean isValid(String slotJson) {
        // A null or empty string counts as a valid, empty layout.
        if (TextUtils.isEmpty(slotJson)) return true;
        List<List<Integer>> slots = parse(slotJson);
        // Blank groups were already dropped by parse, so "1||2" counts as two columns and passes
        // this check.
        if (slots.size() > 2) return false;
        for (List<Integer> slot : slots) {
            int totalSize = 0;
            for (Integer type : slot) {
                totalSize += NoteWidgetType.getSize(type);
            }
            // Each column is totalled on its own from the NoteWidgetType size of each type, and
            // the first column over the limit ends the check.
            if (totalSize > 5) return false;
        }
        return true;
    }

    /**
     * 解析 slot 字符串为二维数组
     * 管道分隔组，逗号分隔组内元素，忽略空组
     * 输入: "1,2|3" → 输出: [[1,2],[3]]
     */
    public static List<List<Integer>> parse(String slotJson) {
        List<List<Integer>> result = new ArrayList<>();
        if (TextUtils.isEmpty(slotJson)) return result;

        // split takes a regular expression, so the pipe must be escaped. A bare "|" matches the
        // empty string and would split between every character.
        String[] groups = slotJson.split("\\|");
        for (String group : groups) {
            String trimmed = group.trim();
            // Whitespace-only groups are skipped as well as empty ones, so " 1 , 2 | | 3" parses
            // to [[1,2],[3]].
            if (TextUtils.isEmpty(trimmed)) continue;

            List<Integer> column = new ArrayList<>();
            String[] items = trimmed.split(",");
            for (String item : items) {
                item = item.trim();
                if (TextUtils.isEmpty(item)) continue;
                try {
                    // A non-numeric item such as "x", or a number outside int range, makes
                    // parseInt throw NumberFormatException, and the item is dropped.
                    column.add(Integer.parseInt(item));
                } catch (NumberFormatException e) {
                    // 跳过非法值
                }
            }
            // A group whose items were all dropped adds no column, so "x|3" yields [[3]].
            if (!column.isEmpty()) {
                result.add(column);
            }
        }
        return result;
    }

    /**
     * 将二维数组序列化为 slot 字符串
     * 组间管道分隔，组内逗号分隔
     */
    public static String serialize(List<List<Integer>> slots) {
        // A null or empty outer list gives the empty string.
        if (slots == null || slots.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < slots.size(); i++) {
            List<Integer> group = slots.get(i);
            for (int j = 0; j < group.size(); j++) {
                builder.append(group.get(j));
                // Separators go only between elements, so there is never a trailing comma or pipe:
                // [[1,2],[3]] becomes "1,2|3". An empty inner list writes nothing but still gets
                // its following pipe.
                if (j < group.size() - 1) {
                    builder.append(",");
                }
            }
            if (i < slots.size() - 1) {
                builder.append("|");
            }
        }
        return builder.toString();
    }

    /**
     * 转换为服务端传递的格式。
     */
    public static String toServerSlot(String slotJson) {
        // Returns the argument unchanged, null included, with no conversion.
        return slotJson;
    }
}

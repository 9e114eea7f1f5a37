/*
 * Lays out sticky-note cards on a grid of two rows by five columns. Each card spans as many
 * columns as its size, and cards flow left to right, wrapping to the next row when the current row
 * cannot hold the next card. The ordered list mCards is the single source of layout:
 * calculateRowsForList splits it into rows, and measuring, layout, hit rectangles, empty-cell
 * drawing and drop-target search all re-derive positions from that split. In edit mode a tap
 * deletes a card, and a long press lifts a card out of mCards and reinserts it where the finger
 * rests, notifying the listener afterwards.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.stickynote.NoteWidgetReportUtil;
import com.tencent.gamehelper.appWidget.stickynote.SlotParser;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网格编辑器视图。
 * 负责管理最多两行、每行最多 5 个网格点的便签卡片布局。
 * 支持卡片的添加、删除与拖拽排序。
 */
public class GridEditorView extends ViewGroup {

    /**
     * Card sizes are counted in columns, so the whole grid holds MAX_ROWS * MAX_COLUMNS = 10
     * column units, which addCard uses as its total capacity.
     */
    private static final int MAX_ROWS = 2;
    private static final int MAX_COLUMNS = 5;

    /** 拖拽换位的防抖时间 (ms) */
    private static final long SWAP_DEBOUNCE_MS = 80L;

    /** 空格子背景 Drawable */
    private Drawable mEmptyCellBg;

    /** 卡片圆角半径 */
    private float mCardCornerRadius;

    /** 删除按钮画笔 */
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 删除按钮大小 (px) */
    private float mDeleteBtnSize;

    /** 删除按钮点击区域半径 (px) */
    private float mDeleteTapRadius;

    /** 卡片间距 (px) */
    private float mCardPadding;

    /** 网格画笔 */
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 网格路径 */
    private Path mGridPath;

    /** 当前卡片列表 */
    private final List<NoteCardItem> mCards = new ArrayList<>();

    /** 每个卡片的矩形位置缓存 */
    private final List<RectF> mCardRects = new ArrayList<>();

    /** 卡片实例缓存，按 widgetType 索引 */
    private final Map<Integer, BaseNoteCardView> mCardViews = new HashMap<>();

    /** 删除按钮位图 */
    private Bitmap mDeleteIcon;

    /** 当前选中的卡片索引 */
    private int mSelectedIndex = -1;

    /** 是否正在拖拽 */
    private boolean mIsDragging = false;

    /** 是否处于长按选中状态 */
    private boolean mIsLongPressed = false;

    /** 拖拽时的卡片索引 */
    private int mDragIndex = -1;

    /** 拖拽时的卡片位置 X */
    private float mDragX;

    /** 拖拽时的卡片位置 Y */
    private float mDragY;

    /** 拖拽开始时的视图中心 X */
    private float mDragViewInitCenterX;

    /** 拖拽开始时的视图中心 Y */
    private float mDragViewInitCenterY;

    /** 拖拽的卡片 */
    private NoteCardItem mDragCard = null;

    /** 拖拽原始位置索引 */
    private int mDragOriginalIndex = -1;

    /** 上一次检测到的换位目标索引 */
    private int mLastSwapTargetIndex = -1;

    /** 上一次检测到换位目标的时间 */
    private long mLastSwapCheckTime = 0L;

    /** 网格变化监听器 */
    private OnGridChangeListener mListener;

    /** 是否允许编辑 */
    private boolean mIsEditable = true;

    /** 触摸事件相关 */
    private float mTouchDownX, mTouchDownY;
    /**
     * Wall-clock time of ACTION_DOWN. There is no long-press timer, so ACTION_MOVE compares the
     * current time against this value to decide whether the press has lasted long enough.
     */
    private long mTouchDownTime;
    /**
     * Read from ViewConfiguration in init. The full slop separates taps from moves, and half of it
     * starts a drag once a long press has fired.
     */
    private int mTouchSlop;
    private long mLongPressTimeout;

    /**
     * 网格变化监听器接口。
     */
    public interface OnGridChangeListener {
        /** 网格内容发生变化 */
        void onGridChanged();

        /** 尝试删除最后一个卡片时触发 */
        void onRemoveLastCard();

        /** 卡片被移除时触发 */
        void onCardRemoved(NoteCardItem card);
    }

    /**
     * Every constructor funnels into init, so the view is configured the same way whether it is
     * built in code or inflated.
     */
    public GridEditorView(Context context) {
        super(context);
        init();
    }

    public GridEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp sizes to pixels once. At density 3 the card padding becomes 6px, the delete icon
     * 48px and the delete tap radius 90px.
     */
    private void init() {
        // A ViewGroup skips onDraw by default, and without this call the empty-cell backgrounds
        // would never be drawn.
        setWillNotDraw(false);

        // Turning off clipping lets the 1.05-scaled dragged card and the delete icons, which rise
        // above a card's top edge into the padding, draw outside the usual clip.
        setClipChildren(false);
        setClipToPadding(false);

        float density = getContext().getResources().getDisplayMetrics().density;
        mCardCornerRadius = 8 * density;
        mCardPadding = 2 * density;
        mDeleteBtnSize = 16 * density;
        mDeleteTapRadius = 30 * density;

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mLongPressTimeout = ViewConfiguration.getLongPressTimeout();

        mDeletePaint.setColor(Color.parseColor("#FF5252"));
        mDeletePaint.setTextSize(14 * density);
        mDeletePaint.setTextAlign(Paint.Align.CENTER);

        mGridPaint.setColor(Color.parseColor("#E0E0E0"));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        // Either resource may come back null, and the drawing code checks for that and then draws
        // nothing.
        mEmptyCellBg = ContextCompat.getDrawable(getContext(), R.drawable.bg_grid_cell_empty);

        mDeleteIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_card_remove);
    }

    // ==================== 公共 API ====================

    public void setEditable(boolean editable) {
        // Turning editing off clears the selection and redraws, which also hides the delete icons
        // because dispatchDraw draws them only while editable. Touches then fall through to the
        // default handling.
        mIsEditable = editable;
        if (!editable) {
            mSelectedIndex = -1;
            invalidate();
        }
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * Only one listener is held, so a new call replaces the previous listener, and null disables
     * notifications.
     */
    public void setOnGridChangeListener(OnGridChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns false without changing anything when the card's widget type is already present, the
     * total size would exceed capacity, or no row can take it. On success it creates the child
     * view and inserts the card at the end of the first row with room.
     */
    public boolean addCard(NoteCardItem card) {
        // mCardViews is keyed by widget type, so at most one card of each type can be on the grid.
        if (mCardViews.containsKey(card.getWidgetType())) {
            return false;
        }

        List<List<NoteCardItem>> rows = calculateRows();
        int currentColumns = 0;
        for (List<NoteCardItem> row : rows) {
            for (NoteCardItem item : row) {
                currentColumns += item.getSize();
            }
        }

        // For example, two rows already using 4 and 4 columns total 8, so a card of size 3 gives
        // 11, which is over 10 and is refused.
        if (currentColumns + card.getSize() > MAX_ROWS * MAX_COLUMNS) {
            return false;
        }

        // The total can fit while no single row does. With rows of size [3] and [3], a size-3 card
        // totals 9, yet each row would need 6 columns.
        boolean canPlaceInExisting = false;
        for (List<NoteCardItem> row : rows) {
            int rowColumns = 0;
            for (NoteCardItem item : row) {
                rowColumns += item.getSize();
            }
            if (rowColumns + card.getSize() <= MAX_COLUMNS) {
                canPlaceInExisting = true;
                break;
            }
        }

        // No row having room is still acceptable if fewer than two rows exist, because the card
        // can start a new row. This includes the empty grid.
        if (!canPlaceInExisting && rows.size() >= MAX_ROWS) {
            canPlaceInExisting = false;
        } else if (!canPlaceInExisting && rows.size() < MAX_ROWS) {
            canPlaceInExisting = true;
        }

        if (!canPlaceInExisting) {
            return false;
        }

        // When no existing row has room, the card is appended to the end of the list, which makes
        // calculateRowsForList start a new row for it.
        int insertIndex = findFirstAvailableInsertIndex(card, rows);

        BaseNoteCardView cardView = CardViewFactory.create(getContext(), card);
        addView(cardView);
        mCardViews.put(card.getWidgetType(), cardView);
        mCards.add(insertIndex, card);
        // The card object itself is flagged as added, so callers holding the same item see the
        // change.
        card.setAdded(true);

        // Rects are recomputed right away so hit tests match the new order before the next layout
        // pass.
        mSelectedIndex = -1;
        calculateCardRects();
        requestLayout();
        invalidate();

        if (mListener != null) {
            mListener.onGridChanged();
        }
        return true;
    }

    public void removeCard(int widgetType) {
        // The grid never goes empty through this method. Removing the last card is turned into a
        // listener callback and nothing else happens.
        if (mCards.size() <= 1) {
            if (mListener != null) {
                mListener.onRemoveLastCard();
            }
            return;
        }

        // The report is sent before the lookup, so it also fires for a widget type that is not on
        // the grid.
        NoteWidgetReportUtil.reportDeleteModuleClick(widgetType);

        BaseNoteCardView cardView = mCardViews.remove(widgetType);
        if (cardView != null) {
            removeView(cardView);
        }

        NoteCardItem removedCard = null;
        // The search stops at the first match from the end. Because the type is unique in
        // mCardViews, this normally removes the only match.
        for (int i = mCards.size() - 1; i >= 0; i--) {
            if (mCards.get(i).getWidgetType() == widgetType) {
                removedCard = mCards.remove(i);
                break;
            }
        }

        mSelectedIndex = -1;
        calculateCardRects();
        requestLayout();
        invalidate();

        // The listener hears about a removal only when a card was actually found, first through
        // onCardRemoved and then through onGridChanged.
        if (removedCard != null) {
            removedCard.setAdded(false);
            if (mListener != null) {
                mListener.onCardRemoved(removedCard);
                mListener.onGridChanged();
            }
        }
    }

    /**
     * Returns a new list, so callers can reorder or clear it without affecting the grid. The card
     * objects themselves are shared.
     */
    public List<NoteCardItem> getCards() {
        return new ArrayList<>(mCards);
    }

    /**
     * Replaces every card and child view with the given list in its given order and marks each new
     * card as added. Unlike addCard and removeCard, this does not notify the listener.
     */
    public void setCards(List<NoteCardItem> cards) {
        mCards.clear();
        for (BaseNoteCardView view : mCardViews.values()) {
            removeView(view);
        }
        mCardViews.clear();

        for (NoteCardItem card : cards) {
            BaseNoteCardView cardView = CardViewFactory.create(getContext(), card);
            addView(cardView);
            mCardViews.put(card.getWidgetType(), cardView);
            mCards.add(card);
            card.setAdded(true);
        }

        mSelectedIndex = -1;
        calculateCardRects();
        requestLayout();
        invalidate();
    }

    /**
     * Delegates to SlotParser with the current order and the row width of five columns.
     */
    public String generateSlot() {
        return SlotParser.fromCardList(mCards, MAX_COLUMNS);
    }

    // ==================== View 生命周期 ====================

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hit rects depend on the view size, so they stay empty until the first size is known and
        // are rebuilt on every size change.
        super.onSizeChanged(w, h, oldw, oldh);
        calculateCardRects();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs. The code below only measures the card
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mCardViews.isEmpty()) return;

        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        float columnWidth = availableWidth / (float) MAX_COLUMNS;
        float rowHeight = availableHeight / (float) MAX_ROWS;

        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);

        for (BaseNoteCardView card : mCardViews.values()) {
            // Each card is exactly its column span minus 4dp. With 500px of width and density 2, a
            // column is 100px, the padding is 8px, and a size-2 card is 192px wide.
            int cardWidth = (int) (card.getCardData().getSize() * columnWidth - padding);
            int cardHeight = (int) (rowHeight - padding);

            card.measure(
                    MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same 4dp padding as onMeasure. The padding / 2 offsets give a 2dp gap on each
        // side, which matches the mCardPadding insets used for the hit rects.
        if (mCardViews.isEmpty()) return;

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float columnWidth = availableWidth / (float) MAX_COLUMNS;
        float rowHeight = availableHeight / (float) MAX_ROWS;

        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);

        // Only cards in mCards are positioned. While a lifted card is out of the list, its view
        // keeps its last layout box and moves only by translation.
        List<List<NoteCardItem>> rows = calculateRows();
        int currentTop = getPaddingTop() + padding / 2;

        for (List<NoteCardItem> rowCards : rows) {
            int currentLeft = getPaddingLeft() + padding / 2;

            for (NoteCardItem cardItem : rowCards) {
                BaseNoteCardView cardView = mCardViews.get(cardItem.getWidgetType());
                if (cardView == null) continue;

                int cardLeft = currentLeft;
                int cardTop = currentTop;
                int cardRight = cardLeft + (int) (columnWidth * cardItem.getSize() - padding);
                int cardBottom = cardTop + (int) (rowHeight - padding);

                cardView.layout(cardLeft, cardTop, cardRight, cardBottom);
                // The cursor advances by the full column span, padding included, so the next card
                // starts one gap after this one.
                currentLeft += (int) (columnWidth * cardItem.getSize());
            }

            // Rows always step by a full row height, so a single row of cards sits in the top half
            // of the view.
            currentTop += (int) rowHeight;
        }

        // Once the dragged card has been inserted into mCards, layout moves its box to the new
        // slot. Its translation is then recomputed against the new centre, so the card stays under
        // the finger instead of jumping.
        if (mIsDragging || mIsLongPressed) {
            // 重新布局后让拖拽中的卡片保持在手指位置
            if (mDragCard != null) {
                BaseNoteCardView dragView = mCardViews.get(mDragCard.getWidgetType());
                if (dragView != null) {
                    // The translation is cleared first, but the centre is taken from the layout
                    // box (getLeft/getRight), which the translation does not affect.
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    float centerX = (dragView.getLeft() + dragView.getRight()) / 2f;
                    float centerY = (dragView.getTop() + dragView.getBottom()) / 2f;
                    dragView.setTranslationX(mDragX - centerX);
                    dragView.setTranslationY(mDragY - centerY);
                    mDragViewInitCenterX = centerX;
                    mDragViewInitCenterY = centerY;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the delete icons sit on top of the cards. They are hidden
        // during a drag, and mCardRects supplies one icon per laid-out card.
        super.dispatchDraw(canvas);

        if (mIsEditable && mDragCard == null && mDeleteIcon != null) {
            for (int i = 0; i < mCardRects.size(); i++) {
                RectF rect = mCardRects.get(i);
                float iconSize = mDeleteBtnSize;
                // The icon is centred half its size in from the card's right edge and 0.1 of its
                // size below the top. With a 16dp icon, about 6.4dp of it rises above the card.
                float iconCenterX = rect.right - iconSize / 2;
                float iconCenterY = rect.top + iconSize * 0.1f;
                float iconLeft = iconCenterX - iconSize / 2;
                float iconTop = iconCenterY - iconSize / 2;
                float iconRight = iconCenterX + iconSize / 2;
                float iconBottom = iconCenterY + iconSize / 2;
                canvas.drawBitmap(mDeleteIcon, null,
                        new Rect((int) iconLeft, (int) iconTop, (int) iconRight, (int) iconBottom),
                        mDeletePaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so empty-cell backgrounds end up underneath
        // the cards.
        super.onDraw(canvas);

        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_COLUMNS;
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) MAX_ROWS;
        drawEmptyCellBackgrounds(canvas, cellWidth, cellHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read-only mode keeps no gesture state at all, so taps cannot delete and long presses
        // cannot drag.
        if (!mIsEditable) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        switch (action) {
            // Returning true claims the whole gesture, so later MOVE and UP events arrive here.
            case MotionEvent.ACTION_DOWN:
                mTouchDownTime = System.currentTimeMillis();
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                mIsLongPressed = false;
                return true;

            // Both deltas are measured from the down point, not from the previous move.
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getX() - mTouchDownX);
                float deltaY = Math.abs(event.getY() - mTouchDownY);

                if (!mIsDragging && !mIsLongPressed) {
                    long pressDuration = System.currentTimeMillis() - mTouchDownTime;
                    // The long press fires on the first MOVE that comes after the timeout while
                    // the finger is still within the slop. A finger that stays perfectly still and
                    // sends no MOVE never triggers it.
                    if (pressDuration > mLongPressTimeout && deltaX < mTouchSlop && deltaY < mTouchSlop) {
                        // The hit test uses the rects from before the lift, so the index matches
                        // the card under the original press.
                        int cardIndex = findCardAt(mTouchDownX, mTouchDownY);
                        if (cardIndex >= 0) {
                            mIsLongPressed = true;
                            mSelectedIndex = -1;
                            mDragOriginalIndex = cardIndex;
                            // The card leaves mCards while it is held. mDragIndex = -1 marks it as
                            // not placed, and mDragOriginalIndex records where to put it back.
                            mDragCard = mCards.remove(cardIndex);
                            mDragIndex = -1;
                            mDragX = event.getX();
                            mDragY = event.getY();
                            BaseNoteCardView cardView = mCardViews.get(mDragCard.getWidgetType());
                            if (cardView != null) {
                                mDragViewInitCenterX = (cardView.getLeft() + cardView.getRight()) / 2f;
                                mDragViewInitCenterY = (cardView.getTop() + cardView.getBottom()) / 2f;
                                // bringToFront reorders the children so the lifted card draws
                                // above the others.
                                cardView.bringToFront();
                                cardView.setScaleX(1.05f);
                                cardView.setScaleY(1.05f);
                                cardView.setAlpha(0.9f);
                            }
                            // The rects and layout are recomputed without the lifted card, so the
                            // remaining cards close the gap it left.
                            calculateCardRects();
                            requestLayout();
                            invalidate();
                            performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                            // This stops a scrolling parent from taking over the gesture while the
                            // card is held. The flag is released on UP and on CANCEL.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // 未触发长按且手指已移动，不再处理本次手势
                    if (!mIsLongPressed && (deltaX > mTouchSlop || deltaY > mTouchSlop)) {
                        return true;
                    }
                }

                if (mIsLongPressed && !mIsDragging) {
                    // After a long press, a smaller move (half the slop) is enough to start
                    // dragging. With a slop of 16px, 9px of travel starts the drag.
                    if (deltaX > mTouchSlop / 2 || deltaY > mTouchSlop / 2) {
                        mIsDragging = true;
                    }
                }

                // The view follows the finger through translation alone. The list order changes
                // only when the target below is confirmed.
                if (mIsDragging && mDragCard != null) {
                    mDragX = event.getX();
                    mDragY = event.getY();

                    BaseNoteCardView dragView = mCardViews.get(mDragCard.getWidgetType());
                    if (dragView != null) {
                        dragView.setTranslationX(mDragX - mDragViewInitCenterX);
                        dragView.setTranslationY(mDragY - mDragViewInitCenterY);
                    }

                    // The target index refers to mCards with the dragged card taken out, which is
                    // exactly the list that results once the current placement is removed just
                    // below.
                    int targetIndex = findInsertIndex(mDragX, mDragY);
                    if (targetIndex >= 0) {
                        long now = System.currentTimeMillis();
                        // A target commits only when two move events report the same index at
                        // least 80ms apart. For example, target 3 is recorded at t=0, ignored at
                        // t=50 and committed at t=90. This keeps the order from flickering while
                        // the finger passes over cards.
                        if (mLastSwapTargetIndex == targetIndex) {
                            if (now - mLastSwapCheckTime >= SWAP_DEBOUNCE_MS) {
                                if (mDragIndex >= 0) {
                                    mCards.remove(mDragIndex);
                                    mDragIndex = -1;
                                }
                                // The index is clamped because an empty-cell target can equal the
                                // list size, which is a valid append position.
                                int safeIndex = Math.min(targetIndex, mCards.size());
                                mCards.add(safeIndex, mDragCard);

                                List<List<NoteCardItem>> rows = calculateRows();
                                if (rows.size() > MAX_ROWS) {
                                    // Inserting can push a card into a third row. A reorder of
                                    // other cards is tried first, and if that fails the card is
                                    // taken out again, leaving mDragIndex at -1, so UP will return
                                    // it to its original index.
                                    boolean fixed = tryFixOverflowByReorder(safeIndex);
                                    if (fixed) {
                                        mDragIndex = mCards.indexOf(mDragCard);
                                        calculateCardRects();
                                        requestLayout();
                                    } else {
                                        mCards.remove(safeIndex);
                                    }
                                } else {
                                    mDragIndex = safeIndex;
                                    calculateCardRects();
                                    requestLayout();
                                }
                                performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK);
                                // The record is cleared so the next target needs a fresh 80ms
                                // confirmation.
                                mLastSwapTargetIndex = -1;
                                mLastSwapCheckTime = 0;
                            }
                        } else {
                            // A new target only starts the debounce clock. Nothing moves yet.
                            mLastSwapTargetIndex = targetIndex;
                            mLastSwapCheckTime = now;
                        }
                    } else {
                        // Off any card or empty cell, the debounce record is cleared, so hovering
                        // over a gap never commits.
                        mLastSwapTargetIndex = -1;
                        mLastSwapCheckTime = 0;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                // This branch ends any held card: it resets the view's transforms, restores the
                // card to its original index if it was never placed, clears all drag state, and
                // reports a change even when the order ended up the same.
                if (mIsDragging || mIsLongPressed) {
                    if (mDragCard != null) {
                        BaseNoteCardView dragView = mCardViews.get(mDragCard.getWidgetType());
                        if (dragView != null) {
                            dragView.setTranslationX(0);
                            dragView.setTranslationY(0);
                            dragView.setScaleX(1f);
                            dragView.setScaleY(1f);
                            dragView.setAlpha(1f);
                        }
                        if (mDragIndex < 0) {
                            int restoreIndex = Math.min(mDragOriginalIndex, mCards.size());
                            mCards.add(restoreIndex, mDragCard);
                        }
                        mDragCard = null;
                        mDragIndex = -1;
                        mDragOriginalIndex = -1;
                        mDragViewInitCenterX = 0;
                        mDragViewInitCenterY = 0;
                        mIsDragging = false;
                        mIsLongPressed = false;
                        mLastSwapTargetIndex = -1;
                        mLastSwapCheckTime = 0;
                        calculateCardRects();
                        requestLayout();
                        invalidate();
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (mListener != null) {
                            mListener.onGridChanged();
                        }
                        return true;
                    }
                }

                // A finger that moved past the slop without a long press counts as neither a tap
                // nor a drag, and nothing happens.
                if (Math.abs(event.getX() - mTouchDownX) > mTouchSlop
                        || Math.abs(event.getY() - mTouchDownY) > mTouchSlop) {
                    return true;
                }
                handleClick(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_CANCEL:
                // CANCEL always returns the card to its original index, first removing any
                // placement made during the drag.
                if (mDragCard != null) {
                    BaseNoteCardView dragView = mCardViews.get(mDragCard.getWidgetType());
                    if (dragView != null) {
                        dragView.setTranslationX(0);
                        dragView.setTranslationY(0);
                        dragView.setScaleX(1f);
                        dragView.setScaleY(1f);
                        dragView.setAlpha(1f);
                    }
                    if (mDragIndex >= 0) mCards.remove(mDragIndex);
                    int restoreIndex = Math.min(mDragOriginalIndex, mCards.size());
                    mCards.add(restoreIndex, mDragCard);
                    mDragCard = null;
                    mDragIndex = -1;
                    mDragOriginalIndex = -1;
                    mDragViewInitCenterX = 0;
                    mDragViewInitCenterY = 0;
                }
                // These resets run even without a held card, so a cancelled plain tap also leaves
                // a clean state.
                mIsDragging = false;
                mIsLongPressed = false;
                mLastSwapTargetIndex = -1;
                mLastSwapCheckTime = 0;
                calculateCardRects();
                requestLayout();
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        return super.onTouchEvent(event);
    }

    // ==================== 内部计算 ====================

    private void calculateCardRects() {
        // The list of rects follows the card order: rect i belongs to mCards.get(i) as long as
        // mCards is not changed in between. It is empty while the view has no size.
        mCardRects.clear();

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) return;

        float columnWidth = availableWidth / (float) MAX_COLUMNS;
        float rowHeight = availableHeight / (float) MAX_ROWS;

        List<List<NoteCardItem>> rows = calculateRows();
        for (int row = 0; row < rows.size(); row++) {
            int column = 0;
            for (NoteCardItem item : rows.get(row)) {
                // Each rect is inset by mCardPadding on all sides of its cell span, using the same
                // float geometry as findInsertIndex and findEmptyCellInsertIndex.
                float left = getPaddingLeft() + column * columnWidth + mCardPadding;
                float top = getPaddingTop() + row * rowHeight + mCardPadding;
                float right = left + item.getSize() * columnWidth - mCardPadding * 2;
                float bottom = top + rowHeight - mCardPadding * 2;
                mCardRects.add(new RectF(left, top, right, bottom));
                column += item.getSize();
            }
        }
    }

    private List<List<NoteCardItem>> calculateRows() {
        return calculateRowsForList(mCards);
    }

    /** 按每行最多 MAX_COLUMNS 个网格点将卡片依次分行 */
    private List<List<NoteCardItem>> calculateRowsForList(List<NoteCardItem> cards) {
        List<List<NoteCardItem>> rows = new ArrayList<>();
        List<NoteCardItem> currentRow = new ArrayList<>();
        int rowColumns = 0;
        for (NoteCardItem item : cards) {
            // A card that would overflow the row starts a new one, and no later, smaller card is
            // pulled back to fill the gap. Sizes [2,2,3,1] become [2,2] and [3,1].
            if (rowColumns + item.getSize() > MAX_COLUMNS) {
                rows.add(currentRow);
                currentRow = new ArrayList<>();
                rowColumns = 0;
            }
            currentRow.add(item);
            rowColumns += item.getSize();
        }
        // An empty input gives zero rows, not one empty row.
        if (!currentRow.isEmpty()) {
            rows.add(currentRow);
        }
        return rows;
    }

    private void drawEmptyCellBackgrounds(Canvas canvas, float cellWidth, float cellHeight) {
        if (mEmptyCellBg == null) return;

        // Rows past the second are not marked here, so only cells in the first two rows can be
        // shown as empty.
        boolean[][] occupied = new boolean[MAX_ROWS][MAX_COLUMNS];
        List<List<NoteCardItem>> rows = calculateRows();
        for (int row = 0; row < rows.size(); row++) {
            int column = 0;
            for (NoteCardItem item : rows.get(row)) {
                for (int k = 0; k < item.getSize(); k++) {
                    int col = column + k;
                    if (col < MAX_COLUMNS) {
                        occupied[row][col] = true;
                    }
                }
                column += item.getSize();
            }
        }

        // The inset is truncated to whole pixels, so empty backgrounds may differ by a pixel from
        // the float card rects.
        int inset = (int) mCardPadding;
        for (int row = 0; row < MAX_ROWS; row++) {
            for (int col = 0; col < MAX_COLUMNS; col++) {
                if (!occupied[row][col]) {
                    int left = (int) (getPaddingLeft() + col * cellWidth + inset);
                    int top = (int) (getPaddingTop() + row * cellHeight + inset);
                    mEmptyCellBg.setBounds(left, top,
                            (int) (left + cellWidth - inset * 2),
                            (int) (top + cellHeight - inset * 2));
                    mEmptyCellBg.draw(canvas);
                }
            }
        }
    }

    /**
     * Returns the index into mCardRects, and thus into mCards, of the first rect containing the
     * point, or -1 when the point falls in a gap or an empty cell.
     */
    private int findCardAt(float x, float y) {
        for (int i = 0; i < mCardRects.size(); i++) {
            if (mCardRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** 落点在空格子上时，返回该行末尾的插入索引 */
    private int findEmptyCellInsertIndex(float x, float y, List<NoteCardItem> cards,
            List<List<NoteCardItem>> rows, float columnWidth, float rowHeight) {
        boolean[][] occupied = new boolean[MAX_ROWS][MAX_COLUMNS];
        for (int row = 0; row < rows.size(); row++) {
            int column = 0;
            for (NoteCardItem item : rows.get(row)) {
                for (int k = 0; k < item.getSize(); k++) {
                    int col = column + k;
                    if (col < MAX_COLUMNS) {
                        occupied[row][col] = true;
                    }
                }
                column += item.getSize();
            }
        }

        // rowEndIndex[r] is the list index just after row r's last card. Rows that do not exist
        // yet map to the list end. With rows [2,2] and [3], the values are [2,3].
        int[] rowEndIndex = new int[MAX_ROWS];
        int count = 0;
        for (int row = 0; row < rows.size(); row++) {
            count += rows.get(row).size();
            rowEndIndex[row] = count;
        }
        for (int row = rows.size(); row < MAX_ROWS; row++) {
            rowEndIndex[row] = cards.size();
        }

        // Any empty cell in a row yields that row's end index, whatever its column, so dropping on
        // an empty cell appends to that row.
        for (int row = 0; row < MAX_ROWS; row++) {
            for (int col = 0; col < MAX_COLUMNS; col++) {
                if (!occupied[row][col]) {
                    float left = getPaddingLeft() + col * columnWidth + mCardPadding;
                    float top = getPaddingTop() + row * rowHeight + mCardPadding;
                    RectF cell = new RectF(left, top,
                            left + columnWidth - mCardPadding * 2,
                            top + rowHeight - mCardPadding * 2);
                    if (cell.contains(x, y)) {
                        return rowEndIndex[row];
                    }
                }
            }
        }
        return -1;
    }

    /** 找到第一个能放下该卡片的行，返回该行末尾的索引 */
    private int findFirstAvailableInsertIndex(NoteCardItem card, List<List<NoteCardItem>> rows) {
        // With rows [2,2] and [3], a size-1 card fits the first row and gets index 2. A size-2
        // card does not fit there (6 > 5) but fits the second row and gets index 3.
        int startIndex = 0;
        for (List<NoteCardItem> row : rows) {
            int rowColumns = 0;
            for (NoteCardItem item : row) {
                rowColumns += item.getSize();
            }
            int rowEnd = startIndex + row.size();
            if (rowColumns + card.getSize() <= MAX_COLUMNS) {
                return rowEnd;
            }
            startIndex += row.size();
        }
        // When no row has room, the result is the list end, which begins a new row.
        return mCards.size();
    }

    /** 根据拖拽位置计算插入索引：优先选中心距离最近的卡片，否则看是否落在空格子上 */
    private int findInsertIndex(float x, float y) {
        // Works on a copy without the dragged card, so the grid is judged as it would look if the
        // card were lifted, and every index returned refers to that reduced list.
        List<NoteCardItem> cards = new ArrayList<>(mCards);
        if (mDragIndex >= 0) {
            cards.remove(mDragIndex);
        }

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int bestIndex = -1;
        if (availableWidth <= 0 || availableHeight <= 0) return bestIndex;

        float columnWidth = availableWidth / (float) MAX_COLUMNS;
        float rowHeight = availableHeight / (float) MAX_ROWS;

        List<List<NoteCardItem>> rows = calculateRowsForList(cards);
        float bestDistance = Float.MAX_VALUE;
        int index = 0;
        for (int row = 0; row < rows.size(); row++) {
            int column = 0;
            for (NoteCardItem item : rows.get(row)) {
                float left = getPaddingLeft() + column * columnWidth + mCardPadding;
                float top = getPaddingTop() + row * rowHeight + mCardPadding;
                RectF rect = new RectF(left, top,
                        left + item.getSize() * columnWidth - mCardPadding * 2,
                        top + rowHeight - mCardPadding * 2);
                float centerX = rect.centerX();
                float centerY = rect.centerY();
                // The finger must be within 0.6 of the card's shorter side from its centre. For a
                // 196x96 rect, the limit is 57.6px. Among the cards in range, the nearest one
                // wins.
                float threshold = Math.min(rect.width(), rect.height()) * 0.6f;
                float distance = (float) Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
                if (distance <= threshold && distance < bestDistance) {
                    bestDistance = distance;
                    bestIndex = index;
                }
                column += item.getSize();
                index++;
            }
        }

        // When no card centre is close enough, empty cells are tried, and -1 is returned if the
        // point is in neither.
        if (bestIndex < 0) {
            bestIndex = findEmptyCellInsertIndex(x, y, cards, rows, columnWidth, rowHeight);
        }
        return bestIndex;
    }

    private void handleClick(float x, float y) {
        // Any tap on a card deletes something: first the delete circles are checked, and then a
        // tap on a card body falls back to removing that same card.
        int hitIndex = findCardAt(x, y);
        for (int i = 0; i < mCardRects.size(); i++) {
            RectF rect = mCardRects.get(i);
            // The tap area is a 30dp circle around the icon centre, much larger than the 16dp
            // icon, and it is checked before the card body; a tap on another card's body goes
            // to that card.
            float iconCenterX = rect.right - mDeleteBtnSize / 2;
            float iconCenterY = rect.top + mDeleteBtnSize * 0.1f;
            float distance = (float) Math.sqrt(Math.pow(x - iconCenterX, 2) + Math.pow(y - iconCenterY, 2));
            // A delete circle counts only when the tap is on no card body or on the body of the
            // circle's own card.
            if (distance <= mDeleteTapRadius && (hitIndex < 0 || hitIndex == i)) {
                removeCard(mCards.get(i).getWidgetType());
                return;
            }
        }

        int cardIndex = findCardAt(x, y);
        if (cardIndex >= 0) {
            removeCard(mCards.get(cardIndex).getWidgetType());
            return;
        }

        // Only a tap that hits no card reaches this point, and it clears any selection.
        mSelectedIndex = -1;
        invalidate();
    }

    /** 行数超出上限时，尝试把后面能放下的卡片挪到有空位的行来消除溢出 */
    private boolean tryFixOverflowByReorder(int insertedIndex) {
        // Works on mCards after the dragged card has been inserted, moving at most one other card
        // to cut the grid back to two rows. The first move that succeeds is kept.
        List<List<NoteCardItem>> rows = calculateRows();
        int startIndex = 0;
        // Only the first two rows are considered as places to receive a moved card.
        for (int row = 0; row < rows.size() && row < MAX_ROWS; row++) {
            List<NoteCardItem> rowCards = rows.get(row);
            int rowColumns = 0;
            for (NoteCardItem item : rowCards) {
                rowColumns += item.getSize();
            }
            int rowEnd = startIndex + rowCards.size();
            int freeColumns = MAX_COLUMNS - rowColumns;
            if (freeColumns > 0) {
                // Candidates are taken only from after the row's end, so each move pulls a card
                // forward into the row's free space.
                for (int i = rowEnd; i < mCards.size(); i++) {
                    NoteCardItem candidate = mCards.get(i);
                    // The dragged card is skipped so its chosen position is kept. A candidate must
                    // fit the row's free columns.
                    if (candidate != mDragCard && candidate.getSize() <= freeColumns) {
                        mCards.remove(i);
                        mCards.add(rowEnd, candidate);
                        // For example, sizes [3,3,2,2] wrap into [3], [3,2] and [2]. Row 0 has 2
                        // free columns, so the size-2 card at index 2 moves to index 1, giving
                        // [3,2] and [3,2], which is two rows.
                        if (calculateRows().size() <= MAX_ROWS) {
                            return true;
                        }
                        // A move that does not end the overflow is undone exactly, so the next
                        // candidate is tried from the original order.
                        mCards.remove(rowEnd);
                        mCards.add(i, candidate);
                    }
                }
            }
            startIndex += rowCards.size();
        }
        return false;
    }
}

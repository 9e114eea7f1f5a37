/*
 * Shows a popup menu in its own full-screen window, added through WindowManager, with a card of
 * adapter-supplied items and a triangular arrow pointing at an anchor view. show() builds an
 * overlay FrameLayout holding a wrapper, which is the MenuContainer card plus a strip carrying the
 * arrow, and adds the overlay as a window while the wrapper stays invisible. On the card's first
 * layout, MenuContainer resolves TOP_BOTTOM or BOTTOM_TOP, which may mean dismissing and showing
 * again. It then parks the wrapper off-window and, 100 ms later, calls updatePosition(), which
 * places the wrapper and the arrow from the anchor's rectangle and makes them visible. While
 * showing, a runnable polls the anchor every 200 ms and dismisses the menu once the anchor is no
 * longer visible. dismiss() removes the window and clears the shared state, so the same instance
 * can show again.
 */
package com.tencent.common.ui.FlashOutMenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meetsl.scardview.SCardView;
import com.tencent.common.ui.IsoscelesRightTriangleView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.core.R;

/***
 * 功能：基于WindowManager实现的弹出菜单，能显示到最上层
 * 用法：
 * 1、实现{@link MenuAdapter}并通过setAdapter()设置给该类
 * 2、设置点击事件监听器{@link OnItemClickListener2}
 * 3、调用show()显示
 * 4、若要取消，请调用{@link #dismiss()}
 */
public class FlashOutMenu {

    /**
     * Side of the menu that carries the arrow, as used by updatePosition(): TOP puts the menu
     * below the anchor, BOTTOM above it, LEFT to its right and RIGHT to its left. TOP_BOTTOM
     * starts as TOP and becomes BOTTOM when the menu would run past the screen bottom; BOTTOM_TOP
     * starts as BOTTOM and becomes TOP when it would run above the screen top.
     */
    public enum ShowDirection {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        TOP_BOTTOM,
        BOTTOM_TOP;
    }

    /**
     * Card corner radius in dp, converted to pixels in MenuContainer.initView().
     */
    private int cornerRadius = 8;
    /**
     * Arrow side length and arrow-strip thickness in pixels; it is 0 until show() sets it to 24
     * dp, so the build and placement code must run after that assignment.
     */
    private int arrowSize = 0;
    /**
     * Card elevation in dp; it is also handed to the arrow's shadow and added, unconverted, to the
     * horizontal arrow offset in computeArrowOffset().
     */
    private int elevation = 0;
    private int shadowColor = 0;
    /**
     * Anchor of the current showing; set in show() and nulled by dismiss(), which is why delayed
     * work checks it for null.
     */
    private View anchorView = null;
    /**
     * Wrapper holding the card and the arrow strip, returned by createMenuContainer(); its layout
     * margins inside overlayLayout position the whole menu.
     */
    private View menuView = null;
    /**
     * Replaced by each build*Layout() call, so it belongs to the latest showing.
     */
    private IsoscelesRightTriangleView arrowView = null;
    /**
     * Full-window root that is added to and removed from WindowManager; dismiss() nulls it, so
     * each show() creates a fresh one.
     */
    private FrameLayout overlayLayout = null;
    private boolean showDivider = false;
    private int dividerColor = 0;
    private int backgroundColor = 0;
    private float menuAlpha = 1.0f;
    private MenuAdapter adapter = null;
    private OnItemClickListener2 itemClickListener = null;
    private ShowDirection direction = ShowDirection.TOP;
    /**
     * Polls the anchor while the menu shows: once ViewUtil reports the anchor as not really
     * visible, the menu closes; otherwise the runnable reposts itself after 200 ms. show() starts
     * it and dismiss() removes it.
     */
    private Runnable dismissWhenHidden = new Runnable(){
        @Override
        public void run() {
            if (!ViewUtil.isViewRealVisible(anchorView)) {
                dismiss();
            } else {
                MainLooper.getInstance().postDelayed(this, 200);
            }
        }
    };
    private int offsetY = 0;
    private int offsetX = 0;
    /**
     * True from show() until dismiss(); it blocks a second show() and lets dismiss() return early
     * when nothing is showing.
     */
    private boolean showing = false;
    /**
     * When true, the item container gets 6 dp top and bottom margins, and each item gets 12 dp
     * side margins plus itemMargin above and below. When false, both are left to the inflated
     * layout and itemMargin is ignored.
     */
    private boolean defaultMargins = true;
    private boolean outsideTouchable = true;
    private int menuWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    private int itemMargin = -1;
    private int maskColor = 0;

    /**
     * Supplies the items read by fillItems(): getCount() is called on every loop pass and
     * getView(position) once per position. A null view is skipped, and a view already inside a
     * ViewGroup is moved into the menu.
     */
    public interface MenuAdapter {
        public int getCount();
        public View getView(int position);
    }

    /**
     * Called with the clicked item view and its adapter position; the menu is dismissed right
     * after the call returns.
     */
    public interface OnItemClickListener2 {
        public void onItemClick(View item, int position);
    }

    /**
     * Adds no methods; an implementation is accepted wherever a MenuAdapter is.
     */
    public interface FlashOutMenuAdapter extends MenuAdapter {
    }

    /**
     * Adds no methods; an implementation is accepted wherever an OnItemClickListener2 is.
     */
    public interface FlashOutMenuItemListener extends OnItemClickListener2 {
    }

    /**
     * Without a listener, item clicks do nothing and do not close the menu, because the click
     * handler only dismisses after calling the listener.
     */
    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        setItemClickListener(listener);
    }

    /**
     * Whether a tap outside the menu closes it (the default). When false the tap is swallowed and
     * the menu stays until an item is clicked, dismiss() is called or its anchor hides.
     */
    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    /**
     * Width of the menu card in pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2, the default).
     */
    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    /**
     * Vertical margin in dp above and below each item; a negative value keeps the default 6 dp.
     */
    public void setItemMargin(int itemMarginDp) {
        this.itemMargin = itemMarginDp;
    }

    /**
     * Color drawn over the whole window behind the menu while it shows (0, the default, draws
     * nothing).
     */
    public void setMaskColor(int maskColor) {
        // Read by show(), so a change while the menu shows applies from the next showing.
        this.maskColor = maskColor;
    }

    /**
     * Card view holding the item rows. It reads the outer style fields once, at construction, and
     * its first layout pass is where the measured card size is handed on to positioning.
     */
    private class MenuContainer extends FrameLayout {
        /**
         * Tag key under which each item view stores its adapter position for the click handler.
         */
        private final int itemTagKey = R.id.flash_out_menu_item;

        private SCardView rootCard = null;
        private LinearLayout itemContainer = null;
        private int itemCount = 0;
        /**
         * Cleared by fillItems() and set by onLayout() after its first pass, so later layout
         * passes skip the positioning work.
         */
        private boolean itemsFilled = false;

        public MenuContainer(Context context) {
            super(context);
            initView();
        }

        /**
         * Inflates the card layout into this container and styles it from the outer fields as they
         * are at construction. The casts require root_layout to be an SCardView and item_container
         * a LinearLayout whose parent gives FrameLayout params.
         */
        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.view_flash_out_item_container, this, true);
            rootCard = (SCardView)findViewById(R.id.root_layout);
            itemContainer = (LinearLayout)findViewById(R.id.item_container);
            rootCard.setCardBackgroundColor(backgroundColor);
            rootCard.setCardElevation(DeviceUtils.dp2px(getContext(), elevation));
            rootCard.setRadius(DeviceUtils.dp2px(getContext(), cornerRadius));
            // The inflated width is kept for WRAP_CONTENT; any other value, MATCH_PARENT included,
            // overrides the card's layout width.
            if (menuWidth != FrameLayout.LayoutParams.WRAP_CONTENT) {
                ViewGroup.LayoutParams cardParams = rootCard.getLayoutParams();
                cardParams.width = menuWidth;
                rootCard.setLayoutParams(cardParams);
            }
            this.setAlpha(menuAlpha);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) itemContainer.getLayoutParams();
            // When defaultMargins is false, the inflated margins of the item container are left
            // untouched.
            if (defaultMargins) {
                layoutParams.topMargin = DeviceUtils.dp2px(getContext(), 6);
                layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 6);
                itemContainer.setLayoutParams(layoutParams);
            }
        }

        /**
         * Rebuilds the item rows from the adapter. It is called in createMenuContainer() before
         * the container is attached, after that method has checked that the adapter is set.
         */
        public void fillItems() {
            if (itemContainer == null) {
                return;
            }
            itemContainer.removeAllViews();
            itemsFilled = false;
            itemCount = 0;
            // A negative itemMargin falls back to 6 dp; for example, itemMargin 0 gives rows with
            // no vertical gap, and itemMargin 10 gives 10 dp above and below each row.
            int marginV = DeviceUtils.dp2px(getContext(), itemMargin >= 0 ? itemMargin : 6);
            int marginH = DeviceUtils.dp2px(getContext(), 12);
            for (int i = 0; i < adapter.getCount(); ++i) {
                View view = adapter.getView(i);
                if (view == null) {
                    continue;
                }
                // A view can have only one parent, so a ViewGroup parent gives the view up first;
                // a view whose parent is not a ViewGroup cannot be detached this way and is
                // skipped like a null view.
                if (view.getParent() != null) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    } else {
                        continue;
                    }
                }
                // The divider test uses the adapter position, so a divider goes before every added
                // item except position 0; if position 0 returned null, the first shown row still
                // gets a divider above it.
                if (i != 0 && showDivider) {
                    LinearLayout.LayoutParams params = new
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 1));
                    View divider = new View(getContext());
                    divider.setBackgroundColor(dividerColor);
                    itemContainer.addView(divider, params);
                }
                if (defaultMargins) {
                    LinearLayout.LayoutParams params = new
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(marginH,marginV,marginH,marginV);
                    itemContainer.addView(view, params);
                } else {
                    itemContainer.addView(view);
                }
                // The tag holds the adapter position, not the row index, so skipped positions keep
                // the numbering the adapter uses.
                view.setTag(itemTagKey, i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Unboxes the tag set just before this listener was attached.
                            int position = (Integer)v.getTag(itemTagKey);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                            dismiss();
                        }
                    }
                });
                // Counts only the items actually added.
                ++itemCount;
            }
        }

        /**
         * Runs the placement work on the first layout pass only, once this card's size is known.
         * The anchor rectangle is taken in decor coordinates, shifted up by the system bar height,
         * to decide how a TOP_BOTTOM or BOTTOM_TOP request resolves.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (itemsFilled) {
                return;
            }
            int width = right - left;
            int height = bottom - top;
            int screenWidth = DeviceUtils.getScreenWidth(anchorView.getContext());
            int screenHeight = DeviceUtils.getScreenHeight(anchorView.getContext());
            Rect globalRect = new Rect(0, 0, 0, 0);
            globalRect.left = (int) DeviceExternalUtils.getViewToDecorX(anchorView);
            globalRect.top = (int)DeviceExternalUtils.getViewToDecorY(anchorView) -
                    (int)DeviceExternalUtils.getSystemBarHeight(anchorView.getContext());
            globalRect.right = globalRect.left + anchorView.getWidth();
            globalRect.bottom = globalRect.top + anchorView.getHeight();
            // Example: anchor bottom at 1800, card height 400, screen height 2000. Since 2200 >
            // 2000, the menu is rebuilt above the anchor as BOTTOM.
            if (direction == ShowDirection.TOP_BOTTOM) {
                if (globalRect.bottom + height > screenHeight) {
                    direction = ShowDirection.BOTTOM;
                    // The anchor is copied first because dismiss() nulls the field. dismiss() then
                    // removes this window, show() builds a new one with the fixed direction, and
                    // return skips the remaining work for the old card.
                    View anchorView = FlashOutMenu.this.anchorView;
                    dismiss();
                    show(anchorView, direction);
                    return;
                }
                // It fits below, so the request is narrowed to TOP so that the TOP/BOTTOM cases of
                // updatePosition() and computeArrowOffset() match it.
                direction = ShowDirection.TOP;
            }
            else if (direction == ShowDirection.BOTTOM_TOP) {
                // Example: anchor top at 300, card height 400. Since 300 - 400 < 0, the menu is
                // rebuilt below the anchor as TOP.
                if (globalRect.top - height < 0) {
                    direction = ShowDirection.TOP;
                    View anchorView = FlashOutMenu.this.anchorView;
                    dismiss();
                    show(anchorView, direction);
                    return;
                }
                direction = ShowDirection.BOTTOM;
            }
            // Moves the whole wrapper far outside the window until updatePosition() sets its real
            // margins.
            if (menuView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)menuView.getLayoutParams();
                layoutParams.topMargin = -10000;
                layoutParams.leftMargin = -10000;
                menuView.setLayoutParams(layoutParams);
            }
            // A zero-size card is never positioned, so the wrapper stays invisible until
            // dismiss(). The width and height passed on are the card's alone, without the arrow
            // strip.
            if (width != 0 && height != 0) {
                // The delayed call can land after dismiss(); updatePosition() then returns early
                // because anchorView is null.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlashOutMenu.this.updatePosition(width, height);
                    }
                }, 100);
            }
            itemsFilled = true;
        }
    }

    /**
     * Makes the wrapper visible; show() left it INVISIBLE so the menu appears only once
     * updatePosition() has placed it.
     */
    private void showMenuView() {
        if (menuView == null) {
            return;
        }
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the arrow's margin inside its strip: the top margin for LEFT and RIGHT, the left
     * margin for TOP and BOTTOM. It mirrors updatePosition()'s three cases. When the card fits
     * around targetPoint, it centers the arrow on the card; when the card is pinned to the 5 dp
     * screen margin, it keeps the arrow on targetPoint. When none of the cases matches, it returns
     * 0.
     */
    private int computeArrowOffset(Point targetPoint, int menuWidth, int menuHeight) {
        int arrowOffset = 0;
        if (targetPoint == null) {
            return arrowOffset;
        }
        if (anchorView == null) {
            return arrowOffset;
        }
        int margin = DeviceUtils.dp2px(anchorView.getContext(), 5);
        // Needs arrowView, which updatePosition() has already checked.
        int halfArrowSize = arrowView.getTriangleWidth() / 2;
        int cornerRadius = DeviceUtils.dp2px(anchorView.getContext(), this.cornerRadius);
        int screenWidth = DeviceUtils.getScreenWidth(anchorView.getContext());
        int screenHeight = DeviceUtils.getScreenHeight(anchorView.getContext());
        switch (direction) {
            case LEFT:
            case RIGHT:
                if (targetPoint.y - (menuHeight / 2) > margin &&
                        targetPoint.y + (menuHeight / 2) < screenHeight) {
                    arrowOffset = menuHeight / 2 - halfArrowSize;
                } else if (targetPoint.y - (menuHeight / 2) <= margin &&
                        targetPoint.y + (menuHeight / 2) < screenHeight) {
                    // The card is pinned to the top margin, so this offset puts the arrow's center
                    // on targetPoint.y.
                    arrowOffset = targetPoint.y - margin - halfArrowSize;
                } else if (targetPoint.y - (menuHeight / 2) > margin &&
                        targetPoint.y + (menuHeight / 2) >= screenHeight) {
                    arrowOffset = menuHeight - (screenHeight - margin - targetPoint.y) - halfArrowSize;
                }
                break;
            case TOP:
            case BOTTOM:
                if (targetPoint.x - (menuWidth / 2) > margin &&
                        targetPoint.x + (menuWidth / 2) < screenWidth) {
                    // The card is centered on the target, so the arrow sits mid-card, shifted by
                    // half the raw elevation value.
                    arrowOffset = menuWidth / 2 - halfArrowSize + elevation / 2;
                } else if (targetPoint.x - (menuWidth / 2) <= margin &&
                        targetPoint.x + (menuWidth / 2) < screenWidth) {
                    // Example with margin 15 px, card width 600, screen width 1080 and target x
                    // 200: 200 - 300 <= 15, so the card starts at x 15. The offset is 185 -
                    // halfArrowSize, which puts the arrow's center at x 200.
                    arrowOffset = targetPoint.x - margin - halfArrowSize;
                } else if (targetPoint.x - (menuWidth / 2) > margin &&
                        targetPoint.x + (menuWidth / 2) >= screenWidth) {
                    // Example with the same sizes and target x 1000: the card is pinned to start
                    // at 1080 - 15 - 600 = 465. The offset 600 - 65 - halfArrowSize + elevation
                    // then puts the arrow's center at x 1000 when elevation is 0.
                    arrowOffset = menuWidth - (screenWidth - targetPoint.x - margin) - halfArrowSize + elevation;
                }
                break;
        }
        return arrowOffset;
    }

    /**
     * Places the wrapper and its arrow for the card size measured in onLayout(). The parameters
     * shadow the menuWidth field, so inside this method menuWidth is the measured pixel width, not
     * the configured one. The anchor's top is taken as its global visible top minus the system bar
     * height.
     */
    private void updatePosition(int menuWidth, int menuHeight) {
        if (anchorView == null) {
            return;
        }
        if (menuView == null) {
            return;
        }
        if (arrowView == null) {
            return;
        }
        // The 5 dp gap kept between the card and the anchor or the screen edge.
        int marginHost2Menu = DeviceUtils.dp2px(anchorView.getContext(), 5);
        if (showing) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuView.getLayoutParams();
            int screenWidth = DeviceUtils.getScreenWidth(anchorView.getContext());
            int screenHeight = DeviceUtils.getScreenHeight(anchorView.getContext());
            int statusBarHeight = (int)DeviceExternalUtils.getViewToDecorY(overlayLayout);
            int curScreenHeight = DeviceExternalUtils.getActivityWholeHeight();
            int[] hostLocation = new int[2];
            anchorView.getLocationOnScreen(hostLocation);
            Rect globalRect = new Rect(0, 0, 0, 0);
            anchorView.getGlobalVisibleRect(globalRect);
            Rect relativeRect = new Rect(0, 0, 0, 0);
            relativeRect.left = (int)DeviceExternalUtils.getViewToDecorX(anchorView);
            relativeRect.top = globalRect.top -
                    (int)DeviceExternalUtils.getSystemBarHeight(anchorView.getContext());
            relativeRect.right = relativeRect.left + anchorView.getWidth();
            relativeRect.bottom = relativeRect.top + anchorView.getHeight();
            // Example with screen width 1080: an anchor spanning 2300..2500 is shifted twice, to
            // 140..340.
            while (relativeRect.left > screenWidth && relativeRect.right > screenWidth) {
                //锚点位置超出屏幕宽度时，按屏幕宽度平移回来
                relativeRect.left = relativeRect.left - screenWidth;
                relativeRect.right = relativeRect.right - screenWidth;
            }
            Point targetPoint = new Point(0, 0);
            // For side placements, the card is centered vertically on the anchor unless that would
            // leave less than the 5 dp margin at the top or bottom, in which case it is pinned to
            // that margin. offsetX and offsetY are not applied here.
            if (direction == ShowDirection.LEFT || direction == ShowDirection.RIGHT) {
                if (direction == ShowDirection.LEFT) {
                    // The card starts 5 dp to the right of the anchor.
                    targetPoint.x = relativeRect.right + marginHost2Menu;
                    targetPoint.y = relativeRect.centerY();
                    if (targetPoint.y - (menuHeight / 2) < marginHost2Menu) {
                        lp.leftMargin = targetPoint.x;
                        lp.topMargin = marginHost2Menu;
                    } else if ((screenHeight - marginHost2Menu) - targetPoint.y < (menuHeight / 2)) {
                        lp.leftMargin = targetPoint.x;
                        lp.topMargin = screenHeight - marginHost2Menu - menuHeight;
                    } else {
                        lp.leftMargin = targetPoint.x;
                        lp.topMargin = targetPoint.y - menuHeight / 2 + arrowSize;
                    }
                } else if (direction == ShowDirection.RIGHT) {
                    // The card ends 10 dp to the left of the anchor, since targetPoint is already
                    // 5 dp left of it and a second margin is subtracted.
                    targetPoint.x = relativeRect.left - marginHost2Menu;
                    targetPoint.y = relativeRect.centerY();
                    if (targetPoint.y - (menuHeight / 2) < marginHost2Menu) {
                        lp.leftMargin = targetPoint.x - marginHost2Menu - menuWidth;
                        lp.topMargin = marginHost2Menu;
                    } else if ((screenHeight - marginHost2Menu) - targetPoint.y < (menuHeight / 2)) {
                        lp.leftMargin = targetPoint.x - marginHost2Menu - menuWidth;
                        lp.topMargin = screenHeight - marginHost2Menu - menuHeight;
                    } else {
                        lp.leftMargin = targetPoint.x - marginHost2Menu - menuWidth;
                        lp.topMargin = targetPoint.y - menuHeight / 2 + arrowSize;
                    }
                }
                FrameLayout.LayoutParams arrowLP = (FrameLayout.LayoutParams)arrowView.getLayoutParams();
                arrowLP.topMargin = computeArrowOffset(targetPoint, menuWidth, menuHeight);
                arrowView.setLayoutParams(arrowLP);
                menuView.setLayoutParams(lp);
                showMenuView();
            }
            else if (direction == ShowDirection.TOP || direction == ShowDirection.BOTTOM
            || direction == ShowDirection.TOP_BOTTOM || direction == ShowDirection.BOTTOM_TOP) {
                // The card hangs below the anchor, raised by half the arrow size. Horizontally it
                // is centered on the anchor and clamped to the 5 dp screen margin, then shifted by
                // offsetX and offsetY.
                if (direction == ShowDirection.TOP) {
                    targetPoint.x = relativeRect.centerX();
                    targetPoint.y = relativeRect.bottom;
                    if (targetPoint.x - (menuWidth / 2) < marginHost2Menu) {
                        Log.e("FlashOut", "state 1, targetPoint.x->" + targetPoint.x + " width->" + menuWidth +
                                " marginHostToMenu->" + marginHost2Menu + " screenWidth->" + screenWidth);
                        lp.topMargin = targetPoint.y - arrowSize / 2 + offsetY;
                        lp.leftMargin = marginHost2Menu + offsetX;
                    } else if ((screenWidth - marginHost2Menu) - targetPoint.x < (menuWidth / 2)) {
                        Log.e("FlashOut", "state 2, targetPoint.x->" + targetPoint.x + " width->" + menuWidth +
                                " marginHostToMenu->" + marginHost2Menu + " screenWidth->" + screenWidth);
                        lp.topMargin = targetPoint.y - arrowSize / 2 + offsetY;
                        lp.leftMargin = (screenWidth - marginHost2Menu) - menuWidth + offsetX;
                    } else {
                        Log.e("FlashOut", "state 3, targetPoint.x->" + targetPoint.x + " width->" + menuWidth +
                                " marginHostToMenu->" + marginHost2Menu + " screenWidth->" + screenWidth);
                        lp.leftMargin = targetPoint.x - menuWidth / 2 + offsetX;
                        lp.topMargin = targetPoint.y - arrowSize / 2 + offsetY;
                    }
                }
                else if (direction == ShowDirection.BOTTOM) {
                    targetPoint.x = relativeRect.centerX();
                    targetPoint.y = relativeRect.top;
                    if (targetPoint.x - (menuWidth / 2) < marginHost2Menu) {
                        lp.topMargin = targetPoint.y - menuHeight - arrowSize / 2 + offsetY;
                        lp.leftMargin = marginHost2Menu + offsetX;
                    } else if ((screenWidth - marginHost2Menu) - targetPoint.x < (menuWidth / 2)) {
                        lp.topMargin = targetPoint.y - menuHeight - arrowSize / 2 + offsetY;
                        lp.leftMargin = (screenWidth - marginHost2Menu) - menuWidth + offsetX;
                    } else {
                        lp.leftMargin = targetPoint.x - menuWidth / 2 + offsetX;
                        lp.topMargin = targetPoint.y - menuHeight - arrowSize / 2 + offsetY;
                    }
                    Log.e("FlashOutMenu", "topMargin->" + lp.topMargin + " screenHeight->" + screenHeight
                    + " height->" + menuHeight + " targetPoint.y->" + targetPoint.y + " globalTop->" + globalRect.top);
                }
                // The arrow strip moves with the wrapper, so only the arrow's offset along the
                // strip needs setting before the wrapper's new params are applied and the wrapper
                // is made visible.
                FrameLayout.LayoutParams arrowLP = (FrameLayout.LayoutParams)arrowView.getLayoutParams();
                arrowLP.leftMargin = computeArrowOffset(targetPoint, menuWidth, menuHeight);
                arrowView.setLayoutParams(arrowLP);
                menuView.setLayoutParams(lp);
                showMenuView();
            }
        }
    }

    /**
     * Stacks the card below an arrow strip: the card is pushed down by arrowSize, and the strip,
     * arrowSize high and starting 3 dp down, overlaps the card's top edge by 3 dp. The strip is
     * added after the card so it is drawn over it. The arrow starts at the strip's left and is
     * moved along it by computeArrowOffset().
     */
    private void buildTopLayout(FrameLayout overlayView, FrameLayout menuLayout,
                               MenuContainer container,
                               Context context) {
        if (overlayView == null || menuLayout == null) {
            return;
        }
        if (context == null) {
            return;
        }
        int arrowMenuMargin = DeviceUtils.dp2px(context, 3);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.topMargin = arrowSize;
        overlayView.addView(container, layoutParams);
        FrameLayout.LayoutParams layoutParamsMenuLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                arrowSize);
        layoutParamsMenuLayout.gravity = Gravity.TOP;
        layoutParamsMenuLayout.topMargin = arrowMenuMargin;
        overlayView.addView(menuLayout, layoutParamsMenuLayout);
        arrowView = new IsoscelesRightTriangleView(context);
        arrowView.setViewColor(backgroundColor);
        arrowView.setPointMode(2);
        arrowView.setShadow(elevation, shadowColor);
        FrameLayout.LayoutParams layoutParamsArrow = new FrameLayout.LayoutParams(
                arrowSize, arrowSize);
        layoutParamsArrow.gravity = Gravity.BOTTOM | Gravity.LEFT;
        menuLayout.addView(arrowView, layoutParamsArrow);
    }

    /**
     * Left counterpart of buildTopLayout(): the card is pushed right by arrowSize, and a strip
     * arrowSize wide, starting 3 dp from the left, overlaps the card's left edge by 3 dp. The
     * arrow starts at the strip's top and gets its top margin from computeArrowOffset().
     */
    private void buildLeftLayout(FrameLayout overlayView, FrameLayout menuLayout,
                                MenuContainer container,
                                Context context) {
        if (overlayView == null || menuLayout == null) {
            return;
        }
        if (context == null) {
            return;
        }
        int arrowMenuMargin = DeviceUtils.dp2px(context, 3);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = arrowSize;
        overlayView.addView(container, layoutParams);
        FrameLayout.LayoutParams layoutParamsMenuLayout = new FrameLayout.LayoutParams(
                arrowSize,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamsMenuLayout.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParamsMenuLayout.leftMargin = arrowMenuMargin;
        overlayView.addView(menuLayout, layoutParamsMenuLayout);
        arrowView = new IsoscelesRightTriangleView(context);
        arrowView.setViewColor(backgroundColor);
        arrowView.setPointMode(1);
        arrowView.setShadow(elevation, context.getResources().getColor(R.color.Black_A25));
        FrameLayout.LayoutParams layoutParamsArrow = new FrameLayout.LayoutParams(
                arrowSize, arrowSize);
        layoutParamsArrow.gravity = Gravity.TOP | Gravity.RIGHT;
        menuLayout.addView(arrowView, layoutParamsArrow);
    }

    /**
     * Mirror of buildLeftLayout(): the card keeps arrowSize free on its right. There, a strip
     * ending 3 dp from the wrapper's right edge overlaps the card by 3 dp.
     */
    private void buildRightLayout(FrameLayout overlayView, FrameLayout menuLayout,
                                 MenuContainer container,
                                 Context context) {
        if (overlayView == null || menuLayout == null) {
            return;
        }
        if (context == null) {
            return;
        }
        int arrowMenuMargin = DeviceUtils.dp2px(context, 3);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.rightMargin = arrowSize;
        overlayView.addView(container, layoutParams);
        FrameLayout.LayoutParams layoutParamsMenuLayout = new FrameLayout.LayoutParams(
                arrowSize,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamsMenuLayout.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParamsMenuLayout.rightMargin = arrowMenuMargin;
        overlayView.addView(menuLayout, layoutParamsMenuLayout);
        arrowView = new IsoscelesRightTriangleView(context);
        arrowView.setViewColor(backgroundColor);
        arrowView.setPointMode(4);
        arrowView.setShadow(elevation, context.getResources().getColor(R.color.Black_A25));
        FrameLayout.LayoutParams layoutParamsArrow = new FrameLayout.LayoutParams(
                arrowSize, arrowSize);
        layoutParamsArrow.gravity = Gravity.TOP | Gravity.LEFT;
        menuLayout.addView(arrowView, layoutParamsArrow);
    }

    /**
     * Mirror of buildTopLayout(): the card keeps arrowSize free below it. There, a full-width
     * strip ending 3 dp above the wrapper's bottom overlaps the card's lower edge by 3 dp.
     */
    private void buildBottomLayout(FrameLayout overlayView, FrameLayout menuLayout,
                                  MenuContainer container,
                                  Context context) {
        if (overlayView == null || menuLayout == null) {
            return;
        }
        if (context == null) {
            return;
        }
        int arrowMenuMargin = DeviceUtils.dp2px(context, 3);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.bottomMargin = arrowSize;
        overlayView.addView(container, layoutParams);
        FrameLayout.LayoutParams layoutParamsMenuLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                arrowSize);
        layoutParamsMenuLayout.gravity = Gravity.BOTTOM;
        layoutParamsMenuLayout.bottomMargin = arrowMenuMargin;
        overlayView.addView(menuLayout, layoutParamsMenuLayout);
        arrowView = new IsoscelesRightTriangleView(context);
        arrowView.setViewColor(backgroundColor);
        arrowView.setPointMode(3);
        arrowView.setShadow(elevation, context.getResources().getColor(R.color.Black_A25));
        FrameLayout.LayoutParams layoutParamsArrow = new FrameLayout.LayoutParams(
                arrowSize, arrowSize);
        layoutParamsArrow.gravity = Gravity.TOP | Gravity.LEFT;
        menuLayout.addView(arrowView, layoutParamsArrow);
    }

    /**
     * Builds the wrapper for a direction: a MenuContainer filled from the adapter, plus the arrow
     * strip laid out by the matching build method. TOP_BOTTOM is built as TOP and BOTTOM_TOP as
     * BOTTOM until onLayout() resolves them. It returns null without an adapter or host, and
     * show() uses the result directly, so setAdapter() must come before show().
     */
    private View createMenuContainer(View host, ShowDirection direction) {
        if (adapter == null) {
            return null;
        }
        if (host == null) {
            return null;
        }
        FrameLayout overlayView = new FrameLayout(host.getContext());
        FrameLayout arrowContainer = new FrameLayout(host.getContext());
        MenuContainer menuContainer = new MenuContainer(host.getContext());
        menuContainer.fillItems();
        switch (direction) {
            case RIGHT:
                buildRightLayout(overlayView, arrowContainer, menuContainer, host.getContext());
                break;
            case LEFT:
                buildLeftLayout(overlayView, arrowContainer, menuContainer, host.getContext());
                break;
            case TOP:
            case TOP_BOTTOM:
                buildTopLayout(overlayView, arrowContainer, menuContainer, host.getContext());
                break;
            case BOTTOM:
            case BOTTOM_TOP:
                buildBottomLayout(overlayView, arrowContainer, menuContainer, host.getContext());
                break;
        }
        return overlayView;
    }

    /**
     * Adds a 1 dp line in dividerColor between items; read when the items are filled.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Pixel shift applied only in TOP and BOTTOM placement; read each time the menu is positioned.
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Used only for the arrow built by buildTopLayout(); the other layouts use the
     * R.color.Black_A25 resource.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Read when show() builds the views, so it must be set beforehand.
     */
    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    /**
     * 以WindowManager悬浮窗的方式在host附近显示菜单
     */
    public void show(View host, ShowDirection direction) {
        if (host == null) {
            return;
        }
        if (showing && menuView != null) {
            return;
        }
        host.getContext().getResources().getDimensionPixelOffset(R.dimen.base_title_bar_origin_height);
        MainLooper.getInstance().postDelayed(dismissWhenHidden, 200);
        arrowSize = DeviceUtils.dp2px(host.getContext(), 24);
        anchorView = host;
        showing = true;
        // Stored before building, because the layout code and onLayout() read the field.
        this.direction = direction;
        menuView = createMenuContainer(host, direction);
        menuView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // overlayLayout is null here after any dismiss(), so each showing gets a new overlay and a
        // new outside-tap listener.
        if (overlayLayout == null) {
            overlayLayout = new FrameLayout(host.getContext());
            overlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outsideTouchable) {
                        dismiss();
                    }
                }
            });
        }
        overlayLayout.removeAllViews();
        overlayLayout.setBackgroundColor(maskColor);
        overlayLayout.addView(menuView, layoutParams);
        WindowManager windowManager = (WindowManager) host.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        WindowManager.LayoutParams _layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // The window fills the screen and is not focusable, so it does not take key focus;
        // LAYOUT_NO_LIMITS lets it extend outside the screen.
        _layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // This assignment replaces the type passed to the constructor.
        _layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        _layoutParams.x = 0;
        _layoutParams.y = 0;
        _layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        _layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        _layoutParams.format = -3;
        windowManager.addView(overlayLayout, _layoutParams);
    }

    /**
     * Does nothing unless showing. It is called from an item click, the outside tap, the anchor
     * poll and the onLayout() redirects. It clears anchorView, menuView and overlayLayout, which
     * the delayed placement checks, and stops the poll.
     */
    public void dismiss() {
        if (!showing || menuView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) anchorView.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // The view is removed only when it was added to the window manager (it then has a root
        // parent), so a dismiss() right after show(), before attachment, still removes it.
        if (overlayLayout.getParent() != null) {
            windowManager.removeView(overlayLayout);
        }
        overlayLayout = null;
        menuView.setVisibility(View.GONE);
        menuView = null;
        anchorView = null;
        showing = false;
        MainLooper.getInstance().removeCallbacks(dismissWhenHidden);
    }

    /**
     * Read when MenuContainer is built and filled; when false, setItemMargin() has no effect.
     */
    public void setDefaultMargins(boolean defaultMargins) {
        this.defaultMargins = defaultMargins;
    }

    /**
     * Card and arrow color, applied when the views are built.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * In dp; read when the card is built.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The adapter is read when show() fills the items, so later data changes appear from the next
     * showing.
     */
    public void setAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Shows a user's photos as a grid of groups, each a full-width title followed by picture, lock and
 * add tiles, built from a JSON array by loadFromJson. Everything on screen comes from the flat
 * items list, where each item's groupType and in-group index must match its position.
 * setTouchHelper attaches an ItemTouchHelper whose callback lets only picture tiles be dragged.
 * Each move reorders items and renumbers every group through moveItem, and when the drag ends
 * finishDrag reports the start and end group and index to dragListener. In select mode a tap
 * toggles membership in selectedItems instead of opening the photo viewer.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    /**
     * Flat, row-ordered list of every tile, where list positions are adapter positions; only
     * loadFromJson and moveItem change it.
     */
    private List<PhotoItem> items = new ArrayList<>();
    /**
     * Item being dragged, set by startDrag and cleared by finishDrag; null when no drag is in
     * progress.
     */
    private PhotoItem draggedItem;

    /**
     * Group and in-group index the dragged item had when the drag began; finishDrag compares them
     * with the item's values at the end.
     */
    private int dragPosition; //拖动时初始坐标
    private int dragGroup;
    /**
     * Public flag that is true from the start of a drag until the helper returns to idle, for
     * callers to read.
     */
    public boolean dragging = false;

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Side length in pixels of each square tile: screen width minus 44dp, split over three
     * columns; e.g. a 1080px-wide screen at density 3 gives (1080 - 132) / 3 = 316.
     */
    private int itemWidth;
    private boolean selectMode = false;
    /**
     * Viewer entries for every picture across all groups, in load order; each picture item's
     * imageIndex points into this list, and the whole list is handed to the photo viewer.
     */
    private ArrayList<ImgUri> imageUris = new ArrayList<>();
    private ArrayList<PhotoItem> selectedItems = new ArrayList<>();//选中的图片项

    public OnAddClickListener addListener;
    public OnDragListener dragListener;
    /**
     * Owner of the shown photos, set by loadFromJson and passed to the photo viewer.
     */
    private long userId;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        itemWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 44)) / 3;
    }

    /**
     * Holder shared by picture, lock and add tiles; the constructor forces the image and mask into
     * itemWidth squares.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoItem item;
        public View rootView;
        public ImageView image;

        ImageView mask;
        ImageView markIcon;
        ImageView markBg;
        //喜欢显示
        ImageView likeBg;
        TextView likeTotal;

        PhotoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(R.id.image);
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemWidth;

            mask = (ImageView) itemView.findViewById(R.id.mask);
            mask.getLayoutParams().width = itemWidth;
            mask.getLayoutParams().height = itemWidth;
            markIcon = (ImageView) itemView.findViewById(R.id.mark);
            markBg = (ImageView) itemView.findViewById(R.id.mark_bg);

            likeBg = (ImageView) itemView.findViewById(R.id.like_bg);
            likeTotal = (TextView) itemView.findViewById(R.id.like_total);
        }

        /**
         * Outside select mode every tile shows and the selection overlays are hidden; in select
         * mode picture tiles stay visible with the mark background, while lock and add tiles are
         * removed from layout.
         */
        void bindState(int viewType, boolean selectMode) {
            if (!selectMode) {
                rootView.setVisibility(View.VISIBLE);
                markBg.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                markIcon.setVisibility(View.GONE);
            } else {
                if (viewType == PhotoItem.VIEW_TYPE_PIC) {
                    markBg.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }

        public void setItem(PhotoItem item) {
            this.item = item;
        }

        /**
         * The mark background always shows; the mark icon and mask show only when selected.
         */
        public void setSelectedState(boolean selected) {
            markBg.setVisibility(View.VISIBLE);
            markIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView typeDesc;

        TitleViewHolder(View itemView) {
            super(itemView);
            typeDesc = (TextView) itemView.findViewById(R.id.type_desc);
        }
    }

    /**
     * One grid tile: titles use their own constructor, lock and add tiles carry only group and
     * view type, and pictures carry thumb, ids and like data.
     */
    public static class PhotoItem {
        public int viewType; //视图类型 1: 标题, 2: 图片, 3: 未解锁, 4: 添加
        public int groupType; // 分组类型

        String title;
        String thumbUrl;
        int index;
        public int pictureId;
        int imageIndex; // 点击进入大图时选中的图片位置
        boolean liked;
        int likeCount;

        /**
         * Title text carries the current and maximum counts; e.g. name "A", total 9, cur 2 gives
         * "A(2/9)".
         */
        PhotoItem(int groupType, String title, int total, int cur) {
            this.groupType = groupType;
            this.viewType = VIEW_TYPE_TITLE;
            this.title = String.format("%s(%d/%d)", title, cur, total);
        }

        PhotoItem(int groupType, int viewType) {
            this.groupType = groupType;
            this.viewType = viewType;
        }

        /**
         * index is the position within the group and imageIndex the position in imageUris; the two
         * differ once earlier groups hold pictures.
         */
        PhotoItem(int groupType, String url, String thumbUrl, int pictureId, int index, int imageIndex, boolean liked, int likeCount) {
            this.groupType = groupType;
            this.viewType = VIEW_TYPE_PIC;
            this.index = index;
            this.thumbUrl = thumbUrl;
            this.pictureId = pictureId;
            this.imageIndex = imageIndex;
            this.liked = liked;
            this.likeCount = likeCount;
        }

        public final static int VIEW_TYPE_TITLE = 1;
        public final static int VIEW_TYPE_PIC = 2;
        public final static int VIEW_TYPE_LOCK = 3;
        public final static int VIEW_TYPE_ADD = 4;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PhotoItem item = items.get(position);
        if (item == null) return 0;
        return item.viewType;
    }

    /**
     * Returns 3 for titles and 1 for tiles, so in a three-column grid each title fills a whole
     * row.
     */
    public int getSpanSize(int position) {
        if (items.get(position).viewType == PhotoItem.VIEW_TYPE_TITLE) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoItem item = items.get(position);
        if (item.viewType == PhotoItem.VIEW_TYPE_TITLE && holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).typeDesc.setText(item.title);
        } else if (holder instanceof PhotoViewHolder) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Holders are recycled across tile kinds, so each branch below resets the like views,
            // image and click listener it relies on.
            photoHolder.bindState(item.viewType, selectMode);

            if (item.viewType == PhotoItem.VIEW_TYPE_ADD) {
                photoHolder.likeBg.setVisibility(View.GONE);
                photoHolder.likeTotal.setVisibility(View.GONE);
                photoHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.g4p_mine_photo_add));
                // The add tile reports its group and the result of isNoPrivatePhotos at click
                // time.
                if (addListener != null) {
                    photoHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addListener.onAddClick(item.groupType, isNoPrivatePhotos());
                        }
                    });
                }
            } else if (item.viewType == PhotoItem.VIEW_TYPE_LOCK) {
                photoHolder.likeBg.setVisibility(View.GONE);
                photoHolder.likeTotal.setVisibility(View.GONE);
                photoHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.g4p_mine_photo_lock));
            } else if (item.viewType == PhotoItem.VIEW_TYPE_PIC) {
                photoHolder.likeBg.setVisibility(View.VISIBLE);
                photoHolder.likeTotal.setVisibility(View.VISIBLE);
                photoHolder.likeTotal.setText(TGTUtils.num2String(item.likeCount));
                if (item.liked)
                    photoHolder.likeTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white2, 0, 0, 0);
                else
                    photoHolder.likeTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white, 0, 0, 0);

                photoHolder.setItem(item);
                if (selectMode) {
                    // Membership is looked up in selectedItems with equals, which PhotoItem does
                    // not override, so the holder matches by item identity on every rebind.
                    photoHolder.setSelectedState(selectedItems.indexOf(item) >= 0);
                }
                // Stops any pulse animation left on this recycled view by a drag.
                holder.itemView.clearAnimation();
                // Clears the old drawable so a recycled holder does not show the previous picture
                // while Glide loads the thumb.
                photoHolder.image.setImageDrawable(null);
                GlideUtil.with(context).load(item.thumbUrl).into(photoHolder.image);
                photoHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode a tap toggles membership and the overlays; otherwise it
                        // opens the photo viewer at this picture's imageIndex within all loaded
                        // pictures.
                        if (selectMode) {
                            if (selectedItems.indexOf(item) >= 0) {
                                selectedItems.remove(item);
                                photoHolder.setSelectedState(false);
                            } else {
                                selectedItems.add(item);
                                photoHolder.setSelectedState(true);
                            }
                        } else {
                            HeadPagerActivity.launchPhoto(context, item.imageIndex, userId, imageUris);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picture, lock and add tiles share one layout and holder; titles use their own.
        switch (viewType) {
            case PhotoItem.VIEW_TYPE_TITLE: {
                View view = layoutInflater.inflate(R.layout.layout_g4p_mine_photo_title, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                return titleViewHolder;
            }
            case PhotoItem.VIEW_TYPE_PIC:
            case PhotoItem.VIEW_TYPE_LOCK:
            case PhotoItem.VIEW_TYPE_ADD: {
                View view = layoutInflater.inflate(R.layout.layout_g4p_mine_photo_item, parent, false);
                PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
                return photoViewHolder;
            }
        }
        return null;
    }

    /**
     * Returns false to refuse a move, leaving items untouched. Position 0 is refused, and so is
     * any add tile that does not directly follow a title, so a picture can land on an add tile
     * only in an empty group. E.g. [T1, A, B, T2, C] moving B from 2 to 4 gives [T1, A, T2, C, B]:
     * A and C get index 0, B gets 1, and B takes T2's groupType.
     */
    private boolean moveItem(int srcIndex, int toIndex) {
        PhotoItem item = items.get(srcIndex);
        int curGroup = 0, curIndex = 0;
        if (toIndex == 0) //不能移动到第一项
            return false;
        if (items.get(toIndex).viewType == PhotoItem.VIEW_TYPE_ADD && items.get(toIndex - 1).viewType != PhotoItem.VIEW_TYPE_TITLE) {
            return false;
        }
        // Moving down onto an empty group's add tile places the picture before that tile.
        if (srcIndex < toIndex && items.get(toIndex).viewType == PhotoItem.VIEW_TYPE_ADD) {
            toIndex--;
        }

        items.remove(srcIndex);
        items.add(toIndex, item);
        // Renumbers every item, not only the moved one, because a move shifts indexes in both the
        // source and the target group; lock and add tiles are numbered too.
        for (PhotoItem temp : items) {
            if (temp.viewType == PhotoItem.VIEW_TYPE_TITLE) {
                // 标题的序号为 -1，组内第一项从 0 开始
                curIndex = -2;
                curGroup = temp.groupType;
            }
            curIndex++;
            // Gives the moved item the group of the nearest title above its new position.
            if (temp.pictureId == item.pictureId) {
                item.groupType = curGroup;
            }
            temp.index = curIndex;
        }
        // Only the move is signalled here; the full rebind happens in finishDrag when the drag
        // ends.
        notifyItemMoved(srcIndex, toIndex);
        return true;
    }

    /**
     * Records the start before any moveItem call changes the item's group and index.
     */
    private void startDrag(PhotoItem item) {
        dragPosition = item.index;
        dragGroup = item.groupType;
        draggedItem = item;
    }

    /**
     * If the item ended where it started nothing is reported; otherwise dragListener gets the
     * start and end group and index plus the picture id. dragListener is called without a null
     * check, so it must be set before a drag can move an item. Both paths rebind everything, which
     * clears drag animations and shows the renumbered items.
     */
    private void finishDrag() {
        if (draggedItem == null) return;
        if (dragGroup == draggedItem.groupType && dragPosition == draggedItem.index) {
            draggedItem = null;
            notifyDataSetChanged();
            return;
        }

        dragListener.onDragFinished(dragGroup, dragPosition, draggedItem.groupType, draggedItem.index, draggedItem.pictureId);
        draggedItem = null;
        notifyDataSetChanged();
    }

    /**
     * A 150 ms scale to 110% around the view's top-left corner, kept at its end state so the
     * dragged tile stays enlarged until a rebind clears it.
     */
    private Animation createPulseAnimation() {
        Animation scaleAnim = new ScaleAnimation(1, 1.1f, 1, 1.1f);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(150);
        scaleAnim.setRepeatCount(0);
        return scaleAnim;
    }

    /**
     * Attaches drag-to-reorder to the given RecyclerView; the callback decides which tiles move,
     * where they may drop, and when a drag starts and ends.
     */
    public void setTouchHelper(RecyclerView recyclerView) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
                int right = curX + selected.itemView.getWidth() / 2;
                int bottom = curY + selected.itemView.getHeight() / 2;
                for (int i = 0; i < dropTargets.size(); i++) {
                    RecyclerView.ViewHolder target = dropTargets.get(i);
                    if (target instanceof TitleViewHolder) continue;
                    int left = target.itemView.getLeft();
                    int right2 = target.itemView.getRight();
                    int top = target.itemView.getTop();
                    int bottom2 = target.itemView.getBottom();
                    if (right > left && right < right2 && bottom > top && bottom < bottom2) {
                        return target;
                    }
                }
                return null;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only picture tiles can be dragged, in any direction, and swiping is off;
                // positions outside the list give no movement.
                int pse = viewHolder.getAdapterPosition();
                if (pse < 0 || pse >= items.size()) return 0;
                PhotoItem item = items.get(pse);
                if (item.viewType != PhotoItem.VIEW_TYPE_PIC) return 0;
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // A refusal from moveItem tells the helper that no move took place.
                return moveItem(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
                // A move is considered once the view has travelled 20% of its size.
                return 0.2f;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (viewHolder instanceof PhotoViewHolder) {
                        dragging = true;
                        startDrag(((PhotoViewHolder) viewHolder).item);
                        viewHolder.itemView.startAnimation(createPulseAnimation());
                    }
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    dragging = false;
                    finishDrag();
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Rebuilds items and imageUris from the group objects, each needing typeName, maxNumber,
     * currentNumber, type, unlock and urlList. A group adds its title, then currentNumber tiles:
     * lock tiles if locked, otherwise one picture per urlList entry up to that count, then an add
     * tile on the user's own page when the group is not full. E.g. maxNumber 9, currentNumber 2,
     * unlocked, two urls, own page: title, pictures with index 0 and 1, add tile. The adapter is
     * not notified here.
     */
    public void loadFromJson(JSONArray jsonArray, long userId) {
        items.clear();
        imageUris.clear();
        boolean isMine = AccountMgr.getInstance().getMyselfUserId() == userId;
        this.userId = userId;

        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("typeName");
                int total = jsonObject.getInt("maxNumber");
                int num = jsonObject.getInt("currentNumber");
                int type = jsonObject.getInt("type");
                items.add(new PhotoItem(type, name, total, num));
                boolean unlock = jsonObject.getBoolean("unlock");
                JSONArray picArrays = jsonObject.getJSONArray("urlList");
                int urlLengh = picArrays.length();

                for (int j = 0; j < num; j++) {
                    if (!unlock)
                        items.add(new PhotoItem(type, PhotoItem.VIEW_TYPE_LOCK));
                    else if (urlLengh > j) {
                        JSONObject pic = picArrays.getJSONObject(j);
                        String url = pic.getString("original");
                        String thumb = pic.getString("thumb");
                        int pictureId = pic.getInt("pictureId");
                        boolean liked = pic.getBoolean("like");
                        int likeTotal = pic.getInt("likeTotal");
                        imageUris.add(new ImgUri(String.valueOf(pictureId), url, type, liked, likeTotal));
                        // imageIndex is the slot just appended to imageUris.
                        items.add(new PhotoItem(type, url, thumb, pictureId, j, imageUris.size() - 1, liked, likeTotal));
                    }
                }
                if (isMine && total > num) {
                    items.add(new PhotoItem(type, PhotoItem.VIEW_TYPE_ADD));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no picture tile in the current items has group type 1.
     */
    private boolean isNoPrivatePhotos() {
        if (items == null) return false;

        boolean same = true;
        for (int i = 0; i < items.size(); ++i) {
            PhotoItem item = items.get(i);
            if (item.viewType == PhotoItem.VIEW_TYPE_PIC && item.groupType == 1) {
                same = false;
                break;
            }
        }
        return same;
    }

    public interface OnAddClickListener {
        void onAddClick(int group, boolean PhotoIsNoPrivate);
    }

    public interface OnDragListener {
        void onDragFinished(int beginGroup, int beginPosition, int endGroup, int endPosition, int pictureID);
    }


    /**
     * Entering select mode starts with an empty selection, while leaving keeps selectedItems as
     * they are; every tile is rebound so bindState applies the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        if (selectMode)
            selectedItems.clear();

        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later taps and setSelectMode(true) change what the caller holds.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        return selectedItems;
    }
}

/*
 * Shows a user's photo album as a flat, three-span grid list of group titles, photos, lock
 * placeholders and "add" slots, and supports multi-select and drag-to-reorder. setData flattens
 * the server's group array into PhotoItem entries, and onBindViewHolder renders each by its kind.
 * attachDragHelper wires an ItemTouchHelper whose onMove reorders the list through moveItem,
 * renumbering positions and group types. When the drag ends, commitDrag compares against the state
 * saved at pick-up and reports the change to moveListener.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePhotoAdapter extends RecyclerView.Adapter {

    /**
     * These constants double as RecyclerView view types and as PhotoItem.kind values, because
     * getItemViewType returns kind directly.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_LOCK = 3;
    public static final int TYPE_ADD = 4;

    private LayoutInflater inflater;
    private Context context;
    private int itemWidth;
    /**
     * Flat adapter list: for each group, a title, then its photos or locks, then an optional add
     * slot.
     */
    private List<PhotoItem> items = new ArrayList<>();
    private boolean selectMode = false;
    private long userId;//用户id,区分自己，自己要显示加号图标
    /**
     * Full-size images in album order; a photo's PhotoItem.index points into this list for the
     * photo viewer.
     */
    private ArrayList<ImgUri> imgUris = new ArrayList<>();//原图列表
    /**
     * Holds the selected PhotoItem objects themselves, so membership is checked by object identity
     * via indexOf and remove.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<>();
    public OnPhotoSelectListener photoSelectListener;
    public OnPhotoMovedListener moveListener;

    /**
     * True between drag pick-up and the drag returning to idle.
     */
    public boolean dragging = false;

    /**
     * Position and group type captured at drag start, because moveItem mutates the dragged item's
     * own fields during the drag.
     */
    private int dragFromIndex;
    private int dragFromType;
    private PhotoItem draggingItem;

    public MinePhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Three equal columns across the screen after 44dp of total horizontal spacing; photo and
        // mask views are sized to this square width.
        itemWidth = (DisplayUtil2.getScreenWidth(context) - DisplayUtil2.dip2px(context, 44.0F)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Photo, add and lock entries share one layout; any other view type, such as 0 for a null
        // item, returns a null holder.
        switch (viewType) {
            case TYPE_TITLE:
                View view3=inflater.inflate(R.layout.layout_g4p_mine_photo_title, parent, false);
                viewHolder= new TitleViewHolder(view3);
                break;
            case TYPE_PHOTO:
            case TYPE_ADD:
            case TYPE_LOCK:
                View view2=inflater.inflate(R.layout.layout_g4p_mine_photo_item, parent, false);
                viewHolder= new PhotoViewHolder(view2);
                break;
        }
        return viewHolder;
    }

    /**
     * Returns false as soon as any photo entry belongs to group type 1, and true when there is
     * none; its result is passed to the add-slot listener.
     */
    private boolean hasNoPhotoSlot() {
        if (items == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            PhotoItem photoItem = items.get(i);
            if (photoItem.kind == TYPE_PHOTO && photoItem.type == 1) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoItem item = items.get(position);
        if (item.kind == TYPE_TITLE && holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder=(TitleViewHolder) holder;
            titleHolder.titleView.setText(item.title);
        }
        else if (holder instanceof PhotoViewHolder){
            final PhotoViewHolder photoHolder=(PhotoViewHolder) holder;
            // Runs for every non-title holder first, so the selection overlay is reset or shown
            // before the kind-specific binding below.
            photoHolder.updateOverlay(item.kind, selectMode);
            if (item.kind == TYPE_ADD) {
                photoHolder.likeBgView.setVisibility(View.GONE);
                photoHolder.likeTotalView.setVisibility(View.GONE);

                photoHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.g4p_mine_photo_add));//加号图标
                if (photoSelectListener != null) {
                    photoHolder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reports the add slot's group type, plus whether no photo
                            // of group type 1 exists at click time.
                            photoSelectListener.onPhotoSelect(item.type, hasNoPhotoSlot());
                        }
                    });
                }
            }
            else if (item.kind == TYPE_LOCK){
                photoHolder.likeBgView.setVisibility(View.GONE);
                photoHolder.likeTotalView.setVisibility(View.GONE);

                photoHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.g4p_mine_photo_lock));//锁图标
            }
            else if (item.kind==TYPE_PHOTO){
                photoHolder.likeBgView.setVisibility(View.VISIBLE);
                photoHolder.likeTotalView.setVisibility(View.VISIBLE);
                photoHolder.likeTotalView.setText(TGTUtils.formatCount(item.likeTotal));
                if (item.liked){
                    photoHolder.likeTotalView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white2, 0, 0, 0);
                }
                else{
                    photoHolder.likeTotalView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.g4p_common_like_white, 0, 0, 0);
                }
                // The holder keeps a reference to its photo so the drag callback can read the
                // dragged item when a drag starts.
                photoHolder.setItem(item);
                if (selectMode) {
                    photoHolder.setLikeMask(selectedItems.indexOf(item) >= 0);
                }
                // Clears any pick-up animation left on this recycled view, and nulls the image so
                // the old picture does not show while Glide loads the new one.
                holder.itemView.clearAnimation();
                photoHolder.photoView.setImageDrawable(null);
                Glide.with(context).load(item.thumbUrl).into(photoHolder.photoView);
                photoHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode a tap toggles the item in selectedItems and its mark;
                        // otherwise it opens the viewer at item.index over the whole imgUris list.
                        if (selectMode) {
                            int index = selectedItems.indexOf(item);
                            if (index >= 0) {
                                selectedItems.remove(item);
                                photoHolder.setLikeMask(false);
                            } else {
                                selectedItems.add(item);
                                photoHolder.setLikeMask(true);
                            }
                        }
                        else {
                            HeadPagerActivity.launchPhoto(context, item.index, userId, imgUris);
                            ActionReporter.getInstance().reportOnce(5, 4, 10504002, "");
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PhotoItem item = items.get(position);
        return item == null ? 0 : item.kind;
    }

    /**
     * Entering select mode starts with an empty selection; leaving it keeps the last selection
     * readable through getSelectedItems.
     */
    public void setSelectMode(boolean selectMode) {
        if (selectMode) {
            selectedItems.clear();
        }
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later taps or a new select mode change what the caller holds.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces the content but does not call notifyDataSetChanged, so the caller must refresh the
     * view. A malformed group stops parsing there, keeping the entries already added.
     */
    public void setData(JSONArray array,long userId) {
        items.clear();
        imgUris.clear();
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        this.userId = userId;
        try {
            boolean isMyself = myselfUserId == userId;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String typeName = jsonObject.getString("typeName");//组的标题
                int maxNumber = jsonObject.getInt("maxNumber");//组能容纳的最大图片数
                int currentNumber = jsonObject.getInt("currentNumber");//当前已有的图片数
                int type = jsonObject.getInt("type");
                items.add(new PhotoItem(type, typeName, maxNumber, currentNumber));
                boolean unlock = jsonObject.getBoolean("unlock");//当前组是否解锁
                JSONArray urlList = jsonObject.getJSONArray("urlList");
                int urlCount = urlList.length();
                // One entry is made per currentNumber. A locked group gets a lock placeholder for
                // each. An unlocked group gets a photo only where urlList has an entry, so missing
                // URLs produce fewer tiles. Example: unlocked, currentNumber 2, maxNumber 6,
                // viewed by the owner gives title "name(2/6)", photos at positions 0 and 1, then
                // an add slot.
                for (int j = 0; j < currentNumber; j++) {
                    if (!unlock) {//未解锁
                        items.add(new PhotoItem(type, TYPE_LOCK));
                        continue;
                    }
                    if (urlCount > j) {
                        JSONObject json = urlList.getJSONObject(j);
                        String original = json.getString("original");
                        String thumb = json.getString("thumb");
                        int pictureId = json.getInt("pictureId");
                        boolean like = json.getBoolean("like");
                        int likeTotal = json.getInt("likeTotal");
                        ImgUri imgUri = new ImgUri(String.valueOf(pictureId), original, type, like, likeTotal);
                        imgUris.add(imgUri);
                        // position is the index within its group (j), while index is the photo's
                        // slot in imgUris across all groups.
                        items.add(new PhotoItem(type, original, thumb, pictureId, j, imgUris.size() - 1, like, likeTotal));

                    }
                }
                // The add slot appears only on the viewer's own album and only while the group has
                // room.
                if (isMyself && maxNumber > currentNumber) {//还没有填满
                    items.add(new PhotoItem(type, TYPE_ADD));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the list was actually changed; ItemTouchHelper uses that to decide
     * whether the drag moved.
     */
    private boolean moveItem(int fromPos, int toPos) {
        boolean moved = false;
        PhotoItem item = items.get(fromPos);
        // Because && binds tighter than ||, the move is rejected when the target is position 0, or
        // when it is an add slot that follows a photo or lock.
        if (toPos == 0 || items.get(toPos).kind == TYPE_ADD && items.get(toPos - 1).kind != TYPE_TITLE) {
            //目标是第一项，或目标是加号且前面不是标题时，不移动
        }
        else{
            // Moving down onto an empty group's plus slot places the photo before that slot.
            if (fromPos < toPos && items.get(toPos).kind == TYPE_ADD) {
                toPos--;
            }
            items.remove(fromPos);
            items.add(toPos, item);
            moved = true;
            int position = 0;
            int type = 0;
            // Renumbers every entry. A title resets the counter to -1 and sets the current group
            // type, and later entries count from 0. Example: [TitleA, P, P, TitleB, Add] gets
            // positions -1, 0, 1, -1, 0.
            for (PhotoItem photoItem : items) {
                if (photoItem.kind == TYPE_TITLE) {//kind=1 position规划后的组名标题，需用-2
                    type = photoItem.type;
                    position = -2;
                }
                position += 1;

                // When the loop reaches the moved photo by pictureId, that photo takes the type of
                // the group whose title precedes it, so a cross-group drag updates its type.
                if (photoItem.pictureId == item.pictureId) {
                    item.type = type;
                }
                photoItem.position = position;

            }
            // Uses the adjusted toPos, which matches where the item was inserted.
            notifyItemMoved(fromPos, toPos);
        }
        return moved;
    }

    public void attachDragHelper(RecyclerView recyclerView) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int flag = 0;
                int adapterPos = viewHolder.getAdapterPosition();
                if (adapterPos >= 0 && adapterPos < items.size()) {
                    PhotoItem item = items.get(adapterPos);
                    // Only photo entries can be dragged; titles, locks and add slots return no
                    // movement flags.
                    if (item.kind != TYPE_PHOTO) {
                        return 0;
                    }
                    // 15 combines UP, DOWN, LEFT and RIGHT drag directions, and swiping is
                    // disabled with 0.
                    flag = makeMovementFlags(15, 0);
                }
                return flag;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                return moveItem(fromPos, toPos);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
                // The dragged view must travel 20% of its size before a move is considered.
                return 0.2f;
            }

            @Override
            public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
                // Uses the centre of the dragged view: the first non-title target whose bounds
                // strictly contain that point wins, and null means no move this frame.
                int right = curX + selected.itemView.getWidth() / 2;
                int bottom = curY + selected.itemView.getHeight() / 2;
                RecyclerView.ViewHolder mostHitVal = null;
                //搜寻落点
                for (int i = 0; i < dropTargets.size(); i++) {
                    RecyclerView.ViewHolder target = dropTargets.get(i);
                    int leftV = target.itemView.getLeft();
                    int rightV = target.itemView.getRight();
                    int topV = target.itemView.getTop();
                    int bottomV = target.itemView.getBottom();
                    //排除title
                    if (!(target instanceof TitleViewHolder)) {
                        if (right > leftV && right < rightV
                                && bottom > topV && bottom < bottomV) {
                            mostHitVal=target;
                            break;
                        }
                    }
                }
                return mostHitVal;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Drag start saves the origin and plays the pick-up scale; returning to idle ends
                // the drag and reports any change.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (viewHolder instanceof PhotoViewHolder) {
                        //记录拖动起点并播放被拖节点动画
                        dragging = true;
                        // This item comes from the last photo bind of this holder, which is the
                        // only kind allowed to drag.
                        setDragState(((PhotoViewHolder)viewHolder).item);
                        viewHolder.itemView.startAnimation(createPickUpAnimation());
                    }
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    dragging = false;
                    commitDrag();

                }
                super.onSelectedChanged(viewHolder, actionState);
            }

        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void setDragState(PhotoItem item) {
        dragFromIndex = item.position;
        dragFromType = item.type;
        draggingItem = item;
    }

    /**
     * Runs on every return to idle, and does nothing if no drag was recorded. A changed group type
     * or position is reported to moveListener, which must be set by then. Both outcomes rebind all
     * items, clearing the pick-up animation.
     */
    private void commitDrag() {
        if (draggingItem != null) {
            if (dragFromType == draggingItem.type && dragFromIndex == draggingItem.position) {
                draggingItem = null;
                notifyDataSetChanged();
            } else {
                moveListener.onPhotoMoved(dragFromType, dragFromIndex, draggingItem.type,
                        draggingItem.position, draggingItem.pictureId);
                draggingItem = null;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Titles fill all three spans of the grid row; every other entry takes one cell.
     */
    public int getSpanSize(int position) {
        PhotoItem item=items.get(position);
        if (item.kind== TYPE_TITLE) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Scales the view to 110% over 150ms. The final repeat count is 0, so it plays once, and
     * fillAfter keeps it enlarged until the rebind clears it.
     */
    private Animation createPickUpAnimation() {
        Animation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);
        animation.setDuration(150L);
        animation.setRepeatCount(0);
        return animation;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TitleViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView) itemView.findViewById(R.id.type_desc);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView photoView;
        ImageView maskView;
        ImageView markView;
        ImageView markBgView;
        ImageView likeBgView;
        TextView likeTotalView;
        public PhotoItem item;

        PhotoViewHolder(View v) {
            super(v);
            itemView = v;
            photoView = (ImageView) v.findViewById(R.id.image);
            photoView.getLayoutParams().width = itemWidth;
            photoView.getLayoutParams().height = itemWidth;
            maskView = (ImageView) v.findViewById(R.id.mask);
            maskView.getLayoutParams().width = itemWidth;
            maskView.getLayoutParams().height = itemWidth;
            markView = (ImageView) v.findViewById(R.id.mark);
            markBgView = (ImageView) v.findViewById(R.id.mark_bg);
            likeBgView=(ImageView) v.findViewById(R.id.like_bg);
            likeTotalView=(TextView)v.findViewById(R.id.like_total);
        }

        public void setItem(PhotoItem item) {
            this.item = item;
        }

        /**
         * Outside select mode all overlays are hidden. In select mode photos show the mark
         * background, and every non-photo entry, including add and lock slots, is hidden.
         */
        void updateOverlay(int kind, boolean selectable) {
            if (!selectable) {
                itemView.setVisibility(View.VISIBLE);
                markBgView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
            } else if (kind == TYPE_PHOTO) {
                markBgView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }
            else{
                itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the mark background in both states and toggles the check mark and dimming mask
         * together.
         */
        public void setLikeMask(boolean mask) {
            markBgView.setVisibility(View.VISIBLE);
            markView.setVisibility(mask ? View.VISIBLE : View.GONE);
            maskView.setVisibility(mask ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnPhotoSelectListener {
        void onPhotoSelect(int type, boolean add);
    }

    public interface OnPhotoMovedListener {

        /**
         * from and to are group types; pos and toPos are within-group positions, as captured at
         * drag start and after the drop.
         */
        void onPhotoMoved(int from, int pos, int to, int toPos, int pictureId);
    }

    /**
     * A single class holds every entry kind; fields not set by the chosen constructor keep their
     * defaults, for example pictureId 0 for titles, locks and add slots.
     */
    public static class PhotoItem {
        String title;
        public int kind;//1是标题 2 图片 3 锁 4 加号
        public int pictureId;
        int index;
        int position;
        public int type;
        String originalUrl;
        String thumbUrl;
        boolean liked;
        int likeTotal;

         PhotoItem(int type, String title, int maxNumber, int currentNumber) {
            this.type = type;
            kind = TYPE_TITLE;
            // Title text shows the current and maximum counts, for example "name(2/6)".
            this.title = String.format("%s(%d/%d)", title, currentNumber, maxNumber);
        }

         PhotoItem(int type, String originalUrl, String thumbUrl, int pictureId, int position, int index, boolean like, int likeTotal) {
            this.type = type;
            kind = TYPE_PHOTO;
            this.originalUrl = originalUrl;
            this.position = position;
            this.thumbUrl = thumbUrl;
            this.pictureId = pictureId;
            this.index = index;
            this.liked = like;
            this.likeTotal = likeTotal;
        }

         PhotoItem(int type, int kind) {
            this.type = type;
            this.kind = kind;
        }

    }
}

/*
 * Renders a vote card whose options are text or picture-and-text: a title, a note and a
 * RecyclerView of option rows, with an optional vote button and a "more" or expand row. Each
 * VoteInfo callback from the base class runs buildWrapperList, which turns the options into
 * OptionWrapper rows, then VoteOptionAdapter.updateData, which stores the vote state and notifies
 * the list. In comment mode the adapter inserts one TYPE_COMMENT_MORE marker that folds the list
 * to four rows and keeps its expand state across rebuilds. VoteItemAnimator reuses each changed
 * OptionHolder and animates its count, check, progress bar and text color between the old and new
 * bind.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteOption;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoteMultiPicTextView extends VoteBaseView {

    /**
     * Option count above which an optionType 1 vote is trimmed when not all options are shown; a
     * list of exactly four stays whole.
     */
    private static final int OPTION_SINGLE_CARD_SIZE = 4;
    /**
     * Trim threshold for optionType 2, and also the number of options kept ahead of the more row
     * for either optionType.
     */
    private static final int OPTION_MULTI_CARD_SIZE = 3;

    private TextView title;
    private TextView voteNote;
    private RecyclerView optionList;

    private VoteOptionAdapter optionAdapter;

    /**
     * The shorter constructors pass false for any flag they omit and 1 as the position.
     */
    public VoteMultiPicTextView(Context context) {
        super(context, false, false, 1);
    }

    public VoteMultiPicTextView(Context context, boolean isCommentVote) {
        super(context, isCommentVote, false, 1);
    }

    public VoteMultiPicTextView(Context context, boolean isCommentVote, boolean notShowAllVote) {
        super(context, isCommentVote, notShowAllVote, 1);
    }

    public VoteMultiPicTextView(Context context, boolean isCommentVote, boolean notShowAllVote, int position) {
        super(context, isCommentVote, notShowAllVote,position);
    }

    /**
     * Turns voteInfo into adapter rows, and each option row takes voteInfo.type as its view type.
     * Comment votes take their own path. Otherwise, when not all options are to be shown and the
     * count passes the threshold, only the first three options and a TYPE_MORE row are kept. For
     * example, optionType 1 with six options gives three option rows and one more row, and no vote
     * button.
     */
    private List<OptionWrapper> buildWrapperList(VoteInfo voteInfo) {
        if(isCommentVote == true){
            //评论里显示
            return builderCommentVoteWrapperList(voteInfo);
        }
        List<OptionWrapper> wrapperList = new ArrayList<>();

        // optionType 1 with five options, or optionType 2 with four, counts as too many; any other
        // optionType never does.
        boolean hasMoreItem = (voteInfo.optionType == 1 && voteInfo.options.size() > OPTION_SINGLE_CARD_SIZE) || (voteInfo.optionType == 2 && voteInfo.options.size() > OPTION_MULTI_CARD_SIZE);
        if(isNotShowAllVote() == true && hasMoreItem == true){
            int wrapType = voteInfo.optionType;
            int maxCount = OPTION_MULTI_CARD_SIZE;
            // Always three rows, even for optionType 1 whose threshold is four; hasMoreItem means
            // there are at least four options, so get(index) stays in range.
            for (int index = 0; index < maxCount; index++) {
                wrapperList.add(new OptionWrapper(voteInfo.type, voteInfo.options.get(index)));
            }

            wrapperList.add(new OptionWrapper(OptionWrapper.TYPE_MORE, null));

        }else{
            for (VoteOption option : voteInfo.options) {
                wrapperList.add(new OptionWrapper(voteInfo.type, option));
            }

            //添加投票按钮
            if (voteInfo.optionType == 2 && !voteInfo.isVoted && !isDeadLine(voteInfo)) {
                wrapperList.add(new OptionWrapper(OptionWrapper.TYPE_VOTE, null, voteInfo.userVoteOption));
            }
        }
        return wrapperList;
    }

    /**
     * Comment votes always get every option and never a TYPE_MORE row; folding to four rows is
     * done later by the adapter's TYPE_COMMENT_MORE marker. The vote button rule is the same as on
     * the non-comment path.
     */
    private List<OptionWrapper> builderCommentVoteWrapperList(VoteInfo voteInfo){
        List<OptionWrapper> wrapperList = new ArrayList<>();

        for (int i =0; i< voteInfo.options.size();i++) {
            wrapperList.add(new OptionWrapper(voteInfo.type, voteInfo.options.get(i)));
        }
        //添加投票按钮
        if (voteInfo.optionType == 2 && !voteInfo.isVoted && !isDeadLine(voteInfo)) {
            wrapperList.add(new OptionWrapper(OptionWrapper.TYPE_VOTE, null, voteInfo.userVoteOption));
        }
        return wrapperList;
    }

    @Override
    public void intView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feed_vote_multi_pic_text_view, this, true);
        title = (TextView) findViewById(R.id.vote_title);
        title.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mVoteListener != null) {
                    mVoteListener.onVoteTitleLongCLick();
                }
                // Returning true consumes the long press, so onVoteTitleClick does not fire too.
                return true;
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoteListener != null) {
                    mVoteListener.onVoteTitleClick();
                }
            }
        });
        voteNote = (TextView) findViewById(R.id.vote_note);
        optionList = (RecyclerView) findViewById(R.id.option_list);
        // A single vertical column; the decoration spaces rows by the feed_vote_item_space
        // dimension, rounded to whole pixels.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        optionList.setLayoutManager(layoutManager);

        int itemSpacing = Math.round(getResources().getDimension(R.dimen.feed_vote_item_space));
        optionList.addItemDecoration(new GridSpacingItemDecoration(1, itemSpacing, 0));
        // The custom animator turns the notifyItemRangeChanged calls from updateData into per-view
        // fades on the same row, instead of the default cross-fade.
        optionList.setItemAnimator(new VoteItemAnimator());
        // Nested scrolling is turned off, so this list does not take part in nested scroll
        // dispatch with its parents.
        optionList.setNestedScrollingEnabled(false);

        optionAdapter = new VoteOptionAdapter(context,isCommentVote);
        optionList.setAdapter(optionAdapter);
    }

    @Override
    public void onOptionSelect(VoteInfo voteInfo, int index) {
        List<OptionWrapper> optionWrappers = buildWrapperList(voteInfo);
        boolean isDeadLine = isDeadLine(voteInfo);
        optionAdapter.updateData(optionWrappers, voteInfo.userNum, isDeadLine, voteInfo.isVoted, true);
    }

    @Override
    public void onOptionUnSelect(VoteInfo voteInfo, int index) {
        List<OptionWrapper> optionWrappers = buildWrapperList(voteInfo);
        boolean isDeadLine = isDeadLine(voteInfo);
        optionAdapter.updateData(optionWrappers, voteInfo.userNum, isDeadLine, voteInfo.isVoted, true);
    }

    @Override
    public void onUpdateCancelVote(VoteInfo voteInfo) {
        voteNote.setText(getVoteNoteStr(voteInfo));

        List<OptionWrapper> optionWrappers = buildWrapperList(voteInfo);
        boolean isDeadLine = isDeadLine(voteInfo);
        optionAdapter.updateData(optionWrappers, voteInfo.userNum, isDeadLine, voteInfo.isVoted, true);
    }

    @Override
    public void onUpdateVote(VoteInfo voteInfo) {
        voteNote.setText(getVoteNoteStr(voteInfo));

        List<OptionWrapper> optionWrappers = buildWrapperList(voteInfo);
        boolean isDeadLine = isDeadLine(voteInfo);
        optionAdapter.updateData(optionWrappers, voteInfo.userNum, isDeadLine, voteInfo.isVoted, true);
    }

    @Override
    public void updateView(VoteInfo voteInfo) {
        title.setText(getVoteTitle(voteInfo));
        boolean isDeadLine = isDeadLine(voteInfo);
        title.setTextColor(getModeTextColor(!isDeadLine));
        voteNote.setText(getVoteNoteStr(voteInfo));
        voteNote.setTextColor(getModeTextColor(false));
        optionAdapter.updateOptionType(voteInfo.optionType);
        List<OptionWrapper> optionWrappers = buildWrapperList(voteInfo);
        optionAdapter.updateData(optionWrappers, voteInfo.userNum, isDeadLine, voteInfo.isVoted, false);
    }

    /**
     * One adapter row: type doubles as the RecyclerView view type, option is null for more, vote
     * and marker rows, and userVoteOption is set only on the vote button row.
     */
    static class OptionWrapper {
        public static final int TYPE_OPTION_TEXT = 1;
        public static final int TYPE_OPTION_PIC = 2;
        public static final int TYPE_MORE = 3;
        public static final int TYPE_VOTE = 4;
        public static final int TYPE_COMMENT_MORE = 5;

        public int type;
        public VoteOption option;
        public Set<Integer> userVoteOption;
        /**
         * Read only on the TYPE_COMMENT_MORE marker; the adapter carries the same marker object
         * across updateData calls, so this flag survives list rebuilds.
         */
        public boolean isExpand = false;//用于评论区单独的“展开全部选项”

        public OptionWrapper(int type, VoteOption option) {
            this(type, option, null);
        }

        public OptionWrapper(int type, VoteOption option, Set<Integer> userVoteOption) {
            this.type = type;
            this.option = option;
            // The set is copied, so later changes to voteInfo.userVoteOption do not reach this row
            // until the list is rebuilt; a null set leaves the field null, which the vote button
            // treats like an empty selection.
            if (userVoteOption != null){
                this.userVoteOption = new HashSet<>(userVoteOption);
            }
        }
    }

    /**
     * Holds the current rows and the vote state that updateData copies in; binding reads
     * isDeadLine, isVoted, userNum and hasMoreItem from these fields, so every bind reflects the
     * latest update.
     */
    private class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<OptionWrapper> dataList;
        private final LayoutInflater inflater;

        private int userNum;
        private boolean isDeadLine = false;
        private boolean isVoted = false;
        private boolean hasMoreItem = false;
        private int mOptionType = 1;
        private final boolean isCommentVote;


        public VoteOptionAdapter(Context context,boolean isCommentVote) {
            this.dataList = new ArrayList<>();
            inflater = LayoutInflater.from(context);
            this.isCommentVote = isCommentVote;
        }

        @Override
        public int getItemCount() {
            if(isCommentVote == false){
                return dataList.size();
            }
            OptionWrapper targetOption = getTargetOption();
            if(targetOption == null){
                return dataList.size();
            }
            //非展开只显示4条
            if(targetOption.isExpand == true){
                return dataList.size();
            }else{
                return 4;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OptionWrapper optionWrapper = dataList.get(position);
            // Each case casts to the holder that onCreateViewHolder built for that view type.
            switch (optionWrapper.type) {
                case OptionWrapper.TYPE_OPTION_PIC:
                case OptionWrapper.TYPE_OPTION_TEXT:
                    OptionHolder optionHolder = (OptionHolder) holder;
                    updateOptionHolder(optionHolder, optionWrapper, position);
                    break;
                case OptionWrapper.TYPE_VOTE:
                    VoteHolder voteHolder = (VoteHolder) holder;
                    updateVoteHolder(voteHolder, optionWrapper);
                    break;
                case OptionWrapper.TYPE_MORE:
                    MoreHolder moreHolder = (MoreHolder) holder;
                    updateMoreHolder(moreHolder);
                    break;
                case OptionWrapper.TYPE_COMMENT_MORE:
                    CommentMoreVoteHolder commentMoreHolder = (CommentMoreVoteHolder)holder;
                    updateCommentVoteMoreHolder(commentMoreHolder,optionWrapper);
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case OptionWrapper.TYPE_OPTION_TEXT: {
                    View inflate = inflater.inflate(R.layout.feed_vote_multi_text_item, parent, false);
                    return new OptionHolder(inflate);
                }
                case OptionWrapper.TYPE_OPTION_PIC: {
                    View inflate = inflater.inflate(R.layout.feed_vote_multi_pic_text_item, parent, false);
                    return new OptionHolder(inflate);
                }
                case OptionWrapper.TYPE_VOTE: {
                    View inflate = inflater.inflate(R.layout.feed_vote_multi_vote_item, parent, false);
                    return new VoteHolder(inflate);
                }
                case OptionWrapper.TYPE_MORE: {
                    View inflate = inflater.inflate(R.layout.feed_vote_multi_more_item, parent, false);
                    return new MoreHolder(inflate);
                }
                case OptionWrapper.TYPE_COMMENT_MORE:{
                    View inflate = inflater.inflate(R.layout.feed_comment_vote_multi_more_item, parent, false);
                    return new CommentMoreVoteHolder(inflate);
                }
                // Any view type without its own case gets the text option layout.
                default: {
                    View inflate = inflater.inflate(R.layout.feed_vote_multi_text_item, parent, false);
                    return new OptionHolder(inflate);
                }
            }
        }

        /**
         * Opens the option's one image at index 0 in the image pager; an option with no image does
         * nothing.
         */
        private void openImg(VoteOption option){
            if(!TextUtils.isEmpty(option.img)){
                ArrayList<ImgUri> imgUris = new ArrayList<>();
                imgUris.add(new ImgUri("0", option.img));
                HeadPagerActivity.launchImg(getContext(), 0, false, imgUris);
            }
        }

        /**
         * Toggles the marker and moves it. When folded it goes back to index 3. When expanded it
         * goes to the end, where each option's adapter position again equals its index in
         * voteInfo.options. notifyDataSetChanged is used because both the count and the marker
         * position change.
         */
        private void doExpandCommentVote(OptionWrapper targetOption){
            targetOption.isExpand = !targetOption.isExpand;

            dataList.remove(targetOption);
            initCommentExpandPosition(dataList,targetOption);
            notifyDataSetChanged();
        }

        private void updateCommentVoteMoreHolder(CommentMoreVoteHolder commentHolder, OptionWrapper optionWrapper){
            updateVoteMoreStatus(commentHolder,optionWrapper);

            // The listener captures this wrapper, which is the single marker object held in
            // dataList.
            commentHolder.btnArea.setOnClickListener((v)->{
                doExpandCommentVote(optionWrapper);
            });
        }

        /**
         * isColumn selects the dark variants of the text color and arrow icon; an expanded marker
         * shows the collapse label and up arrow, a folded one the expand-all label and down arrow.
         */
        private void updateVoteMoreStatus(CommentMoreVoteHolder commentHolder, OptionWrapper optionWrapper){

            if(isColumn()){
                commentHolder.expandText.setTextColor(commentHolder.expandText.getContext().getResources().getColor(R.color.White_A45));
            }else{
                commentHolder.expandText.setTextColor(commentHolder.expandText.getContext().getResources().getColor(R.color.Black_A45));
            }
            if(optionWrapper.isExpand == true){
                commentHolder.expandText.setText("折叠选项");
                if(isColumn()){
                    commentHolder.expandIcon.setBackgroundResource(R.drawable.cg_icon_dropup_dark);
                }else{
                    commentHolder.expandIcon.setBackgroundResource(R.drawable.cg_icon_dropup);
                }
            }else{
                commentHolder.expandText.setText("展开全部选项");
                if(isColumn()){
                    commentHolder.expandIcon.setBackgroundResource(R.drawable.cg_icon_dropdown_dark);
                }else{
                    commentHolder.expandIcon.setBackgroundResource(R.drawable.cg_icon_dropdown);
                }
            }

        }

        private void updateOptionHolder(OptionHolder holder, OptionWrapper optionWrapper, int position) {
            // The listener captures the bind position. In comment mode a tap on a folded list only
            // expands it. On a trimmed list with a more row, any option tap opens the detail page
            // instead of voting.
            holder.itemView.setOnClickListener(view -> {
                OptionWrapper targetOption = getTargetOption();
                if(isCommentVote == true && targetOption != null && targetOption.isExpand == false){
                    //评论区未展开时，点击选项先展开全部选项
                    doExpandCommentVote(targetOption);
                    return;
                }
                if (hasMoreItem) {
                    gotoDetailPage();
                } else {
                    onOptionClick(position);
                }
            });
            holder.itemView.setBackgroundResource(getMultiItemBgResource());

            VoteOption option = optionWrapper.option;
            // Only picture rows load an image. The image tap opens the viewer, and the image is
            // faded to 70% alpha once the deadline has passed.
            if (optionWrapper.type == OptionWrapper.TYPE_OPTION_PIC) {
                //如果是图文列表
                GlideUtil.with(context).load(option.img)
                            .apply(OptionsUtil.sDefault1x1Options).into(holder.optionImg);
                holder.optionImg.setOnClickListener((view)->openImg(option));
                holder.optionImg.setAlpha(isDeadLine ? 0.7f : 1.0f);
            }
            holder.optionText.setText(option.text);
            holder.voteNum.setText(String.valueOf(option.voteNum));
            // A zero or negative user count becomes a max of 1 so the bar always has a valid
            // range; with userNum 12 and voteNum 3 the bar fills a quarter.
            holder.optionProgress.setMax(userNum <= 0 ? 1 : userNum);
            holder.optionProgress.setProgress(option.voteNum);

            // Three styles. Closed rows (deadline passed, or voted and this is not the user's
            // choice) show muted counts and bars, with a check only on the user's own option. The
            // user's choice while open uses the selected style and shows counts only after voting.
            // Any other open option shows only its text.
            if (isDeadLine || (isVoted && !option.isUserOption)) {
                holder.voteFrame.setBackgroundResource(getFrameDrawableResource(false));
                holder.optionText.setTextColor(getModeTextColor(false));
                holder.voteNum.setVisibility(View.VISIBLE);
                holder.voteNum.setTextColor(getModeTextColor(false));
                holder.optionProgress.setVisibility(View.VISIBLE);
                holder.optionProgress.setProgressDrawable(getProgressDrawable(false));

                if (option.isUserOption) {
                    holder.optionCheck.setVisibility(View.VISIBLE);
                    holder.optionCheck.setImageDrawable(getCheckDrawable(false));
                } else {
                    holder.optionCheck.setVisibility(View.GONE);
                }
            } else {
                if (option.isUserOption) {
                    holder.voteFrame.setBackgroundResource(getFrameDrawableResource(true));
                    holder.optionText.setTextColor(getSelectedTextColor());
                    if (isVoted) {
                        holder.voteNum.setVisibility(View.VISIBLE);
                        holder.voteNum.setTextColor(getSelectedTextColor());
                        holder.optionProgress.setVisibility(View.VISIBLE);
                        holder.optionProgress.setProgressDrawable(getProgressDrawable(true));
                    } else {
                        holder.voteNum.setVisibility(View.GONE);
                        holder.optionProgress.setVisibility(View.GONE);
                    }
                    holder.optionCheck.setVisibility(View.VISIBLE);
                    holder.optionCheck.setImageDrawable(getCheckDrawable(true));
                } else {
                    holder.voteFrame.setBackgroundResource(getFrameDrawableResource(false));
                    holder.optionText.setTextColor(getModeTextColor(true));
                    holder.voteNum.setVisibility(View.GONE);
                    holder.optionProgress.setVisibility(View.GONE);
                    holder.optionCheck.setVisibility(View.GONE);
                }
            }
        }

        private void updateVoteHolder(VoteHolder holder, OptionWrapper optionWrapper) {
            // The button is live only when at least one option is picked and then submits the
            // copied set. Otherwise its listener is cleared so taps do nothing, and it takes the
            // base class's button style.
            Set<Integer> optionSet = optionWrapper.userVoteOption;
            if (optionSet != null && optionSet.size() > 0) {
                holder.voteBtn.setOnClickListener(v -> doVote(optionWrapper.userVoteOption));
                holder.voteBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                holder.voteBtn.setTextColor(getResources().getColor(R.color.Black_A85));
            } else {
                holder.voteBtn.setOnClickListener(null);
                holder.voteBtn.setBackgroundResource(getButtonBgResource());
                holder.voteBtn.setTextColor(getButtonTextColor());
            }
        }

        private void updateMoreHolder(MoreHolder holder) {
            // A more row always opens the detail page; its text is muted after the deadline.
            holder.itemView.setOnClickListener(v -> gotoDetailPage());
            holder.moreText.setTextColor(getModeTextColor(!isDeadLine));
        }

        /**
         * Stores the vote state, lets the comment marker be placed into the incoming list, then
         * swaps that list in. hasMoreItem reads the last row, so data must hold at least one row.
         * oldCount is read before the swap and newCount after the marker is added, so both include
         * any marker row.
         */
        public void updateData(List<OptionWrapper> data, int userNum, boolean isDeadLine, boolean isVoted, boolean isAnimate) {
            this.userNum = userNum;
            this.isDeadLine = isDeadLine;
            this.isVoted = isVoted;
            this.hasMoreItem = data.get(data.size() - 1).type == OptionWrapper.TYPE_MORE;

            int oldCount = dataList.size();
            // getTargetOption still searches the old rows at this point, so an existing marker and
            // its expand state carry over into data; this must run before dataList is cleared.
            initCommentExpandPosition(data); //初始化评论面板折叠
            int newCount = data.size();

            dataList.clear();
            dataList.addAll(data);

            // Animated updates change the overlapping rows in place, so VoteItemAnimator can
            // animate them, and insert or remove only the tail. For example, going from 5 to 4
            // rows changes rows 0 to 3 and removes one row at index 4. Two empty lists notify
            // nothing.
            if (!isAnimate) {
                notifyDataSetChanged();
            } else {
                if (oldCount == newCount && oldCount != 0) {
                    notifyItemRangeChanged(0, newCount);
                } else if (oldCount > newCount) {
                    notifyItemRangeChanged(0, newCount);
                    notifyItemRangeRemoved(newCount, oldCount - newCount);
                } else if (oldCount < newCount) {
                    notifyItemRangeChanged(0, oldCount);
                    notifyItemRangeInserted(oldCount, newCount - oldCount);
                }
            }
        }

        /**
         * Stored for the comment marker rule; it stays 1 until updateView sets it.
         */
        public void updateOptionType(int optionType){
            mOptionType = optionType;
        }

        /**
         * Returns the TYPE_COMMENT_MORE row in the current rows, or null; the insert rules never
         * add a second one.
         */
        private OptionWrapper getTargetOption(){
            for(OptionWrapper opt : dataList){
                if(opt.type == OptionWrapper.TYPE_COMMENT_MORE){
                    return opt;
                }
            }
            return null;
        }

        /**
         * Outside comment mode no marker is ever added.
         */
        private void initCommentExpandPosition(List<OptionWrapper> optionList){
            if(isCommentVote == false){
                return;
            }
            OptionWrapper targetOption = getTargetOption();
            initCommentExpandPosition(optionList, targetOption);
        }

        /**
         * A reused marker goes to the end when expanded, or to index 3 when folded. With no
         * marker, a new folded one goes to index 3 when there are more than four rows, or when the
         * user has voted on an optionType 2 vote with exactly four rows. So optionType 2 with four
         * options gets a marker either way: unvoted it has five rows with the vote button, and
         * voted it has four.
         */
        private void initCommentExpandPosition(List<OptionWrapper> optionList,OptionWrapper targetOption){
            if(isCommentVote == false){
                return;
            }
            if(targetOption != null){
                if(targetOption.isExpand == true){
                    optionList.add(targetOption);
                }else{
                    optionList.add(3,targetOption);
                }
            }else if(optionList.size() > 4){//评论区默认只显示4个选项
                optionList.add(3, new OptionWrapper(OptionWrapper.TYPE_COMMENT_MORE,null));
            }else if(isVoted == true && optionList.size() > 3 && mOptionType == 2){
                optionList.add(3, new OptionWrapper(OptionWrapper.TYPE_COMMENT_MORE,null));
            }
        }
    }

    /**
     * Records the visibility of each option row's count, check and bar, plus its text color,
     * before and after a rebind, and animates between them on the same holder.
     */
    static class VoteItemAnimator extends DefaultItemAnimator {

        private static class OptionHolderInfo extends ItemHolderInfo {
            boolean voteNumVisible;
            boolean progressVisible;
            boolean checkVisible;
            int textColor;
        }

        /**
         * Fills the given info from the holder's current views; it runs once with the pre-layout
         * state and once after the rebind.
         */
        private ItemHolderInfo getItemHolderInfo(OptionHolder holder, OptionHolderInfo itemHolderInfo) {
            itemHolderInfo.voteNumVisible = holder.voteNum.getVisibility() == View.VISIBLE;
            itemHolderInfo.progressVisible = holder.optionProgress.getVisibility() == View.VISIBLE;
            itemHolderInfo.checkVisible = holder.optionCheck.getVisibility() == View.VISIBLE;
            itemHolderInfo.textColor = holder.optionText.getCurrentTextColor();
            return itemHolderInfo;
        }

        @Override
        public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
            return true;
        }

        @NonNull
        @Override
        public ItemHolderInfo obtainHolderInfo() {
            return new OptionHolderInfo();
        }

        @NonNull
        @Override
        public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {
            ItemHolderInfo info = super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
            if (viewHolder instanceof OptionHolder) {
                return getItemHolderInfo((OptionHolder) viewHolder, (OptionHolderInfo) info);
            }
            return info;
        }

        @NonNull
        @Override
        public ItemHolderInfo recordPostLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder) {
            ItemHolderInfo info = super.recordPostLayoutInformation(state, viewHolder);
            if (viewHolder instanceof OptionHolder) {
                return getItemHolderInfo((OptionHolder) viewHolder, (OptionHolderInfo) info);
            }
            return info;
        }

        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
            // Only option rows get the custom change animation; vote, more and marker rows use the
            // default one.
            if (oldHolder instanceof OptionHolder && newHolder instanceof OptionHolder) {
                return animateOptionHolderChange((OptionHolder) newHolder, (OptionHolderInfo) preInfo, (OptionHolderInfo) postInfo);
            }

            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }

        /**
         * The count and check fade between alpha 0 and 1, the bar scales along X from its left
         * pivot, and the text color blends, all together over 300 ms. Views going from hidden to
         * shown were already made visible by the bind, so they fade in from 0.
         */
        private boolean animateOptionHolderChange(final OptionHolder holder, final OptionHolderInfo preInfo, final OptionHolderInfo postInfo) {
            ObjectAnimator voteNumAlpha = ObjectAnimator.ofFloat(holder.voteNum, "alpha", preInfo.voteNumVisible ? 1 : 0, postInfo.voteNumVisible ? 1 : 0);
            ObjectAnimator voteCheckAlpha = ObjectAnimator.ofFloat(holder.optionCheck, "alpha", preInfo.checkVisible ? 1 : 0, postInfo.checkVisible ? 1 : 0);
            ObjectAnimator optionProgAlpha = ObjectAnimator.ofFloat(holder.optionProgress, "scaleX", preInfo.progressVisible ? 1 : 0, postInfo.progressVisible ? 1 : 0);
            ObjectAnimator textColor = ObjectAnimator.ofObject(holder.optionText, "textColor", new ArgbEvaluator(), preInfo.textColor, postInfo.textColor);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(voteNumAlpha, voteCheckAlpha, optionProgAlpha, textColor);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Views that end hidden were already set GONE by the bind; restoring their
                    // earlier visibility lets them fade or shrink out where they can be seen,
                    // instead of vanishing at once.
                    if (!postInfo.voteNumVisible) {
                        holder.voteNum.setVisibility(preInfo.voteNumVisible ? View.VISIBLE : View.GONE);
                    }
                    if (!postInfo.checkVisible) {
                        holder.optionCheck.setVisibility(preInfo.checkVisible ? View.VISIBLE : View.GONE);
                    }

                    if (!postInfo.progressVisible) {
                        holder.optionProgress.setVisibility(preInfo.progressVisible ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Final visibility follows the post state, and dispatchAnimationFinished tells
                    // RecyclerView that the change animation on this holder is over.
                    holder.voteNum.setVisibility(postInfo.voteNumVisible ? View.VISIBLE : View.GONE);
                    holder.optionCheck.setVisibility(postInfo.checkVisible ? View.VISIBLE : View.GONE);
                    holder.optionProgress.setVisibility(postInfo.progressVisible ? View.VISIBLE : View.GONE);
                    dispatchAnimationFinished(holder);
                }
            });
            animatorSet.start();
            return true;
        }
    }


    static class OptionHolder extends RecyclerView.ViewHolder {
        private final ImageView optionImg;
        private final TextView optionText;
        private final TextView voteNum;
        private final ProgressBar optionProgress;
        private final ImageView optionCheck;
        private final View voteFrame;

        public OptionHolder(@NonNull View itemView) {
            super(itemView);
            optionImg = itemView.findViewById(R.id.option_img);
            optionText = itemView.findViewById(R.id.option_text);
            voteNum = itemView.findViewById(R.id.vote_num);
            optionProgress = itemView.findViewById(R.id.vote_progress);
            // The pivot sits at the left edge, so the scaleX animation grows the bar from its
            // start.
            optionProgress.setPivotX(0.0f);
            optionCheck = itemView.findViewById(R.id.option_check);
            voteFrame = itemView.findViewById(R.id.vote_frame);
        }
    }

    static class VoteHolder extends RecyclerView.ViewHolder {
        private final TextView voteBtn;

        public VoteHolder(@NonNull View itemView) {
            super(itemView);
            voteBtn = itemView.findViewById(R.id.vote_btn);
        }
    }

    static class MoreHolder extends RecyclerView.ViewHolder {
        private final TextView moreText;

        public MoreHolder(@NonNull View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.more_text);
        }
    }
    /**
     * btnArea takes the expand and collapse tap, while expandText and expandIcon show the current
     * fold state.
     */
    static class CommentMoreVoteHolder extends RecyclerView.ViewHolder {
        private View expandIcon;
        private TextView expandText;
        private LinearLayout btnArea;

        public CommentMoreVoteHolder(@NonNull View itemView) {
            super(itemView);
            btnArea = itemView.findViewById(R.id.btn_area);
            expandText = itemView.findViewById(R.id.expand_text);
            expandIcon = itemView.findViewById(R.id.expand_icon);
        }
    }
}

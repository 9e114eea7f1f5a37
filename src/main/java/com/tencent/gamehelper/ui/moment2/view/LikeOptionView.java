/*
 * Shows three reaction buttons for a feed item, each with an icon and a text holding either the
 * reaction's count or its fixed label. updateView stores the FeedItem and refreshes the texts,
 * highlighting the one matching the user's current reaction. Clicks go to an ILikeOptionListener
 * and then to a statistics report built from the stored item and the ContextWrapper. Because
 * reportLike reads both, setContextWrapper and updateView must have run before the first click.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class LikeOptionView extends LinearLayout {
    private Context mContext;

    //界面层元素
    private View mChiguaContainer;
    private ImageView mChiguaImage;
    private TextView mChiguaText;

    private View mLikeContainer;
    private ImageView mLikeImage;
    private TextView mLikeText;

    private View mHugContainer;
    private ImageView mHugImage;
    private TextView mHugText;

    /**
     * Optional; when unset a click still sends its report.
     */
    private ILikeOptionListener mListener;

    private ContextWrapper mWrapper;
    /**
     * Set by updateView and read by reportLike on each click.
     */
    private FeedItem mFeedItem;

    public LikeOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.feed_item_like_option, this, true);
        initView();
    }

    private void initView() {
        mChiguaContainer = findViewById(R.id.feed_like_option_chigua_container);
        mChiguaImage = findViewById(R.id.chigua_icon);
        mChiguaText = findViewById(R.id.chigua_desc);
        // Each container passes its own kind code to reportLike: 2 here, 1 for the thumbs-up
        // container and 4 for the hug container.
        mChiguaContainer.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChiguaClick();
            }

            reportLike(2);
        });

        mLikeContainer = findViewById(R.id.feed_like_option_like_container);
        mLikeImage = findViewById(R.id.like_icon);
        mLikeText = findViewById(R.id.like_desc);
        mLikeContainer.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onThumbsUpClick();
            }

            reportLike(1);
        });

        mHugContainer = findViewById(R.id.feed_like_option_hug_container);
        mHugImage = findViewById(R.id.hug_icon);
        mHugText = findViewById(R.id.hug_desc);
        mHugContainer.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onHugClick();
            }

            reportLike(4);
        });
    }

    /**
     * Reports only when the wrapper's reportPageId equals 103004; on other pages a click sends
     * nothing. ext starts with the item's detail fields and then gets ext4 from the adjusted kind.
     */
    private void reportLike(int kind) {
        if (mWrapper.reportPageId == 103004) {
            Map<String, String> ext = new HashMap<>();
            if (mWrapper != null) {
                ext = mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid);
            }

            // getLikeType gets the click kind before adjustLikeKind overwrites it, so these two
            // lines must stay in this order.
            int newLikeType = mFeedItem.getLikeType(kind);
            kind = mFeedItem.adjustLikeKind(kind);
            // Kinds 5 and 1 both map to ext4 value 1; a kind outside 1 to 5 leaves ext4 unset.
            if (kind == 5 || kind == 1) {
                ext.put("ext4", "1");
            } else if (kind == 2) {
                ext.put("ext4", "2");
            } else if (kind == 3) {
                ext.put("ext4", "3");
            } else if (kind == 4) {
                ext.put("ext4", "4");
            }

            // newLikeType 1 and any other value select different event ids; the rest of the call
            // is identical.
            if (newLikeType == 1) {
                DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200055, 2, 3,
                        22, mFeedItem.getReportExt(), ext);
            } else {
                DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200056, 2, 3,
                        22, mFeedItem.getReportExt(), ext);
            }
        }
    }

    public void setContextWrapper(ContextWrapper wrapper) {
        this.mWrapper = wrapper;
    }

    public void setILikeOptionListener(ILikeOptionListener userListener) {
        mListener = userListener;
    }

    /**
     * A null item returns early and leaves mFeedItem at its previous value, so later clicks report
     * on the older item.
     */
    public void updateView(FeedItem item) {
        //参数校验
        if (item == null) {
            return;
        }

        mFeedItem = item;

        // Each total is a numeric string shown as-is when above zero; otherwise the label appears
        // and the text stays unhighlighted whatever the user's reaction.
        if (Integer.valueOf(item.gossipTotal) > 0) {
            mChiguaText.setText(item.gossipTotal);

            // Highlighted only when f_isLike is 1 and likeKind is 2; the thumbs-up text checks
            // likeKind 3 and the hug text 4, which differ from the click codes passed to
            // reportLike.
            if (item.f_isLike == 1 && item.likeKind == 2) {
                mChiguaText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            } else {
                mChiguaText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
            }
        } else {
            mChiguaText.setText("吃瓜");

            mChiguaText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }

        if (Integer.valueOf(item.thumbsUpTotal) > 0) {
            mLikeText.setText(item.thumbsUpTotal);

            if (item.f_isLike == 1 && item.likeKind == 3) {
                mLikeText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            } else {
                mLikeText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
            }
        } else {
            mLikeText.setText("喜欢");

            mLikeText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }

        if (Integer.valueOf(item.hugTotal) > 0) {
            mHugText.setText(item.hugTotal);

            if (item.f_isLike == 1 && item.likeKind == 4) {
                mHugText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
            } else {
                mHugText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
            }
        } else {
            mHugText.setText("抱抱");

            mHugText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }
    }

    /**
     * Each method matches one container's click. The view changes no counts itself on click, so
     * new numbers appear only after updateView is called again with an updated item.
     */
    public interface ILikeOptionListener {
        void onChiguaClick();

        void onThumbsUpClick();

        void onHugClick();
    }
}

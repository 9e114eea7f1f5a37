/*
 * Shows a list of images either as one large picture or as square grid cells, chosen by list size
 * alone. Zero or one image gives view type 0, which inflates the single-image layout and sizes it
 * to a scaled 216x288 dp. More images give type 1, sized so three cells fit across the screen.
 * Both load urlCI through Glide with the same placeholder and error drawable, and forward taps to
 * the stored callback.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.information.model.InfoImgBean;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Description:多宫格图片列表的adapter
 */
public class InfoFocusImgAdapter extends RecyclerView.Adapter<InfoFocusImgAdapter.BaseHolder> {


    /**
     * setList replaces this reference instead of copying items into it.
     */
    private ArrayList<InfoImgBean> list = new ArrayList<InfoImgBean>();


    /**
     * item布局中的imageview被点击回调
     */
    private Callback callback = null;

    /**
     * 根据屏幕动态计算imageview的尺寸大小
     *
     * @param view imageview实例
     */
    private void screenWithAdapt(View view) {
        int screenWidth = DeviceUtils.getScreenWidth(view.getContext());
        float dp = DeviceUtils.px2dip(view.getContext(), screenWidth);
        //图片宽度 = （屏幕实际宽度dp-左右间隔16dp、不换行布局的内间距4dp）÷ 3
        float wh = (dp - 16 * 2 - 4 * 2) / 3;
        // On a 360 dp wide screen: (360 - 32 - 8) / 3 ≈ 106.7 dp per side.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = DeviceUtils.dp2px(view.getContext(), wh);
        lp.width = DeviceUtils.dp2px(view.getContext(), wh);
        view.setLayoutParams(lp);
    }



    /**
     * 根据屏幕动态计算imageview的尺寸大小
     *
     * @param view imageview实例
     */
    private void signalScreenWithAdapt(View view) {
        int screenWidth = DeviceUtils.getScreenWidth(view.getContext());
        float dp = DeviceUtils.px2dip(view.getContext(), screenWidth);
        // Scales a 216x288 dp design made for a 360 dp width; a 411 dp screen gives scale ≈ 1.14
        // and about 247x329 dp.
        float scale = dp / 360;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = DeviceUtils.dp2px(view.getContext(), 288 * scale);
        lp.width = DeviceUtils.dp2px(view.getContext(), 216*scale);

        view.setLayoutParams(lp);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        // The type depends only on list size, so every position in one list gets the same type.
        if(list.size() <= 1){
            viewType = 0;
        }
        return viewType;
    }

    public void setList(ArrayList<InfoImgBean> i) {
        list = i;
        // Rebinds every row, since a size change can switch the view type of all items.
        notifyDataSetChanged();
    }

    public void setOnclick(Callback c) {
        callback = c;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {

        InfoImgBean data = list.get(position);

        if(holder instanceof  ItemViewSignalHolder){
            ItemViewSignalHolder activityViewHolder = (ItemViewSignalHolder)holder;
            if (null != activityViewHolder.imgView) {
                signalScreenWithAdapt(activityViewHolder.imgView);

                RequestOptions options = new RequestOptions();
                Drawable res = holder.itemView.getContext().getResources().getDrawable(R.drawable.cg_default_1x1);
                // DiskCacheStrategy.DATA keeps the downloaded source data on disk, not the resized
                // result.
                options.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
                options.error(res).placeholder(res);
                GlideUtil.with(activityViewHolder.imgView.getContext())
                        .load(data.urlCI).apply(options)
                        .into(activityViewHolder.imgView);


                activityViewHolder.imgView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        if(callback != null) {
                            // The callback receives a new empty Object, not the tapped item, so
                            // the receiver cannot tell which image was pressed.
                            callback.callback(new Object());
                        }
                    }});
            }
        }else if(holder instanceof ItemViewHolder){
            ItemViewHolder activityViewHolder = (ItemViewHolder)holder;
            if (null != activityViewHolder.imgView) {
                screenWithAdapt(activityViewHolder.imgView);

                RequestOptions options = new RequestOptions();
                Drawable res = holder.itemView.getContext().getResources().getDrawable(R.drawable.cg_default_1x1);
                options.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
                options.error(res).placeholder(res);
                GlideUtil.with(activityViewHolder.imgView.getContext())
                        .load(data.urlCI).apply(options)
                        .into(activityViewHolder.imgView);


                activityViewHolder.imgView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        if(callback != null) {
                            // Here too a new empty InfoImgBean is passed instead of
                            // list.get(position).
                            callback.callback(new InfoImgBean());
                        }
                    }});
            }
        }


    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType when the list holds at most one image.
        if(0 == viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_focus_img2_item_signal, parent, false);
            return new ItemViewSignalHolder(v);

        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_focus_img2_item, parent, false);
            return new ItemViewHolder(v);
        }

    }


    /**
     * 只有一张图时的Holder
     */
    public static class ItemViewSignalHolder extends BaseHolder {

        /**
         * This field hides BaseHolder.imgView, which is why onBindViewHolder casts to the concrete
         * holder.
         */
        public RoundedImageView imgView;

        public ItemViewSignalHolder(@NonNull View view) {
            super(view);
            imgView = view.findViewById(R.id.image);
        }

    }

    /**
     * 多张图时的Holder
     */
    public static class ItemViewHolder extends BaseHolder {

        public RoundedImageView imgView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            imgView = view.findViewById(R.id.image);
        }

    }

    /**
     * Holder基类
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        /**
         * Never assigned here; the subclasses set their own same-named fields instead.
         */
        public RoundedImageView imgView;

        public BaseHolder(@NonNull View view) {
            super(view);
        }
    }


}

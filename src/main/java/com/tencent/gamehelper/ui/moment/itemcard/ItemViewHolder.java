/*
 * Binds one gallery row of up to three thumbnails, each with its own caption and play icon, plus a
 * time label shared by the row. The constructor looks up every child view once and gives all three
 * thumbnails the same click listener. setData then fills the row from either a GalleryItem or a
 * GalleryGameTimeItem, using the same steps for both. Each bound thumbnail keeps its image model
 * as a tag under R.id.data, so code that holds the clicked view can recover the image. Rows with
 * fewer than three images make the unused slot layouts INVISIBLE, so the empty slots still take up
 * their space in the layout.
 */
package com.tencent.gamehelper.ui.moment.itemcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.moment.model.GalleryGameTimeItem;
import com.tencent.gamehelper.ui.moment.model.GalleryItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class ItemViewHolder {

    /**
     * Shared time label; it is shown only when the item has a non-empty time and timeShow equals
     * 2.
     */
    public TextView timeView;

    /**
     * Slots are filled in list order: image 0 goes to the _one views, image 1 to _two and image 2
     * to _three.
     */
    public ImageView imageView_one;
    public TextView textView_one;
    public ImageView imageView_two;
    public TextView textView_two;
    public ImageView imageView_three;
    public TextView textView_three;
    
    /**
     * 对应的item视图
     */
    public RelativeLayout itemLayout1;
    /**
     * When a slot has no image, layouts two and three are set INVISIBLE rather than GONE, so the
     * hidden slots keep their space.
     */
    public RelativeLayout itemLayout2;
    public RelativeLayout itemLayout3;
    
    /**
     * Play overlays: a GalleryItem row hides all three, and a GalleryGameTimeItem row shows all
     * three whatever its image count is.
     */
    public ImageView videoplayIcon1;
    public ImageView videoplayIcon2;
    public ImageView videoplayIcon3;

    /**
     * Every view is looked up once here; with a null view nothing is looked up and every field
     * stays null.
     */
    public ItemViewHolder(View view, View.OnClickListener onClickListener) {

        if(view != null){

            timeView = (TextView) view.findViewById(R.id.image_time);

            imageView_one = (ImageView) view.findViewById(R.id.image_one);
            textView_one = (TextView) view.findViewById(R.id.text_desc1);
            imageView_two = (ImageView) view.findViewById(R.id.image_two);
            textView_two = (TextView) view.findViewById(R.id.text_desc2);
            imageView_three = (ImageView) view.findViewById(R.id.image_three);
            textView_three = (TextView) view.findViewById(R.id.text_desc3);

            // All three thumbnails share one listener. A tap can be told apart by the view passed
            // to onClick and by the R.id.data tag that setData stores on it.
            imageView_two.setOnClickListener(onClickListener);
            imageView_one.setOnClickListener(onClickListener);
            imageView_three.setOnClickListener(onClickListener);
            
            
            itemLayout1 = (RelativeLayout)view.findViewById(R.id.item_layout1);
            itemLayout2 = (RelativeLayout)view.findViewById(R.id.item_layout2);
            itemLayout3 = (RelativeLayout)view.findViewById(R.id.item_layout3);
            
            videoplayIcon1 = (ImageView) view.findViewById(R.id.video_player_icon1);
            videoplayIcon2 = (ImageView) view.findViewById(R.id.video_player_icon2);
            videoplayIcon3 = (ImageView) view.findViewById(R.id.video_player_icon3);
        }

    }

    /**
     * Acts only on a GalleryItem or a GalleryGameTimeItem; any other object, including null,
     * leaves the row unchanged. A row view keeps whatever state the previous bind left, so each
     * branch sets visibility explicitly on the labels and layouts it touches.
     */
    public void setData(Object object) {

        if(object instanceof GalleryItem){

            GalleryItem galleryItem = (GalleryItem)object;

            // The icons are hidden first because a row last bound to a GalleryGameTimeItem would
            // still show them.
            videoplayIcon1.setVisibility(View.GONE);
            videoplayIcon2.setVisibility(View.GONE);
            videoplayIcon3.setVisibility(View.GONE);

            // The text is set whenever it is non-empty, but the label is shown only for timeShow
            // 2. For example, a non-empty time with timeShow 1 leaves a GONE label that still
            // holds the text, and an empty time hides the label whatever timeShow is.
            if(!TextUtils.isEmpty(galleryItem.time)){

                timeView.setText(galleryItem.time);

                if(galleryItem.timeShow == 2){

                    timeView.setVisibility(View.VISIBLE);

                }else{

                    timeView.setVisibility(View.GONE);

                }

            }else{

                timeView.setVisibility(View.GONE);

            }

            // Dispatch is on the exact image count: 3 fills every slot, 2 fills slots one and two,
            // and 1 fills slot one. Any other count, including zero, leaves the thumbnails,
            // captions, tags and layouts as the previous bind left them.
            if(galleryItem.images.size() == 3) {

                // Thumbnails load through GlideUtil with the context from GameTools and
                // OptionsUtil.sEmptyOptions, straight into the slot's ImageView.
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                // Each tag is replaced on every bind, so it always names the image from the item
                // bound most recently.
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                imageView_three.setTag(R.id.data, galleryItem.images.get(2));

                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_two);
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(2).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_three);
                
                
                // Each caption follows the same rule: if textdesc is non-empty, the text is set
                // and the caption shown; otherwise the caption is GONE.
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(1).textdesc)){
                    
                    textView_two.setText(galleryItem.images.get(1).textdesc);
                    textView_two.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_two.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(2).textdesc)){
                    
                    textView_three.setText(galleryItem.images.get(2).textdesc);
                    textView_three.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_three.setVisibility(View.GONE);
                    
                }
                
                // A full row shows all three layouts, which undoes any INVISIBLE state left by a
                // shorter item bound earlier.
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);

            } else if(galleryItem.images.size() == 2) {
                
                // With two images, slot three's thumbnail, caption and tag are not touched; only
                // its layout is hidden further down.
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_two);
                
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(1).textdesc)){
                    
                    textView_two.setText(galleryItem.images.get(1).textdesc);
                    textView_two.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_two.setVisibility(View.GONE);
                    
                }
                
                // Only the two bound slots get a new tag here; slot three keeps its earlier tag.
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, so the empty third slot keeps its space in the row.
                itemLayout3.setVisibility(View.INVISIBLE);
                
            } else if(galleryItem.images.size() == 1) {
                
                // With one image, only slot one is bound, and slots two and three are hidden below
                // while keeping their old contents.
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                // Only slot one's tag is refreshed for a single-image item.
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                
                itemLayout1.setVisibility(View.VISIBLE);
                // Both trailing slots are made INVISIBLE, which leaves slot one where it sits in a
                // full row.
                itemLayout2.setVisibility(View.INVISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
                
            } 
        }
        
        // This is a separate if rather than an else-if. It binds in the same way as the
        // GalleryItem branch, except that the play icons are shown at the end instead of hidden at
        // the start.
        if(object instanceof GalleryGameTimeItem){
            
            GalleryGameTimeItem galleryItem = (GalleryGameTimeItem)object;
            
            // Same time rule as above: the label is visible only for a non-empty time with
            // timeShow 2, and the text is still set when timeShow has another value.
            if(!TextUtils.isEmpty(galleryItem.time)){
                
                timeView.setText(galleryItem.time);
                
                if(galleryItem.timeShow == 2){
                    
                    timeView.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    timeView.setVisibility(View.GONE);
                    
                }
                
            }else{
                
                timeView.setVisibility(View.GONE);
                
            }
            
            // Same count dispatch as above: exactly 3, 2 or 1 images. Any other count leaves the
            // slots as they were, but the play icons below are still shown.
            if(galleryItem.images.size() == 3) {
                
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                // Tags are set before the second and third thumbnails load, matching the order
                // used in the GalleryItem branch.
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                imageView_three.setTag(R.id.data, galleryItem.images.get(2));
                
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_two);
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(2).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_three);
                
                
                // Captions use the same non-empty test on textdesc for each slot; an empty caption
                // is GONE, not INVISIBLE.
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(1).textdesc)){
                    
                    textView_two.setText(galleryItem.images.get(1).textdesc);
                    textView_two.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_two.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(2).textdesc)){
                    
                    textView_three.setText(galleryItem.images.get(2).textdesc);
                    textView_three.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_three.setVisibility(View.GONE);
                    
                }
                
                // All three layouts are made visible, which clears any INVISIBLE state left by an
                // earlier shorter item.
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
                
            } else if(galleryItem.images.size() == 2) {
                
                // With two images, only slots one and two are loaded, and slot three's views keep
                // their previous contents.
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(1).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_two);
                
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                if(!TextUtils.isEmpty(galleryItem.images.get(1).textdesc)){
                    
                    textView_two.setText(galleryItem.images.get(1).textdesc);
                    textView_two.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_two.setVisibility(View.GONE);
                    
                }
                
                // Tags for the two bound slots are set after their captions; slot three's tag is
                // left unchanged.
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                imageView_two.setTag(R.id.data, galleryItem.images.get(1));
                
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                // The unused third slot keeps its space because it is set INVISIBLE.
                itemLayout3.setVisibility(View.INVISIBLE);
                
            } else if(galleryItem.images.size() == 1) {
                
                // With one image, only slot one is loaded and captioned.
                GlideUtil.with(GameTools.getInstance().getContext()).load(galleryItem.images.get(0).thumbnail).apply(OptionsUtil.sEmptyOptions).into(imageView_one);
                
                if(!TextUtils.isEmpty(galleryItem.images.get(0).textdesc)){
                    
                    textView_one.setText(galleryItem.images.get(0).textdesc);
                    textView_one.setVisibility(View.VISIBLE);
                    
                }else{
                    
                    textView_one.setVisibility(View.GONE);
                    
                }
                
                imageView_one.setTag(R.id.data, galleryItem.images.get(0));
                
                // Slot one stays visible while slots two and three are made INVISIBLE but still
                // hold their space.
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.INVISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
                
            } 
            
            /**
             * 这种类型的数据要显示播放按钮
             */
            videoplayIcon1.setVisibility(View.VISIBLE);
            // These lines run after the count branches, so the icons become visible even when the
            // image count matched none of them.
            videoplayIcon2.setVisibility(View.VISIBLE);
            videoplayIcon3.setVisibility(View.VISIBLE);
            
        }
        
        
    }

}

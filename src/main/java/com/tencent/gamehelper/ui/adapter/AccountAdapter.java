/*
 * Pages a ViewPager through one view per Role, each inflated once in the constructor, so the page
 * count is fixed by the role list's size at that moment. instantiateItem fills the stored view
 * with the role's uin, its type label and its background, then adds that same view to the
 * container. destroyItem removes it again. The color from setTextColor is applied when a page is
 * instantiated, so it reaches only pages built after the call.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends PagerAdapter {

    private List<Role> mAccountInfos;
    private LayoutInflater mLayoutInflater;
    /**
     * Views live as long as the adapter and are reused each time a page is instantiated again.
     */
    private List<View> mAccountViews = new ArrayList<View>();
    /**
     * Zero means no override, and the layout's own text color is kept.
     */
    private int mColor = 0;
    
    public AccountAdapter(Context context, List<Role> accountInfos){
        mAccountInfos = accountInfos;
        mLayoutInflater = LayoutInflater.from(context);
        createView();
    }
    
    private void createView() {
        // A null list leaves no views, so getCount returns 0 and no page is ever built.
        if (mAccountInfos != null){
            for (int i = 0; i < mAccountInfos.size(); i++) {
                View view = mLayoutInflater.inflate(AppResources.Layout.main_account_item, null);
                mAccountViews.add(view);
            }
        }
    }

    public void setTextColor(int color) {
        mColor = color;
    }

    @Override
    public int getCount() {
        // This counts views, not roles, so changes made to the role list afterwards are not
        // reflected.
        return mAccountViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are matched by identity because instantiateItem returns the view itself as the
        // key.
        return view == obj ;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mAccountViews.get(position));
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mAccountViews.get(position);
        TextView type = (TextView) view.findViewById(AppResources.Id.tgt_id_main_account_type);
        TextView account = (TextView) view.findViewById(AppResources.Id.tgt_main_account_uin);
        Role roleInfo = mAccountInfos.get(position);
        // A null Role still has its view added, with whatever text the view last held.
        if (roleInfo != null){
            account.setText("" + roleInfo.f_uin);
            if (mColor != 0) {
                account.setTextColor(mColor);
            }
            // f_main picks between the two labels and their matching backgrounds.
            if (roleInfo.f_main) {
                type.setText("大号");
                type.setBackgroundResource(AppResources.Drawable2.main_img_account_first_bg);
            } else {
                type.setText("小号");
                type.setBackgroundResource(AppResources.Drawable2.main_img_account_second_bg);
            }
        }
        
        container.addView(view);
        return mAccountViews.get(position);
    }

}

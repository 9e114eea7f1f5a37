/*
 * Holds the data classes and grid adapter behind the classification dialog. initFromJson turns one
 * group object from the server into a TypeLabelInfo made of LabelInfo entries. GridViewAdapter
 * renders one group's labels as cells whose clicks flip isSelected on those same objects. The
 * static show builds the dialog for an activity, sets its title and shows it.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetClassifyDialogUtil {


    /**
     * 标签类
     */
    public static class LabelInfo {
        /**
         * id is the value submitted on confirm; isSelected is flipped by grid clicks and read back
         * by the dialog.
         */
        int id;
        boolean isSelected = false;
        String name;
    }

    /**
     * 标签下所有标签类
     */
    public static class TypeLabelInfo {

        String content;
        List<LabelInfo> contentLabelList = new ArrayList<>();

        /**
         * Never returns null: a null object, or one with no "list", gives a group with an empty
         * label list, which the dialog then leaves out. A label starts selected only when its
         * historyFlg is 1.
         */
        public static TypeLabelInfo initFromJson(JSONObject data) {

            TypeLabelInfo typeLabelInfo = new TypeLabelInfo();
            if (data != null) {
                typeLabelInfo.content = data.optString("title");
                JSONArray labelList = data.optJSONArray("list");
                if (labelList != null && labelList.length() > 0) {
                    for (int i = 0; i < labelList.length(); i++) {
                        try {
                            // optJSONObject gives null for an entry that is not an object; the
                            // next call then throws, and the catch skips only that entry.
                            JSONObject labelInfoJson = labelList.optJSONObject(i);
                            LabelInfo labelInfo = new LabelInfo();
                            labelInfo.id = labelInfoJson.optInt("id");
                            labelInfo.name = labelInfoJson.optString("name");
                            labelInfo.isSelected = labelInfoJson.optInt("historyFlg") == 1 ? true : false;
                            typeLabelInfo.contentLabelList.add(labelInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return typeLabelInfo;
        }
    }


    /**
     * Keeps a grid cell's views in its tag so that recycled cells skip findViewById.
     */
    public static class ViewHolder {

        public ImageView chooseImageView;
        public TextView name;
    }


    public static class GridViewAdapter extends BaseAdapter {
        Context context;
        List<LabelInfo> mList = new ArrayList<LabelInfo>();

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mList != null) {
                return mList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the given list by reference, so clicks change the caller's LabelInfo objects; a
         * null list leaves the empty default.
         */
        public GridViewAdapter(Context context, List<LabelInfo> list) {

            if (list != null) {
                mList = list;
            }
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up only for a new cell; a recycled cell reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.set_label_grid_item, null);
                holder = new ViewHolder();
                holder.chooseImageView = (ImageView) convertView.findViewById(R.id.check_view);
                holder.name = (TextView) convertView.findViewById(R.id.label_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LabelInfo labelInfo = (LabelInfo) this.getItem(position);

            if (labelInfo != null) {
                holder.name.setText(labelInfo.name);
                // Selection is applied again on every bind, because a recycled cell still shows
                // the previous label's state.
                if (labelInfo.isSelected) {
                    holder.chooseImageView.setSelected(true);
                } else {
                    holder.chooseImageView.setSelected(false);
                }

                // The listener is replaced on each bind so that it always toggles the label now
                // shown; notifyDataSetChanged then redraws the check mark.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (labelInfo.isSelected) {
                            labelInfo.isSelected = false;
                        } else {
                            labelInfo.isSelected = true;
                        }
                        notifyDataSetChanged();
                    }
                });

            }
            return convertView;
        }

        /**
         * Clears and refills the held list in place, and that is the constructor's list when one
         * was given, so that list's contents change too; a null argument is ignored.
         */
        public void setData(List<LabelInfo> newDatas) {

            if (newDatas != null) {
                mList.clear();
                mList.addAll(newDatas);
                this.notifyDataSetChanged();
            }

        }
    }



    /**
     * type picks which update confirm sends, targetId is the moment id, and labels are the ids
     * shown as selected; labels must not be null.
     */
    public static void show(Activity activity,int type, long targetId,List<Integer> labels) {
        SetClassifyDialog dialog = new SetClassifyDialog(activity,targetId,labels,type);
        dialog.setTitle("设置分类");
        dialog.show();

    }


    private List<TypeLabelInfo> mList = new ArrayList<>();


}

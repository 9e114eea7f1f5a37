/*
 * Shows one suggested topic inside the banner pager: it inflates the item layout, then fills the
 * icon, name and description from the arguments set by the adapter. Tapping the icon opens that
 * topic's moment list.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.imagesave.ImageSaveUtil;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

public class LobbySuggestBannerFragment extends Fragment {

    //create a view to show in pager
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.lobby_suggest_banner_item, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields are filled here rather than in onCreateView because getView() only returns
        // the inflated layout after onCreateView has returned.
        loadBanner();
    }

    //load banner info
    private void loadBanner() {
        Bundle bundle = getArguments();
        final View view = getView();
        // Without arguments or a view nothing is filled and the page keeps its layout defaults.
        if (bundle != null && view != null) {
            String icon = bundle.getString("icon");
            final String name = bundle.getString("name");
            final long id = bundle.getLong("id");
            String desc = bundle.getString("desc");

            // An id of 0, as the adapter gives for a missing topic, leaves the page unpopulated
            // and without a click handler.
            if (id != 0) {
                ImageView iconView = view.findViewById(AppResources.id.topic_banner_icon);
                ImageSaveUtil.loadImage(icon, iconView, AppResources.drawable.default_topic_bg_common);
                // The name and id are captured final so the click builds a TopicItem carrying only
                // those two values for the launch.
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicItem item = new TopicItem();
                        item.name = name;
                        item.id = id;
                        TopicMomentActivity.launch(getContext(), item);
                    }
                });

                TextView nameView = view.findViewById(AppResources.id.topic_banner_name);
                // Strips the first and last character, so a 5-character name shows its middle 3. A
                // name missing or shorter than 2 characters is shown as it is.
                nameView.setText(name != null && name.length() >= 2 ? name.substring(1, name.length() - 1) : name);

                TextView descView = view.findViewById(AppResources.id.topic_banner_desc);
                // The description is set as is, so a missing value clears the text.
                descView.setText(desc);
            }
        }
    }
}

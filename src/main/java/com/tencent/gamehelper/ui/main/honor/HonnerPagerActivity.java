/*
 * Full-screen image viewer that reads a serialized list of ImgUri from the launching intent, shows
 * each image in a PhotoView page of a ViewPager, and keeps a "current / total" title in sync as
 * pages change. The adapter and the page listener both read the shared images field, so it must be
 * non-null before the adapter is attached; onCreate sets an empty list first, and loadPreviewData
 * then replaces it with the intent data. Tapping an image closes the activity. An EventRegistry
 * subscribed to contact add, modify and delete events lives from onCreate until onDestroy.
 */
package com.tencent.gamehelper.ui.main.honor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegistry;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class HonnerPagerActivity extends Activity implements OnClickListener, EventListener {

    private EventRegistry eventManager;

    private ViewPager pager;

    private List<ImgUri> images;

    /**
     * Each page view is tagged with this prefix plus its index, for example "headtag2" for the
     * third image.
     */
    private String tagPrefix = "headtag";

    private PagerAdapter adapter = new PagerAdapter() {


        @Override
        public int getCount() {
            // Reads the field at call time, so the count follows the list swapped in by
            // loadPreviewData once notifyDataSetChanged is called.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position) {
            ImgUri imgUri = images.get(position);
            // Inflated without a parent and then added to the container below; the returned view
            // itself is the key that isViewFromObject compares against.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_view, null);
            v.setTag(tagPrefix + position);
            PhotoView photoView = (PhotoView) v.findViewById(R.id.photoview_widget);
            photoView.setOnClickListener(closeListener);
            photoView.reset();
            photoView.loadImage(imgUri);
            container.addView(v);
            return v;

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged instead of keeping views built for the earlier empty list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private OnClickListener closeListener = new OnClickListener() {

        public void onClick(View view) {
            finish();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // ViewPager positions are 0-based, so adding one gives the displayed number; for
            // example, page 0 of 4 shows "1 / 4".
            updatePositionTitle(position + 1, images.size());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventManager = new EventRegistry();
        eventManager.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventManager.register(EventId.ON_STG_APPCONTACT_DEL, this);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_honor_photo);
        // The empty list is installed before setAdapter so that getCount never dereferences null
        // during the first layout.
        images = new ArrayList<ImgUri>();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setPageMargin(DensityUtil.dpToPx(this, 10.0F));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageChangeListener);
        loadPreviewData();
    }

    private void loadPreviewData() {
        findViewById(R.id.rl_operate_view).setVisibility(View.VISIBLE);
        findViewById(R.id.button_report).setVisibility(View.VISIBLE);
        Button button_edit = (Button) findViewById(R.id.button_edit);
        Button button_report = (Button) findViewById(R.id.button_report);
        button_edit.setOnClickListener(this);
        button_report.setOnClickListener(this);

        // get data
        images = (ArrayList<ImgUri>) getIntent().getSerializableExtra("IMG_PREVIEW_DATA");
        if (images == null) {
            images = new ArrayList<ImgUri>();
        }
        // With no images, the pager stays empty and the position title is never set.
        if (images == null || images.size() == 0) {
            return;
        }
        adapter.notifyDataSetChanged();
        int position = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        // An out-of-range start index falls back to the first image: index 5 with 3 images becomes
        // 0, and the title reads "1 / 3".
        if (position >= images.size()) {
            position = 0;
        }
        pager.setCurrentItem(position);
        // The pre-increment turns the 0-based index into the 1-based number shown in the title.
        updatePositionTitle(++position, images.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_edit) {
            onEditClick();
        } else if (id == R.id.button_report) {
            onReportClick();
        }
    }

    public void onReportClick() {
        Toast.makeText(this, "待开发", Toast.LENGTH_SHORT).show();
    }

    public void onEditClick() {
        Toast.makeText(this, "待开发", Toast.LENGTH_SHORT).show();
    }

    private void updatePositionTitle(int postion, int count) {
        TextView position_title = (TextView) findViewById(R.id.position_title);
        String title = postion + " / " + count;
        position_title.setText(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fade transition is applied again on pause, so leaving the viewer fades just as
        // opening it did.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy drops the three registrations made in onCreate, so
        // no events reach a destroyed activity.
        eventManager.unregisterAll();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // All three subscribed events reach a break without further work here.
        switch (id) {
            case ON_STG_APPCONTACT_DEL:
                break;
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
                break;
        }
    }
}

/*
 * Full-screen pager that previews chat images passed in through the intent, with a page-counter
 * title and a send action. initData reads the serialized ImgUri list and the start index, and the
 * pager then shows one PhotoView page per image. The checkbox switches whether send is enabled,
 * and tapping send returns the current page index with RESULT_OK. Tapping a photo or the back
 * button closes the screen without a result. initViews must run before initData, because initData
 * uses the pager and title views it looks up.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ChatPreviewImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by the intent's list in initData and kept non-null, so getCount always has a list
     * to measure.
     */
    private List<ImgUri> mImageList = new ArrayList<>();
    ViewPager mViewPager;
    CheckBox mCbSelect;
    TextView mTvSend;
    TextView mTvTitle;

    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener =
            new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                mTvSend.setEnabled(true);
            } else
            {
                mTvSend.setEnabled(false);
            }
        }

    };

    private PagerAdapter mPagerAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            return mImageList.size();
        }

        @Override
        @SuppressLint("InflateParams")
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImgUri imgUri = mImageList.get(position);
            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // expects instantiateItem to do.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_view,  null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.photoview_widget);
            imageView.setOnClickListener(mClickListener);
            imageView.enable();
            imageView.setImageUri(imgUri);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page view itself is the key object, so comparing identity is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which initData relies
            // on after it swaps in the list.
            return PagerAdapter.POSITION_NONE;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.photoview_widget)
            {
                finish();
            }
        }
    };

    private ViewPager.OnPageChangeListener onPagerListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int i, float v, int i1)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Positions are zero-based, so the first of 5 images shows 1/5.
            mTvTitle.setText((position+ 1) + "/" + mImageList.size());
        }

        @Override
        public void onPageScrollStateChanged(int i)
        {

        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Called when the activity is starting
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState)
    {
        // The animation and window settings come before super.onPgCreate and setContentView,
        // because requestFeature must be called before any content is set.
        changePageAnimDirection(PageAnimType.Fade_In_OUT);
        // 去除标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 设置成全屏模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onPgCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        setContentView(R.layout.activity_chat_preview_image);
        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra is read as a serialized ArrayList of ImgUri; when it is missing the result is
        // null, which is handled below.
        mImageList = (ArrayList<ImgUri>) intent.getSerializableExtra("CHAT_IMG_PREVIEW_DATA");
        int index = intent.getIntExtra("CHAT_IMG_PREVIEW_INDEX", 0);
        // A negative index falls back to the first page, and ViewPager keeps larger values within
        // its page count.
        if (index < 0) {
            index = 0;
        }
        if (mImageList == null)
        {
            mImageList = new ArrayList<ImgUri>();
        }
        // The pager is told the list was replaced before a page is chosen, so it knows the new
        // count.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(index);
        // The title is set here too because onPageSelected may not fire for the start page; index
        // 0 with 3 images shows 1/3.
        mTvTitle.setText((index + 1) + "/" + mImageList.size());
    }

    private void initViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mCbSelect = (CheckBox) findViewById(R.id.checkbox);
        mTvSend = (TextView) findViewById(R.id.chat_action_send);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mCbSelect.setOnCheckedChangeListener(mOnCheckChangeListener);
        mTvSend.setOnClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(onPagerListener);
        findViewById(R.id.back).setOnClickListener(this);
        // The title and bottom bars get this listener, but onClick ignores their ids, so taps on
        // them are taken up without any action.
        findViewById(R.id.title_view).setOnClickListener(this);
        findViewById(R.id.bottom_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.chat_action_send)
        {
            Intent intent = new Intent();
            // The result carries the zero-based page shown when send was tapped.
            intent.putExtra("CHAT_IMG_SELECTED_INDEX", mViewPager.getCurrentItem());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.back)
        {
            finish();
        }
    }
}

/*
 * Shows one picked image full size inside a parent fragment. newInstance stores the MediaUri in
 * the arguments, and onViewCreated reads it back. By its isGif flag, it shows either the GIF view
 * decoded from the file path or the photo view loaded through setImageUri, and hides the other.
 * Clicks on the shown view go to the parent when it implements OnFragmentInteractionListener, and
 * onDestroyView releases the loaded image.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.interfaces.OnFragmentInteractionListener;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.tlog.b;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片预览fragment
 *
 */
public class PreviewImageItemFragment extends PGBaseFragment implements View.OnClickListener {

    private static final String ARG_MEDIA_ITEM = "media_item";

    private PhotoView photoView;
    private RotateGifImageView gifImageView;

    private OnFragmentInteractionListener interactionListener;

    public static PreviewImageItemFragment newInstance(MediaUri mediaUri) {
        PreviewImageItemFragment fragment = new PreviewImageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MEDIA_ITEM, mediaUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PreviewImageItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_preview_image_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = findViewById(R.id.photo_view);
        gifImageView = findViewById(R.id.gif_view);

        // With no arguments or no stored item neither setup runs, so both views keep their layout
        // state and nothing is loaded.
        MediaUri mediaUri = null;
        if (null != getArguments()) {
            mediaUri = (MediaUri) getArguments().getSerializable(ARG_MEDIA_ITEM);
        }

        if (null != mediaUri) {
            if (mediaUri.isGif) {
                setupGifView(mediaUri);
            }
            else {
                setupImageView(mediaUri);
            }
        }
    }

    private void setupGifView(MediaUri mediaUri) {
        photoView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.VISIBLE);

        gifImageView.setOnClickListener(this);
        gifImageView.disable();

        // The GIF is decoded straight from the path in mediaUri.image; an IOException, as for a
        // missing or unreadable file, is caught so the fragment still shows the empty GIF view.
        try {
            gifImageView.setImageDrawable(new GifDrawable(new File(mediaUri.image)));
        } catch (IOException e) {
            b.g("FragmentLife_PGBaseFragment_", e);
        }
    }

    private void setupImageView(MediaUri mediaUri) {
        photoView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);

        photoView.setOnClickListener(this);
        photoView.enable();

        photoView.setImageUri(mediaUri, true, OptionsUtil.getLoadPhotoOptions());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken from the parent fragment, not the activity; if the parent does not
        // implement the interface, clicks are ignored.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) parentFragment;
        }
    }

    @Override
    public void onClick(View v) {
        if (null != interactionListener) {
            interactionListener.onFragmentClicked();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Glide request on the photo view is cleared and a decoded GIF is recycled to release
        // its native memory; the null checks cover views that were never looked up, and the
        // instanceof check skips a GIF view holding no GIF.
        if (photoView != null) {
            GlideUtil.with(getContext()).clear(photoView);
        }
        if (gifImageView != null && gifImageView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) gifImageView.getDrawable()).recycle();
        }
    }
}

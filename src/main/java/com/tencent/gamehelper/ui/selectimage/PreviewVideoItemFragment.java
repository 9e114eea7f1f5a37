/*
 * Previews one picked video inside a parent fragment. newInstance stores the MediaUri, and
 * onViewCreated sets up the player only when the item is a video, loading a cover image from the
 * same file path and pointing the player at it. Player events switch between the cover with its
 * play button and the visible player. Taps on the player pause, resume or start playback and then
 * notify the parent. Playback stops when the fragment is hidden, and the player is destroyed with
 * the view.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.interfaces.OnFragmentInteractionListener;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;

import java.io.File;

public class PreviewVideoItemFragment extends PGBaseFragment implements PurePlayerView.IPlayerEventListener {

    private static final String ARG_MEDIA_ITEM = "media_item";

    private PlayerView videoView;
    private ImageView coverView;
    private ImageView playBtn;

    private OnFragmentInteractionListener interactionListener;

    public static PreviewVideoItemFragment newInstance(MediaUri mediaUri) {
        PreviewVideoItemFragment fragment = new PreviewVideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MEDIA_ITEM, mediaUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PreviewVideoItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_preview_video_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = findViewById(R.id.video_view);
        coverView = findViewById(R.id.cover_view);
        playBtn = findViewById(R.id.play_btn);

        MediaUri mediaUri = null;
        if (null != getArguments()) {
            mediaUri = (MediaUri) getArguments().getSerializable(ARG_MEDIA_ITEM);
        }

        if (null != mediaUri && mediaUri.isVideo) {
            setupVideoView(mediaUri);
        }
    }

    /**
     * The player is faded with alpha rather than hidden, so it keeps its place in the layout while
     * the cover and play button are shown.
     */
    private void displayPlayerView(boolean display) {
        if (display) {
            playBtn.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            videoView.setAlpha(1f);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            videoView.setAlpha(0f);
        }
    }

    private void setupVideoView(MediaUri mediaUri) {
        // The cover is loaded from the same file path that the player plays.
        GlideUtil.with(getContext()).load(new File(mediaUri.image)).into(coverView);
        videoView.setAllowLayoutResize(false);
        videoView.setIgnoreEnterOrExitFullscreen(true);
        videoView.hideTopViewWhileSmallLayout(true);
        videoView.setSaveConfigVideoToState(false);
        videoView.setActivity(getActivity());
        videoView.needCenterAutoPlay(false);
        videoView.showSmallControl(false);
        videoView.setLoopback(false);
        videoView.videoSource(1).videoPlayUrl(mediaUri.image);
        videoView.createPlayer(true, false, 0);

        DefaultPlayerNoticeView defaultPlayerNoticeView = new DefaultPlayerNoticeView(requireContext());
        videoView.setPlayerNoticeView(defaultPlayerNoticeView, false);

        videoView.addPlayerEventListener(this);
        // A tap pauses a playing video and resumes a paused one without reset. In any other state
        // the saved position is forced to 0 and playback starts, so such a start always begins at
        // the start of the file.
        videoView.setOutsideOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else if (videoView.isPausing()) {
                videoView.resumeWithOutReset();
            } else {
                PlayerPositionStoreHelper.getInstance().savePosition(videoView.getPlayerSource(), 0);
                videoView.start();
            }
            // The parent is notified after every tap, whatever the player state.
            if (interactionListener != null) {
                interactionListener.onFragmentClicked();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a parent fragment implementing the interface receives taps; otherwise the listener
        // stays null.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) parentFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            videoView.destroy();
        }
    }

    @Override
    protected void onPGFragmentHide() {
        super.onPGFragmentHide();
        if (videoView != null ) {
            videoView.stop();
        }
    }

    @Override
    public void onPlayerEvent(int what, Bundle bundle, Object obj) {
        // Event 3 only shows the play button. Events 6, 7, 8 and 16 bring back the cover and play
        // button and fade out the player, and event 15 shows the player and hides the cover and
        // button. Other events leave the views as they are.
        switch (what) {
            case 3:
                playBtn.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
            case 8:
            case 16:
                displayPlayerView(false);
                break;
            case 15:
                displayPlayerView(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Lazy-holder singleton that owns one LiveHttpDataSource and one ActivityDataManager; Holder's
 * class initialization runs once, on the first getInstance call, so all callers share the same
 * watch-time state.
 */
package com.tencent.tga.liveplugin.base.aac.data;

public class TGARepository {
    public LiveHttpDataSource mLiveHttpDataSource;
    public ActivityDataManager mActivityDataManager;

    private TGARepository() {
        mLiveHttpDataSource = new LiveHttpDataSource();
        mActivityDataManager = new ActivityDataManager();
    }

    public static TGARepository getInstance() {
        return TGARepository.Holder.INSTANCE;
    }

    private static class Holder {
        private static final TGARepository INSTANCE = new TGARepository();
    }
}

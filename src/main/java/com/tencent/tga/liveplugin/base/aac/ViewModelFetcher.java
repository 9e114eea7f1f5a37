package com.tencent.tga.liveplugin.base.aac;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.tga.liveplugin.base.aac.data.TGARepository;

import java.lang.reflect.Constructor;

/**
 * Gets view models scoped to an activity, a fragment or the whole application. View models are
 * built with (Application, TGARepository), (Application) or no arguments, whichever they declare.
 */
public class ViewModelFetcher {

    private static final ViewModelStore sAppStore = new ViewModelStore();
    private static final ViewModelStoreOwner sAppOwner = new ViewModelStoreOwner() {
        @NonNull
        @Override
        public ViewModelStore getViewModelStore() {
            return sAppStore;
        }
    };

    public static <T extends ViewModel> T getActivityViewModel(FragmentActivity activity, Class<T> modelClass) {
        return new ViewModelProvider(activity, new Factory(activity.getApplication())).get(modelClass);
    }

    public static <T extends ViewModel> T getFragmentViewModel(Fragment fragment, Class<T> modelClass) {
        return new ViewModelProvider(fragment, new Factory(fragment.requireActivity().getApplication())).get(modelClass);
    }

    public static <T extends ViewModel> T getApplicationViewModel(Application application, Class<T> modelClass) {
        return new ViewModelProvider(sAppOwner, new Factory(application)).get(modelClass);
    }

    private static class Factory implements ViewModelProvider.Factory {
        private final Application mApplication;

        Factory(Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                for (Constructor<?> c : modelClass.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    if (p.length == 2 && p[0].isAssignableFrom(Application.class) && p[1] == TGARepository.class) {
                        return modelClass.cast(c.newInstance(mApplication, TGARepository.getInstance()));
                    }
                }
                for (Constructor<?> c : modelClass.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    if (p.length == 1 && p[0].isAssignableFrom(Application.class)) {
                        return modelClass.cast(c.newInstance(mApplication));
                    }
                }
                return modelClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}

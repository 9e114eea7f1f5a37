/*
 * Extensions that get a ViewModel scoped to an application, activity or fragment by passing the
 * matching owner to ViewModelFetcher. The Fragment versions use requireActivity, which throws when
 * the fragment is not attached to an activity. The View versions return null rather than throw.
 */
package com.tencent.tga.liveplugin.base.aac

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

fun <T : ViewModel> AppCompatActivity.getActivityScopeViewModel(modelClass: Class<T>): T {
    return ViewModelFetcher.getActivityViewModel(this, modelClass)
}

fun <T : ViewModel> AppCompatActivity.getApplicationScopeViewModel(modelClass: Class<T>): T {
    return ViewModelFetcher.getApplicationViewModel(application, modelClass)
}

fun <T : ViewModel> Fragment.getFragmentScopeViewModel(modelClass: Class<T>): T {
    return ViewModelFetcher.getFragmentViewModel(this, modelClass)
}

fun <T : ViewModel> Fragment.getActivityScopeViewModel(modelClass: Class<T>): T {
    return ViewModelFetcher.getActivityViewModel(requireActivity(), modelClass)
}

fun <T : ViewModel> Fragment.getApplicationScopeViewModel(modelClass: Class<T>): T {
    return ViewModelFetcher.getApplicationViewModel(requireActivity().application, modelClass)
}


/**
 * Returns null when the view's context is not itself an AppCompatActivity, for example when it is
 * a wrapper around the activity, because the safe cast fails.
 */
fun <T : ViewModel> View.getActivityScopeViewModel(modelClass: Class<T>): T? {
    (context as? AppCompatActivity)?.let {
        return ViewModelFetcher.getActivityViewModel(it, modelClass)
    }
    return null
}

/**
 * Returns null under the same condition as the activity-scoped version, even though only the
 * application is needed.
 */
fun <T : ViewModel> View.getApplicationScopeViewModel(modelClass: Class<T>): T? {
    (context as? AppCompatActivity)?.let {
        return ViewModelFetcher.getApplicationViewModel(it.application, modelClass)
    }
    return null
}

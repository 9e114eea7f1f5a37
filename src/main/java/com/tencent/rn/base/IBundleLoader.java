package com.tencent.rn.base;

/**
 * Implemented by the Application (and ReactApplicationHolder): gives RNDelegate the loader that
 * loaded the base bundle, so business bundles can be loaded on top of it.
 */
public interface IBundleLoader {
    BaseBundleLoader getBundleLoader();
}

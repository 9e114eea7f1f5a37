/*
 * Declares an empty abstract fragment type that extends BaseContentFragment without adding
 * members.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

/**
 * Abstract, so only concrete subclasses can be instantiated.
 */
public abstract class BaseInformationFragment extends BaseContentFragment {

}

/*
 * Empty marker class that carries the data-binding build annotation.
 */
package com.tencent.gamehelper.pg;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

}

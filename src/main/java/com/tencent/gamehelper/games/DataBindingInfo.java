/*
 * Empty class marked with BindingBuildInfo for the data-binding build.
 */
package com.tencent.gamehelper.games;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}

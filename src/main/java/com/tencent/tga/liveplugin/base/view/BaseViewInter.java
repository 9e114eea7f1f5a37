/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.tencent.tga.liveplugin.base.view;

public interface BaseViewInter {

}

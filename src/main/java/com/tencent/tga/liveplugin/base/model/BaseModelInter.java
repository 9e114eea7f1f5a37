package com.tencent.tga.liveplugin.base.model;

/**
 * 各model接口基类
 */
public interface BaseModelInter {
}

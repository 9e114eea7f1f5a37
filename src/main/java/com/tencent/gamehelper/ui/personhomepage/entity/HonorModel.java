package com.tencent.gamehelper.ui.personhomepage.entity;

/**
 * One honor of a role, listed in RoleModel.mHonorModelList.
 */
public class HonorModel {
}

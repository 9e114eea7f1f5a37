/*
 * Empty model class that serves as the type parameter of the entrance container's view model.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import com.tencent.tga.liveplugin.base.aac.BaseModel

class EntranceContainerModel : BaseModel()

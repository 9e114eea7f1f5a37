/*
 * Captures the generic type Result<GameToolModel> so Gson can deserialize the tool response
 * despite type erasure.
 */
package com.tencent.g4p.gametool.viewmodel

import com.google.gson.reflect.TypeToken
import com.tencent.g4p.gametool.model.GameToolModel
import com.tencent.netlib.common.Result

class GameToolResultTypeToken : TypeToken<Result<GameToolModel>>()

/*
 * Declares an empty class with no properties, so an instance carries only its type.
 */
package com.tencent.gamehelper.ui.teenager.net

class GetFaceUrlRequest

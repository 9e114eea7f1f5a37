/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package com.tencent.gamehelper.ui.oasis.home.net

class OasisHomeListTogeRequest

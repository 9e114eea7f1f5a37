/*
 * Declares no fields or methods, so it carries no request data.
 */
package com.tencent.g4p.square.net;

public class GroupScreenRequest {

}

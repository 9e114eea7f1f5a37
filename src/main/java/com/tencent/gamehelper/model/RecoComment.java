/*
 * Holds an algorithm type with long and short comment lists, both initially empty.
 */
package com.tencent.gamehelper.model;

import java.util.ArrayList;

public class RecoComment
{
    public String algoType = "";
    public ArrayList<String> longComments = new ArrayList();
    public ArrayList<String> shortComments = new ArrayList();
}

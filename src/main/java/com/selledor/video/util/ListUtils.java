/*
 * Reports true only for a list that exists and has no elements; a null list counts as not empty.
 */
package com.selledor.video.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list){
        if (list != null && list.isEmpty()){
            return true;
        }
        return false;
    }
}

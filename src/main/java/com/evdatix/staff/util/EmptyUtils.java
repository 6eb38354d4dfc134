package com.evdatix.staff.util;

import com.blankj.utilcode.util.ObjectUtils;

public class EmptyUtils {
    /**
     * Null, an empty text, collection or map counts as empty, as utilcode's ObjectUtils reads it.
     */
    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return ObjectUtils.isNotEmpty(obj);
    }
}

package io.inspace.lappsy.database.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that provides common methods that works with lists
 */

public class ListUtils {

    /**
     * Unchecked cast: a wrong T fails with ClassCastException only where an element is later used.
     * A null list throws.
     */
    public static <T> List<T> copyList(List<? extends Serializable> list) {
        List<T> newList = new ArrayList<>();

        for (Serializable object : list) {
            newList.add((T) object);
        }

        return newList;
    }
}

/*
 * Static helper for checking a collection without a prior null check.
 */
package app.core.base.util;

import java.util.Collection;

public class CollectionUtils {

    /** True when the collection is null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

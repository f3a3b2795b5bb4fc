package g.g.a.a;

import java.util.Collection;

public class d_2 {

    /** True when the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

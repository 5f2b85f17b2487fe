/*
 * Lets the archive viewer tests reach a viewer's inner Swing components without accessors, by
 * searching the component tree depth first.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Component;
import java.awt.Container;

final class ViewerTestSupport {

    private ViewerTestSupport() {
    }

    /** @return the first component of the type found in the tree, depth first */
    static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Children are searched in getComponents order; null means nothing in the tree matched.
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

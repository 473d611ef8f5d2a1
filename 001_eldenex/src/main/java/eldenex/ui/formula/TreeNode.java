/*
 * Generic tree node holding one value and an ordered list of child nodes. Children can only be
 * added. getChildren returns a fresh copy, so changing that copy leaves the node unchanged.
 */
package eldenex.ui.formula;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TreeNode {
    private final List children = new ArrayList();
    private final Object value;

    public TreeNode(Object value) {
        this.value = value;
    }

    public final void addChild(TreeNode child) {
        children.add(child);
    }

    public final void addChildren(Collection collection) {
        TreeNode child;

        // Every element must be a TreeNode, else ClassCastException, and nodes added before it
        // stay added.
        for( Iterator i = collection.iterator(); i.hasNext(); addChild( child ) )
            child = (TreeNode)i.next();

    }

    public final Object getValue() {
        return value;
    }

    public final Collection getChildren() {
        List copy = new ArrayList( children.size() );
        copy.addAll( children );
        return copy;
    }

    public final String toString() {
        // Calls toString on the value, so a null value throws here.
        return value.toString() + " and " + children.size() + " children";
    }

    public final int getChildCount() {
        return children.size();
    }
}

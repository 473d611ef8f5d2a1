/*
 * A tree of logic expressions: a leaf holds a list of values, and an inner node holds an AND, OR
 * or NOT operator with child formulas. format walks the tree depth first. It writes each leaf
 * through the given Formatter and each inner node in parentheses, with the operator between its
 * children. toString uses a JoinFormatter, which joins leaf values with spaces.
 */
package eldenex.ui.formula;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import eldenex.util.Maybe;

public final class Formula {
    private final Maybe leafValues;
    private final Maybe operator;
    private final List children;

    public Formula( List leafValues ) {
        this.leafValues = Maybe.of( leafValues );
        operator        = Maybe.empty();
        children        = new LinkedList();
    }

    public Formula( LogicOperator operator ) {
        leafValues      = Maybe.empty();
        this.operator   = Maybe.of( operator );
        children        = new LinkedList();
    }

    /**
     * Leaves refuse children; operator nodes accept them in order.
     */
    public final void addChild( Formula child ) {
        if( leafValues.isPresent() ) {
            throw new IllegalArgumentException( "Can't add child to leaf!" );
        } else {
            children.add( child );
        }
    }

    public final boolean isLeaf() {
        return leafValues.isPresent();
    }

    /**
     * Meaningful only on operator nodes, because leaves hold Maybe.empty() here.
     */
    public final LogicOperator getOperator() {
        return (LogicOperator)operator.get();
    }

    public final List getLeafValues() {
        return (List)leafValues.get();
    }

    public final List getChildren() {
        return children;
    }

    public final String toString() {
        return format( new JoinFormatter( this ) );
    }

    public final String format( Formatter formatter ) {
        StringBuilder sb = new StringBuilder();
        appendTo( this, 0, sb, formatter );
        return sb.toString();
    }

    private static void appendTo( Formula n, int indent, StringBuilder sb, Formatter formatter ) {
        // Indentation is spaces only, with no line breaks, so nested levels appear as extra inline
        // spaces.
        for( int i = 0; i < indent; i++ ) {
            sb.append( " " );
        }

        if( n.leafValues.isPresent() ) {
            // Example: OR over leaves [a b] and [c] formats as "(  a b OR   c)".
            sb.append( formatter.format( n.getLeafValues() ) );
        } else {
            sb.append( "(" );
            // NOT is written once after the parenthesis, e.g. NOT over leaf [x] gives "(NOT   x)".
            if( n.getOperator() == LogicOperator.NOT )
                sb.append( "NOT " );

            Formula child;

            for( Iterator i = n.children.iterator(); i.hasNext(); ) {
                child = (Formula)i.next();
                appendTo( child, indent + 2, sb, formatter );

                // The separator goes only between children and is padded by the parent's indent,
                // not the child's.
                if( i.hasNext() ) {
                    for( int j = 0; j < indent; j++ ) {
                        sb.append( " " );
                    }
                    sb.append( " " ).append( n.getOperator() ).append( " " );
                }
            }

            sb.append( ")" );
        }
    }
}

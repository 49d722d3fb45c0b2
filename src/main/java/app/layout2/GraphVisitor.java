/*
 * Callback interface whose visit method receives an AbstractGraphAction node.
 */
package app.layout2;

public interface GraphVisitor
{
    public void visit( AbstractGraphAction actionNode );
}

/*
 * Quadratic easing family; IN, OUT and INOUT are shared instances.
 */
package unnamed;

public abstract class Quad extends TweenEquation {

    public static final Quad IN = new QuadIn();
    public static final Quad OUT = new QuadOut();
    public static final Quad INOUT = new QuadInOut();
}

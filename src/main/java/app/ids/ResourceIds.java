/*
 * Holds one public int constant, layoutId, in an abstract class.
 */
package app.ids;

public abstract class ResourceIds {
    public static final int layoutId = 2131296936;
}

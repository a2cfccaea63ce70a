/*
 * Orientations an ad image can target; the constant name is placed directly into download URLs.
 */
package unnamed;

public enum Orientation {
    PORT,
    LAND,
    BOTH
}

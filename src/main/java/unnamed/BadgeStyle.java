/*
 * Four badge display modes, the value type of the platform's getBadgeStyle.
 */
package unnamed;

enum BadgeStyle {
    Invisible,
    Naked,
    Badge,
    Warning
}

/*
 * Display states that the button bridge reports for the SDK button.
 */
package unnamed;

public enum ButtonStatus {
    ButtonInvisible,
    ButtonNaked,
    ButtonBadge,
    ButtonWarning;
}

package enums;

/**
 * The answer of a confirm dialog.
 */
public enum DialogButton {
    KEY_POSITIVE_BUTTON,
    KEY_NEGATIVE_BUTTON,
    KEY_CANCEL
}

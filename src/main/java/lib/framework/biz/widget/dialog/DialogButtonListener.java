/*
 * An implementer gets onCancel or onConfirm, depending on which of the two buttons was pressed.
 */
package lib.framework.biz.widget.dialog;

/** The two buttons of a dialog. */
public interface DialogButtonListener {
    void onCancel();

    void onConfirm();
}

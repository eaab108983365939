package unnamed;

/**
 * The user's choice in the re-agreement dialog.
 */
public interface AgreementCallback {
    void onAgree();

    void onCancel();
}

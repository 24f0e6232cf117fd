package telmeno.logic;

/**
 * Answer of a confirmation dialog. VehicleConnectManager.confirmDelete passes 0 when the user
 * confirms; the dialog closes without a call when the user cancels.
 */
public interface ConfirmCallback {
    void onConfirm(int option);
}

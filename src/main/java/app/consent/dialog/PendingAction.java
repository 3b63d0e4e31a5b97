/*
 * Pairs a Runnable with the permission string that must allow it.
 */
package app.consent.dialog;

public class PendingAction {
    Runnable action;
    String permission;

    PendingAction(Runnable action, String permission) {
        this.action = action;
        this.permission = permission;
    }
}

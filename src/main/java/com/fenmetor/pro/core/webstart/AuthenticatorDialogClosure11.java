package com.fenmetor.pro.core.webstart;

/**
 * After a refused login the password is cleared and focused for the next try.
 */
class AuthenticatorDialogClosure11 implements Runnable {
    final AuthenticatorDialog dialog;

    AuthenticatorDialogClosure11(AuthenticatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Cleared first, so Enter or Login can send the next attempt.
        dialog.isLoginAttempted = false;
        dialog._pwd.setText("");
        dialog._pwd.requestFocusInWindow();
    }
}

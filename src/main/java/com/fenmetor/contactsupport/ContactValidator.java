package com.fenmetor.contactsupport;

import java.util.regex.Pattern;

/**
 * Checks the contact details typed in the support form.
 */
public class ContactValidator {

    /**
     * The address is trimmed first. It needs a local part, one or more dot-separated domain
     * labels, and a final label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** An optional leading +, then 7 to 15 digits that may be grouped by spaces, dashes or brackets. */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ()-]+$");

    public boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public boolean validatePhoneNumber(String phoneNo) {
        if (phoneNo == null || !PHONE.matcher(phoneNo.trim()).matches()) {
            return false;
        }
        // The pattern limits the characters and this limits the count. For example, "+44 (20)
        // 1234-5678" has 12 digits.
        int digits = phoneNo.replaceAll("[^0-9]", "").length();
        return digits >= 7 && digits <= 15;
    }
}

package com.sytetor.wordbreakerfull;

/**
 * Possible results of the license check.
 */
public enum LicenseStatus {
    /**
     * Declaration order fixes the ordinals: success 0, invalid 1, error 2.
     */
    LICENSE_SUCCESS, LICENSE_INVALID, LICENSE_ERROR
}

/*
 * Callback told of the full account-name list along with the names that were newly added.
 */
package com.ss.union.login.sdk.callback;

import java.util.List;

public interface AccountsCallback {
    void onAccountsChanged(List<String> accounts, List<String> addedAccountsNames);
}

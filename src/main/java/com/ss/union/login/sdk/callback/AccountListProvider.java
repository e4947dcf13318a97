/*
 * Declares a source that returns a list of account names as strings.
 */
package com.ss.union.login.sdk.callback;

import java.util.List;

public interface AccountListProvider {
    List<String> getAccountNames();
}

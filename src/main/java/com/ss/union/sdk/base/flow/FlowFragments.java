/*
 * Maps the "flow_type" argument to the first screen of a dialog flow: type 1 builds the customer
 * system fragment from the same arguments, while null arguments or any other type give null.
 */
package com.ss.union.sdk.base.flow;

import android.os.Bundle;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.customer_system.CustomerSystemFragment;

public class FlowFragments {

    public static class FragmentFactory {
        public static BaseFragment create(Bundle data, Object flowData) {
            if (data == null) {
                return null;
            }

            int type = data.getInt("flow_type", (-1));
            if (type == 1) {
                return CustomerSystemFragment.newInstance(data);
            }
            return null;
        }
    }
}

// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing is not reached here, so a
// payment never completes: every order answers resultStatus 6001 (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}

// Stand-in for Tencent MTA tracking (com.tencent.mta.track.StatisticsDataAPI): no analytics
// service is reached here; instance() gives the one tracker object, as the SDK does.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static StatisticsDataAPI instance;

    private final Context context;

    private StatisticsDataAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsDataAPI instance(Context context) {
        if (instance == null) {
            instance = new StatisticsDataAPI(context);
        }
        return instance;
    }
}

/*
 * Checks that StatsReporter.isReportEnabled is true only when SdkConfig.deviceType is non-empty
 * and ApiUrls.useAppApi is true, covering the empty-type case, the both-set case and the
 * app-API-off case.
 */
package com.elsavia.cloudmeetingsdk.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StatsReporterTest {
    @Test
    public void eventsAreReportedOnlyWithADeviceTypeInAppApiMode() {
        SdkConfig.deviceType = "";
        ApiUrls.useAppApi = true;
        assertFalse(StatsReporter.isReportEnabled());
        SdkConfig.deviceType = "17";
        assertTrue(StatsReporter.isReportEnabled());
        // deviceType is still "17" here, so the false result comes from useAppApi alone.
        ApiUrls.useAppApi = false;
        assertFalse(StatsReporter.isReportEnabled());
    }
}

// Stand-in for the ad SDK's MobileAds (play-services-ads is not served here, and an ad service is
// not rebuilt). It holds the one member MainActivity calls and starts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

// Stand-in for outside code whose work nothing in this project tells. SplashActivity calls
// zza.zzaa first in onCreate; this stand-in does nothing.
package com.shanwan.virtual;

import android.content.Context;

public class zza {
    public static void zzaa(Context context) {
    }
}

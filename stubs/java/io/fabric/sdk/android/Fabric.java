// Stand-in for the Fabric SDK: nothing is reported anywhere; the kits started are kept in KITS.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    public static final List<Kit> KITS = Collections.synchronizedList(new ArrayList<Kit>());

    public static void with(Context context, Kit... kits) {
        KITS.addAll(Arrays.asList(kits));
    }
}

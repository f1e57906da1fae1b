/*
 * Checks that Gson reads a bare numeric server code as its RequestCode constant, and that
 * combinePhoneNumber drops a +86 prefix but keeps others, such as +1.
 */
package com.sylatia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.sylatia.internet.RequestCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonUtilTest {

    @Test
    public void serverCodeIsReadAsRequestCodeAndChinesePrefixIsDropped() {
        assertEquals(RequestCode.AccessTokenInvalid, GsonUtil.getGsonObject().fromJson("1071", RequestCode.class));
        assertEquals("13800000000", DataFormatUtil.combinePhoneNumber("+86", "13800000000"));
        assertEquals("+113800000000", DataFormatUtil.combinePhoneNumber("+1", "13800000000"));
    }
}

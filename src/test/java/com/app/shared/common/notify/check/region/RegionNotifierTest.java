/*
 * Checks that RegionNotifier.decodeBase64 returns the original text for standard Base64 input with
 * trailing '=' padding and for the same input with padding removed.
 */
package com.app.shared.common.notify.check.region;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionNotifierTest {
    @Test
    public void decodeBase64DecodesPaddedAndUnpadded() {
        String text = "Hello, region";
        assertEquals(text, RegionNotifier.decodeBase64(Base64.getEncoder().encodeToString(text.getBytes())));
        assertEquals(text, RegionNotifier.decodeBase64(
                Base64.getEncoder().withoutPadding().encodeToString(text.getBytes())));
    }
}

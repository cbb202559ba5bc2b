/*
 * Robolectric test that builds a License from the "license" asset and checks its getters against
 * expected values, then expects a second License in the same run to be refused.
 */
package ly.img.android.authorization.licensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ly.img.android.Feature;
import ly.img.android.LicenseInvalidException;
import ly.img.android.PESDK_STATIC_METHODS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseLoadingTest {

	@Test
	public void loadsTheLicenseOnce() throws Exception {
		// The static application context must be set before any License is built, since
		// getAppResource reads it.
		PESDK_STATIC_METHODS.init(RuntimeEnvironment.getApplication());
		License license = new License("license");

		assertEquals("Jane Doe", license.getOwner());
		assertArrayEquals(new String[] {"example.com"}, license.getDomains());
		assertEquals("android", license.getPlatform());
		assertEquals("token", license.getApiToken());
		assertTrue(license.isEnterprise());
		// An upper-case identifier must match, so this check ignores case.
		assertTrue(license.hasAppIdentifier("COM.EXAMPLE.APP"));
		assertFalse(license.hasAppIdentifier("com.example.other"));
		assertEquals("abcdef", license.getSignature());
		// An exact string compare, so the key order and spacing of the unsigned JSON must match
		// too.
		assertEquals("{\"owner\":\"Jane Doe\",\"domains\":[\"example.com\"],\"platform\":\"android\",\"api_token\":\"token\","
				+ "\"features\":[\"com.example.App\"],\"enterprise_license\":true,\"available_actions\":[\"FILTER\",\"STICKER\"]}",
				license.getLicenseStringWithoutSignature());
		assertTrue(license.hasFeature(Feature.FILTER));
		assertFalse(license.hasFeature(Feature.BRUSH));

		// Even the same asset name fails the second time, so only one License may be built.
		assertThrows(LicenseInvalidException.class, () -> new License("license"));
	}
}

/*
 * Checks that an asset missing a required attribute is refused with LicenseInvalidException, and
 * that the exception still carries the underlying JSON error.
 */
package ly.img.android.authorization.licensing;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ly.img.android.LicenseInvalidException;
import ly.img.android.PESDK_STATIC_METHODS;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseMissingAttributeTest {

	@Test
	public void refusesALicenseWithoutARequiredAttribute() {
		PESDK_STATIC_METHODS.init(RuntimeEnvironment.getApplication());
		LicenseInvalidException e = assertThrows(LicenseInvalidException.class, () -> new License("incomplete_license"));
		// The JSONException must be kept as the cause, wrapped rather than replaced, so the parse
		// failure stays visible to callers.
		assertTrue(e.getCause() instanceof JSONException);
	}
}

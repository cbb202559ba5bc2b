/*
 * Checks that a failed load still uses up the single License: after a missing asset makes the
 * constructor throw IOException, building from the existing asset is refused.
 */
package ly.img.android.authorization.licensing;

import static org.junit.Assert.assertThrows;

import java.io.IOException;

import ly.img.android.LicenseInvalidException;
import ly.img.android.PESDK_STATIC_METHODS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseMissingAssetTest {

	@Test
	public void aMissingAssetStillUsesUpTheOneLicense() {
		PESDK_STATIC_METHODS.init(RuntimeEnvironment.getApplication());
		assertThrows(IOException.class, () -> new License("absent_license"));
		assertThrows(LicenseInvalidException.class, () -> new License("license"));
	}
}

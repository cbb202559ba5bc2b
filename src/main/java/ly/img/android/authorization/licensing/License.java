/*
 * Loads a license from a JSON asset file, keeps its fields, and answers feature and app-identifier
 * queries. The constructor reads the file, strips the signature part from the raw text, then
 * parses the JSON into final fields. A static counter allows one construction per process. If the
 * instance is ever finalized, the process exits, so the instance must stay reachable.
 */
package ly.img.android.authorization.licensing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import ly.img.android.Feature;
import ly.img.android.LicenseInvalidException;
import ly.img.android.PESDK_STATIC_METHODS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class License {

	private static final String CHARSET = "UTF-8";


	//<editor-fold desc="Attribute">
	private static final String ATTRIBUTE_NAME_OWNER = "owner";
	private static final String ATTRIBUTE_NAME_DOMAINS = "domains";
	private static final String ATTRIBUTE_NAME_SIGNATURE = "signature";
	private static final String ATTRIBUTE_NAME_APP_PLATFORM = "platform";
	private static final String ATTRIBUTE_NAME_APP_API_TOKEN = "api_token";
	private static final String ATTRIBUTE_NAME_APP_IDENTIFIERS = "features";
	private static final String ATTRIBUTE_NAME_ENTERPRISE_FLAG = "enterprise_license";
	private static final String ATTRIBUTE_NAME_APP_AVAILABLE_ACTIONS = "available_actions";
	//</editor-fold>

	private static final String QUOTE = "\"";
	/**
	 * Shared by all instances. It is raised before the file is read, so a construction that later
	 * fails still uses up the only allowed attempt.
	 */
	private static volatile int count = 0;
	private final boolean isEnterprise;
	private final String licenseStringWithoutSignature;
	private final String owner;
	private final String signature;
	private final String platform;
	private final String apiToken;
	private final String[] appIdentifiers;
	private final String[] domains;
	private final Feature[] availableActions;

	/**
	 * Compares enum values by identity in a linear scan. It returns false when the license lists
	 * no actions.
	 */
	@Nullable
	public final boolean hasFeature(Feature feature) {
		for (int i = 0; i < availableActions.length; i++) {
			if (availableActions[i] == feature) {
				return true;
			}
		}
		return false;
	}

	public final boolean isEnterprise() {
		return isEnterprise;
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read call, then decodes the
	 * bytes as UTF-8.
	 */
	private String readFile(String licenseFilename) throws IOException {
		InputStream is = PESDK_STATIC_METHODS.getAppResource().getAssets().open(licenseFilename);
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();
		return new String(buffer, CHARSET);
	}

	/**
	 * Once the garbage collector finalizes this object, the whole process ends with status 0.
	 */
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		System.exit(0);
	}


	public License(@NonNull String licenseFilename) throws LicenseInvalidException, IOException {
		// Only a single license instance may ever be created
		if (count != 0) {
			throw new LicenseInvalidException("The license signature does not match its content.");
		}
		count++;

		String jsonString = readFile(licenseFilename);

		try {
			// This works on the raw text, before parsing, so the exact original bytes around the
			// signature are kept.
			licenseStringWithoutSignature = jsonStringWithoutSignature(jsonString);

			// Each getX below throws JSONException if its key is missing or has the wrong type,
			// and the catch turns that into LicenseInvalidException.
			JSONObject licenseObject = new JSONObject(jsonString);


			// domains
			JSONArray domainArray = licenseObject.getJSONArray(ATTRIBUTE_NAME_DOMAINS);
			domains = new String[domainArray.length()];
			for (int i = 0; i < domains.length; i++) {
				domains[i] = domainArray.getString(i);
			}

			owner = licenseObject.getString(ATTRIBUTE_NAME_OWNER);


			// signature
			signature = normalizedSignature(licenseObject.getString(ATTRIBUTE_NAME_SIGNATURE));


			// identifiers
			JSONArray appIdentifierJSONArray = licenseObject.getJSONArray(ATTRIBUTE_NAME_APP_IDENTIFIERS);
			appIdentifiers = new String[appIdentifierJSONArray.length()];
			for (int i = 0; i < appIdentifierJSONArray.length(); i++) {
				appIdentifiers[i] = appIdentifierJSONArray.getString(i);
			}


			// platform
			platform = licenseObject.getString(ATTRIBUTE_NAME_APP_PLATFORM);


			// api token
			apiToken = licenseObject.getString(ATTRIBUTE_NAME_APP_API_TOKEN);

			isEnterprise = licenseObject.getBoolean(ATTRIBUTE_NAME_ENTERPRISE_FLAG);
			// available actions
			JSONArray availableActions = licenseObject.getJSONArray(ATTRIBUTE_NAME_APP_AVAILABLE_ACTIONS);
			this.availableActions = new Feature[availableActions.length()];
			for (int i = 0; i < this.availableActions.length; i++) {
				// valueOf throws IllegalArgumentException for an unknown action name. That
				// exception is not a JSONException, so it escapes the catch.
				this.availableActions[i] = Feature.valueOf(availableActions.getString(i));
			}
		} catch (JSONException e) {
			throw new LicenseInvalidException("The license file could not be parsed.", e);
		}

	}


	/**
	 * Removes line breaks so a signature wrapped over several lines becomes one string. For
	 * example, "ab\r\ncd" becomes "abcd".
	 */
	private String normalizedSignature(@NonNull String signature) {
		return signature
				.replace("\n", "")
				.replace("\r", "");
	}

	// Cuts everything from the character before the signature key up to the last character
	private String jsonStringWithoutSignature(@NonNull String jsonString) {
		int signatureBeginIndex = jsonString.indexOf("\"signature\"");

		if (signatureBeginIndex >= 0) {
			signatureBeginIndex--;

			int signatureEndIndex = jsonString.length() - 1;

			StringBuilder stringBuilder = new StringBuilder(jsonString);
			stringBuilder.delete(signatureBeginIndex, signatureEndIndex);

			return stringBuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this license's domains.
	 */
	public final String[] getDomains() {
		return domains;
	}

	final String getLicenseStringWithoutSignature() {
		return licenseStringWithoutSignature;
	}

	final String getOwner() {
		return owner;
	}

	final String getSignature() {
		return signature;
	}

	/**
	 * Matches without regard to case and returns false when no identifiers are listed.
	 */
	final boolean hasAppIdentifier(String identifier) {
		for (int i = 0; i < appIdentifiers.length; i++) {
			if (appIdentifiers[i].equalsIgnoreCase(identifier)) {
				return true;
			}
		}
		return false;
	}

	final String getPlatform() {
		return platform;
	}

	public final String getApiToken() {
		return apiToken;
	}


}

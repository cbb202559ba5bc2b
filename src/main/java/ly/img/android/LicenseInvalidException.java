package ly.img.android;

/**
 * Thrown when a license is refused.
 */
public class LicenseInvalidException extends Exception {

	public LicenseInvalidException(String message) {
		super(message);
	}

	public LicenseInvalidException(String message, Throwable cause) {
		super(message, cause);
	}
}

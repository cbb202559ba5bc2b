package ly.img.android;

/**
 * The editor tools that a license can grant.
 */
public enum Feature {
	TRANSFORM,
	FILTER,
	ADJUSTMENTS,
	TEXT,
	STICKER,
	BRUSH,
	FRAME
}

// Stand-in for Google Mobile Ads' AdError (the SDK is not served on Maven Central).
package com.google.android.gms.ads;

/**
 * Has no code, message or domain, unlike the SDK's AdError.
 */
public class AdError {
}

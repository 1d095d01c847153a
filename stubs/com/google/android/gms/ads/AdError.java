// Stand-in for Google Mobile Ads (not served here): an ad error (this stand-in never fails).
package com.google.android.gms.ads;

public class AdError {
}

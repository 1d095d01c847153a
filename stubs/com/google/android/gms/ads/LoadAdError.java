// Stand-in for Google Mobile Ads (not served here): a load error (this stand-in never fails a load).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

// Stand-in for Google Mobile Ads (not served here): the user id for the server-side reward check.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private ServerSideVerificationOptions() {
    }

    public static class Builder {
        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}

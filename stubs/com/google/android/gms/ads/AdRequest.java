/*
 * Stand-in for the ads library's ad request, which no registry here serves: an empty request
 * made by its Builder, for the AdView stand-in beside it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Always builds an empty request; the library's Builder can first add keywords and other
         * settings.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

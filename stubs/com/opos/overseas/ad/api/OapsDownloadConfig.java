/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api;

/** How ads that install apps download them; the stand-in installs nothing. */
public class OapsDownloadConfig {

    public static class Builder {
        public OapsDownloadConfig build() {
            return new OapsDownloadConfig();
        }
    }
}

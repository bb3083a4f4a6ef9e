/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api.template;

/** How a template ad draws its view; the stand-in has one look, so there is nothing to keep. */
public class TemplateAdViewAttributes {

    public static class Builder {

        public Builder(int style) {
        }

        public TemplateAdViewAttributes build() {
            return new TemplateAdViewAttributes();
        }
    }
}

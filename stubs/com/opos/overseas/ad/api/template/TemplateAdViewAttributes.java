/*
 * Stand-in for the overseas ad SDK (an ad service, not rebuilt here): only what the bridge calls.
 */
package com.opos.overseas.ad.api.template;

/** How a template ad draws its view; the stand-in keeps only the style it was built with. */
public class TemplateAdViewAttributes {

    final int style;

    TemplateAdViewAttributes(int style) {
        this.style = style;
    }

    public static class Builder {
        private final int style;

        public Builder(int style) {
            this.style = style;
        }

        public TemplateAdViewAttributes build() {
            return new TemplateAdViewAttributes(style);
        }
    }
}

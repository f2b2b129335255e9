/*
 * One label, "Login", plus a FacebookTags reference kept by a private constructor.
 */
package com.norlevik.facelift.tags;

public final class FacebookTags$Login {

        public static final String LOGIN = "Login";

        final FacebookTags tags;
        private FacebookTags$Login(FacebookTags tags) {
            this.tags = tags;
        }
    }

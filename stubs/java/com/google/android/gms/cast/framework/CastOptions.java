/* Stand-in for the Google Cast SDK (play-services-cast-framework, not served): the Cast options type, which its
   in-tree callers so far only name. */
package com.google.android.gms.cast.framework;

public class CastOptions {
}

// Stand-in for Google Play services: names an API that a GoogleApiClient uses.
package com.google.android.gms.common.api;

public class Api<O> {
}

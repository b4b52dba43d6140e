// Stand-in for Google Play services' Api: a service API token; Google's services can't be had here.
package com.google.android.gms.common.api;

public final class Api {
}

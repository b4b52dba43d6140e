// Stand-in for Google Play services' GoogleApiClient: Google's services can't be had here, so the
// client is only built and never connects.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

	public static final class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}

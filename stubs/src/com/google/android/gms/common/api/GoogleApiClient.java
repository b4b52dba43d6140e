// Stand-in for Google Play services' GoogleApiClient: Google's services can't be had here, so the
// client only remembers which APIs it was built with and never connects.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleApiClient {
	private final List<Api> apis;

	private GoogleApiClient(List<Api> apis) {
		this.apis = Collections.unmodifiableList(apis);
	}

	public List<Api> getApis() {
		return apis;
	}

	public static final class Builder {
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(new ArrayList<Api>(apis));
		}
	}
}

// Stand-in for the remote config service's listener, told when the values have been fetched.
package com.remote.config.listener;

public interface ConfigListener {
	void onConfigLoaded();
}

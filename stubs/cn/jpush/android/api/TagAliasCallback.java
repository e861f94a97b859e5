// Stand-in for the push SDK's TagAliasCallback (cn.jpush.android.api). There is no push
// service here; JPushInterface (the stand-in) answers registrations through this callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 is success; any other code is a failed registration. */
	void gotResult(int code, String alias, Set<String> tags);
}

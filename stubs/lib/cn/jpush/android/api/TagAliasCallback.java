/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api, not served here): the answer to an
 * alias/tag request; code 0 means accepted.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

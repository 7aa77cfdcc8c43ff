// Stand-in for JPush (cn.jpush.android.api): the result callback of setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param responseCode 0 on success; 6012 when push has been stopped and must be resumed first
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}

/*
 * Parses an ACL JSON object into two maps of AccessRole, one keyed by user id and one keyed by
 * role name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * データのアクセス制御リスト。ユーザー ID ごと、ロール名ごとの権限を持ちます。
 */
public final class AccessControl {

    /**
     * Keys are the JSON keys as they stand, so "*" lands in this map like any user id.
     */
    final Map<String, AccessRole> userRoles = new HashMap<String, AccessRole>();
    final Map<String, AccessRole> roles = new HashMap<String, AccessRole>();

    /**
     * Reads the backend's "acl" object: keys with the "role:" prefix are roles (kept without the
     * prefix), all others user ids ("*" stands for everyone).
     *
     * @param json "acl" の JSON
     * @throws JSONException 権限が JSON オブジェクトでないとき
     */
    public AccessControl(final JSONObject json) throws JSONException {
        final Iterator<String> it = json.keys();
        while (it.hasNext()) {
            final String key = it.next();
            // If any one value is not an object, getJSONObject throws and no AccessControl is
            // built.
            final AccessRole role = new AccessRole(json.getJSONObject(key));
            if (key.startsWith("role:")) {
                // For example, the key "role:admin" is stored under "admin". JSONObject keys are
                // unique, so no entry is overwritten while parsing.
                this.roles.put(key.substring("role:".length()), role);
            } else {
                this.userRoles.put(key, role);
            }
        }
    }
}

/*
 * Holds the read and write flags of one ACL entry and writes them back as JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一人のユーザーまたは一つのロールに許す操作 (読み込み・書き込み)。
 */
public final class AccessRole {

    final boolean read;
    final boolean write;

    /**
     * @param json {"read":true,"write":true} の形の JSON
     */
    AccessRole(final JSONObject json) {
        // optBoolean gives false when the key is missing or is not a boolean, so {} grants
        // nothing.
        this.read = json.optBoolean("read");
        this.write = json.optBoolean("write");
    }

    /**
     * Only permissions given appear, as the backend writes them.
     *
     * @return この権限の JSON
     * @throws JSONException
     */
    JSONObject toJson() throws JSONException {
        // Flags that are false are left out, so a role with neither permission gives {}.
        final JSONObject json = new JSONObject();
        if (this.read) {
            json.put("read", true);
        }
        if (this.write) {
            json.put("write", true);
        }
        return json;
    }
}

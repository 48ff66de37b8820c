/*
 * Wraps a JSONObject record that holds an objectId, create and update dates stored as
 * ISO-formatted text, an access control object under "acl", and other properties read as strings.
 * The getters read from the wrapped object and return null for a missing key or for text that does
 * not parse. The setters turn any JSONException into an IllegalArgumentException. Of the setters
 * here, only setAccessControl adds its key to dirtyKeys. getDirtyJson builds a new object holding
 * just the dirty keys, with JSONObject.NULL for keys that have no value.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject のレコードを操作する機能を提供します。
 *
 */
public class JsonRecord {

    protected String className;
    protected JSONObject data;
    /**
     * A set, so marking the same key twice keeps one entry. getDirtyJson walks it in HashSet
     * order, not in the order the keys were marked.
     */
    protected HashSet<String> dirtyKeys;
    /**
     * Keys listed here are skipped when the two-argument constructor copies its initial data.
     */
    protected List<String> readOnlyKeys;

    /**
     * 新しい {@code JsonRecord} を作成します。
     *
     * @param className クラス名
     */
    JsonRecord(final String className) {
        this.className = className;
        this.data = new JSONObject();
        this.dirtyKeys = new HashSet<String>();
        this.readOnlyKeys = new ArrayList<String>();
    }

    /**
     * 新しい {@code JsonRecord} を作成します。
     *
     * @param className クラス名
     * @param                data 初期値のデータ
     */
    JsonRecord(final String className, final JSONObject data) {
        // Must run first so that data, dirtyKeys and readOnlyKeys exist before any key is copied.
        this(className);
        try {
            // Copies top-level entries one by one into a new JSONObject, so later puts here do not
            // touch the caller's object. Nested objects and arrays are stored by reference.
            final Iterator<String> it = data.keys();
            while (it.hasNext()) {
                final String key = it.next();
                if (!this.readOnlyKeys.contains(key)) {
                    // Copied keys are not marked dirty, so the initial data never shows up in
                    // getDirtyJson.
                    this.data.put(key, data.get(key));
                }
            }
        } catch (JSONException e) {
            // Keeps only the message of the JSONException; the exception itself is not chained as
            // the cause.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * このオブジェクトの objectId を設定します。
     *
     * @param objectId objectId
     */
    public final void setObjectId(final String objectId) {
        try {
            this.data.put("objectId", objectId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * このオブジェクトの objectId を返します。
     *
     * @return objectId
     */
    public final String getObjectId() {
        try {
            // A missing objectId returns null instead of throwing. A value that is not a string is
            // returned in its string form.
            return this.data.getString("objectId");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 作成日時を設定します。
     *
     * @param                createDate 作成日時
     */
    protected final void setCreateDate(final Date createDate) {
        try {
            // Stores the date as text, so getCreateDate has to parse it back with the same
            // DateFormats formatter.
            final SimpleDateFormat format = DateFormats.getIsoDateFormat();
            this.data.put("createDate", format.format(createDate));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 作成日時を返します。
     *
     * @return 作成日時
     */
    public Date getCreateDate() {
        try {
            // Returns null both when the key is missing and when the stored text does not match
            // the format.
            return DateFormats.getIsoDateFormat().parse(this.data.getString("createDate"));
        } catch (JSONException | ParseException e) {
            return null;
        }
    }

    /**
     * 更新日時を設定します。
     *
     * @param                updateDate 更新日時
     */
    protected final void setUpdateDate(final Date updateDate) {
        try {
            final SimpleDateFormat format = DateFormats.getIsoDateFormat();
            this.data.put("updateDate", format.format(updateDate));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 更新日時を返します。
     *
     * @return 更新日時
     */
    public Date getUpdateDate() {
        try {
            return DateFormats.getIsoDateFormat().parse(this.data.getString("updateDate"));
        } catch (JSONException | ParseException e) {
            return null;
        }
    }

    /**
     * データにアクセス制御を設定します。
     *
     * @param acl データに設定するアクセス制御
     */
    public final void setAccessControl(final AccessControl acl) {
        try {
            if (acl == null) {
                // In org.json, putting null removes the key, so after this "acl" is absent rather
                // than holding an explicit null.
                this.data.put("acl", null);
            } else {
                final JSONObject aclJson = new JSONObject();
                // User entries keep their own key, and role entries get a "role:" prefix. For
                // example, a role "admin" becomes the key "role:admin" in the same object.
                for (final Map.Entry<String, AccessRole> userRole : acl.userRoles.entrySet()) {
                    aclJson.put(userRole.getKey(), userRole.getValue().toJson());
                }
                for (final Map.Entry<String, AccessRole> role : acl.roles.entrySet()) {
                    aclJson.put("role:" + role.getKey(), role.getValue().toJson());
                }
                this.data.put("acl", aclJson);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Reached only when the put succeeded, including the null case, so a failed write never
        // marks the key dirty.
        this.dirtyKeys.add("acl");
    }

    /**
     * データに設定されているアクセス制御リストを取得します。
     *
     * @return データに設定されているアクセス制御リスト
     */
    public final AccessControl getAccessControl() {
        try {
            // Returns null when "acl" is absent (for example after setAccessControl(null)) or is
            // not an object.
            return new AccessControl(this.data.getJSONObject("acl"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 変更分の JSONObject を取得します。
     *
     * @return 変更分の JSONObject
     * @throws org.json.JSONException
     */
    protected final JSONObject getDirtyJson() throws JSONException {
        final JSONObject dirtyJson = new JSONObject();
        for (final String key : this.dirtyKeys) {
        	// isNull is true both for a missing key and for JSONObject.NULL. A dirty key whose
        	// value was removed therefore still appears in the result as an explicit null, which
        	// is how a cleared acl shows up.
        	if(this.data.isNull(key)){
        		dirtyJson.put(key, JSONObject.NULL);
        	}else{
        		dirtyJson.put(key, this.data.get(key));
        	}
        }
        return dirtyJson;
    }

    /**
     * 指定したキーの {@code String} 値を取得します。
     *
     * @param key 取得するプロパティのキー
     * @return キーに対応する {@code String} 値
     */
    public final String getString(final String key) {
        try {
            // Returns null for a missing key; a non-string value comes back in its string form.
            return this.data.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}

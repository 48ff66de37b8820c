/*
 * Single test of JsonRecord's bookkeeping: which setters show up in getDirtyJson, how the acl
 * object maps to AccessControl and back, and how dates round-trip through text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRecordTest {

    @Test
    public void dirtyKeysAccessControlAndDates() throws Exception {
        // The acl holds one wildcard entry and one role:admin entry, so each map of AccessControl
        // gets one key.
        final JsonRecord record = new JsonRecord("installation", new JSONObject(
                "{\"objectId\":\"a1\",\"acl\":{\"*\":{\"read\":true},\"role:admin\":{\"read\":true,\"write\":true}}}"));
        // copied data and objectId are not changes
        record.setObjectId("b2");
        assertEquals("b2", record.getObjectId());
        assertEquals(0, record.getDirtyJson().length());

        // roles are read without their prefix and written back with it; setting marks acl dirty
        final AccessControl acl = record.getAccessControl();
        // The * entry has no role: prefix, so it lands in userRoles; its write flag is false
        // because the JSON gives only read.
        assertTrue(acl.roles.get("admin").write);
        assertTrue(acl.userRoles.get("*").read);
        assertFalse(acl.userRoles.get("*").write);
        // Setting the same, unchanged object still counts as a change, so acl becomes dirty though
        // nothing differs.
        record.setAccessControl(acl);
        final JSONObject dirty = record.getDirtyJson();
        assertEquals(1, dirty.length());
        assertEquals("{\"read\":true,\"write\":true}", dirty.getJSONObject("acl").getJSONObject("role:admin").toString());
        // Only true flags are written: the * entry carries no write key rather than write false.
        assertEquals("{\"read\":true}", dirty.getJSONObject("acl").getJSONObject("*").toString());
        // a cleared acl is sent as explicit null
        record.setAccessControl(null);
        assertNull(record.getAccessControl());
        // JSONObject.NULL rather than a missing key, so the saved data states acl null.
        assertSame(JSONObject.NULL, record.getDirtyJson().get("acl"));

        // dates: ISO text in UTC, read back with the same format; missing or unparsable -> null
        assertNull(record.getCreateDate());
        // The value has a millisecond part, so the round trip below also checks that the text
        // format keeps milliseconds.
        final Date date = new Date(1234567890123L);
        record.setCreateDate(date);
        record.setUpdateDate(date);
        assertEquals("2009-02-13T23:31:30.123Z", record.getString("createDate"));
        assertEquals(date, record.getCreateDate());
        assertEquals(date, record.getUpdateDate());
        assertNull(new JsonRecord("x", new JSONObject("{\"updateDate\":\"yesterday\"}")).getUpdateDate());
    }
}

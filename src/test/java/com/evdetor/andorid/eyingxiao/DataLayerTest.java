/*
 * Exercises the Daoutil managers under Robolectric: reading, updating, re-storing users,
 * newest-first order of pulls, and lookup and deletion of Data3 rows by type. Each test expects
 * the tables it reads to start empty. The assertions also pin down how the managers answer on
 * empty results.
 */
package com.evdetor.andorid.eyingxiao;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.entity.Data3;
import com.evdetor.andorid.eyingxiao.entity.Pulls;
import com.evdetor.andorid.eyingxiao.entity.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The managers of Daoutil, on the one database that the Application opens. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Only id and tel are filled; id is the value that keeps a re-stored user as one row in
     * loginStoresAnExistingUserAgain.
     */
    private static Users user(String id, String tel) {
        Users u = new Users();
        u.setId(id);
        u.setTel(tel);
        return u;
    }

    @Test
    public void userIsStoredFoundAndUpdated() {
        // QueryAll answers null, not an empty list, when the table has no rows.
        assertNull(Daoutil.getUserInstance().QueryAll(Users.class));
        Daoutil.getUserInstance().insertObject(user("7", "13800000001"));
        // QueryAll here returns an untyped list, hence the cast.
        Users u = (Users) Daoutil.getUserInstance().QueryAll(Users.class).get(0);
        assertEquals("13800000001", u.getTel());
        u.setTel("13800000002");
        // update reports success as true.
        assertTrue(Daoutil.getUserInstance().update(u));
        // another manager reads the same database
        List<Users> all = Daoutil.getadManager().QueryAll(Users.class);
        assertEquals("13800000002", all.get(0).getTel());
    }

    @Test
    public void loginStoresAnExistingUserAgain() {
        Daoutil.getUserInstance().insertObject(user("7", "13800000001"));
        // LoginActivity: update(users) then insertObject(users) for the same key
        Users again = user("7", "13800000009");
        Daoutil.getUserInstance().update(again);
        // Insert after update for the same id must still leave one row; the size check below
        // proves no duplicate was added.
        Daoutil.getUserInstance().insertObject(again);
        List<Users> all = Daoutil.getUserInstance().QueryAll(Users.class);
        assertEquals(1, all.size());
        assertEquals("13800000009", all.get(0).getTel());
    }

    @Test
    public void pullsComeNewestFirst() {
        // The older pull is inserted first, so the order checked below comes from QueryAllDesc,
        // not from insertion. "new" has both the later send_date and the larger date (2000 against
        // 1000).
        Daoutil.getpullsManager().insertObject(new Pulls(null, "old", null, null, "2026-01-01 08:00:00", 1000L, 0));
        Daoutil.getpullsManager().insertObject(new Pulls(null, "new", null, null, "2026-01-02 08:00:00", 2000L, 0));
        List<Pulls> list = Daoutil.getpullsManager().QueryAllDesc();
        assertEquals("new", list.get(0).getTitle());
        assertEquals("old", list.get(1).getTitle());
    }

    @Test
    public void data3IsFoundAndDeletedByType() {
        // Types are 0, 1 and 1, so type "1" should match two rows.
        Daoutil.getdataManager3().insertMultObject(Arrays.asList(
                new Data3("a", "{}", 0), new Data3("b", "{}", 1), new Data3("c", "{}", 1)));
        // The type is passed as text, yet matches the int type stored in Data3.
        assertEquals(2, Daoutil.getdataManager3().getDataByType("1").size());
        Daoutil.getdataManager3().DeleteByType("1");
        // Like QueryAll, a lookup with no rows gives null.
        assertNull(Daoutil.getdataManager3().getDataByType("1"));
        // Deleting type 1 leaves the type 0 row "a" in place.
        assertEquals("a", Daoutil.getdataManager3().getDataByType("0").get(0).getId());
    }
}

/*
 * Exercises DatabaseManager against the app's LitePal tables, using catalogs built from JSON
 * shaped like the server's. Constructing a Catalog is enough to store it, together with its
 * subscription and today's progress. The tests check that a repeated catalog id updates one row,
 * and that loadCatalogs splits catalogs into notebooks and catalogs by owner. They also check that
 * saving users keeps a single user, and that clearAll removes catalog data but leaves the user.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.Catalog;
import com.galdatix.translator.database.model.Subscription;
import com.galdatix.translator.database.model.TodayProgress;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;

public class DatabaseTest extends AppTestCase {

    private static User user(String id, String name) {
        User user = new User();
        user.setUser_id(id);
        user.setName(name);
        return user;
    }

    /** A catalog as the server sends it, with a subscription and today's progress. */
    private static Catalog catalog(String id, String name, String owner, long expiredAt, int learned)
            throws JSONException {
        // learned is the count that findTodayProgress later reports as the learn count; total is
        // fixed at 10.
        JSONObject counts = new JSONObject().put("total", 10).put("count", learned);
        JSONObject progress = new JSONObject().put("new", new JSONObject().put("default", counts))
                .put("review", new JSONObject().put("new", counts).put("default", counts));
        // expired_at is sent as a string of Unix seconds; a time in the past marks the
        // subscription expired.
        JSONObject subscription = new JSONObject().put("id", "s" + id).put("type", "plus")
                .put("expired_at", String.valueOf(expiredAt));
        return new Catalog(new JSONObject().put("id", id).put("name", name).put("user_id", owner)
                .put("subscription", subscription).put("progress", progress));
    }

    private static List<String> names(List catalogs) {
        List<String> names = new ArrayList<>();
        for (Object catalog : catalogs) {
            names.add(((Catalog) catalog).getName());
        }
        return names;
    }

    @Test
    public void catalogUpsertKeepsOneRowPerCatalogId() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // One hour from now in seconds, so the first version is unexpired; the second version uses
        // 1000 seconds after the epoch, long past.
        long future = System.currentTimeMillis() / 1000 + 3600;
        catalog("501", "Words", "1", future, 3);
        // The same id again replaces the first catalog in place, along with its subscription and
        // progress rows.
        catalog("501", "More words", "1", 1000, 7);

        assertEquals(1, DataSupport.findAll(Catalog.class).size());
        assertEquals(1, DataSupport.findAll(Subscription.class).size());
        assertEquals(1, DataSupport.findAll(TodayProgress.class).size());
        Catalog stored = db.findCatalog("501");
        assertEquals("More words", stored.getName());
        // The state follows the latest expiry, 1000, which has passed.
        assertEquals(Catalog.SubscriptionState.Expired.getValue(), stored.getSubscription_state());
        assertEquals(1000, db.findSubscription(stored).getExpired_at());
        assertEquals(7, db.findTodayProgress(stored).getLearnCount());
        assertNull(db.findCatalog("502"));
    }

    @Test
    public void loadCatalogsSplitsNotebooksFromCatalogs() throws Exception {
        DatabaseManager.getInstance().saveUser(user("7001", "ann"));
        // Catalogs owned by the saved user's id count as notebooks; the one owned by "9" is
        // returned as a plain catalog.
        catalog("601", "My notebook", "7001", 0, 1);
        catalog("602", "CNN", "7001", 0, 1);
        catalog("603", "Shop catalog", "9", 0, 1);

        List notebooks = DatabaseManager.getInstance().loadCatalogs(Catalog.TYPE_NOTEBOOK);
        assertEquals(List.of("My notebook", "CNN"), names(notebooks));
        // The user's second notebook is typed as a specific notebook, yet it is still returned for
        // TYPE_NOTEBOOK, and asking for TYPE_SPECIFIC_NOTEBOOK returns nothing.
        assertEquals(Catalog.TYPE_SPECIFIC_NOTEBOOK, ((Catalog) notebooks.get(1)).getCatalogType());
        // Loaded catalogs come with their subscription attached.
        assertNotNull(((Catalog) notebooks.get(0)).subscription);
        assertEquals(List.of("Shop catalog"), names(DatabaseManager.getInstance().loadCatalogs(Catalog.TYPE_CATALOG)));
        assertTrue(DatabaseManager.getInstance().loadCatalogs(Catalog.TYPE_SPECIFIC_NOTEBOOK).isEmpty());
    }

    @Test
    public void saveUserKeepsOneRowAndClearAllKeepsIt() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        db.saveUser(user("7001", "ann"));
        db.saveUser(user("7002", "bob"));
        catalog("701", "Words", "7002", 0, 1);

        // Saving a second user replaces the first, and the session's user follows the latest save.
        assertEquals(1, DataSupport.findAll(User.class).size());
        assertEquals("7002", SessionManager.getUser().getUser_id());
        // clearAll empties the catalog, subscription and progress tables but leaves the stored
        // user, which the session still returns.
        db.clearAll();
        assertTrue(DataSupport.findAll(Catalog.class).isEmpty());
        assertTrue(DataSupport.findAll(Subscription.class).isEmpty());
        assertTrue(DataSupport.findAll(TodayProgress.class).isEmpty());
        assertEquals("bob", SessionManager.getUser().getName());
    }
}

/*
 * Wraps LitePal queries for catalogs, their subscriptions and today's progress behind a
 * process-wide singleton, plus the single stored user and note plan. initializeInstance must run
 * before any getInstance call. Subscription and progress rows link to a catalog only through its
 * catalog_id string. The save methods therefore upsert on that key, and the find methods return
 * the first match or null. Saving a user or note plan replaces the whole table, then announces the
 * change with a local broadcast.
 */
package com.galdatix.translator.database;

import com.galdatix.translator.database.model.Catalog;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.Subscription;
import com.galdatix.translator.database.model.TodayProgress;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.i.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class DatabaseManager {
    private static DatabaseManager instance;

    /**
     * Throws IllegalStateException until initializeInstance() has run.
     */
    public static synchronized DatabaseManager getInstance() {
        if (null == instance) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Repeated calls keep the existing instance.
     */
    public static synchronized void initializeInstance() {
        if (null == instance) {
            instance = new DatabaseManager();
        }
    }

    /**
     * Deletes catalogs, subscriptions and progress, but leaves user and note plan rows in place.
     */
    public void clearAll() {
        DataSupport.deleteAll(Catalog.class);
        DataSupport.deleteAll(Subscription.class);
        DataSupport.deleteAll(TodayProgress.class);
    }

    /**
     * Maps the type to the is_note flag: TYPE_NOTEBOOK (0) selects rows with is_note 1, and
     * TYPE_CATALOG (1) selects is_note 0. Any other value, such as TYPE_SPECIFIC_NOTEBOOK (2),
     * yields an empty list. Each result then gets its progress and subscription attached, at two
     * extra queries per catalog.
     */
    public List loadCatalogs(int catalogType) {
        List catalogs;
        if (catalogType == Catalog.TYPE_NOTEBOOK) {
            catalogs = DataSupport.where("is_note = ?", String.valueOf(1)).find(Catalog.class);
        } else {
            if (catalogType == Catalog.TYPE_CATALOG) {
                catalogs = DataSupport.where("is_note = ?", String.valueOf(0)).find(Catalog.class);
            } else {
                catalogs = new ArrayList();
            }
        }

        for (Object c : catalogs) {
            Catalog catalog = (Catalog) c;

            catalog.setTodayProgress(findTodayProgress(catalog));
            catalog.setSubscription(findSubscription(catalog));
        }

        return catalogs;
    }

    /**
     * Returns the first catalog with this catalog_id, or null when none is stored; the two finders
     * below follow the same rule.
     */
    public Catalog findCatalog(String catalogId) {
        List catalogs = DataSupport.where("catalog_id = ?", catalogId).find(Catalog.class);

        if (catalogs.size() > 0) {
            return (Catalog) catalogs.get(0);
        }

        return null;
    }

    public TodayProgress findTodayProgress(Catalog catalog) {
        List progresses = DataSupport.where("catalog_id = ?", catalog.getCatalog_id()).find(TodayProgress.class);

        if (progresses.size() > 0) {
            return (TodayProgress) progresses.get(0);
        }

        return null;
    }

    public Subscription findSubscription(Catalog catalog) {
        List subscriptions = DataSupport.where("catalog_id = ?", catalog.getCatalog_id()).find(Subscription.class);

        if (subscriptions.size() > 0) {
            return (Subscription) subscriptions.get(0);
        }

        return null;
    }

    /**
     * Upserts by catalog_id. When a row already exists, its database id goes to update, so this
     * object's values overwrite that row instead of adding a duplicate. Otherwise the object is
     * inserted, and an insert failure is only logged.
     */
    public void saveCatalog(Catalog catalog) {
        List catalogs = DataSupport.where("catalog_id = ?", catalog.getCatalog_id()).find(Catalog.class);

        if (catalogs.size() > 0) {
            catalog.update(((Catalog) catalogs.get(0)).getId());
        } else {
            try {
                catalog.save();
            } catch (DataSupportException e) {
                DebugLogger.log(DatabaseManager.class, "DataSupportException: " + e.toString());
            }
        }
    }

    /**
     * Same upsert by catalog_id as saveCatalog, but a DataSupportException here reaches the
     * caller.
     */
    public void saveSubscription(Subscription subscription) {
        List subscriptions = DataSupport.where("catalog_id = ?", subscription.getCatalog_id()).find(Subscription.class);

        if (subscriptions.size() > 0) {
            subscription.update(((Subscription) subscriptions.get(0)).getId());
        } else {
            subscription.save();
        }
    }

    /**
     * Same upsert by catalog_id as saveSubscription, with no exception handling.
     */
    public void saveTodayProgress(TodayProgress progress) {
        List progresses = DataSupport.where("catalog_id = ?", progress.getCatalog_id()).find(TodayProgress.class);

        if (progresses.size() > 0) {
            progress.update(((TodayProgress)progresses.get(0)).getId());
        } else {
            progress.save();
        }
    }

    /**
     * Clears the table before saving so only this user remains; the broadcast goes out only when
     * both steps finish without a DataSupportException.
     */
    public void saveUser(User user) {
        try {
            DataSupport.deleteAll(User.class);
            user.save();

            List users = DataSupport.findAll(User.class);

            LocalBroadcaster.send("did.insert.user.info.to.db");
        } catch (DataSupportException e) {
            DebugLogger.log(DatabaseManager.class, e.toString());
        }
    }

    /**
     * Replaces any stored note plan with this one before broadcasting; a DataSupportException is
     * logged and skips the broadcast.
     */
    public void saveNotePlan(NotePlan notePlan) {
        try {
            DataSupport.deleteAll(NotePlan.class);
            notePlan.save();

            LocalBroadcaster.send("did.refresh.noteplan");
        } catch (DataSupportException e) {
            DebugLogger.log(DatabaseManager.class, e.toString());
        }
    }
}

/*
 * LitePal row model for both public catalogs and the user's notebooks, told apart by the is_note
 * flag. The JSON constructor parses a server object and saves the nested subscription and progress
 * rows first. It then upserts the catalog itself through DatabaseManager, so building one from
 * JSON writes to the database. When not already attached, the subscription and today's progress
 * are loaded lazily from DatabaseManager by catalog_id. Ordering and default-notebook detection
 * parse catalog_id as an integer.
 */
package com.galdatix.translator.database.model;

import android.util.DisplayMetrics;

import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.session.SessionManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The comparison rule is chosen by this object's is_note alone, not by the other object's.
 */
public class Catalog extends DataSupport implements Serializable, Comparable {
    /**
     * Type codes returned by getCatalogType and taken by DatabaseManager.loadCatalogs;
     * TYPE_NOTEBOOK is 0 while notebook rows have is_note 1.
     */
    public static final int TYPE_NOTEBOOK = 0;
    public static final int TYPE_CATALOG = 1;
    public static final int TYPE_SPECIFIC_NOTEBOOK = 2;

    /**
     * Integer codes stored in subscription_state; higher codes sort earlier among non-notebook
     * catalogs.
     */
    public enum SubscriptionState {
        Default(0), Expired(1), Active(2);

        private final int value;
        SubscriptionState(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Database row id, separate from the server catalog_id that every lookup here uses.
     */
    private int id;

    /**
     * Stored as a string but parsed with Integer.valueOf when comparing, so it must hold a decimal
     * integer.
     */
    private String catalog_id = "0";
    private String name = "";
    private String detail = "";
    private String user_id = "0";
    private int category_id = 0;
    private int is_available = 0;
    private int is_note = 0;
    private int has_assessment = 0;
    private int size = 0;
    private String icon_url = "";
    /**
     * Starts at Default (0) and becomes Expired or Active only when the JSON carries a
     * subscription.
     */
    private int subscription_state = SubscriptionState.Default.getValue();
    /**
     * Cache for getSubscription; null means not yet loaded or nothing stored.
     */
    public Subscription subscription = null;
    public TodayProgress todayProgress = null;
    public boolean shouldRefreshTodayProgressFromServer = true;

    @Override
    public int compareTo(Object another) {
        return compareTo((Catalog) another);
    }

    /**
     * Notebooks sort by numeric catalog_id ascending, so "9" comes before "12" even though it
     * sorts after it as text. Other catalogs sort by subscription_state descending: Active (2),
     * then Expired (1), then Default (0). Equal states return 0.
     */
    public int compareTo(Catalog another) {
        int result = 0;

        if (is_note == 1) {
            if (!Integer.valueOf(catalog_id).equals(Integer.valueOf(another.getCatalog_id()))) {
                if (Integer.valueOf(catalog_id) < Integer.valueOf(another.getCatalog_id())) {
                    result = -1;
                } else if (Integer.valueOf(catalog_id) > Integer.valueOf(another.getCatalog_id())) {
                    result = 1;
                }
            }
        } else {
            if (subscription_state != another.subscription_state) {
                if (subscription_state > another.subscription_state) {
                    result = -1;
                } else if (subscription_state < another.subscription_state) {
                    result = 1;
                }
            }
        }

        return result;
    }

    public Catalog() {
    }

    /**
     * Every key is optional, and a bad value is printed and skipped, leaving the field's default.
     * Later keys win: catalog_id overrides id, and detail overrides description.
     */
    public Catalog(JSONObject json) {
        // id
        if (json.has("id")) {
            try {
                setCatalog_id(json.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // catalog_id
        if (json.has("catalog_id")) {
            try {
                setCatalog_id(json.getString("catalog_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // name
        if (json.has("name")) {
            try {
                setName(json.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // description
        if (json.has("description")) {
            try {
                setDetail(json.getString("description"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // detail
        if (json.has("detail")) {
            try {
                setDetail(json.getString("detail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // category_id
        if (json.has("category_id")) {
            try {
                // Values are read as strings and then parsed, so both 3 and "3" give 3; a
                // non-numeric string throws and is caught.
                setCategory_id(Integer.valueOf(json.getString("category_id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // is_available
        if (json.has("is_available")) {
            try {
                setIs_available(Integer.valueOf(json.getString("is_available")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // user_id
        if (json.has("user_id")) {
            try {
                setUser_id(json.getString("user_id"));

                // A catalog owned by the signed-in user becomes a notebook; without a session
                // user, is_note stays 0.
                User user = SessionManager.getUser();
                if (user != null) {
                    if (getUser_id().equals(user.getUser_id())) {
                        setIs_note(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // has_assessment
        if (json.has("has_assessment")) {
            try {
                setHas_assessment(Integer.valueOf(json.getString("has_assessment")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // size
        if (json.has("size")) {
            try {
                setSize(Integer.valueOf(json.getString("size")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // icon url matching the screen density
        if (json.has("icons")) {
            String iconUrl = "";

            try {
                JSONObject icons = json.getJSONObject("icons");

                // Picks the icon for the screen density. Densities without their own case, such as
                // 120 or 640 dpi, fall to the default and take xxhdpi.
                switch (TRApplication.appContext.getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_MEDIUM:
                        if (icons.has("mdpi")) {
                            iconUrl = icons.getString("mdpi");
                        } else {
                            iconUrl = "";
                        }
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        if (icons.has("hdpi")) {
                            iconUrl = icons.getString("hdpi");
                        } else {
                            iconUrl = "";
                        }
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        if (icons.has("xhdpi")) {
                            iconUrl = icons.getString("xhdpi");
                        } else {
                            iconUrl = "";
                        }
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        if (icons.has("xxhdpi")) {
                            iconUrl = icons.getString("xxhdpi");
                        } else {
                            iconUrl = "";
                        }
                        break;
                    default:
                        if (icons.has("xxhdpi")) {
                            iconUrl = icons.getString("xxhdpi");
                        } else {
                            iconUrl = "";
                        }
                }

                // When the density key is missing or holds an empty string, the 2x entry is used
                // if present.
                if (iconUrl.equals("")) {
                    if (icons.has("2x")) {
                        iconUrl = icons.getString("2x");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a JSONException, storing whatever URL was found, or an empty string.
            setIcon_url(iconUrl);
        }
        // Subscription
        if (json.has("subscription")) {
            try {
                JSONObject subscriptionJson = json.getJSONObject("subscription");

                // Saved before the catalog itself and kept on this object, so getSubscription
                // needs no query.
                Subscription subscription = new Subscription(this, subscriptionJson);
                DatabaseManager.getInstance().saveSubscription(subscription);
                this.subscription = subscription;

                // An expired subscription sets state 1; any other parsed subscription sets state
                // 2.
                if (subscription.isExpired()) {
                    setSubscription_state(SubscriptionState.Expired.getValue());
                } else {
                    setSubscription_state(SubscriptionState.Active.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Today Progress
        if (json.has("progress")) {
            try {
                JSONObject progressJson = json.getJSONObject("progress");

                TodayProgress todayProgress = new TodayProgress(this, progressJson);
                DatabaseManager.getInstance().saveTodayProgress(todayProgress);
                this.todayProgress = todayProgress;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Upserts by catalog_id, so rebuilding a catalog from fresh JSON overwrites the stored
        // row.
        DatabaseManager.getInstance().saveCatalog(this);
    }

    /**
     * Reads a declared field of this class by name through reflection and returns its toString. An
     * unknown name or a null value gives an empty string.
     */
    public String getString(String key) {
        String value = "";
        try {
            Field field = Catalog.class.getDeclaredField(key);
            value = field.get(this).toString();
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Same lookup as getString but returns the raw value; an unknown name prints the stack trace
     * and returns null.
     */
    public Object getObject(String key) {
        Object value = null;
        try {
            Field field = Catalog.class.getDeclaredField(key);
            value = field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Notebooks named with either of two fixed names become TYPE_SPECIFIC_NOTEBOOK, and other
     * notebooks TYPE_NOTEBOOK. Anything with is_note other than 1 is TYPE_CATALOG.
     */
    public int getCatalogType() {
        if (getIs_note() == 1) {
            if (name.equals("CNN") || name.equals("托福同義字筆記本")) {
                return TYPE_SPECIFIC_NOTEBOOK;
            } else {
                return TYPE_NOTEBOOK;
            }
        }

        return TYPE_CATALOG;
    }

    /**
     * True when no notebook in the list has a smaller numeric catalog_id, so the lowest id is the
     * default. With ids 3, 5 and 7 only 3 qualifies, and an empty list returns true.
     */
    public boolean isDefaultNotebook(List notebooks) {
        for (Object n : notebooks) {
            Catalog notebook = (Catalog) n;

            if (Integer.valueOf(notebook.getCatalog_id()) < Integer.valueOf(getCatalog_id())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Takes the text after the last slash, so a/b/c.png yields c.png; with no slash, lastIndexOf
     * gives -1 and the whole string is returned.
     */
    public String getIconImageFileName() {
        return icon_url.substring(icon_url.lastIndexOf('/') + 1, icon_url.length());
    }

    // Without a subscription an assessment is always required
    public Boolean assessmentRequired() {
        // With a subscription, both has_assessment and the subscription's own assessment flag must
        // be set.
        Boolean required;

        if (getSubscription() == null) {
            required = true;
        } else {
            required = getHas_assessment() == 1 && getSubscription().isShould_do_assessment();
        }

        return required;
    }

    /**
     * Loads from the database and caches; a miss leaves null, so the query repeats on each call
     * until a row exists.
     */
    public Subscription getSubscription() {
        if (subscription == null) {
            subscription = DatabaseManager.getInstance().findSubscription(this);
        }
        return subscription;
    }

    /**
     * Same lazy load and cache as getSubscription, keyed by catalog_id.
     */
    public TodayProgress getTodayProgress() {
        if (todayProgress == null) {
            todayProgress = DatabaseManager.getInstance().findTodayProgress(this);
        }

        return todayProgress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getIs_available() {
        return is_available;
    }

    public void setIs_available(int is_available) {
        this.is_available = is_available;
    }

    public int getIs_note() {
        return is_note;
    }

    public void setIs_note(int is_note) {
        this.is_note = is_note;
    }

    public int getHas_assessment() {
        return has_assessment;
    }

    public void setHas_assessment(int has_assessment) {
        this.has_assessment = has_assessment;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getSubscription_state() {
        return subscription_state;
    }

    public void setSubscription_state(int subscription_state) {
        this.subscription_state = subscription_state;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * DatabaseManager.loadCatalogs uses this to attach the looked-up row, which may be null.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setTodayProgress(TodayProgress todayProgress) {
        this.todayProgress = todayProgress;
    }
}

/*
 * Models a user's subscription to a catalog as a serializable LitePal DataSupport record. The JSON
 * constructor first takes catalog_id from the given Catalog, then copies the server keys one by
 * one, most of them as strings parsed into numbers. A field whose key is missing or unparsable
 * keeps its initializer, except expired_at, which falls back to Integer.MAX_VALUE. The other
 * methods read the stored state: isExpired compares expired_at with the current epoch second,
 * getDailyStudyAmount adds the two schedule values, getCatalog looks up the matching Catalog row
 * by catalog_id, and getObject reads any declared field by name.
 */
package com.galdatix.translator.database.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Subscription extends DataSupport implements Serializable {

    private int id;
    private String subscription_id;
    private String catalog_id;
    private String type;
    private int examined_at = 0;
    private int max_select_time = 0;
    private int learned_at = 0;
    private int finished_at = 0;
    private double initial_progress = 0.0;
    private float initial_score = 0.0f;
    private float expected_progress = 0.0f;
    /**
     * Epoch seconds, as isExpired compares it with the current time in seconds; the default 0
     * counts as expired.
     */
    private int expired_at = 0;
    private double seconds_per_day = 0.0;
    /**
     * No JSON key fills these two fields; they only change through their setters.
     */
    protected int suggestedDailyReviewSeconds = 0;
    protected int suggestedDailyNewQuestion = 0;
    private int expected_level = 0;
    private String payment_type;
    private boolean should_do_assessment = false;
    /**
     * Also not read from JSON; it stays false unless setPurchasedInApp is called.
     */
    private boolean purchasedInApp = false;
    private String schedular;
    private double schedule_learn = 0;
    private double schedule_review = 0;

    public Subscription () {
    }

    /**
     * catalog must be non-null, because getCatalog_id is called on it first. A "catalog_id" key in
     * the JSON then replaces that value.
     */
    public Subscription (Catalog catalog, JSONObject jsonSub) {
        setCatalog_id( catalog.getCatalog_id() );
        if ( jsonSub.has("id") )
            try {
                setSubscription_id( jsonSub.getString("id") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("catalog_id") )
            try {
                setCatalog_id( jsonSub.getString("catalog_id") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("expired_at") )
            try {
                // A value that does not parse as an int, such as "abc" or "3000000000", which
                // exceeds int range, throws and is caught. The catch sets expired_at to
                // Integer.MAX_VALUE, so isExpired returns false while the current epoch second
                // stays below that value.
                Integer etime = Integer.valueOf(jsonSub.getString("expired_at"));
                setExpired_at( (etime > Integer.MAX_VALUE)? Integer.MAX_VALUE:etime );
            } catch (Exception e) {
                e.printStackTrace();
                setExpired_at(Integer.MAX_VALUE);
            }
        if ( jsonSub.has("type") )
            try {
                setType( jsonSub.getString("type") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("examined_at") )
            try {
                // As with the other numeric keys below, a parse failure is caught and the field
                // keeps its default of 0.
                setExamined_at( Integer.valueOf(jsonSub.getString("examined_at")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("max_select_time") )
            try {
                setMax_select_time( Integer.valueOf(jsonSub.getString("max_select_time")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("learned_at") )
            try {
                setLearned_at( Integer.valueOf(jsonSub.getString("learned_at")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("finished_at") )
            try {
                setFinished_at( Integer.valueOf(jsonSub.getString("finished_at")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("seconds_per_day") )
            try {
                setSeconds_per_day( Double.valueOf(jsonSub.getString("seconds_per_day")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("expected_progress") )
            try {
                setExpected_progress( Float.valueOf(jsonSub.getString("expected_progress")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The JSON keys "init_progress" and "init_score" differ from the field names
        // initial_progress and initial_score.
        if ( jsonSub.has("init_progress") )
            try {
                setInitial_progress( Double.valueOf(jsonSub.getString("init_progress")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("init_score") )
            try {
                setInitial_score( Float.valueOf(jsonSub.getString("init_score")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("schedular") )
            try {
                setSchedular( jsonSub.getString("schedular") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("expected_level") )
            try {
                setExpected_level( Integer.valueOf(jsonSub.getString("expected_level")) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("payment_type") )
            try {
                setPayment_type( jsonSub.getString("payment_type") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ( jsonSub.has("should_do_assessment") )
            try {
                setShould_do_assessment( jsonSub.getBoolean("should_do_assessment") );
            } catch (Exception e) {
                e.printStackTrace();
            }
        // "schedule" must be an object with numeric "new" and "review" entries; if "review" is
        // missing, schedule_learn is already set and schedule_review stays 0.
        if( jsonSub.has("schedule") ) {
            try {
                JSONObject schedule = jsonSub.getJSONObject("schedule");
                setSchedule_learn( schedule.getDouble("new") );
                setSchedule_review( schedule.getDouble("review") );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up only fields declared in Subscription itself, not in DataSupport; this class can
     * read its own private fields this way. Primitive values come back boxed, e.g. "expired_at"
     * gives an Integer, and an unknown name prints a stack trace and returns null.
     */
    public Object getObject(String fldName) {
        Object object = null;
        try {
            object = Subscription.class.getDeclaredField(fldName).get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sums new and review amounts: schedule_learn 10 and schedule_review 25 give 35; both are 0
     * when there was no "schedule".
     */
    public double getDailyStudyAmount() {
        return schedule_learn + schedule_review;
    }

    public Boolean isExpired() {
        // getTimeInMillis counts from the epoch, so the UTC zone does not affect it; dividing by
        // 1000 gives seconds, the same unit as expired_at.
        long nowTimeSec = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000;
        return expired_at < nowTimeSec;
    }

    public int getId() {
        return id;
    }

    /**
     * Runs a database query on every call and returns the first Catalog whose catalog_id matches,
     * or null when there is none.
     */
    public Catalog getCatalog() {
        List<Catalog> catalogs = DataSupport.where("catalog_id = ?", catalog_id).find(Catalog.class);
        return ((catalogs.size() > 0)? catalogs.get(0): null);
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getExamined_at() {
        return examined_at;
    }

    public void setExamined_at(int examined_at) {
        this.examined_at = examined_at;
    }

    public double getInitial_progress() {
        return initial_progress;
    }

    public void setInitial_progress(double initial_progress) {
        this.initial_progress = initial_progress;
    }

    public float getInitial_score() {
        return initial_score;
    }

    public void setInitial_score(float initial_score) {
        this.initial_score = initial_score;
    }

    public int getFinished_at() {
        return finished_at;
    }

    public void setFinished_at(int finished_at) {
        this.finished_at = finished_at;
    }

    public int getLearned_at() {
        return learned_at;
    }

    public void setLearned_at(int learned_at) {
        this.learned_at = learned_at;
    }

    public int getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(int expired_at) {
        this.expired_at = expired_at;
    }

    public float getExpected_progress() {
        return expected_progress;
    }

    public void setExpected_progress(float expected_progress) {
        this.expected_progress = expected_progress;
    }

    public double getSeconds_per_day() {
        return seconds_per_day;
    }

    public void setSeconds_per_day(double seconds_per_day) {
        this.seconds_per_day = seconds_per_day;
    }

    public int getExpected_level() {
        return expected_level;
    }

    public void setExpected_level(int expected_level) {
        this.expected_level = expected_level;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public boolean isShould_do_assessment() {
        return should_do_assessment;
    }

    public void setShould_do_assessment(boolean should_do_assessment) {
        this.should_do_assessment = should_do_assessment;
    }

    public String getSchedular() {
        return schedular;
    }

    public void setSchedular(String schedular) {
        this.schedular = schedular;
    }

    public double getSchedule_learn() {
        return schedule_learn;
    }

    public void setSchedule_learn(double schedule_learn) {
        this.schedule_learn = schedule_learn;
    }

    public double getSchedule_review() {
        return schedule_review;
    }

    public void setSchedule_review(double schedule_review) {
        this.schedule_review = schedule_review;
    }

    public int getMax_select_time() {
        return max_select_time;
    }

    public void setMax_select_time(int max_select_time) {
        this.max_select_time = max_select_time;
    }

    public int getSuggestedDailyReviewSeconds() {
        return suggestedDailyReviewSeconds;
    }

    public void setSuggestedDailyReviewSeconds(int suggestedDailyReviewSeconds) {
        this.suggestedDailyReviewSeconds = suggestedDailyReviewSeconds;
    }

    public int getSuggestedDailyNewQuestion() {
        return suggestedDailyNewQuestion;
    }

    public void setSuggestedDailyNewQuestion(int suggestedDailyNewQuestion) {
        this.suggestedDailyNewQuestion = suggestedDailyNewQuestion;
    }

    public boolean isPurchasedInApp() {
        return purchasedInApp;
    }

    public void setPurchasedInApp(boolean purchasedInApp) {
        this.purchasedInApp = purchasedInApp;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

}

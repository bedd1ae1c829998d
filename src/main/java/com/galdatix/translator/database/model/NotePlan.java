/*
 * Models a user's plan as a LitePal DataSupport record, filled from a JSON object with optional
 * "capacity" (holding "current" and "total"), "is_tried" and "name" entries. Each entry is parsed
 * in its own try block, so a bad or missing one keeps its default and the rest are still read. The
 * plan name string links the stored record to the Plan enum: planToName turns an enum value into a
 * name, and getPlan turns the name back into an enum value, falling back to Free.
 */
package com.galdatix.translator.database.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NotePlan extends DataSupport {

    private int id;

    private String user_id = "";
    private String name = "";
    /**
     * Holds a boolean as an int: 1 when JSON "is_tried" was true, 0 when it was false, absent or
     * unreadable.
     */
    private int is_tried = 0;
    private int capacity_current = 0;
    private int capacity_total = 0;

    public NotePlan () {
    }
    public NotePlan (JSONObject jsonObject) {
        // current is set before total is read, so a "capacity" object without "total" still
        // updates capacity_current and leaves capacity_total at 0.
        if( jsonObject.has("capacity") )
            try {
                JSONObject capacityObj = jsonObject.getJSONObject("capacity");
                setCapacity_current(capacityObj.getInt("current"));
                setCapacity_total(capacityObj.getInt("total"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if( jsonObject.has("is_tried") )
            try {
                this.is_tried = jsonObject.getBoolean("is_tried")? 1: 0 ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        if( jsonObject.has("name") )
            try {
                this.name = jsonObject.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Only the exact, case-sensitive name "free" gives true, while getPlan returns Free for any
     * unmatched name, including the default "".
     */
    public boolean isPlanFree() {
        return name.equals("free");
    }

    /**
     * Covers the five named plans; Count has no case, so it yields the initial "free".
     */
    public static String planToName(Plan plan) {
        String planName = "free";
        switch (plan) {
            case Free:
                planName = "free";
                break;
            case TrialPlus:
                planName = "trial-plus";
                break;
            case TrialPro:
                planName = "trial-pro";
                break;
            case Plus:
                planName = "plus";
                break;
            case Pro:
                planName = "pro";
                break;
        }
        return planName;
    }

    public enum Plan {
        Free(0),
        TrialPlus(1),
        TrialPro(2),
        Plus(3),
        Pro(4),
        /**
         * Carries value 5, one past the last plan value, and no name maps to or from it.
         */
        Count(5);

        private final int value;

        Plan(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public int getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_tried() {
        return is_tried;
    }

    public void setIs_tried(int is_tried) {
        this.is_tried = is_tried;
    }

    public int getCapacity_current() {
        return capacity_current;
    }

    public void setCapacity_current(int capacity_current) {
        this.capacity_current = capacity_current;
    }

    public int getCapacity_total() {
        return capacity_total;
    }

    public void setCapacity_total(int capacity_total) {
        this.capacity_total = capacity_total;
    }

    /**
     * name must be non-null, because a switch on a null String throws NullPointerException.
     * Example: "trial-pro" gives TrialPro, while "free" or any unknown name keeps Free.
     */
    public Plan getPlan() {
        Plan plan = Plan.Free;
        switch (name) {
            case "trial-plus":
                plan = Plan.TrialPlus;
                break;
            case "trial-pro":
                plan = Plan.TrialPro;
                break;
            case "plus":
                plan = Plan.Plus;
                break;
            case "pro":
                plan = Plan.Pro;
                break;
        }
        return plan;
    }
}

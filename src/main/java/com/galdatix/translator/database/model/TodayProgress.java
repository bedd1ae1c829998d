/*
 * Holds one catalog's daily learning and review figures, parsed from a JSON object and stored
 * through LitePal's DataSupport base class. The JSON constructor links the record to its Catalog
 * in both directions, first copying the catalog id and then calling setTodayProgress on the
 * catalog, before it reads three total/count pairs. The learn getters expose the new-item pair,
 * while the review getters add the two review pairs together. getCatalog does not keep a
 * reference; it looks the catalog up in the database by catalog_id.
 */
package com.galdatix.translator.database.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TodayProgress extends DataSupport implements Serializable {
	
	private int id;
	private String catalog_id;
	private int learn_default_total;
	private int learn_default_count;
	private int review_default_total;
	private int review_default_count;
	private int review_learned_total;
	private int review_learned_count;
	/**
	 * The catalog link is set before parsing, so it holds even when the JSON is malformed. Keys
	 * are read in the order new.default, review.new, review.default, and the first missing key or
	 * non-integer value ends parsing, so that value and every field after it stay 0. For example,
	 * a missing review.new leaves both the review_learned and the review_default fields at 0.
	 */
	public TodayProgress(Catalog catalog, JSONObject jo) {
		this.setCatalog_id(catalog.getCatalog_id());
		catalog.setTodayProgress(this);
		try {
			JSONObject new_default = jo.getJSONObject("new").getJSONObject("default");
			this.setLearn_default_total(new_default.getInt("total"));
			this.setLearn_default_count(new_default.getInt("count"));
			
			// The review.new pair goes into the review_learned fields, not into fields named after
			// "new".
			JSONObject review_new = jo.getJSONObject("review").getJSONObject("new");
			this.setReview_learned_total(review_new.getInt("total"));
			this.setReview_learned_count(review_new.getInt("count"));
			
			JSONObject review_default = jo.getJSONObject("review").getJSONObject("default");
			this.setReview_default_total(review_default.getInt("total"));
			this.setReview_default_count(review_default.getInt("count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TodayProgress() {
	}
	/**
	 * Looks up a declared field by name through reflection and returns its value boxed, so
	 * "learn_default_count" gives an Integer. An unknown name prints the stack trace and returns
	 * null.
	 */
	public Object getObject(String fieldName) {
		Object value = null;
		try {
			Field field = TodayProgress.class.getDeclaredField(fieldName);
			value = field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public int getLearnCount() {
		return learn_default_count;
	}
	public int getLearnTotal() {
		return learn_default_total;
	}
	/**
	 * Adds the two review pairs: with review_default_count 3 and review_learned_count 2 this
	 * returns 5. getReviewTotal adds the two totals the same way.
	 */
	public int getReviewCount() {
		return review_default_count + review_learned_count;
	}
	public int getReviewTotal() {
		return review_default_total + review_learned_total;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * Queries the database on every call for rows whose catalog_id equals this record's, and
	 * returns the first match, or null when there is none.
	 */
	public Catalog getCatalog() {
		List<Catalog> catalogs = DataSupport.where("catalog_id = ?", this.catalog_id).find(Catalog.class);
		return catalogs.size()>0?catalogs.get(0):null;
	}

	public int getLearn_default_total() {
		return learn_default_total;
	}

	public void setLearn_default_total(int learn_default_total) {
		this.learn_default_total = learn_default_total;
	}

	public int getLearn_default_count() {
		return learn_default_count;
	}

	public void setLearn_default_count(int learn_default_count) {
		this.learn_default_count = learn_default_count;
	}

	public int getReview_default_total() {
		return review_default_total;
	}

	public void setReview_default_total(int review_default_total) {
		this.review_default_total = review_default_total;
	}

	public int getReview_default_count() {
		return review_default_count;
	}

	public void setReview_default_count(int review_default_count) {
		this.review_default_count = review_default_count;
	}

	public int getReview_learned_total() {
		return review_learned_total;
	}

	public void setReview_learned_total(int review_learned_total) {
		this.review_learned_total = review_learned_total;
	}

	public int getReview_learned_count() {
		return review_learned_count;
	}

	public void setReview_learned_count(int review_learned_count) {
		this.review_learned_count = review_learned_count;
	}


	public String getCatalog_id() {
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}


}

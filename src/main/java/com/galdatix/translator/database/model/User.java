/*
 * Models a user account that is parsed from a JSON object and stored through LitePal's
 * DataSupport. The JSON constructor reads each field in its own try block, so an absent or
 * malformed key leaves only that field at its default while the others still load. Besides the
 * plain accessors, getString and getObject read any declared field by name through reflection.
 * isActivated compares the stored activated_at timestamp with the current time.
 */
package com.galdatix.translator.database.model;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class User extends DataSupport {
	
	/**
	 * id is the local row key and is separate from user_id, which holds the JSON "id" value.
	 */
	private int id;
	private String user_id;
	private String account; 
	private String name;
	private String email;
	/**
	 * Filled from the JSON key "from", not "login_from".
	 */
	private String login_from;
	private String nickname;
	private int gender;
	private int activated_at;
	private int attendance1;
	private int attendance3;
	private int attendance9;
	private double total_seconds;

	public User() {
		
	}
	/**
	 * An absent key leaves a String field null and a number field 0. gender and total_seconds are
	 * read as strings and then parsed, so values like "1" or "12.5" work. Their catch blocks take
	 * any Exception, so a non-numeric string is also absorbed and leaves the field at 0.
	 */
	public User(JSONObject jo) {
		try {
			this.user_id = jo.getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.account = jo.getString("account");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.name = jo.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.email = jo.getString("email");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.login_from = jo.getString("from");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.nickname = jo.getString("nickname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.gender = Integer.valueOf(jo.getString("gender"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.activated_at = jo.getInt("activated_at");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.attendance1 = jo.getInt("attendance1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.attendance3 = jo.getInt("attendance3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.attendance9 = jo.getInt("attendance9");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.total_seconds = Double.valueOf(jo.getString("total_seconds"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a field's value as text through reflection, boxing primitives first, so gender 2
	 * becomes "2" and total_seconds 12.5 becomes "12.5".
	 */
	public String getString(String fieldName) {
		String value = "";
		try {
			Field field = User.class.getDeclaredField(fieldName);
			value = field.get(this).toString();
		} catch (Exception e) {
			// Unknown or null fields yield an empty string.
		}
		return value;
	}
	/**
	 * Unlike getString, this returns the raw boxed value. An unknown name prints a stack trace and
	 * yields null, and a field that holds null also comes back as null.
	 */
	public Object getObject(String fieldName) {
		Object value = null;
		try {
			Field field = User.class.getDeclaredField(fieldName);
			value = field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * activated_at is read as Unix seconds: the current epoch milliseconds are divided by 1000 and
	 * compared with it. The UTC calendar does not change this, because epoch milliseconds do not
	 * depend on the time zone. A value of 0 or below always gives false. Otherwise, with
	 * activated_at 1000 the result is true at 1500 seconds and false at 900.
	 */
	public boolean isActivated() {
		long nowMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
		long nowSeconds = nowMillis / 1000;
		return this.activated_at > 0 && nowSeconds >= this.activated_at;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLogin_from() {
		return login_from;
	}
	public void setLogin_from(String login_from) {
		this.login_from = login_from;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getActivated_at() {
		return activated_at;
	}
	public void setActivated_at(int activated_at) {
		this.activated_at = activated_at;
	}
	public int getAttendance1() {
		return attendance1;
	}
	public void setAttendance1(int attendance1) {
		this.attendance1 = attendance1;
	}
	public int getAttendance3() {
		return attendance3;
	}
	public void setAttendance3(int attendance3) {
		this.attendance3 = attendance3;
	}
	public int getAttendance9() {
		return attendance9;
	}
	public void setAttendance9(int attendance9) {
		this.attendance9 = attendance9;
	}
	public double getTotal_seconds() {
		return total_seconds;
	}
	public void setTotal_seconds(double total_seconds) {
		this.total_seconds = total_seconds;
	}


}

/*
 * Records app launch times and uses them to choose the hour for the daily reminder. The first
 * getInstance creates the singleton, whose constructor stores the current time at minute precision
 * in a JSON array in the "user_track_data" SharedPreferences. The array keeps at most 10 distinct
 * entries and drops the oldest first. getPreferredTime turns those entries into hours, picks the
 * most frequent one, and scheduleAlarm arms the reminder at that hour with minute 0.
 */
package com.renreto.spades.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionTracker {
    private static SessionTracker instance;
    /**
     * Uses a 12-hour clock with an AM/PM marker; the fixed US locale keeps the marker text the
     * same when getPreferredTime parses entries back.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
    private final SharedPreferences prefs;

    /**
     * Recording happens in the constructor, so with the singleton it runs once per process.
     */
    private SessionTracker(Context context) {
        this.prefs = context.getSharedPreferences("user_track_data", Context.MODE_PRIVATE);
        recordSession();
    }

    /**
     * Compares exact strings, so two launches within the same minute are stored only once.
     */
    private boolean containsSession(JSONArray array, String session) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(session)) {
                return true;
            }
        }
        return false;
    }

    private String formatNow() {
        String date = null;
        try {
            date = this.dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Counts entries per hour using the first two characters of each "HH:mm" string; ["20:15",
     * "20:40", "09:05"] gives {"20"=2, "09"=1}.
     */
    private HashMap<String, Integer> countByHour(ArrayList<String> parameters) {
        HashMap<String, Integer> map = new HashMap<>();
        for (String strTime : parameters) {
            String time = strTime.substring(0, 2);
            map.put(time, map.containsKey(time) ? map.get(time) + 1 : 1);
        }
        return map;
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }
        return instance;
    }

    /**
     * Returns an empty array when nothing is stored or the stored text is not valid JSON.
     */
    private JSONArray loadSessions() {
        JSONArray objSessions = new JSONArray();
        try {
            objSessions = new JSONArray(this.prefs.getString("SESSION_CREATED", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objSessions;
    }

    /**
     * order true sorts counts ascending and false descending. The sort is stable, so equal counts
     * keep the HashMap's iteration order, and the LinkedHashMap keeps the sorted order.
     */
    private static Map<String, Integer> sortByValue(Map<String, Integer> unsortMap, final boolean order) {
        List<Entry<String, Integer>> list = new LinkedList<>(unsortMap.entrySet());
        Collections.sort(list, new Comparator<Entry<String, Integer>>() {
            public int compare(Entry<String, Integer> o1, Entry<String, Integer> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                }
                return o2.getValue().compareTo(o1.getValue());
            }
        });
        Map<String, Integer> sortedMap = new LinkedHashMap<>();
        for (Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * With 10 entries stored, a new time first removes index 0 and then appends, so the size stays
     * 10. Any exception is swallowed, and the stored list is left unchanged.
     */
    private void recordSession() {
        try {
            JSONArray objSessions = loadSessions();
            String strDate = formatNow();
            if (objSessions.length() == 0) {
                objSessions.put(strDate);
            } else if (!containsSession(objSessions, strDate)) {
                if (objSessions.length() >= 10) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // JSONArray.remove(int) exists only from KitKat on; older versions copy
                        // every entry but the first into a new array.
                        objSessions.remove(0);
                    } else {
                        JSONArray brandNew = new JSONArray();
                        for (int i = 1; i < objSessions.length(); i++) {
                            brandNew.put(objSessions.get(i));
                        }
                        objSessions = brandNew;
                    }
                }
                objSessions.put(strDate);
            }
            this.prefs.edit().putString("SESSION_CREATED", objSessions.toString()).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the current time when no entry parses. Otherwise the hour is the most frequent
     * session hour and the minute is 0; for example, an entry at "08:30 PM" is counted as hour
     * "20".
     */
    public Date getPreferredTime() {
        Date sessionStartAt = new Date();
        ArrayList<String> timeList = new ArrayList<>();
        JSONArray sessions = loadSessions();
        for (int i = 0; i < sessions.length(); i++) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                Date date = sdf.parse(sessions.optString(i));
                sdf.applyPattern("HH:mm");
                String result = sdf.format(date);
                timeList.add(result);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (timeList.size() > 0) {
            // the most frequent session hour comes first
            for (String hour : sortByValue(countByHour(timeList), false).keySet()) {
                // Only the first key, the one with the highest count, is used before the loop
                // breaks.
                sessionStartAt.setHours(Integer.parseInt(hour));
                sessionStartAt.setMinutes(0);
                break;
            }
        }
        return sessionStartAt;
    }

    /**
     * The activity serves as the Context for saving the time and scheduling the alarm.
     */
    public void scheduleAlarm(Activity activity) {
        Date date = getPreferredTime();
        if (date != null) {
            AlarmReceiver.scheduleReminder(activity, date);
        }
    }
}

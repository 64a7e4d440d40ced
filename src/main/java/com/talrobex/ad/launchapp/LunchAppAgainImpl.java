/*
 * Loads the launch records from settings once, in the constructor, into a list. saveRecords writes
 * the whole list back as JSON.
 */
package com.talrobex.ad.launchapp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ad.relaunch.LaunchAgainBase;
import common.base.framework.sp.ConfigStore;

import java.util.ArrayList;
import java.util.List;

/** Launch records kept as JSON under "records" in the "launch_app_again" settings file. */
public class LunchAppAgainImpl extends LaunchAgainBase {
    public static final String FILE = "launch_app_again";

    public final List<Record> records;

    public LunchAppAgainImpl() {
        List<Record> saved = new Gson().fromJson(ConfigStore.getString("records", "[]", FILE),
                new TypeToken<List<Record>>() { }.getType());
        // Gson returns null for a stored JSON null, so an empty list takes its place and records
        // is never null.
        records = saved != null ? saved : new ArrayList<Record>();
    }

    public void saveRecords() {
        ConfigStore.putString("records", new Gson().toJson(records), FILE);
    }

    public static class Record {
        public String pck;
        public long time;
    }
}

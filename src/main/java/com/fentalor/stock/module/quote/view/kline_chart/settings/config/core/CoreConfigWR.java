/*
 * Holds a fixed list of two indicator lines, each with a cycle length and an enabled flag, in an
 * Item array that only setDefaults creates. getItem must therefore run after setDefaults, or it
 * throws on the null array. Public accessors address lines by zero-based index through getItem.
 * Because getItem returns null out of range, getters fall back to 0 or false and setters do
 * nothing. saveData writes a JSON array of cycle/enable objects in array order, and loadData reads
 * them back by position, clamping cycles into 2..100.
 */
package com.fentalor.stock.module.quote.view.kline_chart.settings.config.core;

import android.text.TextUtils;

import com.yx.basic.utils.log.YXLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreConfigWR extends BaseCoreConfig {

    private Item[] items;

    public CoreConfigWR() {
        super("wr");
    }

    public int getCycle(int index) {
        Item item = getItem(index);
        if (item != null) {
            return item.getCycle();
        }
        return 0;
    }

    public void setCycle(int index, int cycle) {
        Item item = getItem(index);
        // dirty is raised only on a real change, and an invalid index is ignored without error.
        if (item != null && (item.getCycle() != cycle)) {
            item.setCycle(cycle);
            dirty = true;
        }
    }

    public boolean isEnabled(int index) {
        Item item = getItem(index);
        if (item != null) {
            return item.isEnabled();
        }
        return false;
    }

    private Item getItem(int index) {
        // This bounds check keeps every public accessor safe from array index errors on bad
        // indexes.
        if (index >= 0 && index < this.items.length) {
            return this.items[index];
        }
        return null;
    }

    @Override
    public String saveData() {
        final String empty = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;

            // Array position is the only link between saved entries and items, so the order
            // written here is the order loadData assigns.
            for (Item item : this.items) {
                jsonObject = new JSONObject();
                jsonObject.put("cycle", item.getCycle());
                jsonObject.put("enable", item.isEnabled());
                jsonArray.put(jsonObject);
            }

            return jsonArray.toString();
        } catch (JSONException exc) {
            YXLog.v(TAG, "saveDate Error:" + exc.toString());
        }
        return empty;
    }

    @Override
    protected void loadData(String stringData) {
        try {
            if (!TextUtils.isEmpty(stringData)) {
                JSONArray jsonArray = new JSONArray(stringData);
                JSONObject jsonObject;
                Item item;

                // Entries beyond the item count are skipped because getItem returns null. If there
                // are fewer entries, the remaining items keep their current values.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    item = getItem(i);
                    if (item != null) {
                        // getBoolean and getInt throw when a key is missing, which aborts the rest
                        // of the loop through the catch below.
                        item.setEnabled(jsonObject.getBoolean("enable"));
                        item.setCycle(jsonObject.getInt("cycle"));
                        // A cycle below 2 both disables the line and resets it to 2; for example,
                        // a stored 1 becomes cycle 2 and disabled. A cycle of 150 becomes 100 and
                        // keeps its flag.
                        if (item.getCycle() < 2) {
                            item.setEnabled(false);
                            item.setCycle(2);
                        } else if (item.getCycle() > 100) {
                            item.setCycle(100);
                        }
                    }
                }
            }
        } catch (Exception exc) {
            YXLog.v(TAG, exc.toString());
        }
    }

    public int getItemCount() {
        return items.length;
    }

    @Override
    protected void setDefaults() {
        // Replaces the whole array, so any earlier item state is discarded. The first line
        // defaults to cycle 10 and the second to cycle 6, both enabled.
        this.items = new Item[2];
        this.items[0] = new Item(1, true, 10);
        this.items[1] = new Item(2, true, 6);
    }

    public void setEnabled(int index, boolean enabled) {
        Item item = getItem(index);
        if (item != null && item.isEnabled() != enabled) {
            item.setEnabled(enabled);
            dirty = true;
        }
    }

    /**
     * A mutable holder with no validation. Range limits are enforced only by loadData.
     */
    private class Item {
        private final int index;
        private boolean enabled;
        private int cycle;

        public Item(int index, boolean enabled, int cycle) {
            this.index = index;
            this.enabled = enabled;
            this.cycle = cycle;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}

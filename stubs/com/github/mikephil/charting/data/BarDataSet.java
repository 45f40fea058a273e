// Stand-in for MPAndroidChart's BarDataSet: entries, colours and value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();
    private IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<BarEntry> getEntries() { return entries; }

    public void setColors(int... newColors) {
        colors.clear();
        for (int c : newColors) colors.add(c);
    }

    /** Colour for the entry at list position index; colours repeat when there are fewer than entries. */
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    public IValueFormatter getValueFormatter() { return valueFormatter; }
}

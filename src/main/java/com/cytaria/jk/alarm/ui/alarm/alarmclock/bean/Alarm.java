/*
 * Holds one alarm's settings as plain fields with getters and setters, and orders alarms by time
 * of day only. The enabled field is public and also reachable through isEnabled and setEnabled.
 * toString lists every field.
 */
package com.cytaria.jk.alarm.ui.alarm.alarmclock.bean;

/**
 * One alarm. days: weekday bitmask (bit i = 2^i, bit 0 = Monday) when > 0; -1 one-shot later today; -2 one-shot
 * already past today (rings tomorrow). The public field enabled is the one stored flag behind isEnabled()/setEnabled().
 */
public class Alarm implements Comparable<Alarm> {
    private int id;
    /**
     * Minutes since midnight, e.g. 450 for 07:30.
     */
    private int timeInMinutes;
    /**
     * For example, 5 sets bits 0 and 2, meaning Monday and Wednesday.
     */
    private int days;
    public boolean enabled;
    /**
     * The text fields default to empty, but the constructor assigns whatever is passed, null
     * included.
     */
    private String label = "";
    private String soundTitle = "";
    private String soundUri = "";
    private int volume;
    /**
     * Minutes to wait before a snoozed alarm rings again.
     */
    private int delayTimeInMinutes;

    /**
     * Takes every field in declaration order, with no checks.
     */
    public Alarm(int id, int timeInMinutes, int days, boolean enabled, String label, String soundTitle, String soundUri,
                 int volume, int delayTimeInMinutes) {
        this.id = id;
        this.timeInMinutes = timeInMinutes;
        this.days = days;
        this.enabled = enabled;
        this.label = label;
        this.soundTitle = soundTitle;
        this.soundUri = soundUri;
        this.volume = volume;
        this.delayTimeInMinutes = delayTimeInMinutes;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getTimeInMinutes() { return timeInMinutes; }
    public void setTimeInMinutes(int timeInMinutes) { this.timeInMinutes = timeInMinutes; }
    public int getDays() { return days; }
    public void setDays(int days) { this.days = days; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getSoundTitle() { return soundTitle; }
    public void setSoundTitle(String soundTitle) { this.soundTitle = soundTitle; }
    public String getSoundUri() { return soundUri; }
    public void setSoundUri(String soundUri) { this.soundUri = soundUri; }
    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }
    public int getDelayTimeInMinutes() { return delayTimeInMinutes; }
    public void setDelayTimeInMinutes(int delayTimeInMinutes) { this.delayTimeInMinutes = delayTimeInMinutes; }

    @Override
    public int compareTo(Alarm o) {
        // Compares only timeInMinutes, so 450 sorts before 1200, and alarms with equal times
        // compare as 0 even when other fields differ.
        return Integer.compare(timeInMinutes, o.timeInMinutes);
    }

    @Override
    public String toString() {
        // Label and sound fields are printed in quotes, and a null prints as null.
        return "Alarm{id=" + id + ", timeInMinutes=" + timeInMinutes + ", days=" + days + ", enabled=" + enabled
                + ", label='" + label + "', soundTitle='" + soundTitle + "', soundUri='" + soundUri + "', volume="
                + volume + ", delayTimeInMinutes=" + delayTimeInMinutes + "}";
    }
}

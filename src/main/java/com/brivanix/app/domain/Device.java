/*
 * Flat, mutable record of device details grouped by topic: carrier, network, SIM and phone
 * identity, connection state, Wi-Fi, build and screen, then user and signing fields. It has no
 * methods and no defaults beyond Java's zero, false and null.
 */
package com.brivanix.app.domain;

public class Device {
    public String country;
    public String op;
    public String opname;
    public int subid;
    public String subname;

    /**
     * Network id and type codes are ints, with typename as a string next to typid.
     */
    public int networkid;
    public int networktype;
    public String typename;
    public int typid;

    public String imei;
    public String imeisv;
    public String imsi;
    public String number;
    public String voice;
    public String voiceid;
    public int simstate;
    public String sim;
    public String simop;
    public String simopname;

    public int datastate;
    public int dataactivity;

    public boolean isconnected;
    public boolean isavailable;
    public boolean isfailover;
    public boolean isroaming;
    public String reason;
    public String type;

    public String state;
    public String ssid;
    public String bssid;
    public int rssi;
    /**
     * ip is held as an int, so any dotted address text has to be built by whoever reads it.
     */
    public int ip;
    public int speed;
    public String mac;
    public int ver;

    public String androidid;
    public String serial;
    public String uid;

    public String manufacturer;
    public String brand;
    public String model;
    public String release;
    public String codename;
    public String display;
    public String product;
    public int width;
    public int height;
    /**
     * density is a float scale factor, while width, height and dpi are whole ints.
     */
    public float density;
    public int dpi;

    public String hardware;
    public String sdk;
    public int sdkint;
    public String cpuabi;
    public String cpuabi2;
    public String fingerprint;
    public String radio;
    public String bootloader;
    public String board;
    public String incremental;
    public String buildid;
    public String host;
    public String tags;
    public long timestamp;
    public String name;
    public String devicename;

    public String user;
    public long time;
    public String deviceid;
    public String extra;
    public String sign;
}

/*
 * Collects a snapshot of device details once, in the constructor through initData, and stores each
 * in a field that a getter reads back. The values come from the kit's NetUtil and DeviceInfo
 * helpers, Build, Settings, the display metrics, a system property read by reflection and the
 * Wi-Fi manager, and several fields are set to fixed constants. The static helpers can also be
 * called on their own. Most getters substitute an empty string or a placeholder when a field is
 * null.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.standard.kit.device.DeviceInfo;
import com.standard.kit.net.NetUtil;

import java.lang.reflect.Method;

public class MobileInfo {
    private String Country = null;
    private String Language = null;
    private String IMEI = null;
    private String IMSI = null;
    private String CellID = null;
    private String SMSCenter = null;
    private String APN = null;

    /**
     * These fields start as empty strings and the string fields above start as null; this decides
     * what their getters return when initData did not reach them.
     */
    private String deviceId = "";
    private String serial = "";
    private String cpuInfo = "";
    private String wifiInfo = "";
    private String model = "";

    private int width = 0;
    private int height = 0;

    /**
     * Used only by initData to reach system services; the static helpers take their own Context.
     */
    private Context context;
    private String cpuHardware = "";

    public MobileInfo(Context context) {
        this.context = context;
        initData();
    }

    public String getDeviceId() {
        if (deviceId == null){
            return "";
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerial() {
        if (serial == null)
            return "";

        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCpuInfo() {
        if (cpuInfo == null)
            return "";

        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getWifiInfo() {
        if (wifiInfo == null)
            return "";

        return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getModel() {
        return model;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }

    /**
     * All steps share one try block, so an exception in any step skips every later step and leaves
     * those fields at their initial values.
     */
    private void initData() {
        try {
            setAPN(NetUtil.getAccessPointTypeName(context));
            String imei = DeviceInfo.initIMEI(context);
            // Without an IMEI, the Wi-Fi MAC address is used instead
            if (imei == null) {
                setIMEI(getWifiMac(context));
            } else
                setIMEI(imei);
            setIMSI(DeviceInfo.initIMSI(context));
            setModel(Build.MODEL);
            // Cell ID, SMS center and country are set to fixed values instead of being read from
            // the device.
            setCellID("0");
            setSMSCenter("0");
            setCountry("86");
            setLanguage(PhoneInfo.getMobileLanguage());
            // getDisplayMetrics writes width and height directly instead of returning them.
            getDisplayMetrics(context);
            setCpuInfo(getCpu(context));
            setDeviceId(getDeviceId(context));
            setSerial(getSerial(context));
            setWifiInfo(getWifiMac(context));
            setCpuHardware(DeviceInfo.getCpuModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * A null IMEI is replaced with a fixed placeholder, which is then kept in the field. This
     * happens, for example, when getWifiMac returned a null MAC address.
     */
    public String getIMEI() {
        if (IMEI == null) {
            IMEI = "000000000000000";
        }
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    /**
     * Same placeholder rule as getIMEI, applied when DeviceInfo gave a null IMSI.
     */
    public String getIMSI() {
        if (IMSI == null) {
            IMSI = "000000000000000";
        }
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public String getCellID() {
        return CellID;
    }

    public void setCellID(String cellID) {
        CellID = cellID;
    }

    public String getSMSCenter() {
        return SMSCenter;
    }

    public void setSMSCenter(String sMSCenter) {
        SMSCenter = sMSCenter;
    }

    public String getAPN() {
        return APN;
    }

    public void setAPN(String aPN) {
        APN = aPN;
    }

    /**
     * Reads the application context's display metrics; on any exception width and height keep
     * their previous values, 0 by default.
     */
    public void getDisplayMetrics(Context context) {
        try {
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        } catch (Exception ex) {

        }
    }

    /**
     * Reads ANDROID_ID through the content resolver, and a missing value becomes an empty string
     * so callers never see null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getSerial(Context context) {
        String serial = null;
        try {

            // android.os.SystemProperties is not in the public SDK, so its get(String) method is
            // reached by reflection. Because the method is static, the receiver passed to invoke
            // is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method get = c.getMethod("get", String.class);


            serial = (String) get.invoke(c, "ro.serialno");

        } catch (Exception ignored) {
        }

        if (serial == null) {
            serial = "";
        }

        return serial;
    }

    /**
     * Only Build.CPU_ABI is used; the context parameter is ignored.
     */
    public static String getCpu(Context context) {
        return Build.CPU_ABI;
    }

    public static String getWifiMac(Context context) {
        String mac = "";
        try {
            WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifimanage.getConnectionInfo();
            // Null connection info gives an empty string, but a null MAC from getMacAddress passes
            // through as null. The IMEI and Wi-Fi getters then turn that null into a placeholder
            // or an empty string.
            mac = info == null ? "" : info.getMacAddress();
        } catch (Exception ignored) {
        }
        return mac;
    }
}

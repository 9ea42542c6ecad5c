package com.tw.evsanix.taiwaninn;

import android.app.Application;

import g7.g_2;

/**
 * App-wide state lives in static fields held only in memory, so every value returns to its default
 * when the process restarts.
 */
public final class Global extends Application {

  /**
   * Single accessor object, built with null because the constructor ignores its argument.
   */
  public final static Companion Companion = new Companion(null);
  private static String tokenKey = "";
  private static String tokenKeyGetDateime = "";
  /**
   * The default 0 makes MarkerClusterRenderer use the m3 icon.
   */
  private static int markerNumber = 0;
  private static String callNumber = "";

  private static Global instance;

  public static final class Companion{
    private Companion() {
    }

    public Companion(g7.e_2 defaultMarker) {
      this();
    }

    /**
     * Valid only after onCreate has stored the instance; earlier calls end in a throw and never
     * return null.
     */
    public final Global getInstance() {
      if (instance!=null) {
        return instance;
      } else {
        g_2.i("instance");
        throw null;
      }
    }

    public final int getMarkerNumber() {
      return markerNumber;
    }

    public final void setMarkerNumber(int markerNumber) {
      Global.markerNumber = markerNumber;
    }

    public final String getTokenKey() {
      return tokenKey;
    }

    public final void setTokenKey(String tokenKey) {
      g_2.e("<set-?>", tokenKey);
      Global.tokenKey = tokenKey;
    }

    public final String getTokenKeyGetDateime() {
      return tokenKeyGetDateime;
    }

    public final void setTokenKeyGetDateime(String tokenKeyGetDateime) {
      g_2.e("<set-?>", tokenKeyGetDateime);
      Global.tokenKeyGetDateime = tokenKeyGetDateime;
    }

    public final String getCallNumber() {
      return callNumber;
    }

    public final void setCallNumber(String callNumber) {
      g_2.e("<set-?>", callNumber);
      Global.callNumber = callNumber;
    }

  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Until this runs, getInstance throws.
    instance = this;

  }

}

/*
 * Keeps process-wide state for the app: the running Application object and four mutable static
 * values shared by every caller. onCreate stores this object in instance, and
 * Companion.getInstance hands it out, throwing until onCreate has run. The token, call-number and
 * marker-number values are private statics reached only through Companion; MarkerClusterRenderer
 * reads markerNumber to pick marker icons. downloadImageToBitmap is a separate static helper that
 * fetches a URL and decodes it into a Drawable.
 */
package com.tw.evsanix.taiwaninn;

import android.app.Application;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Global extends Application {

  public final static Companion Companion = new Companion(null);
  private static String tokenKey = "";
  private static String tokenKeyGetDateime = "";
  /**
   * Zero selects the first icon case in MarkerClusterRenderer.
   */
  private static int markerNumber = 0;
  private static String callNumber = "";

  private static Global instance;

  public static final class Companion{
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultMarker) {
      this();
    }

    public final Global getInstance() {
      // Before onCreate has stored the object, Intrinsics throws
      // UninitializedPropertyAccessException naming "instance"; the throw null after that call is
      // never reached.
      if (instance!=null) {
        return instance;
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("instance");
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
      Intrinsics.checkNotNullParameter(tokenKey, "<set-?>");
      Global.tokenKey = tokenKey;
    }

    public final String getTokenKeyGetDateime() {
      return tokenKeyGetDateime;
    }

    public final void setTokenKeyGetDateime(String tokenKeyGetDateime) {
      Intrinsics.checkNotNullParameter(tokenKeyGetDateime, "<set-?>");
      Global.tokenKeyGetDateime = tokenKeyGetDateime;
    }

    public final String getCallNumber() {
      return callNumber;
    }

    public final void setCallNumber(String callNumber) {
      Intrinsics.checkNotNullParameter(callNumber, "<set-?>");
      Global.callNumber = callNumber;
    }

  }

  /**
   * Downloads the picture at url for the detail popup. The call blocks, so callers run it off the
   * main thread; a failed download throws.
   */
  public static Drawable downloadImageToBitmap(String url) throws IOException {
    // The stream is closed on both a normal return and an exception.
    try (InputStream stream = new URL(url).openStream()) {
      return Drawable.createFromStream(stream, url);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

  }

}

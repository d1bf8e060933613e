// Stand-in for AdMob's banner view (play-services-ads is not served): an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
  public AdView(Context context) {
    super(context);
  }

  public void loadAd() {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
  }
}

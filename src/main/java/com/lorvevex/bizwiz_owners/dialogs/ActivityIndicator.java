/*
 * Modal loading dialog that shows a spinner above a line of white text on a transparent window,
 * built in code without a layout resource.
 */
package com.lorvevex.bizwiz_owners.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActivityIndicator extends Dialog {
  LinearLayout lay;
  TextView tv;
  String loadingText = "Loading...";

  public ActivityIndicator(Context context){
    super(context);
    init(context);
  }

  public ActivityIndicator(Context context, int theme) {
    super(context, theme);
    init(context);
  }

  private void init(Context context){
    // Must run before addContentView, since Android rejects window feature requests once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    lay = new LinearLayout(context);
    lay.setOrientation(LinearLayout.VERTICAL);
    lay.addView(new ProgressBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    tv = new TextView(context);
    // Must come after tv is created; called earlier, it would throw a NullPointerException.
    this.setLoadingText(loadingText);
    tv.setTextColor(Color.WHITE);
    lay.setGravity(Gravity.CENTER);
    lay.addView(tv);
    addContentView(lay,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // Back presses and outside taps cannot close the dialog, so callers must dismiss it
    // themselves.
    setCancelable(false);
  }

  public void setLoadingText(String loadingText){
    this.tv.setText(loadingText);
  }

}

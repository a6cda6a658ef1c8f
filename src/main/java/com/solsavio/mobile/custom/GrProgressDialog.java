/*
 * A progress dialog whose content is a ProgressDialogView built from a background drawable, a
 * progress drawable, a message, a text color and an orientation. Every constructor except the
 * cancelable one removes the title, turns off background dimming and sets window alpha to 0.95.
 * Constructors only store the values they are given. Fields left at 0 or null are filled in
 * onCreate from named resources looked up through GrRUtil, and only then is the view built. When
 * the window loses focus, the dialog dismisses itself and calls cancelDialog on GrControlCenter.
 */
package com.solsavio.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.log.Log;
import com.solsavio.statistics.util.GrRUtil;

public class GrProgressDialog extends Dialog {

  private Context mContext;
  
  private String message;
  
  /**
   * These hold resource ids; 0 means unset and is replaced in onCreate.
   */
  private int background, progress, textColor;
  
  private static final String TAG = GrProgressDialog.class.getName();
  
 
  /**
   * Defaults to true; only the two longest constructors change it.
   */
  private boolean isHorizontal = true;
  
  /**
   * requestFeature must run before content is set, and that happens later in onCreate, so calling
   * it in the constructor is in time.
   */
  public GrProgressDialog(Context context) {
    super(context);
    this.mContext = context;
    Window window = getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.alpha = 0.95f;
    // setFlags with value 0 and mask FLAG_DIM_BEHIND clears only the dim flag, so the screen
    // behind is not darkened.
    window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  /**
   * Unlike the other constructors, this one leaves window features, flags and alpha unchanged.
   */
  public GrProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.mContext = context;
  }
  
  public GrProgressDialog(Context context, int defStyle) {
	    super(context, defStyle);
	    this.mContext = context;
	    Window window = getWindow();
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    WindowManager.LayoutParams layoutParams = window.getAttributes();
	    window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    layoutParams.alpha = 0.95f;
  }
 
  public GrProgressDialog(Context context, int defStyle, String message) {
    super(context, defStyle);
    this.mContext = context;
    Window window = getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    layoutParams.alpha = 0.95f;
    this.message = message;
  }
  
  public GrProgressDialog(Context context, int defStyle, String message, int background, int progress, boolean isHorizontal) {
	    super(context, defStyle);
	    this.mContext = context;
	    Window window = getWindow();
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    WindowManager.LayoutParams layoutParams = window.getAttributes();
	    window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    layoutParams.alpha = 0.95f;
	    this.message = message;
	    this.background = background;
	    this.progress = progress;
	    this.isHorizontal = isHorizontal;
	  }
  
  public GrProgressDialog(Context context, int defStyle, String message, int background, int progress, int textColor, boolean isHorizontal) {
	    super(context, defStyle);
	    this.mContext = context;
	    Window window = getWindow();
	    window.requestFeature(Window.FEATURE_NO_TITLE);
	    WindowManager.LayoutParams layoutParams = window.getAttributes();
	    window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    layoutParams.alpha = 0.95f;
	    
	    this.message = message;
	    this.background = background;
	    this.progress = progress;
	    this.textColor = textColor;
	    this.isHorizontal = isHorizontal;
	  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Zero counts as unset, so a caller-supplied id skips the lookup while 0 falls back to the
    // named resource.
    if(background==0)
    	background = GrRUtil.getDrawable(mContext, "gr_progress_black");
    
    if(textColor==0)
    	textColor = GrRUtil.getColor(mContext, "gr_progress_text");
    
    if(progress==0)
    	progress = GrRUtil.getDrawable(mContext, "gr_progress_black_ring");
    
    // The name is first resolved to a string resource id through GrRUtil and then loaded with
    // getString.
    if(message==null)
    	message = mContext.getString(GrRUtil.getString(mContext, "gr_progress_wait"));
    
    setContentView(new ProgressDialogView(getContext(), background, progress, message, textColor, isHorizontal));
    setCanceledOnTouchOutside(false);
  }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged");
		// Regaining focus does nothing; only focus loss dismisses and cancels.
		if(hasFocus)
			return;
		if (isShowing()) {
			dismiss();
		}
		// This runs even when the dialog was already hidden.
		GrControlCenter.getInstance().cancelDialog();
		super.onWindowFocusChanged(hasFocus);
	}
}

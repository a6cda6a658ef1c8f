package com.solsavio.mobile.custom;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.statistics.util.Util;

/**
 * The content of GrProgressDialog: the ring and the message on the dialog's box, side by side when
 * isHorizontal, else the message under the ring. background and progress are drawable ids,
 * textColor a colour id.
 */
public class ProgressDialogView extends LinearLayout {

	public ProgressDialogView(Context context, int background, int progress, String message, int textColor,
			boolean isHorizontal) {
		super(context);
		setOrientation(isHorizontal ? HORIZONTAL : VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = Util.DensityUtil.dip2px(context, 16);
		setPadding(pad, pad, pad, pad);
		if (background != 0)
			setBackgroundResource(background);

		int size = Util.DensityUtil.dip2px(context, 32);
		ImageView ring = new ImageView(context);
		if (progress != 0)
			ring.setImageResource(progress);
		addView(ring, new LayoutParams(size, size));

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextSize(16);
		text.setTextColor(color(context, textColor));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isHorizontal)
			textParams.leftMargin = pad / 2;
		else
			textParams.topMargin = pad / 2;
		addView(text, textParams);
	}

	/**
	 * A colour id to its colour; a value that is no resource id is taken as the colour itself.
	 */
	private static int color(Context context, int textColor) {
		if (textColor == 0)
			return 0xFFFFFFFF;
		try {
			return context.getResources().getColor(textColor);
		} catch (Resources.NotFoundException e) {
			return textColor;
		}
	}
}

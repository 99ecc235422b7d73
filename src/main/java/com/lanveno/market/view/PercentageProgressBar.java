/*
 * A ProgressBar that copies each progress value as percent text into an optional TextView attached
 * with setTvPercentage.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PercentageProgressBar extends ProgressBar {
	private TextView tvPercentage;
	public PercentageProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PercentageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentageProgressBar(Context context) {
		super(context);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The raw value is shown without scaling by max, so progress 50 with max 200 reads "50%".
		// Nothing is written until a TextView is attached.
		if(tvPercentage != null) {
			tvPercentage.setText((progress) + "%");
		}
	}
	
	public void setTvPercentage(TextView tvPercentage) {
		this.tvPercentage = tvPercentage;
	}

}

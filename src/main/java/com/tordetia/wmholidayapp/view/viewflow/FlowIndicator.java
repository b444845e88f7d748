package com.tordetia.wmholidayapp.view.viewflow;

/**
 * The indicator for scroll view
 */
public interface FlowIndicator extends
		com.tordetia.wmholidayapp.view.viewflow.ViewFlow.ViewSwitchListener {

	// set viewFlow
	public void setViewFlow(ViewFlow view);

	// called when the flow is scrolled
	public void onScrolled(int h, int v, int oldh, int oldv);

}

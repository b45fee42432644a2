/*
 * Runnable that, when run, loads the coach picture URL from OrderConfirmActivity's coach info into
 * its coach image view.
 */
package com.evrotec.schooltrainorder.activity;

class CoachImageRunnable implements Runnable {

	private final OrderConfirmActivity activity;

	CoachImageRunnable(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.imgCoach.setImageUrl(activity.getCoachInfo().getPic());
	}
}

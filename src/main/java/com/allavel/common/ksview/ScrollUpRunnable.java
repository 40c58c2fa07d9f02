package com.allavel.common.ksview;

/**
 * After an up move from row index, lets the focus settle and tells the scroll view's handler that
 * row index - 1 is now current.
 */
final class ScrollUpRunnable implements Runnable {
	final MyScrollview scrollView;
	final int index;

	ScrollUpRunnable(MyScrollview scrollView, int index) {
		this.scrollView = scrollView;
		this.index = index;
	}

	@Override
	public void run() {
		ScrollHandler.settle();
		scrollView.handler.obtainMessage(0, index - 1, 0).sendToTarget();
	}
}

package com.allavel.common.ksview;

/**
 * After a down move from row index, lets the focus settle and tells the scroll view's handler
 * that row index + 1 is now current.
 */
final class ScrollDownRunnable implements Runnable {
	final MyScrollview scrollView;
	final int index;

	ScrollDownRunnable(MyScrollview scrollView, int index) {
		this.scrollView = scrollView;
		this.index = index;
	}

	@Override
	public void run() {
		ScrollHandler.settle();
		scrollView.handler.obtainMessage(0, index + 1, 0).sendToTarget();
	}
}

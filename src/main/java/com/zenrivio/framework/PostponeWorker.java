/*
 * Worker thread that waits for PostponeGate's release, then re-sends its queued broadcasts.
 */
package com.zenrivio.framework;

class PostponeWorker extends Thread {
	final PostponeGate gate;

	PostponeWorker(PostponeGate gate){
		this.gate = gate;
	}

	@Override
	public void run() {
		gate.awaitAndFlush();
	}
}

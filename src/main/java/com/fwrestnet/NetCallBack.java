package com.fwrestnet;

/**
 * Receives the steps of one network call, on the main thread. id is the task tag given to the call.
 */
public interface NetCallBack {

	/**
	 * The call is about to be sent.
	 */
	void onNetStart(String id);

	/**
	 * The call was not started (no network); no other callback follows.
	 */
	void onNetNoStart(String id);

	/**
	 * The call ended. type 1: success, response.body is what NetApi.parseBody returned; 2: the
	 * server refused it; 3: network error; 4: the answer could not be parsed. For types other than
	 * 1, response.statusDesc tells the user why.
	 */
	void onNetEnd(String id, int type, NetResponse response);
}

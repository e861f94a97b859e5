/*
 * Mutable result filled in doInBackground and handed to onNetEnd.
 */
package com.fwrestnet;

/**
 * The outcome of a call: the parsed body on success and the status description of the server or
 * of the framework.
 */
public class NetResponse {

	public Object body;

	public String statusDesc;
}
